/*
 * Builds a welcome screen inside a Surface, laid out with a ConstraintLayout: an image at the top,
 * a scrollable title and body with an optional link, gradient fades over the top and bottom edges
 * of the scroll area, and a button at the bottom. The top-level helpers pick colours. When
 * model.natGenOrg is true, they use the model's dark hex colours; otherwise they use MaterialTheme
 * colours or fixed light colours, depending on the system dark theme. Tapping the link stores its
 * URL in remembered state and shows an overlay that reuses one remembered platform WebView. Inside
 * the overlay, back presses step through web history before closing it.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.graphics.Color

import com.selrator.routelytoolkitui.external.models.WelcomeModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.constants.ToolkitUiConstants
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic

/**
 * With natGenOrg, the content colour comes from darkOnSurface's string form passed through
 * hexToColour. Otherwise it is the theme's onSurface, whichever system theme is active.
 */
@Composable
fun setContentColor(model: WelcomeModel, toolkitUITheme: ToolkitUITheme): Color {
    return if (model.natGenOrg) {
        toolkitUITheme.hexToColour(model.darkOnSurface.toString())
    } else {
        MaterialTheme.colors.onSurface
    }
}

/**
 * With natGenOrg, title and body get the same darkOnSurface colour. Otherwise both use the theme's
 * onSurface in dark theme, and in light theme each gets its own fixed colour.
 */
@Composable
fun getTitleAndBodyColors(
    model: WelcomeModel, toolkitUITheme: ToolkitUITheme
): Pair<Color, Color> {
    val titleColor = if (model.natGenOrg) {
        toolkitUITheme.hexToColour(model.darkOnSurface.toString())
    } else {
        titleAndBodyColour(0xFF00141D)
    }
    val bodyColor = if (model.natGenOrg) {
        toolkitUITheme.hexToColour(model.darkOnSurface.toString())
    } else if (isSystemInDarkTheme()) {
        MaterialTheme.colors.onSurface
    } else {
        titleAndBodyColour(0xFF586773)
    }
    return Pair(titleColor, bodyColor)
}

/**
 * Returns the theme's onSurface in dark theme; otherwise it builds a Color from the given ARGB
 * long.
 */
@Composable
private fun titleAndBodyColour(lightColour: Long) =
    if (isSystemInDarkTheme()) MaterialTheme.colors.onSurface else Color(lightColour)

/**
 * With natGenOrg, the colour comes from darkBackground; otherwise it is the theme's background.
 * Create also uses this colour for the fades, so they blend into the Surface.
 */
@Composable
fun setMainColor(model: WelcomeModel, toolkitUITheme: ToolkitUITheme): Color {
    return if (model.natGenOrg) {
        toolkitUITheme.hexToColour(model.darkBackground.toString())
    } else {
        MaterialTheme.colors.background
    }
}

internal class WelcomeView : ViewCreatorBaseView() {

    /**
     * Each part's tag is the base tag plus a suffix, so tests can find the image, texts and fades
     * on their own.
     */
    internal val tagImage = tag + "-Image"
    internal val tagTitle = tag + "-Title"
    internal val tagBody = tag + "-Body"
    internal val tagScrollableText = tag + "-ScrollableText"
    internal val tagTopFade = tag + "-TopFade"
    internal val tagBottomFade = tag + "-BottomFade"


    private lateinit var clickableModifier: Modifier

    /**
     * Each WelcomeView holds one theme instance, used only to turn the model's hex strings into
     * colours.
     */
    private val toolkitUITheme: ToolkitUITheme = ToolkitUITheme()

