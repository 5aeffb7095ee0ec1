/*
 * Forces a garbage collection, then logs the device's available and total RAM in mebibytes when
 * started as an activity task.
 */
package com.solleza.framework.utils

import android.app.ActivityManager
import android.content.Context

import com.solleza.framework.view.BaseActivity

class MemoryLogger : ActivityTask {
    override fun start(context: BaseActivity) {
        System.gc()
        val actManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memInfo = ActivityManager.MemoryInfo()
        actManager.getMemoryInfo(memInfo)
        // Dividing by 0x100000 (1048576) turns bytes into mebibytes, so 2147483648 bytes logs as
        // 2048.0.
        Logger.info(this, "available RAM: ${memInfo.availMem.toDouble() / 0x100000L}, total RAM: ${memInfo.totalMem.toDouble() /
                0x100000L}")
    }
}
