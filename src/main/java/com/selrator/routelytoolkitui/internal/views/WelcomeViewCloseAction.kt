/*
 * Handles a close request for the web overlay by going back in the WebView's history when
 * possible, and otherwise running onClose.
 */
package com.selrator.routelytoolkitui.internal.views

import android.webkit.WebView

private class WelcomeViewCloseAction(
    private val webView: WebView,
    private val onClose: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (webView.canGoBack()) {
            webView.goBack()      // standard browser "back" behavior
        } else {
            onClose()
        }
    }
}
