/*
 * Turns a tap at a character offset into opening a WebView: the first "URL" annotation at that
 * offset gives the address, and then the view is shown.
 */
package unnamed

import androidx.compose.ui.text.AnnotatedString

private class ScrollableTextLinkClick(
    private val annotatedString: AnnotatedString,
    private val setWebViewUrl: (String) -> Unit,
    private val setShowWebView: (Boolean) -> Unit
) : (Int) -> Unit {
    override fun invoke(offset: Int) {
        annotatedString
            .getStringAnnotations("URL", offset, offset)
            .firstOrNull()
            ?.let { annotation ->
                setWebViewUrl(annotation.item)
                // This runs only if an annotation was found, so taps on plain text change nothing.
                setShowWebView(true)
            }
    }
}
