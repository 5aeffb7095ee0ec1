/*
 * Adds a horizontal row as wide as its parent, holding a header-formatted label of size 20
 * followed by a filler. The label is a string resource id, and it is looked up each time edit
 * runs.
 */
package com.solleza.mathetraining.view.common

import com.solleza.framework.utils.Resources
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.mathetraining.view.settings.options.HeaderFormat

class Header2(val label: Int) : LinearLayoutBuilder.Editor
{
    override fun edit(target: LinearLayoutBuilder)
    {
        target.addLinearLayout()
        {
            setOrientationHorizontal()
            setWidthMatchParent()
            addTextView()
            {
                add(HeaderFormat())
                setTextSize(20)
                setText(Resources.getString(label))
            }
            addFiller()
        }
    }
}
