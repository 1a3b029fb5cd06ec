/*
 * Pressing close goes back one page in the WebView's history, and only closes when there is no
 * page to go back to.
 */
package unnamed

import android.webkit.WebView

private class CloseButtonAction(
    private val webView: WebView,
    private val onClose: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (webView.canGoBack()) webView.goBack() else onClose()
    }
}
