/*
 * Step that runs the given lambda as its onForeground hook, after which the test moves to its next
 * step.
 */
package com.solleza.framework.testing.steps

import com.solleza.framework.testing.Test
import com.solleza.framework.testing.TestStep
import com.solleza.framework.utils.Logger

class ForegroundTask(val value: () -> Unit): TestStep()
{
    override fun logInfo()
    {
        Logger.info(this, "ForegroundTask..")
    }

    override fun onForeground(target: Test) {
        value()
    }
}
