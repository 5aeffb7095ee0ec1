/*
 * Builds MainActivity under Robolectric with native graphics and lets the main looper run for two
 * seconds. It then draws the window's root view into a bitmap of its laid-out size and writes that
 * bitmap out as a PNG.
 */
package com.solleza.mathetraining

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.solleza.mathetraining.view.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** Not a test: starts the app as Android does and writes a PNG of the first screen (see README). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val view = activity.window.decorView.rootView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Relative to the working directory; the absolute path is printed.
        val file = File("target/app-start.png").absoluteFile
        // PNG is lossless, so the quality of 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("App start screen: $file")
    }
}