    @Composable
    fun Create(model: WelcomeModel) {
        // Both values survive recomposition. A link tap sets the URL and raises the flag; closing
        // clears only the flag, so the last URL stays stored.
        var showWebView by remember { mutableStateOf(false) }
        var webViewUrl by remember { mutableStateOf("") }
        val context = LocalContext.current

        // The same WebView instance serves every opening of the overlay while Create stays
        // composed. The DisposableEffect destroys it when Create leaves composition, so it must
        // not be used after that.
        val webView = remember { WebView(context) }
        DisposableEffect(webView) { onDispose { webView.destroy() } }

        // A click handler is attached only when the model is clickable.
        val modifier = if (model.clickable) {
            Modifier
                .testTag(tag)
                .fillMaxWidth()
                .clickable { model.callback(model.uniqueViewId) }
        } else {
            Modifier
                .testTag(tag)
                .fillMaxWidth()
        }
        // The field is assigned here, before the Surface below reads it.
        clickableModifier = modifier

        val (titleColor, bodyColor) =
            getTitleAndBodyColors(
                model,
                toolkitUITheme
            )
        val mainColor =
            setMainColor(
                model,
                toolkitUITheme
            )
        val contentColor =
            setContentColor(
                model,
                toolkitUITheme
            )

        Surface(
            modifier = clickableModifier,
            color = mainColor,
            contentColor = contentColor
        ) {
            ConstraintLayout(modifier = Modifier.fillMaxHeight()) {
                // The two fade refs get only a vertical link to the edges of the scroll area and
                // no horizontal link.
                val (image, scrollableText, topFade, bottomFade, button) = createRefs()
                val scrollState = rememberScrollState()
                val fadeColor = setMainColor(model, toolkitUITheme)

                WelcomeImage(
                    imageModel = model.imageModel,
                    modifier = Modifier.constrainAs(image) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                )

                ScrollableText(
                    modifier = Modifier
                        .testTag(tagScrollableText)
                        .constrainAs(scrollableText) {
                            // With fillToConstraints, the text area takes exactly the height left
                            // between the image and the button, and verticalScroll handles text
                            // that does not fit.
                            top.linkTo(image.bottom)
                            bottom.linkTo(button.top)
                            height = Dimension.fillToConstraints
                        },
                    title = model.titleWordingModel,
                    body = model.bodyWordingModel,
                    scrollState = scrollState,
                    showTosLink = model.showToSLink,
                    linkUrl = model.tosLink,
                    linkText = model.tosLinkText,
                    onLinkClick = { url ->
                        webViewUrl = url
                        showWebView = true
                    },
                    titleColor = titleColor,
                    bodyColor = bodyColor
                )

                // The fades are declared after the text, so they are drawn over it and cover its
                // top and bottom edges.
                ScrollFade(
                    modifier = Modifier
                        .testTag(tagTopFade)
                        .constrainAs(topFade) {
                            top.linkTo(scrollableText.top)
                        },
                    fadeColor = fadeColor,
                    position = Position.TOP
                )

                ScrollFade(
                    modifier = Modifier
                        .testTag(tagBottomFade)
                        .constrainAs(bottomFade) {
                            bottom.linkTo(scrollableText.bottom)
                        },
                    fadeColor = fadeColor,
                    position = Position.BOTTOM
                )

                WelcomeButton(
                    buttonModel = model.buttonModel,
                    modifier = Modifier.constrainAs(button) {
                        bottom.linkTo(parent.bottom)
                    }
                )

                // The overlay is declared last, so it is drawn above every other child. It exists
                // only while showWebView is true.
                if (showWebView) {
                    WebViewWithCloseButton(
                        webView = webView,
                        url = webViewUrl,
                        onClose = { showWebView = false }
                    )
                }
            }
        }
    }


