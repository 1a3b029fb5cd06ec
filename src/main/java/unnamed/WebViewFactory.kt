/*
 * Sets up a WebView that was created elsewhere, using the logging client and settings for
 * JavaScript, DOM storage, wide viewport and zoom, then loads the stored URL and returns that same
 * instance.
 */
package unnamed

import android.content.Context
import android.util.Log
import android.webkit.WebView

private class WebViewFactory(
    private val webView: WebView,
    private val url: String
) : (Context) -> WebView {
    override fun invoke(context: Context): WebView {
        webView.apply {
            webViewClient = LoggingWebViewClient()
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.builtInZoomControls = true
            // Pinch zoom still works, but the on-screen zoom buttons are hidden.
            settings.displayZoomControls = false
            Log.d("LD","PermissionView URL = ${this@WebViewFactory.url}")
            // Loading starts after all settings are applied, so the first page already runs with
            // them.
            loadUrl(this@WebViewFactory.url)
        }
        return webView
    }
}
