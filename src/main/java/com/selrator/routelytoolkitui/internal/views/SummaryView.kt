/*
 * Renders a summary card with three counts and two round buttons that step to the neighbouring
 * entry of a list, plus four composable samples that feed it fixed data. Create looks up the
 * model's current value in its list and lets determineAvailability turn that position into
 * previous and next flags. Those flags both colour each button and guard its click. A click only
 * reports the neighbouring list element through the model's callback. The card keeps no selection
 * state, so the shown position changes only when the caller composes it again with a model whose
 * current value has moved.
 */
package com.selrator.routelytoolkitui.internal.views

import android.util.Log
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.models.SummaryCardModel
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport

/**
 * Has no fields, so what each method draws depends only on its arguments.
 */
class SummaryView {


    @Composable
    @ExcludeFromJacocoGeneratedReport
    fun withNextSelectors() {
        // Current 0 in [0, 1, 2] gives index 0 in a list of three, so determineAvailability
        // returns prev false and next true: only the next button gets a background, and a tap on
        // it logs 1.
        val withNextSelectorsDataInfoModel =
            SummaryCardModel(
                "Month Summary",
                "25", "MILES",
                "30", "TRIPS",
                "16", "EVENTS",
                R.drawable.test_icon,
                R.drawable.test_icon,
                0,
                arrayListOf(0, 1, 2),
                callback = {
                    Log.d("nextSelectors","$it")

                }
            )
        // The model is rebuilt with the same values on every composition, so a tap only logs and
        // the card stays on the same entry.
        Create(withNextSelectorsDataInfoModel)
    }

    @Composable
    @ExcludeFromJacocoGeneratedReport
    fun withNextAndPrevSelectors() {
        // Current 1 in [0, 1, 2] gives index 1, strictly between the ends, so both buttons are
        // coloured and a tap logs 2 or 0.
        val withNextAndPrevSelectorsDataInfoModel =
            SummaryCardModel(
                "Month Summary",
                "25", "MILES",
                "30", "TRIPS",
                "16", "EVENTS",
                R.drawable.test_icon,
                R.drawable.test_icon,
                1,
                arrayListOf(0, 1, 2),
                callback = {
                    Log.d("withNextSelectors","$it")

                }
            )
        Create(withNextAndPrevSelectorsDataInfoModel)
    }

    @Composable
    @ExcludeFromJacocoGeneratedReport
    fun withoutNextAndPrevSelectors() {
        // Current 5 is not in [0, 1], so indexOf yields -1 and the else branch turns both buttons
        // off; this covers a value missing from the list.
        val withoutNextAndPrevSelectorsDataInfoModel =
            SummaryCardModel(
                "Month Summary",
                "25", "MILES",
                "30", "TRIPS",
                "16", "EVENTS",
                R.drawable.test_icon,
                R.drawable.test_icon,
                5,
                arrayListOf(0, 1),
                callback = {
                    Log.d("withoutNextSelectors","$it")

                }
            )
        Create(withoutNextAndPrevSelectorsDataInfoModel)
    }

    @Composable
    @ExcludeFromJacocoGeneratedReport
    fun withPrevSelectors() {
        // Current 2 in [0, 1, 2] is the last index, so only the previous button is active, and a
        // tap on it logs 1.
        val withPrevSelectorsDataInfoModel =
            SummaryCardModel(
                "Month Summary",
                "25", "MILES",
                "30", "TRIPS",
                "16", "EVENTS",
                R.drawable.test_icon,
                R.drawable.test_icon,
                2,
                arrayListOf(0, 1,2),
                callback = {
                    Log.d("withPrevSelectors","$it")

                }
            )
        Create(withPrevSelectorsDataInfoModel)
    }


