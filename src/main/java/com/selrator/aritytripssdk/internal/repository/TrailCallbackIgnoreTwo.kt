/*
 * Second shared no-op callback; its Boolean argument is never read.
 */
package com.selrator.aritytripssdk.internal.repository

internal object TrailCallbackIgnoreTwo : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Ignore
    }
}
