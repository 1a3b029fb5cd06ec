/*
 * Supplies a shared snackbar status callback that ignores every message and success flag.
 */
package com.selrator.arityhomesdk.internal.ui.compose.home

internal object NoOpSnackbarStatusListener : (String, Boolean) -> Unit {
    override fun invoke(status: String, success: Boolean) = Unit
}
