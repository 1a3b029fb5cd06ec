package com.selrator.routelytoolkitui.internal.views.insets

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport

/**
 * A banner bar with previous and next chevrons on the left and right of it.
 * The purpose is to allow users to move back and forward through a list of items.
 */
class PreviousNextBannerInset {
    /**
     * Builds the banner given a list of objects and a currently applicable [T].
     *
     * Callback is triggered to show desired item.
     *
     * Optional [title] can also be provided
     */
    @Composable
    fun <T> Create(
        current: T,
        list: List<T>,
        callback: (item: T) -> Unit,
        title: String = "",
        chevronActiveColour: Color,
        @DrawableRes chevronIconLeftId: Int,
        @DrawableRes chevronIconRightId: Int,
    ) {

        // indexOf gives the first match, so with duplicates navigation steps from the first copy;
        // if current is absent it gives -1 and both chevrons end up grey and inert.
        val currIndex = list.indexOf(current)

        // Example: size 3, index 1 gives (true, true); index 2 gives (true, false); index 0 gives
        // (false, true).
        val (hasPrevious, hasNext) = determineAvailability(currIndex, list)
        val previousColor = if (hasPrevious) chevronActiveColour else Color.Gray
        val nextColor = if (hasNext) chevronActiveColour else Color.Gray

        // Both icons get this minimum width whether or not they are clickable, so the row layout
        // stays the same when a chevron is disabled.
        val minTargetSizeModifier =
            Modifier.defaultMinSize(
                minWidth = ComposeConstants.Common.minTouchTarget
            )

        // clickable is attached only when hasPrevious holds, which guarantees currIndex - 1 is in
        // range.
        val previousChevronModifier =
            if (hasPrevious)
                minTargetSizeModifier.clickable {
                    callback.invoke(
                        list[currIndex - 1]
                    )
                }
            else minTargetSizeModifier

        // Likewise, currIndex + 1 is indexed only when hasNext holds.
        val nextChevronModifier =
            if (hasNext)
                minTargetSizeModifier.clickable {
                    callback.invoke(
                        list[currIndex + 1]
                    )
                }
            else minTargetSizeModifier

        Row(
            Modifier
                .background(MaterialTheme.colors.background)
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically // important to vertically center these objects in the row
        ) {
            // "previous" icon/button on left
            Column(
                Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Icon(
                    painter = painterResource(chevronIconLeftId),
                    contentDescription = "Previous",
                    modifier = previousChevronModifier,
                    tint = previousColor
                )
            }
            // Primary text
            Column(
                Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    title,
                    color = MaterialTheme.colors.onBackground
                )
            }

            // "Next" icon chevron
            Column(
                Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Icon(
                    painter = painterResource(chevronIconRightId),
                    contentDescription = "Next",
                    modifier = nextChevronModifier,
                    tint = nextColor
                )
            }
        }
    }

    /**
     * Assesses which actions are available to the user given the position of the [currIndex] in
     * the [list] provided.
     * @return A [Pair] object where the [Pair.first] represents whether a "previous" action is
     * available and the [Pair.second] represents whether a "next" action is available.
     */
    fun <T> determineAvailability(currIndex: Int, list: List<T>): Pair<Boolean, Boolean> {
        var hasPrevious = false
        var hasNext = false
        // Any case not matched keeps (false, false): an empty list, a single item, or an index of
        // -1 or beyond the end.
        when {
            // only previous if at end
            currIndex > 0 && currIndex == list.size - 1 -> {
                hasPrevious = true
            }

            currIndex > 0 && currIndex < list.size - 1 -> {
                hasPrevious = true
                hasNext = true
            }

            // A one-item list at index 0 skips this branch, so neither action is offered.
            currIndex == 0 && list.size > 1 -> {
                hasNext = true
            }
        }
        return Pair(hasPrevious, hasNext)
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    @Preview
    fun Preview() {
        // "GI" is not in the list, so this preview renders both chevrons grey and non-clickable.
        Create(
            "GI",
            arrayListOf("DEF", "ABC", "GHI"),
            {
                // The callback's type returns Unit, so this value is discarded.
                true
            },
            "hello bobbins",
            chevronActiveColour = ToolkitUITheme().hexToColour("#00FF00"),
            R.drawable.ic_chevron_left,
            R.drawable.ic_chevron_right
        )
    }
}
