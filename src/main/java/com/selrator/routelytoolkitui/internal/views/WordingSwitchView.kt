/*
 * Draws one full-width row in Compose with text on the left and a Material switch on the right,
 * optionally wrapped by empty vertical gaps when used in a list. Create rebuilds the outer
 * modifier from the model on each composition, lays out the text and switch with ConstraintLayout,
 * and keeps one remembered checked state that both the text and the switch flip. Every change of
 * that state is passed straight to the model's switchCheckedChangedCallback, while a tap on the
 * whole row, when enabled, sends the model's uniqueViewId to its other callback. Styling and
 * colours are looked up through wordingLogic.
 */
package com.selrator.routelytoolkitui.internal.views

import android.util.Log
import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.models.WordingSwitchModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic

/**
 * Used to create a view with a wording (text) and a clickable switch
 *
 */
/**
 * Creates an instance of the view which allows viewing and interaction data.
 *
 */
class WordingSwitchView : ViewCreatorBaseView() {
    /**
     * Assigned at the start of every Create call before the Box reads it, so reading it before the
     * first composition throws UninitializedPropertyAccessException.
     */
    private lateinit var clickableModifier: Modifier

    // Test tags to be used for UI testing
    internal val tagSwitch = "$tag-Switch"
    /**
     * The text's final tag also appends a dash and the wording style, so each style gets its own
     * test tag.
     */
    internal val tagWordingStyle = "$tag-WordingStyle"
    /**
     * Declared for tests but not applied to any node in Create.
     */
    internal val tagListDivider = "$tag-ListDivider"

    /**
     * Exposed for tests so they can check the style and colour lookups used when rendering.
     */
    @VisibleForTesting
    internal val wordingLogic = WordingLogic()

