/*
 * Supplies a WebView to a view factory by loading the URL into the existing instance and returning
 * it, ignoring the Context.
 */
package com.selrator.routelytoolkitui.internal.views

import android.content.Context
import android.webkit.WebView

private class WelcomeViewWebViewLoader(
    private val webView: WebView,
    private val url: String,
) : (Context) -> WebView {
    override fun invoke(context: Context): WebView {
        webView.loadUrl(url)
        // Return the pre-created WebView instance
        return webView
    }
}
