/*
 * Draws a full-screen Compose layout for an app-icon change: the current icon and the new icon sit
 * side by side with an arrow between them, a title and body text follow, and a continue button is
 * pinned near the bottom. Create takes every image, text, tint and callback from one
 * OrgIconChangeModel and passes each part to WordingInset, WordingView or ButtonView to render.
 * Test tags for each part add a fixed suffix to the tag inherited from ViewCreatorBaseView. The
 * two previews build the same model and differ only in arrow tint and theme colours.
 */
package com.selrator.routelytoolkitui.internal.views

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.OrgIconChangeModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.internal.views.insets.WordingInset
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic
import com.selrator.routelytoolkitui.internal.views.utils.PreviewThemeColours

internal class OrgIconChangeView : ViewCreatorBaseView() {
    /**
     * These tags are computed once per view instance from the inherited tag, so UI tests find each
     * element by the same tag plus its suffix.
     */
    internal val tagCurrentAppIconImage = "$tag-CurrentAppIconImage"
    internal val tagCurrentAppIconWording = "$tag-CurrentAppIconWording"
    internal val tagNewAppIconImage = "$tag-NewAppIconImage"
    internal val tagNewAppIconWording = "$tag-NewAppIconWording"
    internal val tagArrowImage = "$tag-ArrowIconImage"

