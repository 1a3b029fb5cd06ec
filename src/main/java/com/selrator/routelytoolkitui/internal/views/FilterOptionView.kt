/*
 * Draws a three-way option selector: a full-width box tinted from the model's hex colour holds a
 * rounded half-transparent track with a row of three equal-width, flat buttons. Create keeps one
 * remembered flag per button. Each click first runs that button model's callback with its
 * uniqueViewId and then marks its own flag true and the other two false. applyButtonColors turns
 * each flag into the highlighted or transparent colours, so exactly one option looks selected,
 * starting with the first. Test tags built from the base tag let tests find each button, and two
 * previews show sample models under the light and dark palettes.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.FilterOptionModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.views.utils.PreviewThemeColours

class FilterOptionView : ViewCreatorBaseView() {

    // The selected option uses the secondary colours, the others stay transparent.
    @Composable
    internal fun applyButtonColors(enabled: Boolean): ButtonColors {
        // It is called again on each recomposition with the button's current flag, so flipping a
        // flag in a click handler is enough to recolour that button.
        return if (enabled) {
            ButtonDefaults.buttonColors(
                backgroundColor = MaterialTheme.colors.secondary,
                contentColor = MaterialTheme.colors.onSecondary
            )
        } else {
            ButtonDefaults.buttonColors(
                backgroundColor = Color.Transparent,
                contentColor = MaterialTheme.colors.onSurface
            )
        }
    }

    @Composable
    fun Create(model: FilterOptionModel) {
        // The flags are remembered without keys, so they survive recomposition and are not reset
        // when a new model is passed in; only leaving the composition resets the selection to the
        // first option.
        var firstButtonEnabledState: Boolean by remember {
            mutableStateOf(true)
        }
        var secondButtonEnabledState: Boolean by remember {
            mutableStateOf(false)
        }
        var thirdButtonEnabledState: Boolean by remember {
            mutableStateOf(false)
        }
        // The first argument of copy is alpha, so this is the secondary colour at 50% opacity. It
        // paints the track behind the buttons, and the selected button's full secondary colour
        // stands out against it.
        val disabledColour = MaterialTheme.colors.secondary.copy(.5f)
        // The same 8.dp is used for the outer padding, the inner padding and the corner radius of
        // both the track and the buttons, so changing it changes all of them together.
        val buttonTopPadding = 8.dp
        val noPadding = 0.dp
        val roundCornerShape = RoundedCornerShape(buttonTopPadding)
        // With zero elevation in every state there is no shadow, so an unselected transparent
        // button blends into the track.
        val elevation = ButtonDefaults.elevation(
            defaultElevation = noPadding,
            pressedElevation = noPadding,
            disabledElevation = noPadding
        )
        // Zero content padding removes the Button's default inner padding, leaving room for the
        // caption text inside one third of the row.
        val padding = PaddingValues(noPadding)

        // The model's hex string is turned into a Color by a new ToolkitUITheme instance on every
        // composition of this box.
        Box(modifier = Modifier
            .fillMaxWidth()
            .background(color = ToolkitUITheme().hexToColour(model.viewBackgroundColourHex))
            .padding(buttonTopPadding)) {
            // The track sits inside the outer 8.dp padding and adds its own 8.dp, so the buttons
            // are inset 16.dp from each side of the view.
            Box(modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = disabledColour,
                    shape = RoundedCornerShape(buttonTopPadding)
                )
                .padding(buttonTopPadding)
            ) {
                Box(modifier = Modifier.fillMaxWidth()) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each of the three buttons gets weight 1f, so the row splits its width
                        // evenly. On the 411dp preview device, 411 minus 32dp of padding leaves
                        // 379dp, which is about 126.3dp per button.
                        Button(modifier = Modifier
                            .testTag(tagFirstButton)
                            .weight(1f),
                            onClick = {
                                model.firstOptionButtonModel.callback.invoke(model.firstOptionButtonModel.uniqueViewId)
                                firstButtonEnabledState = true
                                secondButtonEnabledState = false
                                thirdButtonEnabledState = false
                            },
                            elevation = elevation,
                            shape = roundCornerShape,
                            colors = applyButtonColors(firstButtonEnabledState),
                            contentPadding = padding) {
                            Text(
                                text = model.firstOptionButtonModel.text,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.caption
                            )
                        }
                        // The callback runs before the flags change, so if it throws, the previous
                        // selection stays highlighted.
                        Button(onClick = {
                            model.secondOptionButtonModel.callback.invoke(model.secondOptionButtonModel.uniqueViewId)
                            firstButtonEnabledState = false
                            secondButtonEnabledState = true
                            thirdButtonEnabledState = false
                        },
                            modifier = Modifier
                                .testTag(tagSecondButton)
                                .weight(1f),
                            elevation = elevation,
                            shape = roundCornerShape,
                            colors = applyButtonColors(secondButtonEnabledState),
                            contentPadding = padding) {
                            Text(
                                text = model.secondOptionButtonModel.text,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.caption
                            )
                        }
                        // All three flags are set on every click, rather than only the new one, so
                        // a stale true flag can never leave two options highlighted.
                        Button(onClick = {
                            model.thirdOptionButtonModel.callback.invoke(model.thirdOptionButtonModel.uniqueViewId)
                            firstButtonEnabledState = false
                            secondButtonEnabledState = false
                            thirdButtonEnabledState = true
                        },
                            modifier = Modifier
                                .testTag(tagThirdButton)
                                .weight(1f),
                            elevation = elevation,
                            shape = roundCornerShape,
                            colors = applyButtonColors(thirdButtonEnabledState),
                            contentPadding = padding) {
                            Text(
                                text = model.thirdOptionButtonModel.text,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.caption
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * It renders the three sample labels at the given device size using the light preview palette.
     * The buttons have no callbacks set here, so this relies on ButtonModel defaults.
     */
    @Preview(device = "spec:width=411dp,height=891dp")
    @Composable
    fun Preview() {
        val model = FilterOptionModel(
            firstOptionButtonModel = ButtonModel(
                text = "All trips"
            ),
            secondOptionButtonModel = ButtonModel(
                text = "Driving trips"
            ),
            thirdOptionButtonModel = ButtonModel(
                text = "Trips with events"
            ),
            viewBackgroundColourHex = "#FF03273C"
        )
        MaterialTheme(colors = PreviewThemeColours.lightColours) {
            Create(model)
        }
    }

    /**
     * It differs from Preview only in the background hex and in using the dark palette, so the two
     * previews can be compared side by side.
     */
    @Preview(device = "spec:width=411dp,height=891dp")
    @Composable
    fun PreviewWithBackground() {
        val model = FilterOptionModel(
            firstOptionButtonModel = ButtonModel(
                text = "All trips"
            ),
            secondOptionButtonModel = ButtonModel(
                text = "Driving trips"
            ),
            thirdOptionButtonModel = ButtonModel(
                text = "Trips with events"
            ),
            viewBackgroundColourHex = "#FF9DCAF5"
        )
        MaterialTheme(colors = PreviewThemeColours.darkColours) {
            Create(model)
        }
    }

    /**
     * These strings must match the testTag modifiers in Create. The suffix is appended to the
     * shared tag so the three buttons stay distinct from each other.
     */
    internal val tagFirstButton: String = "${tag}-FirstButton"

    internal val tagSecondButton: String = "${tag}-SecondButton"

    internal val tagThirdButton: String = "${tag}-ThirdButton"

}
