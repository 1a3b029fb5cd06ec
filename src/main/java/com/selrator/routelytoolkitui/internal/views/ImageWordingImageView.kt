/*
 * Draws one list row with a start image, a block of wording and an end image, or with wording and
 * a switch when the model asks for a toggle. Create builds a shared row modifier into the
 * clickableModifier field and then hands the model to one of two private layouts, which both read
 * that field, so Create must run before either of them. Text colour and style come from a
 * WordingLogic instance. Every visible part carries a test tag built from the base view's tag. The
 * divider flags decide whether a row draws separators and spacing around itself.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.ImageWordingImageModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic

internal class ImageWordingImageView : ViewCreatorBaseView() {

    /**
     * Set on every Create call and read by both layouts. Being lateinit, reading it before Create
     * has run throws.
     */
    private lateinit var clickableModifier: Modifier

    /**
     * Built from the base view's tag, so each tag here shares that prefix. For example, a base tag
     * of "Row" gives "Row-ImageStart".
     */
    internal val tagImageStart = "$tag-ImageStart"
    internal val tagImageEnd = "$tag-ImageEnd"
    internal val tagWordingStyle = "$tag-WordingStyle"
    internal val tagListDivider = "$tag-ListDivider"

    internal val wordingLogic = WordingLogic()

    /**
     * Takes the layout from the model's isToggle flag. The divider flags are passed through
     * unchanged. firstItem matters only for the standard layout, where it adds a divider above the
     * row.
     */
    @Composable
    fun Create(
        model: ImageWordingImageModel,
        displayDividerBetweenItems: Boolean = false,
        firstItem: Boolean = false,
    ) {
        // A clickable row reports its uniqueViewId to the model's callback when tapped. In both
        // branches the row fills the available width and is tagged with the base tag.
        clickableModifier = if (model.clickable) {
            Modifier.testTag(tag).fillMaxWidth().clickable {
                model.callback.invoke(model.uniqueViewId)
            }
        } else {
            Modifier.testTag(tag).fillMaxWidth()
        }

        if (model.isToggle) {
            ToggleImageWordingImageViewInset(model, displayDividerBetweenItems, firstItem)
        } else {
            StandardImageWordingImageViewInset(model, displayDividerBetweenItems, firstItem)
        }
    }

    /**
     * Builds a top divider for the first item, a 16dp gap, the three-part row, another 16dp gap
     * and a bottom divider. Across a list, each row's bottom divider separates it from the next
     * row, and only the first row adds one above.
     */
    @Composable
    private fun StandardImageWordingImageViewInset(
        model: ImageWordingImageModel,
        displayDividerBetweenItems: Boolean = false,
        firstItem: Boolean = false,
    ) {
        Box(modifier = clickableModifier, contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Only the first item draws a top divider. Later rows rely on the bottom divider
                // of the row above, so the list shows one line between rows.
                if (displayDividerBetweenItems && firstItem) {
                    Divider(
                        modifier = Modifier.testTag(tagListDivider),
                    )
                }

                if (displayDividerBetweenItems) {
                    // This empty Box takes its size only from its padding, so it works as a 16dp
                    // vertical gap.
                    Box(
                        modifier = Modifier.padding(
                            horizontal = 0.dp,
                            vertical = 8.dp,
                        )
                    )
                }

                ConstraintLayout(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // The two image boxes are centred vertically on the wording box. The wording
                    // box stretches between the two image boxes and sits 4dp inside the top and
                    // bottom of the layout.
                    val (startImageBox, wordingBox, endImageBox) = createRefs()
                    Box(
                        modifier = Modifier.constrainAs(startImageBox) {
                            top.linkTo(wordingBox.top, margin = 0.dp)
                            bottom.linkTo(wordingBox.bottom, margin = 0.dp)
                            start.linkTo(parent.start, margin = ComposeConstants.Common.standardHorizontalPadding)
                        },
                    ) {
                        // Only ids above zero draw an image. With an id of zero the box stays
                        // empty, and the wording then starts at the standard padding from the
                        // row's start edge.
                        if (model.startImage.imageId > 0) {
                            // The content description is the resource id written as a number, for
                            // example "2131165312".
                            Image(
                                painter = painterResource(model.startImage.imageId),
                                contentDescription = model.startImage.imageId.toString(),
                                modifier = Modifier.padding(
                                    start = 0.dp,
                                    top = 0.dp,
                                    end = ComposeConstants.Common.standardHorizontalPadding,
                                    bottom = 0.dp,
                                ).testTag(tagImageStart)
                            )
                        }
                    }

                    Box(
                        modifier = Modifier.constrainAs(wordingBox) {
                            top.linkTo(parent.top, margin = 4.dp)
                            bottom.linkTo(parent.bottom, margin = 4.dp)
                            start.linkTo(startImageBox.end)
                            end.linkTo(endImageBox.start)
                            // fillToConstraints sets the text width to the space left between the
                            // two images, so long wording wraps rather than overlapping an image.
                            width = Dimension.fillToConstraints
                        }
                    ) {
                        // With DEFAULT no colour is passed, so Text takes its colour from the
                        // style or theme, and the width is set to IntrinsicSize.Max. Any other
                        // colour is resolved through wordingLogic.fetchColour.
                        when (model.wording.colour) {
                            WordingColour.DEFAULT -> {
                                // The tag adds the style's string form, so the style in use can be
                                // checked by tag, for example "<tag>-WordingStyle-body2".
                                Text(
                                    text = model.wording.words,
                                    modifier = Modifier.testTag(tagWordingStyle + "-" + model.wording.style).width(
                                        IntrinsicSize.Max
                                    ),
                                    fontWeight = model.wording.weight,
                                    textAlign = model.wording.align,
                                    style = wordingLogic.fetchStyle(model.wording.style),
                                )
                            }
                            else -> {
                                Text(
                                    text = model.wording.words,
                                    modifier = Modifier.testTag(tagWordingStyle + "-" + model.wording.style),
                                    color = wordingLogic.fetchColour(model.wording.colour),
                                    fontWeight = model.wording.weight,
                                    textAlign = model.wording.align,
                                    style = wordingLogic.fetchStyle(model.wording.style),
                                )
                            }
                        }
                    }

                    Box(
                        modifier = Modifier.constrainAs(endImageBox) {
                            top.linkTo(wordingBox.top, margin = 0.dp)
                            bottom.linkTo(wordingBox.bottom, margin = 0.dp)
                            end.linkTo(parent.end, margin = ComposeConstants.Common.standardHorizontalPadding)
                        },
                    ) {
                        // Works the same way as the start image, but the padding sits on the
                        // image's start side so the gap faces the wording.
                        if (model.endImage.imageId > 0) {
                            Image(
                                painter = painterResource(model.endImage.imageId),
                                contentDescription = model.endImage.imageId.toString(),
                                modifier = Modifier.padding(
                                    start = ComposeConstants.Common.standardHorizontalPadding,
                                    top = 0.dp,
                                    end = 0.dp,
                                    bottom = 0.dp,
                                ).testTag(tagImageEnd)
                            )
                        }
                    }
                }
                // Spacing and then a divider close every row that has dividers turned on, whether
                // or not it is the first item.
                if (displayDividerBetweenItems) {
                    Box(
                        modifier = Modifier.padding(
                            horizontal = 0.dp,
                            vertical = 8.dp,
                        )
                    )
                    Divider(
                        modifier = Modifier.testTag(tagListDivider),
                    )
                }
            }
        }
    }

    /**
     * Lays out the wording and a switch in one padded row. Unlike the standard layout, this one
     * draws no start or end images and adds no divider above the first item.
     */
    @Composable
    private fun ToggleImageWordingImageViewInset(
        model: ImageWordingImageModel,
        displayDividerBetweenItems: Boolean = false,
        firstItem: Boolean = false,
    ) {
        // The state is seeded from model.toggleStateChecked and is re-seeded when the item or its
        // checked value changes. In between, the switch shows the local value.
        var checked by remember(model.uniqueViewId, model.toggleStateChecked) {
            mutableStateOf(model.toggleStateChecked)
        }
        if (displayDividerBetweenItems) {
            // The resulting modifier is not used
            clickableModifier.padding(top = 8.dp, bottom = 8.dp)
        }
        // The row modifier, either clickable or plain, gets 8dp of padding above and below.
        // Because it includes fillMaxWidth, the row spans the full width.
        val modifier = clickableModifier.padding(vertical = 8.dp)
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // SpaceBetween places the wording at the start edge and the switch at the end
                // edge, with 16dp of inset on each side.
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    when (model.wording.colour) {
                        WordingColour.DEFAULT -> {
                            Text(
                                text = model.wording.words,
                                modifier = Modifier.testTag(tagWordingStyle + "-" + model.wording.style).width(
                                    IntrinsicSize.Max
                                ),
                                fontWeight = model.wording.weight,
                                textAlign = model.wording.align,
                                style = wordingLogic.fetchStyle(model.wording.style),
                            )
                        }
                        else -> {
                            Text(
                                text = model.wording.words,
                                modifier = Modifier.testTag(tagWordingStyle + "-" + model.wording.style),
                                color = wordingLogic.fetchColour(model.wording.colour),
                                fontWeight = model.wording.weight,
                                textAlign = model.wording.align,
                                style = wordingLogic.fetchStyle(model.wording.style),
                            )
                        }
                    }
                    // The local state is updated first so the switch moves at once. The new value
                    // is then passed to the model's callback. If the model later supplies a
                    // different toggleStateChecked, the remember key changes and the state is
                    // re-seeded from it.
                    Switch(
                        checked = checked,
                        onCheckedChange = {
                            checked = it
                            model.onToggleCheckedStateChangeCallback.invoke(it)
                        }
                    )
                }
                // Only the bottom divider is drawn here, with 8dp of padding above it.
                if (displayDividerBetweenItems) {
                    Divider(
                        modifier = Modifier.testTag(tagListDivider).padding(top = 8.dp),
                    )
                }
            }
        }
    }

    /**
     * Leaves both divider flags at their defaults of false, so the preview shows a single row with
     * no separators.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun PreviewStandardInset() {
        // The model arguments are positional. This preview differs from PreviewToggleInset only in
        // its first argument, false here and true there, and that is enough to choose the standard
        // layout.
        Create(ImageWordingImageModel(
            false,
            ImageModel(R.drawable.test_image),
            ImageModel(androidx.appcompat.resources.R.drawable.abc_vector_test),
            WordingModel("Wording", WordingStyle.body2, TextAlign.Start, WordingColour.ON_PRIMARY, FontWeight.W900),
            0,
            true,
            {},
        ))
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun PreviewToggleInset() {
        // Passing true as the first argument sends the same images and wording down the toggle
        // layout. That layout ignores both images.
        Create(ImageWordingImageModel(
            true,
            ImageModel(R.drawable.test_image),
            ImageModel(androidx.appcompat.resources.R.drawable.abc_vector_test),
            WordingModel("Wording", WordingStyle.body2, TextAlign.Start, WordingColour.ON_PRIMARY, FontWeight.W900),
            0,
            true,
            {},
        ))
    }
}
