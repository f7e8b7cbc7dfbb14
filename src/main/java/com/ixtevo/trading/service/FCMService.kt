/*
 * Handles Firebase Cloud Messaging callbacks. New push tokens are sent to the server through
 * FireflyApi, and incoming messages become system notifications that open MainActivity. Fields are
 * injected in the base class's onCreate. Uploads run on a service-owned IO scope that onDestroy
 * cancels.
 */
package com.ixtevo.trading.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import com.ixtevo.trading.MainActivity
import com.ixtevo.trading.R
import com.ixtevo.trading.data.api.AuthInterceptor
import com.ixtevo.trading.data.api.FireflyApi
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Receives push tokens and messages from Firebase Cloud Messaging.
 */
class FCMService : Hilt_FCMService() {

    @Inject
    lateinit var api: FireflyApi

    @Inject
    lateinit var authInterceptor: AuthInterceptor

    /**
     * SupervisorJob keeps one failed upload from cancelling the scope, so later tokens can still
     * be sent.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * A token that arrives while signed out is not sent; the next login sends the current one.
     */
    override fun onNewToken(token: String) {
        if (!authInterceptor.isAuthenticated()) return
        scope.launch {
            try {
                api.registerFcmToken(mapOf("fcm_token" to token))
                Log.d(TAG, "FCM token registered with server")
            } catch (e: Exception) {
                Log.w(TAG, "Failed to register FCM token: ${e.message}")
            }
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // The title falls back from the notification payload to the data map and then to the app
        // name; the body falls back to an empty string.
        val title = message.notification?.title ?: message.data["title"] ?: getString(R.string.app_name)
        val body = message.notification?.body ?: message.data["body"] ?: ""
        val manager = getSystemService(NotificationManager::class.java) ?: return
        // Creating a channel whose ID already exists does not change its importance, so repeating
        // this for every message keeps the first settings.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "Trading alerts", NotificationManager.IMPORTANCE_HIGH)
        )
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent. CLEAR_TOP removes any activities above an existing MainActivity.
        val openApp = PendingIntent.getActivity(
            this, 0,
            Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(openApp)
            .setAutoCancel(true)
            .build()
        // The ID is the message ID's hash, so a redelivered message replaces its own notification.
        // Without a message ID, the current time truncated to Int is used, which usually differs
        // between messages.
        manager.notify(message.messageId?.hashCode() ?: System.currentTimeMillis().toInt(), notification)
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "FCMService"
        private const val CHANNEL_ID = "trading_alerts"
    }
}
