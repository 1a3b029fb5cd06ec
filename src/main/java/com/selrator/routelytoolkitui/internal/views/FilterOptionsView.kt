/*
 * Renders a bar of equally wide option buttons, one of which is highlighted at a time, using the
 * labels, callbacks and hex colours in a FilterOptionsModel. Create keeps the selected index in
 * remembered Compose state that starts at 0. A tap first passes the option's uniqueViewId to its
 * callback and then moves the highlight, and that state change recomposes the row. The outer
 * background, the rounded bar and the unselected text colour come from hex strings converted by
 * ToolkitUITheme, while the selected button uses the theme's secondary colours. Four previews
 * build models from preview theme colours, turning them into hex strings with a private Color
 * extension.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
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
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.FilterOptionsModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.views.utils.PreviewThemeColours

internal class FilterOptionsView : ViewCreatorBaseView() {

  /**
   * Create appends each button's index to this prefix, so the second button's test tag is the base
   * tag plus "-OptionButton1".
   */
  internal val tagOptionButton = this.tag + "-OptionButton"

  private val toolkitUITheme = ToolkitUITheme()

  /**
   * Returns the button colours for a selected or unselected option button.
   */
  @Composable
  internal fun applyButtonColors(
    selected: Boolean
  ): ButtonColors {
    return if (selected) {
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
  
  /**
   * Creates Filter Options view component.
   *
   * @param model Type [FilterOptionsModel]
   */
  @Composable
  fun Create(model: FilterOptionsModel) {
    // Starting at 0 highlights the first option on first composition; remember keeps the choice
    // across recompositions, and when optionModels is empty no button matches, so nothing is
    // highlighted.
    var selectedIndex by remember { mutableStateOf(0) }
    val buttonRadius = 8.dp
    val buttonShape = RoundedCornerShape(buttonRadius)
    // Elevation is zero in every state, so buttons stay flat inside the bar and cast no shadow
    // even while pressed.
    val buttonElevation = ButtonDefaults.elevation(
      defaultElevation = 0.dp,
      pressedElevation = 0.dp,
      disabledElevation = 0.dp
    )
    
    // Zero content padding lets the caption text use the full width and height of each button.
    val buttonPadding = 0.dp
    val buttonPaddingValues = PaddingValues(buttonPadding)
    val modifier = Modifier
      .fillMaxWidth()
      .background(color = toolkitUITheme.hexToColour(model.backgroundColourHex))
      .padding(8.dp)
    // The bar's height is capped at 38dp, and its 6dp inner padding keeps the buttons inset from
    // its rounded, coloured edge.
    val optionModifier = Modifier
      .fillMaxWidth()
      .heightIn(max = 38.dp)
      .background(
        color = toolkitUITheme.hexToColour(model.optionsBarColourHex),
        shape = RoundedCornerShape(6.dp)
      )
      .padding(6.dp)
    
    Box(modifier = modifier) {
      Box(
        modifier = optionModifier
      ) {
        Row(
          modifier = Modifier
            .fillMaxWidth(),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.Top
        ) {
          // Colours are chosen per option on each composition. The selected one uses
          // secondary/onSecondary, and the others are transparent so the bar colour shows through,
          // with their text in onOptionsBarColourHex.
          model.optionModels.forEachIndexed { index, optionModel ->
            val colors = if (index == selectedIndex) ButtonDefaults.buttonColors(
              backgroundColor = MaterialTheme.colors.secondary,
              contentColor = MaterialTheme.colors.onSecondary
            ) else ButtonDefaults.buttonColors(
              backgroundColor = Color.Transparent,
              contentColor = toolkitUITheme.hexToColour(model.onOptionsBarColourHex)
            )
            // The callback runs before selectedIndex changes. weight(1f) gives every button an
            // equal share of the row, so three options each take a third of its width.
            Button(
              onClick = {
                optionModel.callback.invoke(optionModel.uniqueViewId)
                selectedIndex = index
              },
              modifier = Modifier
                .testTag(tagOptionButton + index)
                .weight(1f),
              elevation = buttonElevation,
              shape = buttonShape,
              border = null,
              colors = colors,
              contentPadding = buttonPaddingValues
            ) {
              Text(
                text = optionModel.text,
                style = MaterialTheme.typography.caption,
                textAlign = TextAlign.Center
              )
            }
          }
        }
      }
    }
  }

  @Preview
  @Composable
  fun LightArityPreview() {
    MaterialTheme(colors = PreviewThemeColours.Arity.lightColours) {
      val buttons = listOf(
        ButtonModel("All trips"),
        ButtonModel("Driving trips"),
        ButtonModel("Trips with events")
      )
      // hex() masks off the alpha byte, so an ARGB value of 0xFF112233 becomes "#112233"; the bar
      // colours here are fixed strings, and only the outer background follows the theme.
      val hex = MaterialTheme.colors.primary.hex()
      
      val model = FilterOptionsModel(
        optionModels = buttons,
        backgroundColourHex = hex,
        optionsBarColourHex = "#FF03273C",
        onOptionsBarColourHex = "#FFB9C0C4"
      )
      
      Create(
        model = model
      )
    }
  }

  /**
   * Formats the colour as an RGB hex string without alpha, e.g. "#RRGGBB".
   */
  private fun Color.hex(): String = String.format("#%06X", 0xFFFFFF and toArgb())
  
  @Preview
  @Composable
  fun LightNodakPreview() {
    MaterialTheme(colors = PreviewThemeColours.Nodak.lightColours) {
      val buttons =
        listOf(
          ButtonModel("All trips"), ButtonModel("Driving trips"),
          ButtonModel("Trips with events")
        )
      
      // This preview takes all three colours from the theme: primary for the outer background,
      // background for the bar and onBackground for unselected labels.
      val primary = MaterialTheme.colors.primary.hex()
      val background = MaterialTheme.colors.background.hex()
      val onBackground = MaterialTheme.colors.onBackground.hex()
      
      val model = FilterOptionsModel(
        optionModels = buttons,
        backgroundColourHex = primary,
        optionsBarColourHex = background,
        onOptionsBarColourHex = onBackground
      )
      
      Create(
        model = model
      )
    }
  }
  
  @Preview
  @Composable
  fun DarkArityPreview() {
    MaterialTheme(colors = PreviewThemeColours.Arity.darkColours) {
      val buttons = listOf(
        ButtonModel("All trips"), ButtonModel("Driving trips"),
        ButtonModel("Trips with events")
      )
      // This preview maps colours as in the Nodak light preview, but uses the Arity dark palette,
      // so unselected labels use that theme's onBackground.
      val primary = MaterialTheme.colors.primary.hex()
      val background = MaterialTheme.colors.background.hex()
      val onBackground = MaterialTheme.colors.onBackground.hex()
      val model = FilterOptionsModel(
        optionModels = buttons,
        backgroundColourHex = primary,
        optionsBarColourHex = background,
        onOptionsBarColourHex = onBackground
      )
      
      Create(
        model = model
      )
    }
  }
  
  @Preview
  @Composable
  fun DarkNodakPreview() {
    MaterialTheme(colors = PreviewThemeColours.Nodak.darkColours) {
      val buttons =
        listOf(
          ButtonModel("All trips"), ButtonModel("Driving trips"),
          ButtonModel("Trips with events")
        )
      
      // This preview uses the same theme-to-model mapping as the other Nodak preview, applied to
      // the dark palette.
      val primary = MaterialTheme.colors.primary.hex()
      val background = MaterialTheme.colors.background.hex()
      val onBackground = MaterialTheme.colors.onBackground.hex()
      
      val model = FilterOptionsModel(
        optionModels = buttons,
        backgroundColourHex = primary,
        optionsBarColourHex = background,
        onOptionsBarColourHex = onBackground
      )
      
      Create(
        model = model
      )
    }
  }
}
