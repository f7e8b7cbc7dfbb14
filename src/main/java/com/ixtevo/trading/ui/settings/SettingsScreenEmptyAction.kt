/*
 * A shared do-nothing callback for slots that require an action.
 */
package com.ixtevo.trading.ui.settings

internal object SettingsScreenEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
