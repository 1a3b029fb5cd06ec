/*
 * Renders a trip-termination section in Jetpack Compose from a TripTerminationReasonModel: a
 * tinted main icon, the main reason and its explanation, a divider, a title, and then one row for
 * each further reason. The test tags are built from the base view's tag, so tests can find the
 * icon, the other icons, the other reasons and the other explanations. The further-reason rows are
 * drawn only when the three parallel lists (otherIcons, otherReasons, otherExplanations) have the
 * same size. Each row is a ConstraintLayout, with the icon on the left and the reason stacked
 * above its explanation on the right.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.external.models.DividerModel
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.TripTerminationReasonModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport

import kotlin.collections.arrayListOf

/**
 * Trip termination view.
 */
class TripTerminationReasonView : ViewCreatorBaseView() {

    /**
     * This is the [String] tag that is assigned to the icon.
     */
    @VisibleForTesting
    internal val tagIcon = this.tag + "-Icon"

    /**
     * This is the [String] tag that is assigned to the other icon.
     */
    @VisibleForTesting
    internal val tagOtherIcon = this.tag + "-OtherIcon"

    /**
     * This is the [String] tag that is assigned to the other reasons.
     */
    @VisibleForTesting
    internal val tagOtherReason = this.tag + "-OtherReason"

    /**
     * This is the [String] tag that is assigned to other explanation
     */
    @VisibleForTesting
    internal val tagOtherExplanation = this.tag + "-OtherExplanation"

    /**
     * Parses this hex [String] into a [Color].
     */
    val String.colour: Color
        get() = Color(android.graphics.Color.parseColor(this))

