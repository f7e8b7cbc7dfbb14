/*
 * Payload of AppEventBus: the message to show and the download link.
 */
package com.ixtevo.trading.data.api

data class UpdateRequiredEvent(val message: String, val downloadUrl: String)
