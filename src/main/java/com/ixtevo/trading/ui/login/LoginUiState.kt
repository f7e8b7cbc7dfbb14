/*
 * Login screen snapshot; the defaults describe an idle, signed-out state with no error.
 */
package com.ixtevo.trading.ui.login

data class LoginUiState(
    val isLoading: Boolean = false,
    val isAuthenticated: Boolean = false,
    val error: String? = null,
    val userName: String = ""
)
