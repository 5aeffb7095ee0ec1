/*
 * Step that sleeps duration milliseconds in the background hook, in addition to the step's wait,
 * which defaults to zero.
 */
package com.solleza.framework.testing.steps

import com.solleza.framework.testing.Test
import com.solleza.framework.testing.TestStep
import com.solleza.framework.utils.Logger

class Pause(val duration: Int): TestStep()
{
    override fun logInfo()
    {
        Logger.info( this, "Pause: $duration")
    }

    @Throws(InterruptedException::class)
    override fun onBackground(target: Test)
    {
        Thread.sleep(duration.toLong())
    }

}
