/*
 * Draws one full-width row: an optional start icon, a wording block that fills the middle, and an
 * optional end icon, centred vertically and spread with SpaceBetween. Create builds the row
 * modifier first, then lays out the children in order. StartIcon and EndIcon differ only in which
 * side gets the wider padding and in their test tag. When the model is clickable, a tap passes the
 * model's uniqueViewId to its callback.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.IconModel
import com.selrator.routelytoolkitui.external.models.IconWordingIconModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.insets.WordingInset

internal class IconWordingIconView : ViewCreatorBaseView() {

    /**
     * Used only to turn each icon's tint hex string into a Compose colour.
     */
    private val toolkitUITheme: ToolkitUITheme = ToolkitUITheme()

    @Composable
    fun Create(
        model : IconWordingIconModel
    ) {
        // Rebuilt on every composition. Both branches carry the same test tag and full width, and
        // only the clickable branch adds the tap handler.
        clickableModifier = if (model.clickable) {
            Modifier
                .testTag(tag)
                .fillMaxWidth()
                .clickable { model.callback.invoke(model.uniqueViewId) }
        } else {
            Modifier
                .testTag(tag)
                .fillMaxWidth()
        }

        Row(
            modifier = clickableModifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An iconId of zero or below means there is no icon, so the row starts directly with
            // the wording. For example, IconModel(iconId = 0) leaves out the start icon.
            if (model.startIcon.iconId > 0) {
                StartIcon(model = model.startIcon)
            }

            // A weight of 1f gives the wording all the width the icons leave, which pushes the end
            // icon to the right edge.
            WordingInset(
                tag = tag
            ).Create(
                model = model.wording,
                modifier = Modifier.weight(weight = 1f)
            )

            if (model.endIcon.iconId > 0) {
                EndIcon(model = model.endIcon)
            }
        }
    }

    @Composable
    fun StartIcon(
        model : IconModel
    ) {
        // The content description is the drawable's numeric id as text. The standard padding sits
        // on the outer edge, with an 8dp gap toward the wording.
        Icon(
            painter = painterResource(model.iconId),
            contentDescription = model.iconId.toString(),
            modifier = Modifier
                .padding(
                    start = ComposeConstants.Common.standardHorizontalPadding,
                    end = 8.dp
                )
                .testTag(tag = tagIconStart),
            tint = toolkitUITheme.hexToColour(model.iconTintColourHex)
        )
    }

    @Composable
    fun EndIcon(
        model : IconModel
    ) {
        // Mirrors StartIcon: an 8dp gap toward the wording and the standard padding on the outer
        // right edge.
        Icon(
            painter = painterResource(model.iconId),
            contentDescription = model.iconId.toString(),
            modifier = Modifier
                .padding(
                    start = 8.dp,
                    end = ComposeConstants.Common.standardHorizontalPadding
                )
                .testTag(tag = tagIconEnd),
            tint = toolkitUITheme.hexToColour(model.iconTintColourHex)
        )
    }

    /**
     * Assigned at the top of Create before Row reads it, so Create must run first, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var clickableModifier : Modifier

    /**
     * Adds suffixes to the base tag so tests can find each icon separately from the row.
     */
    internal val tagIconStart = tag + "-IconStart"
    internal val tagIconEnd = tag + "-IconEnd"
    internal val tagWordingStyle = tag + "-WordingStyle"

    /**
     * Sample data with two different drawables and clickable set to true, with a no-op callback,
     * so the preview shows both icons and the clickable modifier.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        Create(
            IconWordingIconModel(
                startIcon = IconModel(
                    iconId = R.drawable.test_icon
                ),
                endIcon = IconModel(
                    iconId = androidx.appcompat.resources.R.drawable.abc_vector_test
                ),
                wording = WordingModel(
                    words = "Wording",
                    style = WordingStyle.h4,
                    align = TextAlign.Start,
                    colour = WordingColour.ON_PRIMARY,
                    weight = FontWeight.Medium
                ),
                uniqueViewId = 0,
                clickable = true,
                callback = {}
            )
        )
    }
}
