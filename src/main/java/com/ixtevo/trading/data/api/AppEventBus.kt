/*
 * Process-wide singleton that carries update-required events from the network layer to whoever
 * collects updateRequired.
 */
package com.ixtevo.trading.data.api

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@Singleton
class AppEventBus @Inject constructor() {
    /**
     * A buffer of one lets tryEmit return at once. With no collector the event is lost, and while
     * a collector is behind, more events are dropped.
     */
    private val _updateRequired = MutableSharedFlow<UpdateRequiredEvent>(extraBufferCapacity = 1)
    val updateRequired: SharedFlow<UpdateRequiredEvent> = _updateRequired.asSharedFlow()

    fun emitUpdateRequired(message: String, downloadUrl: String) {
        _updateRequired.tryEmit(UpdateRequiredEvent(message, downloadUrl))
    }
}
