/*
 * A unit of work that is started with a BaseActivity as its context.
 */
package com.solleza.framework.utils

import com.solleza.framework.view.BaseActivity

interface ActivityTask
{
    fun start(context: BaseActivity)
}
