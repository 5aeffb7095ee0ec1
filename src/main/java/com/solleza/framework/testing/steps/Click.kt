/*
 * Step that clicks the index-th view matching id from the foreground hook, waiting 1000
 * milliseconds first by default.
 */
package com.solleza.framework.testing.steps

import com.solleza.framework.Framework
import com.solleza.framework.testing.Test
import com.solleza.framework.testing.TestStep
import com.solleza.framework.utils.Logger

class Click(val id: Int): TestStep()
{
    override fun logInfo()
    {
        val name = Framework.context.resources.getResourceEntryName(id)

        Logger.info(this, if(index == 0) { "Click: $name" } else { "Click: $name[$index]" })
    }

    override fun onForeground(target: Test)
    {
        // If fewer than index plus one views match, this throws and execute records it in
        // messages.
        target.findViewsById(id)[index].performClick()
    }

    override fun defaultWait(): Int {
        return 1000
    }

}
