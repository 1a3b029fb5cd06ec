/*
 * Shows a full-width column holding a white spacer and, below it, an embedded Android web view
 * that loads the model's URL. When model.clickable is true, the whole column reports taps through
 * model.callback with the model's unique view id. All setup of the platform view happens once,
 * inside the AndroidView factory: settings, layout params, a ComposeWebViewClient fed the URL and
 * the model's error, success and link handlers, and then loadUrl.
 */
package com.selrator.routelytoolkitui.internal.views

import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView

import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.WebViewModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.extensions.ComposeWebViewClient

class WebView : ViewCreatorBaseView() {
    /**
     * Derived from the base tag, so a base tag of "X" gives "X-WebView". Tests can then find the
     * inner web view apart from the outer column, which carries the plain tag.
     */
    internal val tagWebView = "$tag-WebView"
    private lateinit var viewModifier: Modifier

    @Composable
    fun Create(model: WebViewModel) {
        // The modifier is rebuilt on every composition and stored in viewModifier, so the click
        // handler follows the current value of model.clickable.
        viewModifier = if (model.clickable) {
            Modifier
                .testTag(tag)
                .fillMaxWidth()
                .clickable {
                    model.callback(model.uniqueViewId)
                }
        } else {
            Modifier
                .testTag(tag)
                .fillMaxWidth()
        }

        Column(modifier = viewModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(ComposeConstants.Common.standardHorizontalPaddingLarge)
                    .background(Color.White)
            )
            // The factory runs only when the view is first created, and no update block is given.
            // A later recomposition with a different model.url therefore does not reload the page.
            AndroidView(
                factory = { context ->
                    val view = android.webkit.WebView(context)
                    view.apply {
                        settings.allowFileAccess = true
                        // With LOAD_NO_CACHE, each load is fetched anew instead of being served
                        // from the web view's cache.
                        settings.cacheMode = WebSettings.LOAD_NO_CACHE
                        // MATCH_PARENT makes the platform view fill the area that AndroidView
                        // gets, and fillMaxSize gives AndroidView the rest of the column.
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        // The client is set before loadUrl, so callbacks from the very first page
                        // load already reach the model's handlers.
                        webViewClient = ComposeWebViewClient(
                            model.url,
                            model.onErrorResponse,
                            model.onSuccessResponse,
                            model.handleLinkClicked
                        )
                        loadUrl(model.url)
                    }
                    view
                },
                modifier = Modifier
                    .fillMaxSize()
                    .testTag(tagWebView)
            )
        }
    }
}
