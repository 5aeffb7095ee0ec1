/*
 * Adds a horizontal row that holds one header-formatted text label of size 30, followed by a
 * spacer. The label is a string resource id, and it is looked up each time edit runs.
 */
package com.solleza.mathetraining.view.common

import com.solleza.framework.utils.Resources
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.mathetraining.view.settings.options.HeaderFormat

class Header1(val label: Int) : LinearLayoutBuilder.Editor
{
    override fun edit(target: LinearLayoutBuilder)
    {
        target.addLinearLayout()
        {
            setOrientationHorizontal()
            addTextView()
            {
                add(HeaderFormat())
                setTextSize(30)
                setText(Resources.getString(label))
            }
            addSpacer()
        }
    }
}
