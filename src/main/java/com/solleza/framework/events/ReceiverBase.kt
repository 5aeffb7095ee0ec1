package com.solleza.framework.events

/**
 * Something that attaches to its notifiers on register and detaches on release.
 */
interface ReceiverBase
{
    fun register()

    fun release()
}
