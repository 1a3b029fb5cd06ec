/*
 * Tells whether a looper is the main thread's looper, compared by identity.
 */
package com.selrator.appex.core.extension

import android.os.Looper

fun Looper.isMainThread() = this === Looper.getMainLooper()
