/*
 * Draws a full-width banner row from an InfoBannerModel, with an optional tinted icon followed by
 * styled text, both centred. The model supplies the minimum height, the background, the wording
 * and an optional click callback. WordingLogic turns the wording's style and colour enums into a
 * Compose text style and colour, and the icon is tinted with the same colour as the text. Test
 * tags built from the base tag let UI tests find the row, the icon and the text, and the text's
 * tag also carries the style name.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.InfoBannerModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.logic.WordingLogic

/**
 * An internal SDK composable that displays information to the user.
 */
class InfoBannerView : ViewCreatorBaseView() {

    /**The below variable holds the tag to fetch WordingStyle */
    internal val tagWordingStyle: String = "$tag-WordingStyle"

    /**The below variable holds the tag to fetch start Image */
    internal val tagImage: String = "$tag-ImageStart"

    /**
     * One WordingLogic per view instance, used both for the icon tint and for the text's style and
     * colour.
     */
    private val wordingLogic = WordingLogic()

    /**
     * An internal SDK composable generated based on a [model] whose properties reflect how
     * the composable should look and feel
     *
     * @param [model]: An instance of [InfoBannerModel] whose properties reflect how
     * the composable should look and feel.
     *
     */
    @Composable
    fun Create(model: InfoBannerModel) {
        // This is a var so that clickable can be added only when the model asks for it. Order
        // matters: the tag and width come first, then the minimum height (model.height of 1 gives
        // at least 1dp, and taller content still grows the row), then the background.
        var modifier =
            Modifier
                .testTag(tag)
                .fillMaxWidth()
                .defaultMinSize(minHeight = model.height.dp)
                .background(model.backgroundColour)
        // When clickable is false, no clickable modifier is added, so the row gets no ripple and
        // no click semantics.
        if (model.clickable) {
            // remember keyed on the model keeps the same lambda across recompositions until a
            // model that is not equal arrives, so onClick does not change on every recomposition.
            val callback = remember(model) {
                {
                    // Passes the model's uniqueViewId so one shared handler can tell which banner
                    // was tapped.
                    model.callback.invoke(model.uniqueViewId)
                }
            }
            modifier = modifier.clickable(onClick = callback)
        }
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An imageId of zero or below means no icon, and painterResource is never called for
            // it.
            if (model.startImage.imageId > 0) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    // The tint uses whatever fetchColour returns for the wording colour, including
                    // DEFAULT, so the icon follows the text's colour enum.
                    Image(
                        painter = painterResource(
                            id = model.startImage.imageId
                        ),
                        contentDescription = "Information Icon",
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .testTag(tagImage),
                        colorFilter = ColorFilter.tint(
                            color = wordingLogic.fetchColour(
                                model.wording.colour
                            )
                        )
                    )
                }
            }

            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                // The DEFAULT branch passes no color, so the text takes its colour from the style
                // or the surrounding content colour. It also adds width(IntrinsicSize.Max), which
                // sizes the text to its widest line; the other branch does neither.
                when (model.wording.colour) {
                    WordingColour.DEFAULT -> Text(
                        text = model.wording.words,
                        modifier = Modifier
                            .testTag("$tagWordingStyle-${model.wording.style}")
                            .width(IntrinsicSize.Max)
                            .padding(vertical = 4.dp),
                        style = wordingLogic.fetchStyle(model.wording.style),
                        textAlign = model.wording.align,
                        fontWeight = model.wording.weight,
                    )
                    else -> {
                        // An explicit color here overrides any colour carried by the fetched
                        // style.
                        Text(
                            text = model.wording.words,
                            modifier = Modifier
                                .testTag("$tagWordingStyle-${model.wording.style}")
                                .padding(vertical = 4.dp),
                            style = wordingLogic.fetchStyle(model.wording.style),
                            textAlign = model.wording.align,
                            fontWeight = model.wording.weight,
                            color = wordingLogic.fetchColour(model.wording.colour)

                        )
                    }
                }
            }
        }
    }

    /** Method to preview view in Android Studio*/
    @Composable
    @ExcludeFromJacocoGeneratedReport
    fun Preview() {
        // Some arguments below are positional, so their meaning depends on the parameter order of
        // WordingModel and InfoBannerModel, and reordering those parameters changes this preview
        // without a compile error when the types still match.
        Create(
            model = InfoBannerModel(
                startImage = ImageModel(imageId = R.drawable.test_icon),
                wording = WordingModel(
                    words = "This does not affect your score",
                    style = WordingStyle.caption,
                    TextAlign.Start,
                    colour = WordingColour.ON_SECONDARY,
                    weight = FontWeight.Thin,
                    null,
                    0,
                    true,
                    {}
                ),
                1,
                Color.White
            ),
        )
    }
}