    @Composable
    fun ScrollableText(
        modifier: Modifier = Modifier,
        title: WordingModel,
        body: WordingModel,
        scrollState: ScrollState,
        showTosLink: Boolean,
        linkUrl: String,
        linkText: String,
        onLinkClick: (String) -> Unit,
        titleColor: Color,
        bodyColor: Color
    ) {
        // The caller's modifier, carrying the test tag and constraints, comes first. Width,
        // padding and scrolling are then applied on top of it, so the constrained height becomes
        // the scroll viewport.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(
                    horizontal = ComposeConstants.Common.standardHorizontalPaddingLarge,
                    vertical = 0.dp // Remove vertical padding
                )
                .verticalScroll(
                    scrollState
                )
        ) {

            Spacer(
                modifier = Modifier.height(
                    ComposeConstants.Common.standardSpaceLarge
                )
            )
            Text(
                text = title.words,
                modifier = Modifier.testTag(tagTitle),
                style = WordingLogic().fetchStyle(
                    title.style
                ).copy(
                    color = titleColor
                )
            )
            Spacer(
                modifier = Modifier.height(
                    ComposeConstants.Common.standardSpaceLarge
                )
            )
            Text(
                text = body.words,
                modifier = Modifier.testTag(tagBody),
                style = WordingLogic().fetchStyle(
                    body.style
                ).copy(
                    color = bodyColor
                )
            )
            Spacer(
                modifier = Modifier.height(
                    ComposeConstants.Common.standardSpaceLarge
                )
            )
            // The link is rendered only when it is enabled and a URL is given. An empty link text
            // yields nothing to click.
            if (showTosLink && linkUrl.isNotEmpty()) {
                // remember compares its keys by equality. A link string rebuilt with the same
                // text, URL and colour therefore keeps the same click handler.
                val annotatedString = welcomeHyperlinkConfiguration(linkText, linkUrl)
                // Opens the URL annotated at the clicked offset, if any
                val clickHandler: (Int) -> Unit = remember(annotatedString, onLinkClick) {
                    { offset ->
                        annotatedString.getStringAnnotations(tag = "URL", start = offset, end = offset)
                            .firstOrNull()?.let { onLinkClick(it.item) }
                    }
                }
                // ClickableText passes in the tapped character offset. Since the "URL" annotation
                // spans the whole link text, any tap on it matches: for a text of length 5,
                // offsets 0 to 4 all open linkUrl.
                ClickableText(
                    text = annotatedString,
                    onClick = clickHandler
                )
            }
        }
    }

    @Composable
    fun WelcomeImage(imageModel: ImageModel, modifier: Modifier = Modifier) {
        Column(
            modifier = modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Fixed gaps of 56dp above and 32dp below separate the image from the top of the
            // screen and from the text area.
            Spacer(modifier = Modifier.height(56.dp))
            Image(
                painter = painterResource(id = imageModel.imageId),
                contentDescription = imageModel.imageId.toString(),
                modifier = Modifier.testTag(tagImage)
            )
            Spacer(modifier = Modifier.height(32.dp))
        }
    }

    /**
     * Builds the link as one styled span. Its colour depends on the dark theme, and the whole text
     * is annotated with tag "URL" and the URL, which is the tag ScrollableText looks up.
     */
    @Composable
    private fun welcomeHyperlinkConfiguration(onboardingView_tosLinkText: String, onboardingView_tosLink: String): AnnotatedString {
        return buildAnnotatedString {
            val hyperLinkColor = if (isSystemInDarkTheme()) ToolkitUiConstants.WelcomeViewColours.HYPERLINK_DARK_THEME_COLOUR else ToolkitUiConstants.WelcomeViewColours.HYPERLINK_LIGHT_THEME_COLOUR
            pushStyle(SpanStyle(color = hyperLinkColor))
            append(onboardingView_tosLinkText)
            // The range ends at the text length, so the annotation covers every character. An
            // empty link text gives an empty range.
            addStringAnnotation(tag = "URL", annotation = onboardingView_tosLink, start = 0, end = onboardingView_tosLinkText.length)
            pop()
        }
    }

    /**
     * Draws a 64dp strip whose gradient runs from fadeColor to transparent at TOP, and from
     * transparent to fadeColor at BOTTOM. Either way, the solid end sits at the outer edge of the
     * scroll area.
     */
    @Composable
    fun ScrollFade(
        modifier: Modifier = Modifier,
        fadeColor: Color,
        position: Position = Position.TOP
    ) {
        val brush = Brush.verticalGradient(
            colors = if (position == Position.TOP) {
                listOf(fadeColor, Color.Transparent)
            } else {
                listOf(Color.Transparent, fadeColor)
            }
        )

        Box(
            modifier = modifier
                .height(64.dp)
                .fillMaxWidth()
                .background(brush)
        )
    }

    /**
     * Centres the button between an 8dp and a 24dp spacer, and creates a new ButtonView on each
     * composition to render the model.
     */
    @Composable
    fun WelcomeButton(buttonModel: ButtonModel, modifier: Modifier = Modifier) {
        Column(
            modifier = modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            ButtonView().Create(model = buttonModel)
            Spacer(modifier = Modifier.height(24.dp))
        }
    }

    /**
     * A composable that renders a web view with a close button.
     */
    @Composable
    fun WebViewWithCloseButton(
        webView: WebView,
        url: String,
        onClose: () -> Unit,
        modifier: Modifier = Modifier
    ) {
        // The web view and the close button are stacked in a Box, so the button is drawn above the
        // page.
        Box(
            modifier = modifier.fillMaxSize()
        ) {
            // The factory runs each time the overlay enters composition, loading the URL stored at
            // that moment into the shared WebView. A change to url while the overlay is open does
            // not reload it.
            AndroidView(
                factory = { webView.apply { loadUrl(url) } },
                modifier = Modifier.fillMaxSize()
            )

            // The button sits at the top end with 16dp padding, and its onClick hides the overlay
            // through onClose.
            IconButton(
                onClick = onClose,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(16.dp)
                    .clickable { }
                    .semantics { }
            ) {
                IconConfiguration()
            }

            // Back presses are caught while the overlay is composed. For example, after the first
            // page loads and one link is followed, the first back returns to the first page and
            // the second closes the overlay.
            BackHandler(
                enabled = true,
                onBack = {
                    if (webView.canGoBack()) webView.goBack() else onClose()
                }
            )
        }
    }

    @Composable
    private fun IconConfiguration() {
        // In dark theme, the tint is a fixed constant; otherwise it is the surrounding content
        // colour.
        val dismissIconColor = if (isSystemInDarkTheme()) ToolkitUiConstants.WelcomeViewColours.DISMISS_ICON_WEB_VIEW_COLOUR_DARK_THEME else LocalContentColor.current
        Icon(
            painter = painterResource(android.R.drawable.ic_menu_close_clear_cancel),
            contentDescription = "Close WebView",
            tint = dismissIconColor
        )
    }

}