    @Composable
    fun Create(
        model: OrgIconChangeModel
    ) {
        val wordingLogic = WordingLogic()
        // The Surface fills with the theme's surface colour. It sets the children's default
        // content colour to the colour that contentColorFor pairs with the background colour.
        Surface(
            color = MaterialTheme.colors.surface,
            contentColor = MaterialTheme.colors.contentColorFor(MaterialTheme.colors.background)
        ) {
            // The Box fills the whole screen so its second child can align to the bottom edge. Its
            // children are stacked, so the button is laid over the column rather than placed after
            // it.
            Box(
                modifier = Modifier
                    .testTag(tag)
                    .fillMaxSize()
                    .padding(
                        start = ComposeConstants.Common.standardHorizontalPadding,
                        end = ComposeConstants.Common.standardHorizontalPadding
                    ),
                contentAlignment = Alignment.TopStart

            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // A fixed 100dp gap puts the icon row well below the top. It does not scale
                    // with screen height.
                    Spacer(modifier = Modifier.height(100.dp))
                    // This padding is added inside the outer Box's standard padding, which pulls
                    // both icons further in from the screen edges.
                    ConstraintLayout(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                horizontal =
                                ComposeConstants.Common.standardHorizontalPaddingLarge
                            )
                    )
                    {
                        // The current icon, the arrow and the new icon, each icon over its label
                        val (current, arrow, new) = createRefs()
                        // Only the start edge of the current-icon column is constrained to the
                        // parent. This pins it to the left and leaves its vertical position at the
                        // top of the ConstraintLayout.
                        Column(Modifier.constrainAs(current) { start.linkTo(parent.start) }, horizontalAlignment = Alignment.CenterHorizontally) {
                            // The image has a null content description, so accessibility services
                            // do not announce it. Its label below carries the meaning instead.
                            Image(painterResource(model.currentAppIconImageModel.imageId), null, Modifier.testTag(tagCurrentAppIconImage))
                            WordingInset(tagCurrentAppIconWording).Create(model.currentAppIconWordingModel)
                        }
                        // The arrow is centred on both axes of the ConstraintLayout, so it sits
                        // midway between the two icon columns whatever their widths. The tint is
                        // parsed from the model's hex string, with "#FF000000" in the light
                        // preview and "#FFFFFFFF" in the dark one. A new ToolkitUITheme is built
                        // on every recomposition to do the parsing.
                        Icon(painterResource(model.arrowImageModel.imageId), null, Modifier.testTag(tagArrowImage).constrainAs(arrow) { centerTo(parent) },
                            tint = ToolkitUITheme().hexToColour(model.arrowImageModel.iconTintColourHex))
                        // This column mirrors the current-icon column but is linked to the
                        // parent's end edge.
                        Column(Modifier.constrainAs(new) { end.linkTo(parent.end) }, horizontalAlignment = Alignment.CenterHorizontally) {
                            val icon = model.newAppIconImageModel
                            // Only the new icon can respond to taps. When icon.clickable is false,
                            // the clickable modifier is disabled and the callback never fires.
                            // When it is true, a tap passes the model's uniqueViewId, so one
                            // callback can tell which view fired.
                            Image(painterResource(icon.imageId), null, Modifier.testTag(tagNewAppIconImage).clickable(icon.clickable) { icon.callback(icon.uniqueViewId) })
                            WordingInset(tagNewAppIconWording).Create(model.newAppIconWordingModel)
                        }
                    }
                    // The second 100dp gap separates the icons from the title and body block.
                    Spacer(modifier = Modifier.height(100.dp))
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The title and body share one column so that they stay left-aligned, with
                        // an 8dp gap between them.
                        Column(
                            verticalArrangement = Arrangement.Top,
                            modifier = Modifier
                        ) {
                            WordingView().Create(model = model.titleWordingModel)
                            Spacer(Modifier.height(8.dp))
                            WordingView().Create(model = model.bodyWordingModel)
                        }
                    }
                }
                // The button is aligned to the bottom centre of the full-screen Box and lifted
                // 48dp. This keeps it in the same place however much text is above it.
                Box(
                    contentAlignment = Alignment.TopStart, modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 48.dp)
                ) { ButtonView().Create(model = model.continueButtonModel) }
            }
        }
    }

    /**
     * The preview is excluded from coverage reports and only runs in the IDE's preview tooling. It
     * wraps Create in the light preview palette.
     */
    @ExcludeFromJacocoGeneratedReport
    @Preview
    @Composable
    fun Preview() {
        // Both icon slots use the same launcher drawable. The preview therefore shows only the
        // layout, not a real icon change.
        val model = OrgIconChangeModel(
            currentAppIconImageModel = ImageModel(
                imageId = R.drawable.ic_launcher_routely_default,
            ),
            currentAppIconWordingModel = WordingModel(
                words = "Current app icon",
                colour = WordingColour.ON_SURFACE,
            ),
            arrowImageModel = ImageModel(
                imageId = R.drawable.ic_arrow_right,
                iconTintColourHex = "#FF000000",
            ),
            newAppIconImageModel = ImageModel(
                imageId = R.drawable.ic_launcher_routely_default,
            ),
            newAppIconWordingModel = WordingModel(
                words = "New app icon",
                colour = WordingColour.ON_SURFACE,
            ),
            titleWordingModel = WordingModel(
                words = "Change Your Home Screen",
                style = WordingStyle.h6,
                align = TextAlign.Start,
            ),
            bodyWordingModel = WordingModel(
                words = "Update the app icon to get the most out of your program. To make this " +
                        "change, we will close the app.",
                style = WordingStyle.body2,
                align = TextAlign.Start,
                colour = WordingColour.ON_SURFACE
            ),
            continueButtonModel = ButtonModel(
                text = "GOT IT",
                enabled = true,
                maxWidthHorizontalPadding = ComposeConstants.Common.standardHorizontalPaddingLarge,
                callback = { }

            ),
        )
        MaterialTheme(
            colors = PreviewThemeColours.lightColours,
        ) {
            Create(model = model)
        }
    }

    /**
     * The preview renders with the system night flag set. It pairs that with the dark preview
     * palette and a white arrow tint so the arrow stays visible against a dark surface.
     */
    @ExcludeFromJacocoGeneratedReport
    @Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
    @Composable
    fun DarkPreview() {
        val model = OrgIconChangeModel(
            currentAppIconImageModel = ImageModel(
                imageId = R.drawable.ic_launcher_routely_default,
            ),
            currentAppIconWordingModel = WordingModel(
                words = "Current app icon",
                colour = WordingColour.ON_SURFACE,
            ),
            arrowImageModel = ImageModel(
                imageId = R.drawable.ic_arrow_right,
                iconTintColourHex = "#FFFFFFFF",
            ),
            newAppIconImageModel = ImageModel(
                imageId = R.drawable.ic_launcher_routely_default,
            ),
            newAppIconWordingModel = WordingModel(
                words = "New app icon",
                colour = WordingColour.ON_SURFACE,
            ),
            titleWordingModel = WordingModel(
                words = "Change Your Home Screen",
                style = WordingStyle.h6,
                align = TextAlign.Start,
            ),
            bodyWordingModel = WordingModel(
                words = "Update the app icon to get the most out of your program. To make this " +
                        "change, we will close the app.",
                style = WordingStyle.body2,
                align = TextAlign.Start,
                colour = WordingColour.ON_SURFACE
            ),
            continueButtonModel = ButtonModel(
                text = "GOT IT",
                enabled = true,
                maxWidthHorizontalPadding = ComposeConstants.Common.standardHorizontalPaddingLarge,
                callback = { }

            ),
        )
        // Passing darkColours explicitly means this preview does not rely on the night mode flag
        // alone to switch the palette.
        MaterialTheme(
            colors = PreviewThemeColours.darkColours,
        ) {
            Create(model = model)
        }
    }
}
