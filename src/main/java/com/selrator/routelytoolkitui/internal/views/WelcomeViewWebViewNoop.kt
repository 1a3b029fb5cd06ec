/*
 * An empty callback for places that require a no-argument action.
 */
package com.selrator.routelytoolkitui.internal.views

private object WelcomeViewWebViewNoop : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing.
    }
}
