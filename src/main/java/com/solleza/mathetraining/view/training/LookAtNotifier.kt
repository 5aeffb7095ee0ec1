/*
 * Stores the latest x and y under a lock and pushes their truncated product, for example 3.7 and
 * 2.9 give 3*2 = 6.
 */
package com.solleza.mathetraining.view.training

import com.solleza.framework.events.Observable

object LookAtNotifier : Observable<Int>(0)
{
    var x = 100f
    var y = 100f

    fun push(x: Float, y: Float)
    {
        synchronized(this) {

            LookAtNotifier.x = x
            LookAtNotifier.y = y

            super.push(x.toInt()*y.toInt())
        }
    }
}
