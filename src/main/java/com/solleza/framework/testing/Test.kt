/*
 * Runs a queue of TestSteps against a view tree: forward executes the head step and then drops it,
 * and steps record errors in messages. findViewsById gathers matching views for steps to act on.
 */
package com.solleza.framework.testing

import android.view.View
import android.view.ViewGroup

open class Test(val root: View)
{
    val steps = mutableListOf<TestStep>()
    val messages = mutableListOf<String>()

    fun forward()
    {
        // On an empty queue forward does nothing, so the run simply stops.
        if(steps.size > 0)
        {
            steps.first().execute(this)
            // The step is removed only after execute returns.
            steps.removeAt(0)
        }
    }

    fun findViewsById(id: Int): MutableList<View>
    {
        val views = mutableListOf<View>()

        findViewsById(root, id, views)

        return views
    }

    // collects all descendants of root carrying the given id, depth-first
    private fun findViewsById(root: View, id: Int, result: MutableList<View>)
    {
        // The root's own id is never checked, and a root that is not a ViewGroup yields an empty
        // list.
        if(root is ViewGroup)
        {
            for(i  in 0..root.childCount-1)
            {
                val view = root.getChildAt(i)

                if(view.id == id)
                {
                    result.add(view)
                }

                if(view is ViewGroup)
                {
                    findViewsById(view, id, result)
                }
            }
        }
    }

}
