/*
 * Shared no-op callback; the Boolean it receives is simply discarded.
 */
package com.selrator.aritytripssdk.internal.repository

internal object TrailCallbackIgnoreOne : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Ignore
    }
}
