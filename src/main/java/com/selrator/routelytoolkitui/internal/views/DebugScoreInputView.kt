/*
 * Keeps the typed score and the (event, count) list in remembered Compose state seeded once from
 * the model, edits that state in place as fields change, and reads it only when the button is
 * pressed. The card lays out an optional image beside the title, the score field, the optional
 * list of event fields and the button.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.DebugScoreInputModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView

/**
 * Debug entry of one score: a score field and, when asked for, the number of events of each
 * event type. Save hands the score and the (event, count) pairs to the model's callback.
 */
class DebugScoreInputView : ViewCreatorBaseView() {
    internal val tagScore = "$tag-Score"
    /**
     * Event fields append a dash and their index, so the second field's tag is tagEventHistory-1.
     */
    internal val tagEventHistory = "$tag-EventHistory"
    internal val tagButton = "$tag-Button"

    @Composable
    fun Create(model: DebugScoreInputModel) {
        // remember seeds from initialScore only on first composition; a later change to the
        // model's initialScore is not picked up while the view stays composed.
        val score = remember { mutableStateOf(model.initialScore) }
        // The spread copies the initial pairs into a snapshot list, so edits replace entries here
        // and never touch model.initialEventHistory.
        val eventHistory = remember { mutableStateListOf(*model.initialEventHistory.toTypedArray()) }

        Card(
            modifier = Modifier
                .testTag(tag)
                .padding(horizontal = ComposeConstants.Common.standardHorizontalPadding, vertical = 8.dp),
            shape = RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners),
            elevation = ComposeConstants.Card.cardElevation
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Only a positive imageId draws an image, so 0 or a negative id leaves the
                    // title alone in the row.
                    if (model.imageId > 0) {
                        Image(
                            painter = painterResource(model.imageId),
                            contentDescription = null,
                            modifier = Modifier.padding(end = 8.dp)
                        )
                    }
                    Text(text = model.title, style = MaterialTheme.typography.subtitle1)
                }
                // keyboardType only picks the soft keyboard; the field still accepts any text that
                // is typed or pasted.
                OutlinedTextField(
                    value = score.value,
                    onValueChange = { score.value = it },
                    modifier = Modifier.fillMaxWidth().testTag(tagScore),
                    label = { Text(model.scoreLabel) },
                    placeholder = { Text(model.scorePrompt) },
                    keyboardOptions = KeyboardOptions(keyboardType = model.keyboardType),
                    singleLine = true
                )
                // When hidden, the list is still handed to the callback, holding its initial pairs
                // unchanged.
                if (model.displayEventHistory) {
                    Text(text = model.eventHistorySubtitle, style = MaterialTheme.typography.subtitle2)
                    // Each edit writes a new pair at the same index, which updates the snapshot
                    // list and recomposes that field; e.g. typing 3 into an event whose count is
                    // empty stores (event, "3").
                    eventHistory.forEachIndexed { index, (event, count) ->
                        OutlinedTextField(
                            value = count,
                            onValueChange = { eventHistory[index] = event to it },
                            modifier = Modifier.fillMaxWidth().testTag("$tagEventHistory-$index"),
                            label = { Text(event) },
                            placeholder = { Text(model.eventHistoryPrompt) },
                            keyboardOptions = KeyboardOptions(keyboardType = model.keyboardType),
                            singleLine = true
                        )
                    }
                }
                // ArrayList(eventHistory) hands the callback a copy taken at the click, so later
                // edits do not change what it received; the score goes as typed, with no parsing
                // here.
                Button(
                    onClick = { model.callback(score.value, ArrayList(eventHistory)) },
                    modifier = Modifier.testTag(tagButton)
                ) {
                    Text(text = model.buttonText)
                }
            }
        }
    }
}
