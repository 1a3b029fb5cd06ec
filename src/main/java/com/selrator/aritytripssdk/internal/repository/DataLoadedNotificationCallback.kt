/*
 * Stateless no-op callback; invoking it does nothing and returns Unit.
 */
package com.selrator.aritytripssdk.internal.repository

internal object DataLoadedNotificationCallback : () -> Unit {
    override fun invoke() {
        // Ignore
    }
}
