/*
 * Step that animates scrollY of the first view matching id, cast to ViewGroup, to a multiple of
 * its first child's height over duration milliseconds, after a 500 millisecond wait.
 */
package com.solleza.framework.testing.steps

import android.animation.ObjectAnimator
import android.view.ViewGroup
import androidx.core.view.get
import com.solleza.framework.Framework
import com.solleza.framework.testing.Test
import com.solleza.framework.testing.TestStep
import com.solleza.framework.utils.Logger

class ScrollAction(val id: Int, val to: Float): TestStep()
{
    var duration = 1000L

    override fun logInfo()
    {
        val name = Framework.context.resources.getResourceEntryName(id)

        Logger.info(this,"Scroll: $name")
    }

    override fun onForeground(target: Test)
    {
        val card = target.findViewsById(id)[0] as ViewGroup
        val item = card.get(0)

        // Example: a first child 2000 pixels tall with to 0.5 gives scrollY 1000; toInt truncates
        // toward zero.
        val animation = ObjectAnimator.ofInt(card, "scrollY", (item.height * to).toInt())
        animation.duration = duration
        // start returns at once, so the next step can begin while the scroll is still running.
        animation.start()
    }

    /// Fluent API

    override fun defaultWait(): Int {
        return 500
    }

    fun duration(duration:Long): ScrollAction
    {
        this.duration = duration
        return this
    }

}
