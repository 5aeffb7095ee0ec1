/*
 * An Observable holding a Boolean, left open so options can extend it.
 */
package com.solleza.framework.events

open class BooleanObservable(value: Boolean): Observable<Boolean>(value)