    @Composable
    fun <T : Any> Create(summaryCardModel: SummaryCardModel<T>) {
        // indexOf compares with equals and returns the first match, or -1 when current is absent.
        // With duplicates such as [7, 7, 8] and current 7, the index is 0.
        val currIndex = summaryCardModel.list.indexOf(summaryCardModel.current)
        val (hasPrev, hasNext) = determineAvailability(currIndex, summaryCardModel.list)
        // Both buttons are always composed; an unavailable one only loses its background colour,
        // so the layout is the same in every case. hasPrev holds only when currIndex is at least
        // 1, so list[currIndex - 1] in the click handler stays in range.
        val prevShadowColor = if (hasPrev) MaterialTheme.colors.background else Color.Transparent
        // hasNext holds only when currIndex + 1 is at most list.size - 1, so list[currIndex + 1]
        // stays in range; for current 1 in [0, 1, 2] a tap passes 2 to the callback.
        val AftShadowColor = if (hasNext) MaterialTheme.colors.background else Color.Transparent
        // Navigation is driven by each Button's onClick; a disabled selector ignores taps.
        Box(Modifier) {
            ConstraintLayout(
                Modifier.fillMaxWidth()
            ) {
                // AftShadow is the reference for the next button and PrevShadow for the previous
                // one; both are positioned against the card's reference.
                val (SummaryContentRef, AftShadow, PrevShadow) = createRefs()
                Card(
                    backgroundColor = SummaryItemBackgroundColors,
                    elevation = 1.dp,
                    shape = SummaryItemShape,
                    modifier = Modifier
                        .fillMaxSize()
                        .constrainAs(SummaryContentRef) {
                            top.linkTo(parent.top)
                            // leaves room below the card
                            bottom.linkTo(parent.bottom, margin = 48.dp)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            // fillToConstraints sets the card's height to the space between the
                            // parent top and the 48 dp bottom margin, not to its content's own
                            // height.
                            height = Dimension.fillToConstraints
                        },
                ) {
                    // border comes before padding in the chain, so the outline follows the card
                    // edge and the padding insets only the content. The Column has no top padding
                    // because the heading adds its own.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .border(
                                1.dp,
                                SummaryItemBorderColor,
                                SummaryItemShape
                            )
                            .padding(
                                start = SummaryItemHorizontalPadding,
                                end = SummaryItemHorizontalPadding,
                                bottom = SummaryItemVerticalPadding
                            ),
                        verticalArrangement = Arrangement.spacedBy(SummaryItemVerticalPadding)
                    ) {
                        // spacedBy puts SummaryItemVerticalPadding between this heading and each
                        // of the two rows below it.
                        FXText.FXHeadingText(
                            modifier = Modifier
                                .padding(
                                    top = SummaryItemVerticalPadding
                                ),
                            text = summaryCardModel.title,
                            bold = true, fontSize = SummaryHeaderTextFontSize,
                            lineHeight = SummaryHeaderTextLineHeightSize,
                        )
                        // In this row the count comes before its label, the reverse of the second
                        // row.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            FXImageDrawableById(
                                modifier = Modifier
                                    .padding(
                                        end = SummaryItemHorizontalPadding
                                    )
                                    .size(SummaryMainIconSize),
                                imageResId = R.drawable.ic_perfect_trip
                            )
                            FXText.FXValueText(
                                modifier = Modifier,
                                text = summaryCardModel.milesCount,
                                bold = false, fontSize = SummaryMainValueFontSize,
                                lineHeight = SummaryMainValueHeightSize,
                            )
                            FXImageDrawableById(
                                modifier = Modifier
                                    .padding(
                                        horizontal = SummaryItemHorizontalPadding
                                    )
                                    .size(SummaryItemSeparatorIcon),
                                imageResId = R.drawable.ic_separator
                            )
                            // As the only weighted child in the row, this label still gets all
                            // width left over by the icon, count and separator despite weight 0.5;
                            // fill false lets it stay narrower than that.
                            FXText.FXValueText(
                                modifier = Modifier
                                    .weight(0.5f, false),
                                text = summaryCardModel.milesLabel,
                                bold = false, lineHeight = SummaryMainKeyHeightSize,
                                fontSize = SummaryMainKeyFontSize,
                            )
                        }
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Both labels in this row carry weight 0.6, so they split the width
                            // left after the counts and separator evenly, each getting at most
                            // half; fill false lets a short label take less.
                            FXText.FXPluralText(
                                modifier = Modifier
                                    .weight(0.6f, false),
                                text = summaryCardModel.tripsLabel,
                                bold = false, fontSize = SummaryValueFontSize,
                                lineHeight = SummaryValueHeightSize,
                                inPluralSet = arrayOf(
                                    stringResource(id = R.string.trips),
                                    stringResource(id = R.string.events),
                                ), textCase = Case.UPPER_CASE
                            )
                            FXText.FXValueText(
                                modifier = Modifier,
                                text = summaryCardModel.tripsCount,
                                bold = false, fontSize = SummaryValueFontSize,
                                lineHeight = SummaryValueHeightSize,
                            )
                            FXImageDrawableById(
                                modifier = Modifier
                                    .padding(
                                        horizontal = SummaryItemHorizontalPadding
                                    )
                                    .size(SummaryItemSeparatorIcon),
                                imageResId = R.drawable.ic_separator
                            )
                            FXText.FXPluralText(
                                modifier = Modifier
                                    .weight(0.6f, false),
                                text = summaryCardModel.eventsLabel,
                                bold = false, fontSize = SummaryValueFontSize,
                                lineHeight = SummaryValueHeightSize,
                                inPluralSet = arrayOf(
                                    stringResource(id = R.string.trips),
                                    stringResource(id = R.string.events),
                                ), textCase = Case.UPPER_CASE
                            )
                            FXText.FXValueText(
                                modifier = Modifier,
                                text = summaryCardModel.eventsCount,
                                bold = false, fontSize = SummaryValueFontSize,
                                lineHeight = SummaryValueHeightSize,
                            )
                        }
                    }
                }
                // The background colour, and with it the visibility, depends on hasNext, while the
                // click handling comes from onClick, guarded by hasNext.
                Button(
                    shape = ActionIconShape,
                    elevation = ButtonDefaults.elevation(5.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = AftShadowColor,
                        contentColor = SummaryActionIconColor
                    ),
                    modifier = Modifier
                        .size(SummaryActionIconSize)
                        .shadow(AftShadowSize)
                        .constrainAs(AftShadow) {
                            // Top and bottom both link to the card, so the button is centred
                            // vertically between the card top plus SummaryItemVerticalPadding and
                            // the card bottom minus 10 dp. The third argument is the gone margin,
                            // used only when the target is gone.
                            top.linkTo(SummaryContentRef.top, SummaryItemVerticalPadding, 0.dp)
                            bottom.linkTo(SummaryContentRef.bottom, 10.dp, 0.dp)
                            // With a start link and no end link, the next button sits at the
                            // card's start edge inset by SummaryItemHorizontalPadding;
                            // ActionIconMargin is the gone margin.
                            start.linkTo(
                                SummaryContentRef.start,
                                SummaryItemHorizontalPadding,
                                ActionIconMargin
                            )
                        },
                    onClick = {
                        if (hasNext) summaryCardModel.callback.invoke(summaryCardModel.list[currIndex + 1])
                    },
                ) {
                    FXImageDrawableById(
                        modifier = Modifier.size(SummaryActionIconSizeValue),
                        imageResId = R.drawable.ic_summary_next
                    )
                }

                Button(
                    shape = ActionIconShape,
                    elevation = ButtonDefaults.elevation(5.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = prevShadowColor,
                        contentColor = SummaryActionIconColor
                    ),
                    modifier = Modifier
                        .size(SummaryActionIconSize)
                        .shadow(PrevShadowSize)
                        .constrainAs(PrevShadow) {
                            top.linkTo(SummaryContentRef.top, SummaryItemVerticalPadding, 0.dp)
                            bottom.linkTo(SummaryContentRef.bottom, 10.dp, 0.dp)
                            // Mirrors the next button: linked only to the card's end, the previous
                            // button sits at the end edge inset by SummaryItemHorizontalPadding.
                            end.linkTo(
                                SummaryContentRef.end,
                                SummaryItemHorizontalPadding,
                                ActionIconMargin
                            )
                        },
                    onClick = {
                        if (hasPrev) summaryCardModel.callback.invoke(summaryCardModel.list[currIndex - 1])
                    },
                ) {
                    FXImageDrawableById(
                        modifier = Modifier.size(SummaryActionIconSizeValue),
                        imageResId = R.drawable.ic_summary_previous
                    )
                }
            }
        }
    }

    // Tells whether a previous and a next item exist around the given index.
    fun <T> determineAvailability(currIndex: Int, list: List<T>): Pair<Boolean, Boolean> {
        val hasPrev: Boolean
        val hasNext: Boolean
        // Branches are checked in order. The first two both need currIndex above 0 and differ only
        // in whether it is the last index.
        when {
            // Last entry of a list with at least two items, so only a previous one exists; for
            // example, index 2 of size 3.
            currIndex > 0 && currIndex == list.size - 1 -> {
                hasPrev = true
                hasNext = false
            }
            // Strictly inside the list, so both neighbours exist; for example, index 1 of size 3.
            currIndex > 0 && currIndex < list.size - 1 -> {
                hasPrev = true
                hasNext = true
            }
            // First entry with more after it. Index 0 of size 1 fails the size check and falls
            // through to else.
            currIndex == 0 && list.size > 1 -> {
                hasPrev = false
                hasNext = true
            }
            else -> {
                // Reached for -1 from indexOf, for a single-item list, and for an empty list,
                // where indexOf also gives -1; in each case neither button is offered.
                hasPrev = false
                hasNext = false
            }
        }
        return Pair(hasPrev, hasNext)
    }

}
