/*
 * Holds the settings page's state: an admin flag and the bot status. The admin flag is copied once
 * from AuthInterceptor when the view model is created. The bot status is fetched once in init.
 * logout passes straight through to AuthRepository.
 */
package com.ixtevo.trading.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixtevo.trading.data.api.AuthInterceptor
import com.ixtevo.trading.data.model.BotStatus
import com.ixtevo.trading.data.repository.AuthRepository
import com.ixtevo.trading.data.repository.DashboardRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * botStatus keeps its empty default until the server answers, so the pairs show "Loading...".
 */
data class SettingsUiState(
    val botStatus: BotStatus = BotStatus(),
    val isAdmin: Boolean = false,
)

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val repository: DashboardRepository,
    private val authRepository: AuthRepository,
    authInterceptor: AuthInterceptor,
) : ViewModel() {

    /**
     * isAdmin is a snapshot of the interceptor's value at creation. Later changes to that value
     * are not followed while this view model lives.
     */
    private val _uiState = MutableStateFlow(SettingsUiState(isAdmin = authInterceptor.isAdmin.value))
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Only success updates the state. On failure botStatus keeps its empty default, no
            // error is shown and nothing retries.
            repository.getBotStatus().onSuccess { status ->
                _uiState.value = _uiState.value.copy(botStatus = status)
            }
        }
    }

    fun logout() {
        authRepository.logout()
    }
}
