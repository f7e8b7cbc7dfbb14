/*
 * Drives sign-in: a Google ID token from GoogleAuthManager is exchanged through AuthRepository,
 * and each outcome is published as a LoginUiState on a read-only StateFlow. The state starts
 * authenticated when the repository already reports a session. signInWithGoogle shows loading,
 * then replaces the whole state on success or failure. Only failures set an error, so clearError
 * matters only after a failed attempt.
 */
package com.ixtevo.trading.ui.login

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixtevo.trading.auth.GoogleAuthManager
import com.ixtevo.trading.data.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val googleAuthManager: GoogleAuthManager,
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    init {
        // Check if already logged in
        if (authRepository.isAuthenticated) {
            _uiState.value = LoginUiState(isAuthenticated = true)
        }
    }

    /**
     * Start Google Sign-In flow.
     * @param activityContext Activity context for the sign-in flow
     */
    fun signInWithGoogle(activityContext: Context) {
        viewModelScope.launch {
            // copy keeps the current userName and isAuthenticated while showing progress and
            // dropping any stale error.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)

            try {
                // Step 1: Get Google ID Token
                val idToken = googleAuthManager.signIn(activityContext)

                // Step 2: Exchange the ID token with the backend
                val loginResult = authRepository.login(idToken)
                if (loginResult.isSuccess) {
                    val response = loginResult.getOrThrow()
                    // A fresh state rather than a copy, so loading ends and the error stays
                    // cleared.
                    _uiState.value = LoginUiState(
                        isLoading = false,
                        isAuthenticated = true,
                        userName = response.user.name
                    )
                } else {
                    // A failed Result resets to signed-out defaults, and a null exception message
                    // falls back to fixed text.
                    _uiState.value = LoginUiState(
                        error = loginResult.exceptionOrNull()?.message ?: "Login failed"
                    )
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling viewModelScope stops the coroutine instead of
                // surfacing as an error message.
                throw e
            } catch (e: Exception) {
                // Catches exceptions thrown by signIn or login, as opposed to a failed Result
                // returned by login.
                _uiState.value = LoginUiState(
                    error = e.message ?: "Google Sign-In failed"
                )
            }
        }
    }

    /**
     * Clear error message.
     */
    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }
}
