package com.ixtevo.trading

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.WindowManagerGlobal
import androidx.compose.ui.test.hasText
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
            // The dashboard, or the login screen with the server's reason.
            app.waitFor(hasText("Balance") or hasText("Dismiss"))
        }
        System.getProperty("firefly.start.taps").orEmpty().split(",").filter { it.isNotBlank() }.forEach {
            app.click(it.trim())
            app.compose.waitForIdle()
        }
        Thread.sleep(2_000)
        app.compose.waitForIdle()
        val view = app.compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // Every window in order, a dialog centred over the activity as Android places it.
        val canvas = Canvas(bitmap)
        WindowManagerGlobal.getInstance().windowViews.forEach { window ->
            canvas.save()
            canvas.translate((bitmap.width - window.width) / 2f, (bitmap.height - window.height) / 2f)
            window.draw(canvas)
            canvas.restore()
        }
        val png = File("target/screen.png").absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to $png")
    }
}
