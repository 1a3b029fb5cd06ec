/*
 * A shared no-op Boolean callback that discards whatever result it is handed.
 */
package com.selrator.aritytripssdk.internal.repository

object IgnoreBooleanResult : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
    }
}
