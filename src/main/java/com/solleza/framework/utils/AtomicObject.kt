/*
 * Holds a value behind the object's own lock and raises the changed flag whenever set stores a
 * value that is unequal to the current one.
 */
package com.solleza.framework.utils

open class AtomicObject<T>(var value: T) {
    var changed = false
    open fun set(update: T) {
        synchronized(this) {
            if (value != update) {
                value = update
                changed = true
            }
        }
    }
    open fun get(): T {
        synchronized(this) {
            return value
        }
    }
    fun hasChanged(): Boolean {
        synchronized(this) {
            return changed
        }
    }

}
