/*
 * Draws a trip week header as one full-width row: a column on the left holds the group title and
 * the date range, and the group info sits at the far end. Each text piece goes through
 * WordingInset, built from a WordingModel that pairs a field of TripWeekHeaderContentModel with
 * the style and colour passed to Create. GroupTitle can add a tinted, rotatable dropdown icon
 * after the title. On devices whose manufacturer reads samsung, a Spacer is placed before the
 * group info.
 */
package com.selrator.routelytoolkitui.internal.views

import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.TripWeekHeaderContentModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.internal.views.insets.WordingInset

class TripWeekHeaderInset(val tag: String) {

    /**
     * Child test tags are derived from the constructor tag, so a tag of "Header" yields
     * "Header-GroupTitle", "Header-DateRange" and so on.
     */
    internal val tagGroupTitle = "$tag-GroupTitle"
    internal val tagDateRange = "$tag-DateRange"
    internal val tagGroupInfo = "$tag-GroupInfo"
    internal val tagIcon = "$tag-Icon"
    /**
     * The caller supplies styles, colours and the icon resource; only contentModel supplies the
     * text.
     */
    @Composable
    fun Create(
        modifier: Modifier = Modifier,
        contentModel: TripWeekHeaderContentModel,
        groupTitleStyle: WordingStyle,
        groupTitleColour: WordingColour,
        dateRangeStyle: WordingStyle,
        dateRangeColour: WordingColour,
        groupInfoStyle: WordingStyle,
        groupInfoColour: WordingColour,
        iconId: Int,
        iconTint: String,
        enableDropDown: Boolean = false,
        iconRotation: Float = 0f
    ) {
        // Samsung devices get extra spacing before the group info
        val manufacturer = Build.MANUFACTURER
        // The manufacturer name is compared without regard to case, so "Samsung" and "SAMSUNG"
        // both match.
        val isSamsung = manufacturer.equals("samsung", ignoreCase = true)

        Row(
            modifier = modifier
                .testTag(tag)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            //Column for group title + date range
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start ){

               // enableDropDown becomes showImage, so the icon is only built when the dropdown is
               // enabled.
               GroupTitle(
                   WordingModel(
                       contentModel.groupTitle,
                       groupTitleStyle,
                       colour = groupTitleColour
                   ),
                   enableDropDown,
                   iconRotation,
                   iconId,iconTint

               )

                // The date range comes after the title in a top-aligned column, so it is drawn
                // below the title row.
                WordingInset(tagDateRange).Create(
                    WordingModel(
                        contentModel.dateRange,
                        dateRangeStyle,
                        colour = dateRangeColour
                    )
                )
            }

            if (isSamsung == true){
                // A Spacer has no size of its own; padding of 8.dp on each side makes it 16dp
                // wide. As a third child under SpaceBetween, the free width is split into two gaps
                // on either side of it.
                Spacer(modifier = Modifier.padding(8.dp))
                GroupInfoWording( contentModel,groupInfoStyle, groupInfoColour,)

            }else{
                   GroupInfoWording( contentModel,groupInfoStyle, groupInfoColour,)
             }


        }
    }

    @Composable
    private fun GroupInfoWording(model: TripWeekHeaderContentModel,groupInfoStyle: WordingStyle,groupInfoColour: WordingColour,) {
        WordingInset(tagGroupInfo).Create(
            WordingModel(
                model.groupInfo,
                groupInfoStyle,
                colour = groupInfoColour
            )
        )
    }


    /**
     * The title and the optional icon are centred vertically in their own row.
     */
    @Composable
    fun GroupTitle(wordingModel: WordingModel,showImage: Boolean, iconRotation: Float, iconId: Int, iconTint: String) {

        Row(verticalAlignment = Alignment.CenterVertically) {
            WordingInset(tagGroupTitle).Create(wordingModel)

            if(showImage) {
                // The icon resource is only resolved when showImage is true, so iconId is not read
                // otherwise.
                val painter = painterResource(id = iconId)

                // iconTint is a hex string that the theme's hexToColour turns into a Compose
                // Color.
                val tintColor: Color = ToolkitUITheme().hexToColour(
                    iconTint
                )

                // The icon is placed 12dp after the title and rotated by iconRotation degrees, so
                // a value of 180f turns the arrow upside down.
                Icon(
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .rotate(iconRotation)
                        .testTag(tagIcon),
                    painter = painter,
                    contentDescription = "Dropdown arrow",
                    tint = tintColor
                )
            }
        }
    }
}
