/*
 * Renders a full-width permission prompt in Compose from a PermissionModel: an optional image on
 * top, a scrollable title and body in the middle with fades at both edges, and continue and defer
 * buttons at the bottom. Create owns two pieces of remembered state, a flag and a URL, and passes
 * setters for them down to ScrollableText. When a privacy link is tapped there, the whole prompt
 * is swapped for WebViewWithCloseButton until its close button or back press clears the flag. The
 * three preview functions build sample models and wrap Create in light or dark preview colours.
 */
package unnamed

import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.PermissionModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic
import com.selrator.routelytoolkitui.internal.views.utils.PreviewThemeColours

/**
 * Composable pieces of the permission screen. Each child gets a test tag made by adding a suffix
 * to the inherited tag, so UI tests can find every part.
 */
@Suppress("LongParameterList", "TooManyFunctions")
class PermissionView : ViewCreatorBaseView() {
    /**
     * Holds the root modifier that Create builds on each composition. It stays unset until Create
     * has run, so it must not be read before then.
     */
    private lateinit var clickableModifier: Modifier

    /**
     * With a base tag of "X" this gives "X-Image". The other tags below follow the same pattern.
     */
    internal val tagImage = tag + "-Image"
    internal val tagTitle = tag + "-Title"
    internal val tagBody = tag + "-Body"
    internal val tagScrollableText = tag + "-ScrollableText"
    internal val tagTopFade = tag + "-TopFade"
    internal val tagBottomFade = tag + "-BottomFade"
    internal val tagContinueButton = tag + "-ContinueButton"
    internal val tagDeferButton = tag + "-DeferButton"

    /**
     * Entry point that draws the whole prompt. It must be called inside a MaterialTheme, because
     * the colours come from MaterialTheme.colors.
     */
    @Composable
    fun Create(model: PermissionModel) {
        // The flag and the URL live here rather than in ScrollableText, so that a link tap can
        // replace the whole surface and not just the text area.
        var showWebView by remember { mutableStateOf(false) }
        var webViewUrl by remember { mutableStateOf("") }

        // Only a clickable model makes the whole surface tappable. A null viewClickListener makes
        // the tap do nothing, and both branches keep the base test tag.
        clickableModifier =
            if (model.clickable) {
                Modifier
                    .testTag(tag)
                    .fillMaxWidth()
                    .clickable { model.viewClickListener?.onViewClick() }
            } else {
                Modifier
                    .testTag(tag)
                    .fillMaxWidth()
            }

        // The surface colour is also used as the fade colour below. This lets the gradients blend
        // into the background instead of showing a band.
        val backgroundColour = MaterialTheme.colors.surface
        Surface(
            modifier = clickableModifier,
            color = backgroundColour,
            contentColor = contentColorFor(MaterialTheme.colors.background),
        ) {
            // While this flag is true the web view takes the whole surface, and none of the image,
            // text or buttons are composed.
            if (showWebView) {
                WebViewWithCloseButton(
                    url = webViewUrl,
                    onClose = { showWebView = false },
                    modifier = Modifier.fillMaxSize(),
                )
            } else {
                // This state is remembered inside the else branch. Showing the web view therefore
                // drops it, and the text returns scrolled to the top, at 0, after the web view
                // closes.
                val scrollState = rememberScrollState()

                Column(modifier = Modifier.fillMaxSize()) {
                    PermissionImage(imageModel = model.imageModel)

                    // weight(1f) gives this box whatever height is left after the image and the
                    // buttons take theirs. Long text scrolls inside it while the buttons stay
                    // pinned at the bottom.
                    Box(modifier = Modifier.weight(1f)) {
                        ScrollableText(
                            model = model,
                            titleWordingModel = model.titleWordingModel,
                            bodyWordingModel = model.bodyWordingModel,
                            scrollState = scrollState,
                            modifier = Modifier.testTag(tagScrollableText),
                            setShowWebView = { showWebView = it },
                            setWebViewUrl = { webViewUrl = it },
                        )
                        // The fades are drawn after the text, so they sit on top of it inside the
                        // same box and cover the top and bottom 64dp of the scroll area.
                        ScrollFade(
                            modifier = Modifier
                                .align(Alignment.TopCenter)
                                .testTag(tagTopFade),
                            fadeColor = backgroundColour,
                            position = Position.TOP,
                        )
                        ScrollFade(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .testTag(tagBottomFade),
                            fadeColor = backgroundColour,
                            position = Position.BOTTOM,
                        )
                    }

                    ContinueButton(continueButtonModel = model.continueButtonModel)
                    // The defer button is requested with showDeferButton set to true, so the model
                    // alone decides its text and action here.
                    DeferButton(deferButtonModel = model.deferButtonModel, showDeferButton = true)
                }
            }
        }
    }

