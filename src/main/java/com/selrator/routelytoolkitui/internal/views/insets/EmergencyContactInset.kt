/*
 * Shows one emergency contact as a full-width row, with the name over the phone number on the left
 * and a delete icon on the right that passes the contact's id to the model's delete callback.
 * Callers use Create, which hands the model straight to the private Display composable. A preview
 * function at the bottom renders the row with sample data.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.SafetyEmergencyContactInsetModel
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport

class EmergencyContactInset {

    @Composable
    fun Create(emergencyContactModel: SafetyEmergencyContactInsetModel) {
        Display(emergencyContactModel)
    }

    @Composable
    private fun Display(model: SafetyEmergencyContactInsetModel) {
        // SpaceBetween, together with the weighted column, keeps the delete icon at the far end of
        // the row however short the text is.
        Row(
            modifier = Modifier
                .padding(horizontal = 0.dp, vertical = 8.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween

        ) {
            // weight(1f) gives the column only the width left after the icon is measured, so long
            // text stays beside the icon instead of pushing it out of the row.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // The 2dp bottom padding here and the 2dp top padding on the number add up to a
                // 4dp gap between the two lines, and the end padding keeps the text clear of the
                // icon.
                Text(
                    text = model.name,
                    modifier = Modifier
                        .padding(bottom = 2.dp)
                        .padding(end = ComposeConstants.Common.standardHorizontalPadding),
                    color = MaterialTheme.colors.onBackground,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.body1
                )
                Text(
                    text = model.contactNumber,
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .padding(end = ComposeConstants.Common.standardHorizontalPadding),
                    color = MaterialTheme.colors.onBackground,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.caption
                )
            }
            // Keyed on the model, so the same click lambda is reused across recompositions and is
            // rebuilt when a different model arrives, which keeps the click from firing with an
            // old contactId.
            val onDelete = remember(model) {
                {
                    model.deleteContact.invoke(model.contactId)
                }
            }
            Icon(
                painter = painterResource(R.drawable.ic_delete),
                contentDescription = "Contact delete icon",
                modifier = Modifier
                    .clickable(
                        enabled = true,
                        onClick = onDelete,
                    )
                    .testTag(""),
                tint = MaterialTheme.colors.onSurface
            )
        }
    }
}

@Composable
@ExcludeFromJacocoGeneratedReport
fun Preview() {
    // The empty trailing lambda is the delete callback, so tapping the icon in the preview does
    // nothing.
    EmergencyContactInset().Create(
        SafetyEmergencyContactInsetModel(
            0L,
            "Test name",
            "009-898-7789",
            {}
        )
    )
}
