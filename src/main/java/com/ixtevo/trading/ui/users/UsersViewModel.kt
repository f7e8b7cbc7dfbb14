/*
 * Loads the managed users when created and applies admin changes through FireflyApi. Each public
 * action goes through request, which shows loading, runs the change, then refetches the whole
 * list. The screen therefore reflects the server's state, not a local edit.
 */
package com.ixtevo.trading.ui.users

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixtevo.trading.data.api.FireflyApi
import com.ixtevo.trading.data.model.ManagedUser
import com.ixtevo.trading.data.model.UpdateStatusRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

data class UsersUiState(
    val isLoading: Boolean = true,
    val users: List<ManagedUser> = emptyList(),
    val error: String? = null,
)

@HiltViewModel
class UsersViewModel @Inject constructor(
    private val api: FireflyApi,
) : ViewModel() {

    private val _uiState = MutableStateFlow(UsersUiState())
    val uiState: StateFlow<UsersUiState> = _uiState.asStateFlow()

    init {
        loadUsers()
    }

    /**
     * An empty change makes request a plain reload.
     */
    fun loadUsers() = request { }

    fun updateStatus(email: String, status: String) = request {
        api.updateUserStatus(email, UpdateStatusRequest(status))
    }

    fun deleteUser(email: String) = request { api.deleteUser(email) }

    /** Runs a change, then reloads the list, so each change shows as the server now has it. */
    private fun request(change: suspend () -> Unit) {
        viewModelScope.launch {
            // The loading flag is set and the old error cleared before the call. The users are
            // kept, so the list stays on screen meanwhile.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            _uiState.value = try {
                change()
                // On success the state is rebuilt from the fresh list, which also drops any error.
                // A failing change skips this reload.
                UsersUiState(isLoading = false, users = api.getUsers().users)
            } catch (e: IOException) {
                // Only IOException and HttpException are caught. On either, the old list stays and
                // an error message is set; other exceptions leave the coroutine.
                _uiState.value.copy(isLoading = false, error = e.message ?: "Network error")
            } catch (e: HttpException) {
                _uiState.value.copy(isLoading = false, error = "Request failed (HTTP ${e.code()})")
            }
        }
    }
}
