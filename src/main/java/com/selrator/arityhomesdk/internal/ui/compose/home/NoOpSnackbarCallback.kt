/*
 * Supplies a stateless snackbar callback, taking a message and a success flag, that produces no
 * effect when invoked.
 */
package com.selrator.arityhomesdk.internal.ui.compose.home


internal object NoOpSnackbarCallback : Function2<String, Boolean, Unit> {
    override fun invoke(
        message: String,
        success: Boolean
    ) {
        // Intentionally ignores the snackbar request
    }
}
