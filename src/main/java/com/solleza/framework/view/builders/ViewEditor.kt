package com.solleza.framework.view.builders

/**
 * A reusable piece of a screen that edits the builder it is added to.
 */
interface ViewEditor<T> {
    fun edit(target: T)
}
