/*
 * Renders a crash-detection onboarding setup screen from a CrashDetectionSetupFlowModel, choosing
 * one of two layouts by the model's scrollType. Create hands the model to DisplayScrollBehind or
 * DisplayScrollOnTop. Both layouts place optional top content, a title, optional flowing content
 * and up to two buttons, with the title drawn by WordingInset and the buttons drawn by ButtonView.
 * Test tags built from the inherited tag let UI tests find the card, the title and the button
 * column. Two preview functions build the same sample model, apply light preview colours and call
 * each layout directly.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.external.enums.ScrollType
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.CrashDetectionSetupFlowModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.views.insets.WordingInset
import com.selrator.routelytoolkitui.internal.views.utils.PreviewThemeColours

/**
 * Inherits tag from ViewCreatorBaseView, and each tag field below appends a suffix to it, so an
 * inherited tag of X gives X-Title and X-ButtonColumn.
 */
class CrashDetectionOnboardingSetupView : ViewCreatorBaseView() {

    /**
     * Passed to WordingInset so the title text carries its own tag.
     */
    internal val tagTitle = tag + "-Title"
    internal val tagContent = tag + "-Content"
    internal val tagImage = tag + "-Image"
    /**
     * Applied to the button Column in both layouts, so tests can find the buttons with the same
     * tag whichever layout is drawn.
     */
    internal val tagButtonColumn = tag + "-ButtonColumn"

    /**
     * Any scrollType other than the two handled values falls into the empty else branch and draws
     * nothing.
     */
    @Composable
    fun Create(model: CrashDetectionSetupFlowModel) {
        when (model.scrollType) {
            ScrollType.SCROLL_BEHIND -> {
                DisplayScrollBehind(model)
            }
            ScrollType.SCROLL_ON_TOP -> {
                DisplayScrollOnTop(model)
            }
            else -> {}
        }
    }

    /**
     * This will display the scrollable content with image on top of the view.
     */
    @OptIn(ExperimentalComposeUiApi::class, ExperimentalLayoutApi::class)
    @Composable
    private fun DisplayScrollBehind(
        model: CrashDetectionSetupFlowModel
    ) {

        // The same surface colour fills both the Surface and the scrolling Column, so no other
        // colour shows behind content as it scrolls.
        val backgroundColor = MaterialTheme.colors.surface
        val scrollState = rememberScrollState()
        // In this layout the scroll modifier goes on the outermost Column, so the top content, the
        // card and the buttons all scroll together as one block.
        val surfaceModifier = Modifier.verticalScroll(scrollState)

        // The content colour is derived from the theme's background colour even though the fill is
        // the surface colour.
        Surface(
            modifier = Modifier,
            color = backgroundColor,
            contentColor = contentColorFor(MaterialTheme.colors.background)
        ) {

            Column(
                modifier = surfaceModifier.fillMaxWidth().background(backgroundColor)
            ) {

                // Here the optional top content sits above the card and scrolls away with
                // everything else. A null value skips it and leaves only the 32dp gap above the
                // card.
                model.optionalTopContent?.let {
                    it()
                }

                Spacer(modifier = Modifier.height(Dp(32f)))

                // The card gets the theme's primary colour, 16dp elevation and a 1000 ms duration.
                // Setting testTagsAsResourceId in semantics exposes the tag below as a resource
                // ID, so tests outside Compose can match the card.
                NavLibraryTheme {
                    CardView(
                        modifier = Modifier
                            .padding(horizontal = Dp(16F))
                            .semantics { testTagsAsResourceId = true }
                            .testTag(tag)
                            .align(Alignment.CenterHorizontally),
                        backgroundColor = MaterialTheme.colors.primary,
                        elevationDp = Dp(16F),
                        durationInMillis = 1000
                    ) {
                        Column(modifier = Modifier.fillMaxWidth()) {
                            Spacer(modifier = Modifier.height(Dp(32F)))
                            Box(modifier = Modifier.fillMaxWidth()) {
                                displayWordingModel(model.title, tagTitle)
                            }
                            Spacer(modifier = Modifier.height(Dp(16F)))
                            Box(modifier = Modifier.fillMaxWidth()) {
                                model.content?.let {
                                    // Int.MAX_VALUE removes the per-column item cap, so items only
                                    // wrap into a new column when height runs out. Items are
                                    // spaced 8dp apart in both directions.
                                    FlowColumn(
                                        modifier = Modifier.padding(horizontal = Dp(16F)),
                                        maxItemsInEachColumn = Int.MAX_VALUE,
                                        verticalArrangement = Arrangement.spacedBy(Dp(8F)),
                                        horizontalArrangement = Arrangement.spacedBy(Dp(8F))
                                    ) {
                                        it()
                                    }
                                }
                            }
                            Spacer(modifier = Modifier.height(Dp(16F)))
                        }
                    }
                }

                // padding(0.dp, 32.dp) means no horizontal padding and 32dp above and below the
                // buttons.
                Column(modifier = Modifier.padding(0.dp, 32.dp).testTag(tagButtonColumn)) {

                    // Each button is drawn only if present, with the primary button always above
                    // the secondary.
                    if(model.primaryButton != null) {

                        displayButtonModel(model.primaryButton)
                    }

                    // The 16dp gap is added only when both buttons exist, so a single button gets
                    // no stray space.
                    if(model.primaryButton != null && model.secondaryButton != null) {

                        Spacer(modifier = Modifier.height(16.dp))
                    }

                    if(model.secondaryButton != null) {

                        displayButtonModel(model.secondaryButton)
                    }
                }
            }
        }
    }

