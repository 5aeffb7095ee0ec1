/*
 * Keeps a row of fields filled as a non-increasing staircase. Each step raises the next field.
 * When the row is full, it clears the trailing run of equal values and raises the field before
 * that run. The content field counts the steps and is written back through set.
 */
package com.solleza.mathetraining.view.common

import com.solleza.framework.utils.IntOption

class PointCounter(var size: Int, var maximum: Int, key: String) : IntOption(key,0)
{
    var fields = IntArray(size)
    private var position = 0
    var content = 0

    /**
     * The property initialisers above run first, so replaying the count from get() starts from an
     * empty row.
     */
    init
    {
        increaseFields(get())
    }

    override fun increase()
    {
        increaseFields(1)
    }

    fun reset()
    {
        fields = IntArray(size)
        position = 0
        content = 0
        set(0)
    }

    private fun increaseFields()
    {
        content++

        if (position == fields.size)
            goBack()

        fields[position++]++
    }

    private fun increaseFields(count: Int)
    {
        for (i in 0 until count)
        {
            // Every field already holds maximum.
            if (position == fields.size && fields[position - 1] == maximum)
                break

            increaseFields()
        }

        set(content)
    }

    private fun goBack()
    {
        // With size 3, [1,1,1] becomes [2,0,0] and [2,1,1] becomes [2,2,0].
        val actual = fields[--position]

        while (position > 0 && fields[position - 1] == actual)
            fields[position--] = 0
    }
}
