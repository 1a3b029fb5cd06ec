/*
 * Builds a Compose notification inset with a spaced column: a row holding the model's topText
 * beside a switch, topText again beneath, and closing spacers. Create only forwards the model to
 * the private Display. The switch position is kept locally, and turning it off calls the model's
 * showDrawer.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.models.NotificationInfoInsetModel

class NotificationsInfoInset {

    @Composable
    fun Create(notificationInfoInsetModel: NotificationInfoInsetModel) {
        Display(notificationInfoInsetModel)
    }

    @Composable
    private fun Display(model:NotificationInfoInsetModel) {
        // The switch starts unchecked and is never read from or written to the model, so it resets
        // whenever this composable leaves composition.
        var checked by remember { mutableStateOf(false) }
        Column(Modifier.fillMaxWidth()) {
            Row {
                Spacer(Modifier.height(20.dp))
            }
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                model.topText.also { Text(text = it, modifier = Modifier.align(Alignment.CenterVertically)) }
                Switch(checked = checked,
                    onCheckedChange = {
                        checked = it
                        if (!checked) {
                            model.showDrawer()
                        }
                    }
                )
            }

            Row {
                model.topText.also { Text(text = it,modifier = Modifier.padding(16.dp))}
            }
            Row {
                Spacer(Modifier.height(12.dp))
            }
        }
    }


}
