/*
 * Applies a 2-unit margin to a linear layout and changes nothing else.
 */
package com.solleza.mathetraining.view.training

import com.solleza.framework.view.builders.LinearLayoutBuilder

class ExerciseLineFormat : LinearLayoutBuilder.Editor
{
    override fun edit(target: LinearLayoutBuilder)
    {
        target.setMargins(2)

    }
}
