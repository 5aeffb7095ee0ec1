package com.solleza.framework.utils

object Text
{
    /**
     * Minutes and seconds, e.g. 75 gives "1:15".
     */
    fun getFormattedDuration(seconds: Int) = "${seconds / 60}:" + "${seconds % 60}".padStart(2, '0')
}
