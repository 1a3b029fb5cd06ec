/*
 * Holds a toggle inset's title, text, background (white by default), shared mutable checked state,
 * and Boolean callbacks for showing the drawer and updating the switch.
 */
package com.selrator.routelytoolkitui.external.models

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

data class NotificationToggleInsetModel(
    val title: String,
    val text: String,
    val backgroundColour: Color = Color.White,
    val showDrawer: (Boolean) -> Unit,
    val updateSwitchState: (Boolean) -> Unit,
    var checked: MutableState<Boolean>,
) : ViewCreatorBaseModel()
