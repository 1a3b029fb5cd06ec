/*
 * Renders an ImageModel as a full-width, optionally clickable Compose block holding one drawable
 * resource. Create first builds the outer modifier from the model's clickable flag and background
 * colour. It then places a padded Column inside a Box, aligned by the model's alignment. The image
 * is drawn only for a positive imageId and is tagged separately so tests can find it apart from
 * the outer block. Preview calls Create with a fixed clickable model.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport

class ImageView : ViewCreatorBaseView() {

    /**
     * Reassigned at the start of every Create call, before the Box reads it, so it holds the
     * modifier of the most recent composition.
     */
    private lateinit var clickableModifier: Modifier

    @Composable
    fun Create(
        model: ImageModel,
        displayDividerBetweenItems: Boolean = false,
        firstItem: Boolean = false,
    ) {
        // Both branches share the tag, full width and background. Only the clickable branch passes
        // uniqueViewId to the callback on tap. A null backgroundColor falls back to transparent.
        clickableModifier = if (model.clickable) {
            Modifier
                .testTag(tag)
                .fillMaxWidth()
                .clickable { model.callback(model.uniqueViewId) }
                .background(model.backgroundColor ?: Color.Transparent)
        } else {
            Modifier
                .testTag(tag)
                .fillMaxWidth()
                .background(model.backgroundColor ?: Color.Transparent)
        }
        Box(
            modifier = clickableModifier,
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = ComposeConstants.Common.standardHorizontalPadding,
                        vertical = 4.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = model.alignment,
            ) {
                // A zero or negative id draws nothing, leaving only the padded, coloured row.
                if (model.imageId > 0) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The content description is the resource id as text, so an id of 42
                        // becomes "42".
                        Image(
                            painter = painterResource(id = model.imageId),
                            contentDescription = model.imageId.toString(),
                            modifier = Modifier.testTag(tagImage)
                        )
                    }
                }
            }
        }
    }

    /**
     * Appends "-Image" to tag, so a tag of "Row" gives "Row-Image".
     */
    internal val tagImage = "$tag-Image"

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        Create(
            ImageModel(
                imageId = R.drawable.test_circle,
                alignment = Alignment.CenterHorizontally,
                backgroundColor = Color(0xFF676767),
                uniqueViewId = 0,
                clickable = true,
                callback = {}
            )
        )
    }
}