    /**
     * Creates and displays the [TripTerminationReasonModel].
     * @param model The [TripTerminationReasonModel] that is displayed.
     * @param displayDividerBetweenItems Display a divider between the items toggle. The default value is false.
     * @param firstItem Marks the first item. The default value is false.
     */
    @Suppress("LongMethod")
    @Composable
    fun Create(
        model: TripTerminationReasonModel,
        displayDividerBetweenItems: Boolean = false,
        firstItem: Boolean = false,
    ) {
        // horizontalAlignment comes from the main icon's model but applies to every child of this
        // Column. That includes the wording, the divider and the title, so changing it moves the
        // whole section.
        Column(
            modifier = Modifier
                .padding(horizontal = 0.dp, vertical = 16.dp)
                .fillMaxWidth()
                .testTag(this.tag),
            horizontalAlignment = model.terminationIcon.alignment
        ) {
            // The content description is the numeric resource id turned into text. The tint is
            // read through the colour extension, which uses android.graphics.Color.parseColor; a
            // malformed hex string throws IllegalArgumentException while composing. For example,
            // the preview's "#FFFF0000" parses as an #AARRGGBB value.
            Icon(
                ImageVector.vectorResource(id = model.terminationIcon.imageId),
                model.terminationIcon.imageId.toString(),
                modifier = Modifier
                    .padding(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 12.dp)
                    .testTag(tagIcon)
                    .defaultMinSize(55.dp, 55.dp),
                tint = model.terminationIconTintHex.colour,
            )

            // These use WordingView's full Create, not CreateSimple, so the main reason and
            // explanation get that view's default layout rather than the explicit styles used in
            // the rows below.
            WordingView().Create(model.terminationReason)
            WordingView().Create(model.terminationExplanation)
            // Separates the main termination reason from the list of other reasons.
            DividerView().Create(
                DividerModel(1.dp, 24.dp)
            )
            // The title is drawn even when the size check below fails, so a mismatched model shows
            // a title with no rows under it.
            WordingView().Create(model.otherReasonsTitle)
            // Each row reads otherReasons and otherExplanations by the icon's index, so all three
            // sizes must match to avoid an index error. With 3 icons, 3 reasons and 2
            // explanations, the whole list is skipped. With three empty lists the check passes, so
            // only the spacer is added and no rows.
            if ((model.otherIcons.size == model.otherReasons.size) && (model.otherIcons.size == model.otherExplanations.size)) {
                // The reasons are ones we can display, thus continue
                SpaceView().Create(
                    SpaceModel(4.dp)
                )
                // otherIcons drives the loop, and index picks the matching entries from the other
                // two lists.
                model.otherIcons.forEachIndexed { index, it ->
                    ConstraintLayout(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 0.dp, vertical = 8.dp),
                        content = {
                            val (imageBox, textBox, explanationBox) = createRefs()

                            Icon(
                                ImageVector.vectorResource(id = it.imageId),
                                it.imageId.toString(),
                                modifier = Modifier
                                    .padding(0.dp)
                                    .testTag(tagOtherIcon)
                                    .defaultMinSize(
                                        ComposeConstants.Image.imageCircleBadgeSizeSmall,
                                        ComposeConstants.Image.imageCircleBadgeSizeSmall
                                    )
                                    .constrainAs(imageBox) {
                                        // The icon's top sits 4dp below the row's top.
                                        top.linkTo(parent.top, 4.dp)
                                        // Because both the top and the bottom are linked, the icon
                                        // is centred between the row top and the explanation's
                                        // top, which lines it up with the reason text.
                                        bottom.linkTo(explanationBox.top)
                                        // The row's left inset comes from this start margin, since
                                        // the row itself has no horizontal padding.
                                        start.linkTo(parent.start, ComposeConstants.Common.standardHorizontalPadding)
                                    },
                                tint = ToolkitUITheme().hexToColour(it.iconTintColourHex),
                            )
                            WordingView().CreateSimple(
                                model.otherReasons[index],
                                modifier = Modifier
                                    .constrainAs(textBox) {
                                        // The reason sits at the top of the row, with the
                                        // explanation chained beneath it.
                                        top.linkTo(parent.top)
                                        // The text starts right at the icon's end, with no gap
                                        // margin.
                                        start.linkTo(imageBox.end)
                                        end.linkTo(parent.end)
                                        // fillToConstraints makes the width exactly the span from
                                        // the icon to the parent's end, so long text wraps there
                                        // instead of overflowing the row.
                                        width = Dimension.fillToConstraints
                                    }
                                    .testTag(tagOtherReason),
                                style = ComposeConstants.textStylePrimary(),
                                textAlign = TextAlign.Start,
                            )

                            WordingView().CreateSimple(
                                model.otherExplanations[index],
                                modifier = Modifier
                                    .constrainAs(explanationBox) {
                                        // The explanation sits directly below the reason.
                                        top.linkTo(textBox.bottom)
                                        // These are the same start and end anchors as the reason,
                                        // so the two texts share a left edge and a width.
                                        start.linkTo(imageBox.end)
                                        end.linkTo(parent.end)

                                        // Without fillToConstraints, a long explanation could
                                        // extend past the parent's end instead of wrapping.
                                        width = Dimension.fillToConstraints
                                    }
                                    .testTag(tagOtherExplanation),
                                style = ComposeConstants.textStyleSecondary(),
                                textAlign = TextAlign.Start,
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * Preview
     */
    @Composable
    @ExcludeFromJacocoGeneratedReport
    @Preview(showBackground = true, name = "Trip Termination (Default)", widthDp = 350)
    fun Preview() {
        // Each list has three entries, so the size check passes and three rows render. The
        // arguments for the divider and first-item flags are left at their defaults.
        Create(
            TripTerminationReasonModel(
                terminationIcon = ImageModel(
                    imageId = R.drawable.test_icon,
                ),
                terminationIconTintHex = "#FFFF0000",
                terminationReason = WordingModel("Termination Reason"),
                terminationExplanation = WordingModel("Termination Explanation goes here."),
                otherReasonsTitle = WordingModel("Here's a list of all the other reasons..."),
                otherIcons = arrayListOf(
                    ImageModel(
                        imageId = R.drawable.test_icon,
                    ),
                    ImageModel(
                        imageId = R.drawable.test_icon,
                    ),
                    ImageModel(
                        imageId = R.drawable.test_icon,
                    ),
                ),
                otherReasons = arrayListOf(
                    WordingModel("Out of battery"),
                    WordingModel("Out of storage"),
                    WordingModel("Out of GPS"),
                ),
                otherExplanations = arrayListOf(
                    WordingModel("La battery go kaput"),
                    WordingModel("La storage go kaput"),
                    WordingModel("La location go kaput"),
                )
            )
        )
    }
}
