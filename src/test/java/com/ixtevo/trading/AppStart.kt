package com.ixtevo.trading

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command, not a test: runs the app under Robolectric against the stand-in
 * server, signs in when -Dfirefly.google.account names an account, taps each label of
 * -Dfirefly.start.taps (comma-separated), and writes what the screen shows to a PNG.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private val account: String? = System.getProperty("firefly.google.account")

    @get:Rule
    val app = AppRule(minAppVersion = System.getProperty("firefly.min.version") ?: "0", tickMillis = 1000)

    @Test
    fun start() {
        app.waitForText("Sign in with Google")
        if (!account.isNullOrEmpty()) {
            app.signIn(account)
            app.waitForText(if (app.server.user(account)?.get("status")?.asString == "approved") "Balance" else "Dismiss")
        }
        System.getProperty("firefly.start.taps").orEmpty().split(",").filter { it.isNotBlank() }.forEach {
            app.click(it.trim())
            app.compose.waitForIdle()
        }
        Thread.sleep(2_000)
        app.compose.waitForIdle()
        val view = app.compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = File("target/screen.png").absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to $png")
    }
}
