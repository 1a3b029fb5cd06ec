/*
 * No-op handler that discards every do-not-show-again value it gets.
 */
package com.selrator.routelytoolkitui.internal.views

internal object PreviewDoNotShowAgainChanged : (Boolean) -> Unit {
    override fun invoke(doNotShowAgain: Boolean) = Unit
}
