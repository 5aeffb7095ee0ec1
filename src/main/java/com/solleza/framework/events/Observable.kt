/*
 * Keeps a current value on top of Notifier: set pushes only when the new value differs by equals,
 * and each newly registered receiver is sent the current value at once.
 */
package com.solleza.framework.events

open class Observable<T>(value: T): Notifier<T>()
{
    var value = value

    open fun set(update: T) = synchronized(this)
    {
        if (this.value != update) {
            this.value = update
            onChanged()
            push(this.value)
        }
    }

    fun get() = synchronized(this) {
        this.value
    }

    fun getString(): String
    {
        return get().toString()
    }

    override fun onRegister(target: Receiver<T>)
    {
        target.receive(value)
    }

    open fun onChanged()
    {

    }

    fun contains(other: T): Boolean
    {
        return value == other
    }

}
