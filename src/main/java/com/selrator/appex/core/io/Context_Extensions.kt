/*
 * Finds this process's name by matching its pid among the running app processes, returning null
 * when no entry matches or the lookup throws, which is logged.
 */
package com.selrator.appex.core.io

import android.app.ActivityManager
import android.content.Context
import android.util.Log

fun Context.fetchCurrentProcessName(): String? {
    try {
        val pid = android.os.Process.myPid()
        val manager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == pid) {
                return processInfo.processName
            }
        }
    } catch (e: Exception) {
        Log.e("Arity", "Failed to detect process name", e)
    }
    return null
}
