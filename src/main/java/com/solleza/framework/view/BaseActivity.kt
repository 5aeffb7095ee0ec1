/*
 * Base activity that builds its content view from createLayout and ties one receiver list to the
 * lifecycle: cleared on create, registered on resume, released on pause. Subclasses override
 * createLayout, usually through createFrameLayout, whose builders get the same list.
 */
package com.solleza.framework.view

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.solleza.framework.events.ReceiverList
import com.solleza.framework.utils.Logger
import com.solleza.framework.view.builders.FrameLayoutBuilder

open class BaseActivity : AppCompatActivity() {
    var receivers = ReceiverList()

    open fun createLayout(): View = createFrameLayout {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared before createLayout runs, so only this layout's builders add entries to it.
        receivers.clear()
        setContentView(createLayout())
    }

    override fun onResume() {
        super.onResume()
        Logger.info(this, "onResume")
        receivers.register()
    }

    override fun onPause() {
        super.onPause()
        Logger.info(this, "onPause")
        receivers.release()
    }

    override fun onStop() {
        super.onStop()
        Logger.info(this, "onStop")
    }

    fun getDisplayWidthPixels(): Int {
        val displayMetrics = DisplayMetrics()
        // The default display's metrics give the full display width in pixels.
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    /**
     * Creates a FrameLayout on this activity, runs the action on a builder sharing receivers, and
     * returns the layout.
     */
    fun createFrameLayout(action: FrameLayoutBuilder.() -> Unit): View =
        FrameLayout(this).also { FrameLayoutBuilder(it, receivers).apply(action) }
}
