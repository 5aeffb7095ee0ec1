/*
 * Base test step: execute logs, then passes ThreadSwitch a block that sleeps wait milliseconds and
 * calls onBackground, and an onForeground block that calls onForeground and then target.forward,
 * so each step starts the next. Exceptions from either hook go to onError, which logs them and
 * adds them to the test's messages.
 */
package com.solleza.framework.testing

import com.solleza.framework.utils.Logger
import com.solleza.framework.utils.ThreadSwitch

open class TestStep
{
    // Set from an open default during construction, so subclasses change it by overriding
    // defaultWait.
    var wait = defaultWait()
    var index = defaultIndex()

    open fun defaultIndex(): Int {
        return 0
    }


    open fun defaultWait(): Int {
        return 0
    }

    open fun logInfo()
    {

    }

    open fun onForeground(target: Test)
    {

    }

    @Throws(InterruptedException::class)
    open fun onBackground(target: Test) {

    }


    fun onError(target: Test, e: Exception)
    {
        Logger.info(this, e.toString())
        target.messages.add(e.toString())
    }

    fun execute(target: Test)
    {
        logInfo()

        ThreadSwitch {

            try
            {
                // A zero or negative wait skips sleeping.
                if(wait > 0)
                {
                    Thread.sleep(wait.toLong())
                }

                onBackground(target)
            }
            catch(e: Exception)
            {
                onError(target, e)
            }
        }
        .onForeground {
            try
            {
                onForeground(target)
            }
            catch(e: Exception)
            {
                onError(target, e)
            }

            // Placed after the catch, so the next step runs even when onForeground throws.
            target.forward()
        }
        .exec()
    }

    /// Fluent API

    fun index(index:Int): TestStep
    {
        this.index = index
        return this
    }

    fun wait(wait:Int): TestStep
    {
        this.wait = wait
        return this
    }
}
