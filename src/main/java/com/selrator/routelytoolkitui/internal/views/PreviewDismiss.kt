/*
 * No-op handler with no arguments that ignores every call.
 */
package com.selrator.routelytoolkitui.internal.views

internal object PreviewDismiss : () -> Unit {
    override fun invoke() = Unit
}
