/*
 * Handles a tap at a text offset: the first "URL" annotation spanning that offset becomes the web
 * view URL, and then the web view is shown; taps elsewhere do nothing.
 */
package unnamed

import androidx.compose.ui.text.AnnotatedString

internal class PermissionViewUrlClick(
    private val natGenPrivacyPolicyLink: AnnotatedString,
    private val setWebViewUrl: Function1<String, Unit>,
    private val setShowWebView: Function1<Boolean, Unit>
) : Function1<Int, Unit> {
    override fun invoke(offset: Int) {
        val stringAnnotation = natGenPrivacyPolicyLink.getStringAnnotations("URL", offset, offset).firstOrNull()
        if (stringAnnotation != null) {
            setWebViewUrl(stringAnnotation.item)
            setShowWebView(true)
        }
    }
}
