/*
 * Adds one empty frame layout to a view switcher, showing nothing visible.
 */
package com.solleza.mathetraining.view.common

import com.solleza.framework.view.builders.ViewSwitcherBuilder

class EmptyView : ViewSwitcherBuilder.Editor {
    override fun edit(target: ViewSwitcherBuilder) {
        target.addFrameLayout { }
    }
}
