/*
 * An Observable of Int whose increase adds a quantity, one by default, under a lock on the
 * instance.
 */
package com.solleza.framework.events

open class IntObservable(value: Int): Observable<Int>(value)
{
    open fun increase()
    {
        increase(1)
    }

    fun increase(quantity: Int) = synchronized(this)
    {
        set(get() + quantity)
    }
}
