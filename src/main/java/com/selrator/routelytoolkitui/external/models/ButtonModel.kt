package com.selrator.routelytoolkitui.external.models

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.external.enums.WordingStyle

/**
 * This model class represents the Button component.
 * @param text: Text to be shown in button.
 * @param optionalIconId: (Optional) Drawable Id which can be passed.
 * @param textStyle: Text style.
 * @param fillMaxWidth: (Optional) Pass boolean to specify whether you want to set button width=match_parent.
 * @param buttonType: Button type.
 * @param maxWidthHorizontalPadding: (Optional) Horizontal padding. Defaulted to 0.dp.
 * @param uniqueViewId: (Optional) Unique view ID.
 * @param callback: (Optional) Callback receiving a unique view ID.
 * @param enabled: Button state
 * @param standardButtonColor: Background color of the button
 * @param buttonInactiveColourLightMode: Set custom the disabled color for light mode
 * @param buttonInactiveColourDarkMode: Set custom the disabled color for dark mode
 * @param buttonInactiveTextColourLightMode: Set custom the disabled text color  for light mode
 * @param buttonInactiveTextColourDarkMode: Set custom the disabled text color  for dark mode
 * @param onImeActionPerformed: (Optional) Invoked when the IME action is performed.
 */
data class ButtonModel(
    val text: String,
    val optionalIconId: Int = 0,
    val textStyle: WordingStyle = WordingStyle.body2,
    val fillMaxWidth: Boolean = false,
    val buttonType: ButtonType = ButtonType.BUTTON,
    val maxWidthHorizontalPadding: Dp = 0.dp,
    val uniqueViewId: Int = 0,
    var callback: (uniqueId: Int) -> Unit = {},
    var enabled: Boolean = true,
    val standardButtonColor: Color? = null,
    val buttonInactiveColourLightMode: String? = null,
    val buttonInactiveColourDarkMode: String? = null,
    val buttonInactiveTextColourLightMode: String? = null,
    val buttonInactiveTextColourDarkMode: String? = null,
    val onImeActionPerformed: (() -> Unit)? = null,
) : ViewCreatorBaseModel()
