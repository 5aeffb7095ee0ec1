package com.solleza.framework.events

open class Notifier<T>
{
    val receivers = mutableListOf<Receiver<T>>()

    open fun register(receiver: Receiver<T>)
    {
        synchronized(this) {
            // Duplicates are ignored, and onRegister fires only for a newly added receiver.
            if(!receivers.contains(receiver)) {
                receivers.add(receiver)
                onRegister(receiver)
            }
        }
    }

    open fun onRegister(target: Receiver<T>)
    {

    }

    open fun release(receiver: Receiver<T>)
    {
        synchronized(this) {
            if(receivers.contains(receiver)) {
                receivers.remove(receiver)
            }
        }
    }

    open fun push(value: T)
    {
        synchronized(this) {
            // Runs under the same lock as register and release, so other threads cannot change the
            // list mid-delivery; a copy is walked, so a receiver may register or release on this thread.
            for(r in receivers.toList())
            {
                r.receive(value)
            }
        }
    }

}
