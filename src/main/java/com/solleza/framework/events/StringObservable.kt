/*
 * String value that append extends and truncate shortens by one character; truncate does nothing
 * on an empty string.
 */
package com.solleza.framework.events

open class StringObservable(value: String): Observable<String>(value)
{
    open fun append(appendix: String) = synchronized(this)
    {
        set(get() + appendix)
    }

    open fun truncate() = synchronized(this)
    {
        val value = get()

        if(value.length > 0) {
            set(value.substring(0, value.length - 1)) // remove trailing character.
        }
    }
}
