/*
 * Renders a clickable Material card that holds a scoring-factor inset built from a
 * ScoringFactorCardModel, plus light and dark previews. Create copies the model's fields into
 * state holders and then passes their values to the inset inside a padded column. A tap on the
 * card hands the model's unique view id back through its info callback. The inset's test tags are
 * re-exposed on this class so tests can find the inset's title, icons and progress.
 */
package com.selrator.routelytoolkitui.internal.views

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.ScoringFactorCardModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.insets.ScoringFactorInset
import com.selrator.routelytoolkitui.internal.views.utils.PreviewThemeColours

class ScoringFactorCardView : ViewCreatorBaseView() {

    /**
     * Built once per card instance with this view's tag, which is the same tag applied to the card
     * itself.
     */
    private val insetView = ScoringFactorInset(tag)

    internal val tagTitleText = insetView.tagTitleText
    internal val tagIconStart = insetView.tagIconStart
    internal val tagIconEnd = insetView.tagIconEnd
    internal val tagProgress = insetView.tagProgress

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun Create(model: ScoringFactorCardModel) {
        // These holders are not remembered and nothing here writes to them, so each recomposition
        // rebuilds them from the current model.
        val startImage = mutableStateOf(model.startImage)
        val startImageColor = mutableStateOf(model.startImageColour)
        val title = mutableStateOf(model.title)
        val value = mutableStateOf(model.value)
        val lowLabel = mutableStateOf(model.lowLabel)
        val highLabel = mutableStateOf(model.highLabel)
        val endImage = mutableStateOf(model.endImage)
        val uniqueViewId = mutableStateOf(model.uniqueViewId)

        // The id is read when the click happens and passed to infoOnClick; in both previews it is
        // 0, which their logging callback prints.
        Card(
            onClick = {
                model.infoOnClick(uniqueViewId.value)
            },
            modifier = Modifier
                .padding(
                    horizontal = ComposeConstants.Common.standardHorizontalPadding,
                    vertical = 8.dp
                )
                .testTag(tag),
            shape = RoundedCornerShape(
                ComposeConstants.Card.cardRoundedCorners
            ),
            elevation = ComposeConstants.Card.cardElevation
        ) {
            // The horizontal padding constant is also used for the vertical padding, so the
            // content gets the same inset on all sides.
            Column(
                modifier = Modifier.padding(
                    horizontal = ComposeConstants.Common.standardHorizontalPadding,
                    vertical = ComposeConstants.Common.standardHorizontalPadding
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Arguments are positional: title, value, start image, its colour, end image, then
                // the low and high labels. This order differs from the model's constructor, so any
                // change must follow the inset's parameter list.
                insetView.Create(
                    title.value,
                    value.value,
                    startImage.value,
                    startImageColor.value,
                    endImage.value,
                    lowLabel.value,
                    highLabel.value
                )
            }
        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        MaterialTheme(colors = PreviewThemeColours.lightColours) {
            // Sample model in constructor order: start icon, red tint, title, value 56.45, low and
            // high labels, end icon, view id 0 and a logging callback.
            Create(ScoringFactorCardModel(R.drawable.test_icon, Color.Red,
                "Title", 56.45,
                "low", "hugh", R.drawable.test_icon,
                0, {
                    Log.d("XXX", "ScoringFactorCardModel Callback: selection:<$it>")
                }))
        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun PreviewDark() {
        MaterialTheme(colors = PreviewThemeColours.darkColours) {
            // Uses the same sample model as Preview; only the dark theme colours differ.
            Create(ScoringFactorCardModel(R.drawable.test_icon, Color.Red,
                "Title", 56.45,
                "low", "hugh", R.drawable.test_icon,
                0, {
                    Log.d("XXX", "ScoringFactorCardModel Callback: selection:<$it>")
                }))
        }
    }

}
