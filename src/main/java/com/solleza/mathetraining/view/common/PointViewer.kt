/*
 * Steps a row of fields the same way PointCounter does, but init replays a given count and
 * publishes the step total through set. Here the full-row check runs after each step rather than
 * before it.
 */
package com.solleza.mathetraining.view.common

import com.solleza.framework.events.IntObservable

class PointViewer(var size: Int, var maximum: Int) : IntObservable(0)
{
    var fields = IntArray(size)
    private var position = 0
    var content = 0

    private fun increaseFields()
    {
        content++

        if (position == fields.size)
            goBack()

        fields[position++]++
    }

    /**
     * The row is not cleared first, so a second call carries on from the current fields.
     */
    fun init(count: Int)
    {
        for (i in 0 until count)
        {
            increaseFields()

            if (position == fields.size && fields[position - 1] == maximum)
                break
        }

        set(content)
    }

    private fun goBack()
    {
        val actual = fields[--position]

        while (position > 0 && fields[position - 1] == actual)
            fields[position--] = 0
    }
}
