/*
 * Step that runs the given lambda as its onBackground hook after any wait, with exceptions
 * recorded by onError.
 */
package com.solleza.framework.testing.steps

import com.solleza.framework.testing.Test
import com.solleza.framework.testing.TestStep
import com.solleza.framework.utils.Logger

class BackgroundTask(val value: () -> Unit): TestStep()
{
    override fun logInfo()
    {
        Logger.info(this, "BackgroundTask..")
    }

    override fun onBackground(target: Test) {
        value()
    }
}