    /**
     * This will display the scrollable content on top of the view.
     */
    @OptIn(ExperimentalComposeUiApi::class, ExperimentalLayoutApi::class)
    @Composable
    private fun DisplayScrollOnTop(
        model: CrashDetectionSetupFlowModel
    ) {

        val backgroundColor = MaterialTheme.colors.surface
        val scrollState = rememberScrollState()
        val surfaceModifier = Modifier.verticalScroll(scrollState)

        Surface(
            modifier = Modifier,
            color = backgroundColor,
            contentColor = contentColorFor(MaterialTheme.colors.background)
        ) {

            // Unlike the scroll-behind layout, this outer Column is not scrollable, and its 16dp
            // horizontal padding applies to both the card and the buttons.
            Column(
                modifier = Modifier.padding(horizontal = Dp(16F))
            ) {

                // weight(1f, fill = false) caps this column at the height left over after the
                // buttons, without stretching it when the content is short. The verticalScroll
                // added after it then scrolls only the card, so the buttons stay pinned and
                // visible below.
                Column(modifier = Modifier.weight(1f, fill = false).then(surfaceModifier)) {
                    NavLibraryTheme {
                        CardView(
                            modifier = Modifier
                                .semantics { testTagsAsResourceId = true }
                                .testTag(tag)
                                .align(Alignment.CenterHorizontally),
                            backgroundColor = MaterialTheme.colors.primary,
                            elevationDp = Dp(16F),
                            durationInMillis = 1000
                        ) {

                            Column(modifier = Modifier.fillMaxWidth()) {

                                Spacer(modifier = Modifier.height(Dp(8F)))
                                Box(modifier = Modifier.fillMaxWidth()) {
                                    // In this layout the optional top content sits inside the
                                    // card, between two 8dp spacers. A null value leaves just
                                    // those spacers.
                                    model.optionalTopContent?.let {
                                        it()
                                    }
                                }

                                Spacer(modifier = Modifier.height(Dp(8F)))
                                Box(modifier = Modifier.fillMaxWidth()) {
                                    displayWordingModel(model.title, tagTitle)
                                }

                                // When content is null the whole padded box is skipped. No bottom
                                // spacer follows the content here, unlike the scroll-behind card.
                                model.content?.let {
                                    Box(modifier = Modifier.fillMaxWidth().padding(horizontal = Dp(16F))) {
                                        FlowColumn(
                                            modifier = Modifier.fillMaxWidth(),
                                            maxItemsInEachColumn = Int.MAX_VALUE,
                                            verticalArrangement = Arrangement.spacedBy(Dp(8F)),
                                            horizontalArrangement = Arrangement.spacedBy(Dp(8F))
                                        ) {
                                            it()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // This column sits outside the weighted scroll region, so the buttons never scroll
                // off screen. It has 16dp of vertical padding instead of 32dp.
                Column(modifier = Modifier.padding(0.dp, 16.dp).testTag(tagButtonColumn)) {

                    if(model.primaryButton != null) {

                        displayButtonModel(model.primaryButton)
                    }

                    if(model.primaryButton != null && model.secondaryButton != null) {

                        Spacer(modifier = Modifier.height(16.dp))
                    }

                    if(model.secondaryButton != null) {

                        displayButtonModel(model.secondaryButton)
                    }
                }
            }
        }
    }

    @Composable
    private fun displayWordingModel(wordingModel: WordingModel, wordingTag: String) {
        // Creates a new WordingInset on each recomposition, tagged with the given tag, and renders
        // the wording model with it.
        WordingInset(wordingTag).Create(wordingModel)
    }

    @Composable
    private fun displayButtonModel(buttonModel: ButtonModel) {
        // Creates a new ButtonView on each recomposition. The ButtonModel's callback is handled
        // inside ButtonView.
        ButtonView().Create(buttonModel)
    }

    /**
     * Preview of the pinned-button layout with sample wording, empty content and no-op callbacks.
     * The primary button is a filled BUTTON with 32dp max-width padding, and the secondary button
     * is a TEXT_BUTTON.
     */
    @Composable
    @UiComposablePreview
    fun DisplayScrollOnTopPreview() {

        val model = CrashDetectionSetupFlowModel(
            scrollType = ScrollType.SCROLL_ON_TOP,
            title = WordingModel(
                style = WordingStyle.h5,
                words = "How Crash Detection works:",
                weight = FontWeight.Bold
            ),
            content = {

            },
            primaryButton = ButtonModel(
                text = "Begin setup",
                textStyle = WordingStyle.h6,
                buttonType = ButtonType.BUTTON,
                maxWidthHorizontalPadding = 32.dp,
                callback = {

                }
            ),
            secondaryButton = ButtonModel(
                text = "Maybe later",
                textStyle = WordingStyle.h6,
                buttonType = ButtonType.TEXT_BUTTON,
                callback = {

                }
            )
        )

        // Wrapping in MaterialTheme with the light preview colours makes the MaterialTheme.colors
        // reads inside the layout resolve to those colours.
        MaterialTheme(
            colors = PreviewThemeColours.lightColours
        ) {

            DisplayScrollOnTop(model = model)
        }
    }

    /**
     * Same sample model as the other preview, with scrollType set to SCROLL_BEHIND. Like that
     * preview, it calls its layout directly rather than going through Create.
     */
    @Composable
    @UiComposablePreview
    fun DisplayScrollBehindPreview() {

        val model = CrashDetectionSetupFlowModel(
            scrollType = ScrollType.SCROLL_BEHIND,
            title = WordingModel(
                style = WordingStyle.h5,
                words = "How Crash Detection works:",
                weight = FontWeight.Bold
            ),
            content = {

            },
            primaryButton = ButtonModel(
                text = "Begin setup",
                textStyle = WordingStyle.h6,
                buttonType = ButtonType.BUTTON,
                maxWidthHorizontalPadding = 32.dp,
                callback = {

                }
            ),
            secondaryButton = ButtonModel(
                text = "Maybe later",
                textStyle = WordingStyle.h6,
                buttonType = ButtonType.TEXT_BUTTON,
                callback = {

                }
            )
        )

        MaterialTheme(
            colors = PreviewThemeColours.lightColours
        ) {

            DisplayScrollBehind(model = model)
        }
    }
}