    /**
     * Creates the view
     * @param model the model containing all data required by the view
     * @param displayDividerBetweenItems used to indicate if a divider should be shown between the list items
     * @param firstItem true if the item is the first item in a list
     */
    @Composable
    fun Create(
        model: WordingSwitchModel,
        displayDividerBetweenItems: Boolean = false,
        firstItem: Boolean = false,
    ) {
        // The container should be clickable when indicated in the model
        clickableModifier =
            if (model.clickable) {
                // When clickable, the whole row, including the switch area, is the tap target; the
                // tag and full width are kept the same in both branches so tests and layout do not
                // depend on clickability.
                Modifier
                    .testTag(tag)
                    .fillMaxWidth()
                    .clickable {
                        // Only the id is passed; the switch state is reported separately through
                        // switchCheckedChangedCallback.
                        model.callback.invoke(model.uniqueViewId)
                    }
            } else {
                // Without clickable the row still fills the width, so the switch stays at the
                // right edge.
                Modifier
                    .testTag(tag)
                    .fillMaxWidth()
            }

        Box(
            modifier = clickableModifier,
        ) {
            // Stacks the optional top gap, the text and switch row, and the optional bottom gap
            // from top to bottom.
            Column {
                // No-op for the first item of a list with dividers
                if (displayDividerBetweenItems && firstItem) {
                    {}
                }

                // Add divider between different list items being shown
                if (displayDividerBetweenItems) {
                    // The Box has padding but no content, so it draws nothing and only adds 8dp
                    // above plus 8dp below, 16dp of empty height in all.
                    Box(
                        modifier =
                            Modifier.padding(
                                horizontal = 0.dp,
                                vertical = 8.dp,
                            ),
                    )
                }

                // ConstraintLayout is used so the text can take whatever width is left once the
                // switch has been placed.
                ConstraintLayout(
                    Modifier
                        .fillMaxWidth(),
                ) {
                    // One reference for the text container and one for the switch container, which
                    // the constraints below link to each other.
                    val (wordingBox, endImageBox) = createRefs()

                    // Switch state, shared by the wording and the switch
                    var checkedState by remember(model.switchChecked) { mutableStateOf(model.switchChecked) }

                    // Wording box
                    Box(
                        modifier =
                            Modifier.constrainAs(wordingBox) {
                                // The 4dp margins at top and bottom set the row's height from the
                                // text, and the switch is centred against that.
                                top.linkTo(parent.top, margin = 4.dp)
                                bottom.linkTo(parent.bottom, margin = 4.dp)
                                start.linkTo(
                                    parent.start,
                                    margin = ComposeConstants.Common.standardHorizontalPadding,
                                )
                                // The text ends where the switch begins, and with
                                // fillToConstraints it gets exactly the width between the start
                                // padding and the switch, so long text wraps instead of running
                                // under the switch.
                                end.linkTo(endImageBox.start)
                                // Without this, the width would come from the text's content and
                                // could ignore the end constraint.
                                width = Dimension.fillToConstraints
                            },
                    ) {
                        // Clicking the wording toggles the switch
                        fun toggleFromText() {
                            // The state is flipped before the callback, so the callback receives
                            // the new value; for example, tapping while checked sets false and
                            // reports false.
                            checkedState = !checkedState
                            model.switchCheckedChangedCallback.invoke(checkedState)
                        }

                        // The text becomes a tap target only when the switch is enabled, so a
                        // disabled switch cannot be toggled through its text either.
                        val wordingModifier =
                            if (model.switchEnabled) {
                                Modifier.clickable {
                                    toggleFromText()
                                }
                            } else {
                                Modifier
                            }

                        // Use the text align value from the model
                        val textAlign = model.wording.align

                        // Resolved on every composition from the model's style, so a new style in
                        // the model takes effect on the next recomposition.
                        val textStyle = wordingLogic.fetchStyle(model.wording.style)

                        // Determine if a predefined colour has been selected or not
                        when (model.wording.colour) {
                            // No colour is passed here, so Text uses the colour from the resolved
                            // style or the surrounding content colour; only this branch also sizes
                            // the text to its maximum intrinsic width.
                            WordingColour.DEFAULT -> {
                                Text(
                                    text = model.wording.words,
                                    modifier =
                                        wordingModifier
                                            .testTag(tagWordingStyle + "-" + model.wording.style)
                                            .width(IntrinsicSize.Max),
                                    fontWeight = model.wording.weight,
                                    textAlign = textAlign,
                                    style = textStyle,
                                )
                            }

                            else -> {
                                // Any colour other than DEFAULT is mapped through wordingLogic and
                                // overrides the style's colour.
                                Text(
                                    text = model.wording.words,
                                    modifier =
                                        wordingModifier
                                            .testTag(tagWordingStyle + "-" + model.wording.style),
                                    color = wordingLogic.fetchColour(model.wording.colour),
                                    fontWeight = model.wording.weight,
                                    textAlign = textAlign,
                                    style = textStyle,
                                )
                            }
                        }
                    }

                    // Trailing switch
                    Box(
                        modifier =
                            Modifier.constrainAs(endImageBox) {
                                // Linking the top and bottom to the text box centres the switch on
                                // the text, even when the text wraps to several lines.
                                top.linkTo(wordingBox.top)
                                bottom.linkTo(wordingBox.bottom)
                                // The end padding mirrors the start padding of the text, so the
                                // row's content is inset equally on both sides.
                                end.linkTo(
                                    parent.end,
                                    margin = ComposeConstants.Common.standardHorizontalPadding,
                                )
                            },
                    ) {
                        // checkedState is remembered with model.switchChecked as its key, so it
                        // follows the model's value whenever that changes; in between, only taps
                        // on the switch or the wording change it.
                        Switch(
                            checked = checkedState,
                            onCheckedChange = {
                                checkedState = it
                                model.switchCheckedChangedCallback.invoke(it)
                            },
                            modifier =
                                Modifier
                                    .padding(
                                        start = ComposeConstants.Common.standardHorizontalPadding,
                                        top = 0.dp,
                                        end = 0.dp,
                                        bottom = 0.dp,
                                    ).testTag(tagSwitch),
                            enabled = model.switchEnabled,
                        )
                    }
                }

                // Add divider between different list items being shown
                if (displayDividerBetweenItems) {
                    // This gap matches the one above the row, so a row shown with dividers is 16dp
                    // taller at the top and at the bottom.
                    Box(
                        modifier =
                            Modifier.padding(
                                horizontal = 0.dp,
                                vertical = 8.dp,
                            ),
                    )
                }
            }
        }
    }

    /**
     * The preview is kept out of coverage reports because it only supplies sample data for the IDE
     * preview.
     */
    @ExcludeFromJacocoGeneratedReport
    @Preview(showBackground = true)
    @Composable
    fun Preview() {
        // A long wording shows how the text wraps beside the switch, with dividers off so only the
        // row itself is shown.
        Create(
            model =
                WordingSwitchModel(
                    WordingModel(
                        "Wording Wording Wording Wording Wording Wording Wording Wording Wording",
                        WordingStyle.body2,
                        TextAlign.Start,
                        WordingColour.ON_PRIMARY,
                        FontWeight.W900,
                    ),
                    true,
                    {
                        // Logs each new checked value so toggling can be checked in an interactive
                        // preview.
                        Log.d("WordingSwitchView", "switchCheckedChangedCallback: <$it>")
                    },
                    true,
                    0,
                    true,
                    {
                    },
                ),
            displayDividerBetweenItems = false,
            firstItem = false,
        )
    }
}
