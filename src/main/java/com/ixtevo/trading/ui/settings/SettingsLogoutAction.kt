/*
 * Wraps the view model's logout call as a plain no-argument callback.
 */
package com.ixtevo.trading.ui.settings

internal class SettingsLogoutAction(
    private val viewModel: SettingsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.logout()
    }
}
