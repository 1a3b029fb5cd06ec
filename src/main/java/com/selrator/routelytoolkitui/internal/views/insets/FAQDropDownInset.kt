/*
 * Renders one expandable FAQ entry: a tappable title row with an arrow, and beneath it content
 * text, bullet points and optional bottom text that slide and fade in or out. The open state is
 * not held here. The caller passes `expanded` and must flip it in response to onExpanded or
 * onDismissed, so a tap changes nothing on screen until the caller recomposes with the new value.
 * The class's tag prefixes every test tag, so the title, clickable row, content and bottom text
 * can each be found separately.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.IconModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.models.WordingWithHyperlinkModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme

/**
 * One instance per FAQ entry; the tag it is built with is the only state it keeps, and Create can
 * be called on it repeatedly.
 */
internal class FAQDropDownInset(val tag:String) {

    /**
     * Derived by suffixing, so a tag of "faq1" gives "faq1-Title", "faq1-Content" and
     * "faq1-ClickableArea".
     */
    internal val tagTitle = "$tag-Title"
    internal val tagContent = "$tag-Content"
    internal val tagClickableArea = "$tag-ClickableArea"

    /**
     * This composable is used to create a Expandable list
     *
     *
     * @param title: [WordingModel]           --> Title of the expandable composable
     * @param content: [WordingWithHyperlinkModel]  --> Content Text of the expandable composable
     * @param bulletPoints: [String] --> The optional list of strings for bulletPoints
     * @param optionalBottomText: [WordingWithHyperlinkModel] optional Model
     * @param expanded: Boolean               --> tells whether the expandable composable is opened or not, based on boolean true/false
     *
     *
     *
     * @param onExpanded: Lambda for expanded state
     * @param onDismissed: Lambda for dismissed state
     */
    @Composable
    fun Create(
        title: WordingModel,
        content: WordingWithHyperlinkModel,
        bulletPoints: List<String> = listOf(),
        optionalBottomText: WordingWithHyperlinkModel = WordingWithHyperlinkModel(
            listOf(""),
            wordingColour = WordingColour.ON_SURFACE,
            wordingStyle = WordingStyle.body1
        ),
        modifier: Modifier = Modifier,
        arrowIcon: IconModel,
        expanded: Boolean = false,
        onExpanded: () -> Unit = {},
        onDismissed: () -> Unit = {}
    ) {

        // Remembered so the same transition objects are reused across recompositions; the 300 ms
        // duration matches the exit and arrow animations so all three move together.
        val enterTransition = remember {
            expandVertically(
                expandFrom = Alignment.Top,
                animationSpec = tween(300)
            ) + fadeIn(
                initialAlpha = 0f,
                animationSpec = tween(300)
            )
        }
        // Shrinks towards the top, mirroring the enter transition, so the panel collapses upward
        // into the title row.
        val exitTransition = remember {
            shrinkVertically(
                shrinkTowards = Alignment.Top,
                animationSpec = tween(300)
            ) + fadeOut(
                targetAlpha = 0f,
                animationSpec = tween(300)
            )
        }
        // Animates between 0 and 180 degrees over 300 ms each time `expanded` changes, turning the
        // arrow upside down while open and back when closed.
        val angle: Float by animateFloatAsState(
            targetValue = if (expanded) 180f else 0f,
            animationSpec = tween(300),
            label = ""
        )

        Column(
            modifier = modifier
                .padding(
                    horizontal = ComposeConstants.Common.standardHorizontalPaddingLarge,
                    vertical = 16.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The whole row, not just the arrow, is the tap target, and its height is held at the
            // minimum touch target size.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(ComposeConstants.Common.minTouchTarget)
                    .clickable {
                        // Only reports the intent, based on the current `expanded` value; if the
                        // caller ignores the callback, the panel stays as it is.
                        if (!expanded) onExpanded() else onDismissed()
                    }
                    .testTag(tagClickableArea),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1f gives the title all the width left over, which keeps the arrow pinned
                // to the row's end even for long titles.
                WordingInset(tagTitle).Create(
                    model = title,
                    modifier = Modifier.weight(1f)
                )
                // The tint comes from a hex string converted through the theme, so the icon colour
                // is set by the IconModel rather than the surrounding content colour.
                Icon(
                    painter = painterResource(arrowIcon.iconId),
                    contentDescription = "drop down arrow",
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .rotate(angle),
                    tint = ToolkitUITheme().hexToColour(arrowIcon.iconTintColourHex)
                )
            }
            // While collapsing, the children stay composed until the exit animation finishes, then
            // leave the composition.
            AnimatedVisibility(
                visible = expanded,
                enter = enterTransition,
                exit = exitTransition,
            ) {
                Column {
                    Spacer(modifier = Modifier.height(8.dp))
                    WordingWithHyperlinksInset(tagContent).Create(
                        content
                    )
                    // Reuses the content's style and colour so the bullets look like part of the
                    // same text block.
                    BulletPointsInset("").Create(
                        bulletPoints,
                        content.wordingStyle,
                        content.wordingColour
                    )
                    // The default bottom text has a single empty segment, so checking only the
                    // first segment is how the default case is told apart and skipped.
                    if (optionalBottomText.wordingSegments[0] != "") {
                        Spacer(modifier = Modifier.height(4.dp))
                        // The tag extends the content tag, for example "faq1-Content-bottom", so
                        // tests can tell it apart from the main content.
                        WordingWithHyperlinksInset("$tagContent-bottom").Create(
                            model = optionalBottomText,
                        )
                    }
                }
            }
        }
    }
}
