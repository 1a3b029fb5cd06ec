/*
 * Draws a notification toggle from a NotificationToggleInsetModel: one row with the model's title
 * and a switch, then a second row with the model's text. The switch shows the model's checked
 * value and sends each change back through updateSwitchState; turning it off also calls
 * showDrawer(true). The caller's backgroundModifier is passed into the top row, the title and the
 * body. The two Rows are emitted as siblings with no shared container, so the caller's parent
 * layout decides how they are placed.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selrator.routelytoolkitui.external.models.NotificationToggleInsetModel

class NotificationToggleView {
    @Composable
    fun NotificationToggle(
        notificationToggleInsetModel: NotificationToggleInsetModel,
        backgroundModifier: Modifier,
        content: () -> Unit
    ) {
        // The backgroundModifier comes before fillMaxWidth and the 8.dp padding, so whatever it
        // draws also covers the padded area.
        Row(
            modifier =
                Modifier
                    .then(backgroundModifier)
                    .fillMaxWidth()
                    .padding(8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
                // The background modifier goes in through the `modifier` argument, not
                // backgroundModifier, so ToggleTitleText takes its null branch: it renders at
                // 20.sp and ignores the Color.Gray passed here.
                ToggleTitleText(
                    notificationToggleInsetModel.title,
                    Color.Gray,
                    Modifier
                        .padding(8.dp)
                        .align(Alignment.CenterVertically)
                        .then(backgroundModifier)
                )
            // The switch position is read from checked.value on each composition, so it only
            // changes once updateSwitchState has produced a new value there.
            ToggleSwitch(
                notificationToggleInsetModel.checked.value,
                { switchState ->
                    notificationToggleInsetModel.updateSwitchState(switchState)

                },
                { showDrawer ->
                    notificationToggleInsetModel.showDrawer(showDrawer)
                }
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            ToggleTextBody(notificationToggleInsetModel, Modifier.then(backgroundModifier))
        }
    }

    @Composable
    fun ToggleTitleText(
        text: String,
        color: Color = Color.Gray,
        modifier: Modifier = Modifier,
        backgroundModifier: Modifier? = null
    ) {
        // With a backgroundModifier, that modifier wraps the caller's modifier, 8.dp more padding
        // is added, and `color` is used. Without one, the text uses 20.sp and `color` has no
        // effect.
        if (backgroundModifier != null) {
            Text(
                text = text,
                modifier = Modifier
                    .then(backgroundModifier)
                    .then(modifier)
                    .padding(8.dp),
                color = color
            )
        } else {
            Text(text = text, modifier = modifier, fontSize = 20.sp)
        }

    }

    @Composable
    fun ToggleSwitch(
        checked: Boolean,
        updateSwitchState: (Boolean) -> Unit,
        showDrawer: (Boolean) -> Unit
    ) {
        val isChecked = checked
        // The dark and light branches call the same callbacks. Only the dark branch gives the
        // Switch a primary-colour background.
        val isDarkTheme = isSystemInDarkTheme()
        // Switching off also opens the drawer.
        if (isDarkTheme) {
            Switch(
                checked = isChecked,
                onCheckedChange = {
                    updateSwitchState(it)
                    if (!it) showDrawer(true)
                },
                modifier = Modifier.background(MaterialTheme.colors.primary)
            )

        } else {
            Switch(
                checked = isChecked, onCheckedChange = {
                    updateSwitchState(it)
                    if (!it) showDrawer(true)
                }
            )
        }
    }

    @Composable
    private fun ToggleTextBody(
        model: NotificationToggleInsetModel,
        modifier: Modifier? = null
    ) {
        // Both branches add 8.dp padding and then another 8.dp at the start, so the start inset is
        // 16.dp. A non-null modifier is applied before both paddings.
        if (modifier != null) {
            Text(
                text = model.text,
                modifier = Modifier
                    .then(modifier)
                    .padding(8.dp)
                    .padding(start = 8.dp),
                color = Color.Gray
            )
        } else {
            Text(
                text = model.text,
                modifier = Modifier
                    .padding(8.dp)
                    .padding(start = 8.dp),
                color = Color.Gray
            )
        }
    }

}
