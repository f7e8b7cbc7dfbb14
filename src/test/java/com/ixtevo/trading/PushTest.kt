/*
 * Calls FCMService's callbacks directly on a service built by Robolectric. A new token given while
 * signed in must appear in the server's record for that user. A data message must post exactly one
 * notification whose title comes from the data and whose tap opens MainActivity.
 * UpdateRequiredTest, in the same file, raises the server's minimum app version and checks the
 * update message and the Download button's view intent.
 */
package com.ixtevo.trading

import android.app.NotificationManager
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.messaging.RemoteMessage
import com.ixtevo.trading.service.FCMService
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PushTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun aNewTokenWhileSignedInReachesTheServer() {
        app.signIn("trader@firefly.test")
        app.waitForText("Balance")
        Robolectric.setupService(FCMService::class.java).onNewToken("push-token-1")
        app.compose.waitUntil(10_000) {
            // Reads the server's user record, so it passes only once the token has left the
            // device, polling for up to 10 s.
            app.server.user("trader@firefly.test")!!["fcm_token"]?.asString == "push-token-1"
        }
    }

    @Test
    fun aMessagePostsANotificationThatOpensTheApp() {
        val message = RemoteMessage.Builder("app@fcm")
            .setData(mapOf("title" to "Trade opened", "body" to "LONG USD/JPY at 151.225"))
            .build()
        Robolectric.setupService(FCMService::class.java).onMessageReceived(message)
        val manager = ApplicationProvider.getApplicationContext<FireflyApp>().getSystemService(NotificationManager::class.java)
        // single() fails when there is no notification or more than one.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Trade opened", notification.extras.getString(NotificationCompat.EXTRA_TITLE))
        // The PendingIntent's saved intent shows which activity a tap would start.
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
    }
}

@RunWith(AndroidJUnit4::class)
class UpdateRequiredTest {
    @get:Rule
    val app = AppRule(minAppVersion = "5.0")

    @Test
    fun anOutdatedAppShowsTheServersMessageAndDownloadLink() {
        app.signIn("trader@firefly.test")
        app.waitForText("Firefly 5.0 or newer is required. Please update.")
        app.click("Download")
        val intent = shadowOf(app.compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The link must point at the server the app talks to, built from its base URL.
        assertEquals(app.server.url + "/download/firefly.apk", intent.dataString)
    }
}
