/*
 * Lays out the welcome screen inside a ConstraintLayout scope: an image, scrollable title and body
 * text with an optional terms link, top and bottom fades driven by scroll position, a button, and
 * a WebView overlay. The link callback and the overlay's close action receive the same
 * caller-owned webViewUrl and showWebView states, and the overlay is composed only while
 * showWebView is true. invoke must run during composition. It resets the scope before creating
 * refs, then compares helper hash codes at the end to tell the parent when constraints changed.
 */
package com.selrator.routelytoolkitui.internal.views

import android.webkit.WebView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.selrator.routelytoolkitui.external.models.WelcomeModel

private class WelcomeViewCreateContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val view: WelcomeView,
    private val model: WelcomeModel,
    private val titleColor: Color,
    private val bodyColor: Color,
    private val webViewInstance: WebView,
    private val webViewUrl: MutableState<String>,
    private val showWebView: MutableState<Boolean>,
) {
    @Composable
    fun invoke() {
        // Captured before reset so the end of invoke can tell whether this composition changed the
        // scope's helpers.
        val helpersHashCode = scope.helpersHashCode
        // Reset has to come before createRefs so each composition builds its refs from the same
        // starting scope state.
        scope.reset()
        // Seven references, destructured in order; in this method bottomAnchorRef gets no
        // composable and serves only as a constraint target for the text and the bottom fade.
        val (imageRef, textRef, bottomAnchorRef, buttonRef, bottomFadeRef, topFadeRef, webViewRef) =
            scope.createRefs()

        // Create a scroll state for the text
        val state = rememberScrollState()

        view.WelcomeImage(
            model = model.imageModel,
            modifier = with(scope) {
                Modifier.constrainAs(
                    ref = imageRef,
                    constrainBlock = WelcomeViewCreateImageConstraint()
                )
            }
                .clickable(
                    onClick = WelcomeViewCreateImageClick()
                )
                .semantics(
                    mergeDescendants = false,
                    properties = WelcomeViewCreateImageSemantics(),
                ),
        )
        view.ScrollableText(
            modifier = with(scope) {
                Modifier.constrainAs(
                    ref = textRef,
                    constrainBlock = remember(imageRef, bottomAnchorRef) {
                        WelcomeViewCreateTextConstraint(
                            imageTopRef = imageRef,
                            buttonTopRef = bottomAnchorRef
                        )
                    }
                )
            }
                .testTag(view.tagScrollableText),
            titleWordingModel = model.titleWordingModel,
            bodyWordingModel = model.bodyWordingModel,
            scrollState = state,
            showTOSLink = model.showToSLink,
            tosLink = model.tosLink,
            tosLinkText = model.tosLinkText,
            onLinkClick = remember {
                // Remembered without keys, so the callback created on first composition, holding
                // its two states, is reused on every recomposition.
                WelcomeViewCreateLinkClick(
                    webViewUrl = webViewUrl,
                    showWebView = showWebView
                )
            },
            titleTextColor = titleColor,
            bodyTextColor = bodyColor,
        )

        // An offset of 0 means the text is at its top; after scrolling 40px, value is 40 and the
        // top fade is composed.
        if (state.value != 0) {
            // We are not at the top, so show the top fade.
            view.ScrollFade(
                modifier = with(scope) {
                    Modifier.constrainAs(
                        ref = topFadeRef,
                        constrainBlock = remember(imageRef) {
                            WelcomeViewCreateTopFadeConstraint(
                                imageTopRef = imageRef
                            )
                        }
                    )
                }
                    .testTag(view.tagTopFade),
                backgroundColor = setMainColor(model, view.toolkitUITheme),
                position = Position.TOP,
            )
        }

        // The bottom fade hides only when value equals maxValue; if the text fits, both are 0 and
        // neither fade is drawn.
        if (state.value != state.maxValue) {
            // We are not at the bottom, so show the bottom fade.
            view.ScrollFade(
                modifier = with(scope) {
                    Modifier.constrainAs(
                        ref = bottomFadeRef,
                        constrainBlock = remember(bottomAnchorRef) {
                            WelcomeViewCreateBottomFadeConstraint(
                                buttonTopRef = bottomAnchorRef
                            )
                        }
                    )
                }
                    .testTag(view.tagBottomFade),
                backgroundColor = setMainColor(model, view.toolkitUITheme),
                position = Position.BOTTOM,
            )
        }

        view.WelcomeButton(
            model = model.buttonModel,
            modifier = with(scope) {
                Modifier
                    .clickable(
                        onClick = WelcomeViewCreateButtonClick()
                    )
                    .semantics(
                        mergeDescendants = false,
                        properties = WelcomeViewCreateButtonSemantics(model)
                    )
                    .constrainAs(
                        ref = buttonRef,
                        constrainBlock = WelcomeViewCreateButtonConstraint()
                    )
            }
        )

        // WebView overlay (rendered last to appear on top)
        if (showWebView.value) {
            // Composed after the other children so it draws above them; it receives the same
            // pre-created WebView every time and the current URL.
            view.WebViewWithCloseButton(
                modifier = with(scope) {
                    Modifier.constrainAs(
                        ref = webViewRef,
                        constrainBlock = WelcomeViewCreateWebViewConstraint()
                    )
                },
                webView = webViewInstance,
                url = webViewUrl.value,
                onClose = remember {
                    // Also keyless, so the close action keeps the showWebView instance from first
                    // composition.
                    WelcomeViewCreateCloseAction(showWebView = showWebView)
                },
            )
        }

        // A changed hash means the helpers differ from the previous composition, so the caller is
        // notified to re-measure; an unchanged hash skips the callback.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
