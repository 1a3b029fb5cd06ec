/*
 * Logs each URL the WebView is about to navigate to, without blocking the navigation.
 */
package unnamed

import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class LoggingWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
        // The request can be null, and then the log shows null as the URL.
        Log.d("WebView", "URL being loaded: ${request?.url}")
        return false // Let WebView load the URL
    }
}