    /**
     * Chooses which edge of the scroll area a ScrollFade is attached to. This sets the direction
     * of its gradient.
     */
    enum class Position {
        TOP,
        BOTTOM,
    }

    /**
     * Scrollable column with the title, the body and optional privacy links. A tapped link reports
     * its URL and asks for the web view through the two setter callbacks, URL first, so the web
     * view opens with the new address.
     */
    @Composable
    fun ScrollableText(
        model: PermissionModel,
        titleWordingModel: WordingModel,
        bodyWordingModel: WordingModel,
        scrollState: ScrollState,
        modifier: Modifier = Modifier,
        showPrivacyPolicyLinks: Boolean = false,
        setShowWebView: (Boolean) -> Unit,
        setWebViewUrl: (String) -> Unit,
    ) {
        // Both link strings are built on every composition from model fields. Each one carries its
        // URL as a "URL" annotation that covers all of its text.
        val natGenText =
            primerScreenHyperlinkConfiguration(
                model.natGenPrivacyStatementUrl,
                model.natGenPrivacyStatementText,
            )
        val arityText =
            primerScreenHyperlinkConfiguration(
                model.arityPrivacyStatementUrl,
                model.arityPrivacyStatementText,
            )

        // verticalScroll uses the scroll state passed in from Create. This scroll state is
        // therefore shared with nothing else but is kept across recompositions of this column.
        Column(
            modifier =
            modifier
                .fillMaxWidth()
                .padding(
                    horizontal = ComposeConstants.Common.standardHorizontalPaddingLarge,
                    vertical = 0.dp,
                )
                .verticalScroll(scrollState),
        ) {
            Text(
                text = titleWordingModel.words,
                modifier = Modifier.testTag(tagTitle),
                color = WordingLogic().fetchColour(titleWordingModel.colour),
                style = WordingLogic().fetchStyle(titleWordingModel.style),
            )

            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = bodyWordingModel.words,
                modifier = Modifier.testTag(tagBody),
                color = WordingLogic().fetchColour(bodyWordingModel.colour),
                style = WordingLogic().fetchStyle(bodyWordingModel.style),
            )

            Spacer(modifier = Modifier.height(24.dp))

            // The links appear only when this parameter is true. With its default of false, the
            // column ends after the body and a 24dp spacer.
            if (showPrivacyPolicyLinks) {
                ClickableText(
                    text = natGenText,
                    onClick = { offset ->
                        // Opens the tapped link in the in-app web view
                        natGenText.getStringAnnotations(tag = "URL", start = offset, end = offset)
                            .firstOrNull()
                            ?.let {
                                // Because the annotation covers the whole string, a tap at any
                                // character offset finds it. firstOrNull covers taps that land
                                // outside any annotated range, and in that case nothing happens.
                                setWebViewUrl(it.item)
                                setShowWebView(true)
                            }
                    },
                )

                Spacer(modifier = Modifier.height(24.dp))

                ClickableText(
                    text = arityText,
                    onClick = { offset ->
                        arityText.getStringAnnotations(tag = "URL", start = offset, end = offset)
                            .firstOrNull()
                            ?.let {
                                setWebViewUrl(it.item)
                                setShowWebView(true)
                            }
                    },
                )
            }
        }
    }

    /**
     * Centred image block with fixed spacing of 56dp above and 32dp below.
     */
    @Composable
    fun PermissionImage(
        imageModel: ImageModel,
        modifier: Modifier = Modifier,
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(56.dp))

            // An imageId of 0 or less skips the image but keeps both spacers. That case still
            // reserves 56 + 32 = 88dp at the top, as PreviewNoImg shows.
            if (imageModel.imageId > 0) {
                Image(
                    painter = painterResource(id = imageModel.imageId),
                    contentDescription = imageModel.imageId.toString(),
                    modifier = Modifier.testTag(tagImage),
                )
            }
            Spacer(modifier = Modifier.height(32.dp))
        }
    }

    /**
     * Builds a single link span. The text gets a colour chosen by the system dark theme setting,
     * and the whole text range is tagged "URL" with the given url, which ScrollableText reads back
     * on tap.
     */
    @Composable
    private fun primerScreenHyperlinkConfiguration(
        url: String,
        text: String,
    ): AnnotatedString {
        val builder = AnnotatedString.Builder()
        // The colour follows isSystemInDarkTheme() rather than the MaterialTheme colours in use. A
        // dark preview palette on a light system therefore still uses the second colour.
        val linkColor =
            if (isSystemInDarkTheme()) {
                Color(0xFF74ACF7)
            } else {
                Color(0xFF0070D6)
            }

        // The annotation is pushed before the style and popped after it. This nesting makes both
        // ranges cover exactly the appended text.
        builder.pushStringAnnotation(tag = "URL", annotation = url)
        val linkStyle =
            builder.pushStyle(SpanStyle(color = linkColor))

        // pop(linkStyle) closes the style by its returned index. The finally block closes it even
        // if append throws, so the builder never keeps an open style.
        try {
            builder.append(text)
        } finally {
            builder.pop(linkStyle)
        }

        // The bare pop() closes the most recent open item, which at this point is the URL
        // annotation.
        builder.pop()
        return builder.toAnnotatedString()
    }

    /**
     * Draws a 64dp gradient strip between transparent and fadeColor. It is meant to overlay the
     * edge of scrolled content.
     */
    @Composable
    fun ScrollFade(
        modifier: Modifier = Modifier,
        fadeColor: Color,
        position: Position = Position.TOP,
    ) {
        // For BOTTOM the gradient runs from transparent at the top of the strip to fadeColor at
        // its bottom edge. For TOP the list is reversed, so the solid colour sits at the outer top
        // edge.
        Box(
            modifier =
            modifier
                .height(64.dp)
                .fillMaxWidth()
                .background(
                    brush =
                    Brush.verticalGradient(
                        colors =
                        listOf(Color.Transparent, fadeColor)
                            .let { if (position == Position.TOP) it.reversed() else it },
                    ),
                ),
        )
    }

    /**
     * Full-width primary button that calls the model callback with 0 when tapped. It is followed
     * by a 24dp gap.
     */
    @Composable
    fun ContinueButton(
        continueButtonModel: ButtonModel,
        modifier: Modifier = Modifier,
    ) {
        Column(
            modifier =
            modifier
                .fillMaxWidth()
                .padding(horizontal = ComposeConstants.Common.standardHorizontalPaddingLarge)
                .testTag(tagContinueButton),
        ) {
            val buttonColors =
                ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.secondary)
            // With the Int overload, 50 is a percentage, so each corner radius is half the button
            // height and the ends are fully rounded.
            val buttonShape = RoundedCornerShape(50)

            Button(
                onClick = { continueButtonModel.callback(0) },
                modifier = Modifier.fillMaxWidth(),
                shape = buttonShape,
                colors = buttonColors,
            ) {
                Text(text = continueButtonModel.text)
            }
            Spacer(modifier = Modifier.height(24.dp))
        }
    }

    /**
     * Text-style secondary button that calls the model callback with 0 when tapped. When
     * showDeferButton is false only an empty box is laid out.
     */
    @Composable
    fun DeferButton(
        deferButtonModel: ButtonModel,
        showDeferButton: Boolean,
        modifier: Modifier = Modifier,
    ) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            if (showDeferButton) {
                TextButton(
                    onClick = { deferButtonModel.callback(0) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag(tagDeferButton),
                ) {
                    Text(text = deferButtonModel.text)
                }
            }
        }
    }

    /**
     * Full-size web view with a close button in the top-end corner. onClose is the only way this
     * function tells Create to drop the web view and go back to the prompt.
     */
    @Composable
    fun WebViewWithCloseButton(url: String, onClose: () -> Unit, modifier: Modifier = Modifier) {
        val context = LocalContext.current
        // The WebView is created once per composition of this function. remember keeps that same
        // instance across recompositions, so its page and history survive redraws.
        val webView = remember { WebView(context) }
        // Destroys the WebView when this function leaves composition, for example after onClose
        // flips the flag in Create.
        DisposableEffect(webView) { onDispose { webView.destroy() } }

        Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // The URL is loaded inside factory. factory runs when AndroidView first creates its
            // view, so the page loads once for this instance.
            AndroidView(
                factory = { webView.apply { loadUrl(url) } },
                modifier = Modifier.fillMaxSize(),
            )

            // Drawn after the AndroidView, so the button sits above the web content in the Box.
            IconButton(
                onClick = onClose,
                modifier =
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(16.dp),
            ) {
                IconConfiguration()
            }
        }

        // Back navigates within the web view first, then closes it
        BackHandler(enabled = true, onBack = {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                onClose()
            }
        })
    }

    /**
     * Close icon from the platform drawable set. In a dark system theme it uses a fixed dark grey
     * tint, and otherwise it uses the current content colour.
     */
    @Composable
    private fun IconConfiguration() {
        val iconColor =
            if (isSystemInDarkTheme()) {
                Color.DarkGray
            } else {
                LocalContentColor.current
            }

        Icon(
            painter = painterResource(id = android.R.drawable.ic_menu_close_clear_cancel),
            contentDescription = "Close WebView",
            tint = iconColor,
        )
    }

    /**
     * Light-theme sample with an image. It passes true as the final positional argument of
     * PermissionModel.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        val newModel =
            PermissionModel(
                imageModel = ImageModel(imageId = R.drawable.test_circle),
                titleWordingModel =
                    WordingModel(
                        words = "Let's Get Set Up",
                        style = WordingStyle.h6,
                    ),
                bodyWordingModel =
                    WordingModel(
                        words = "For the app to work, and to provide the most accurate trip information, we'll need you to enable a few permissions.",
                        style = WordingStyle.body2,
                        colour = WordingColour.ON_SURFACE,
                    ),
                continueButtonModel =
                    ButtonModel(
                        text = "ENABLE",
                        enabled = true,
                        maxWidthHorizontalPadding =
                            ComposeConstants.Common.standardHorizontalPaddingLarge,
                        callback = {
                        },
                    ),
                deferButtonModel =
                    ButtonModel(
                        text = "I'LL DO THIS LATER",
                        callback = {
                        },
                    ),
                true,
            )
        MaterialTheme(colors = PreviewThemeColours.lightColours) { Create(newModel) }
    }

    /**
     * The same sample as Preview but drawn with the dark preview colours. The link colour still
     * follows the system setting, not this palette.
     */
    @Composable
    fun DarkPreview() {
        val newModel =
            PermissionModel(
                imageModel = ImageModel(imageId = R.drawable.test_circle),
                titleWordingModel =
                    WordingModel(
                        words = "Let's Get Set Up",
                        style = WordingStyle.h6,
                    ),
                bodyWordingModel =
                    WordingModel(
                        words = "For the app to work, and to provide the most accurate trip information, we'll need you to enable a few permissions.",
                        style = WordingStyle.body2,
                        colour = WordingColour.ON_SURFACE,
                    ),
                continueButtonModel =
                    ButtonModel(
                        text = "ENABLE",
                        enabled = true,
                        maxWidthHorizontalPadding =
                            ComposeConstants.Common.standardHorizontalPaddingLarge,
                        callback = {
                        },
                    ),
                deferButtonModel =
                    ButtonModel(
                        text = "I'LL DO THIS LATER",
                        callback = {
                        },
                    ),
                true,
            )
        MaterialTheme(colors = PreviewThemeColours.darkColours) { Create(newModel) }
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun PreviewNoImg() {
        // Sample with imageId 0, so PermissionImage draws only its spacers. It passes false as the
        // final positional argument.
        val newModel =
            PermissionModel(
                imageModel = ImageModel(imageId = 0),
                titleWordingModel =
                    WordingModel(
                        words = "Let's Get Set Up",
                        style = WordingStyle.h6,
                    ),
                bodyWordingModel =
                    WordingModel(
                        words = "For the app to work, and to provide the most accurate trip information, we'll need you to enable a few permissions.",
                        style = WordingStyle.body2,
                        colour = WordingColour.ON_SURFACE,
                    ),
                continueButtonModel =
                    ButtonModel(
                        text = "ENABLE",
                        enabled = true,
                        maxWidthHorizontalPadding =
                            ComposeConstants.Common.standardHorizontalPaddingLarge,
                        callback = {
                        },
                    ),
                deferButtonModel =
                    ButtonModel(
                        text = "I'LL DO THIS LATER",
                        callback = {
                        },
                    ),
                false,
            )
        MaterialTheme(colors = PreviewThemeColours.lightColours) { Create(newModel) }
    }
}
