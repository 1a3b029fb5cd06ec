/*
 * Draws a full-width card with a title row, body text and then either an empty-state message or a
 * list of emergency contacts. Create builds the padded, rounded Card and hands the model to
 * CardContents, which lays out the content and routes taps on the optional action text to the
 * model's addContact callback. The model supplies the strings and flags, and also the contact rows
 * as a composable lambda, displayEmergencyContacts, which this view only invokes. Three preview
 * functions build sample models: one with a list argument, one with a hand-written contacts
 * lambda, and one with the empty state switched on.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.SafetyEmergencyContactInsetModel
import com.selrator.routelytoolkitui.external.models.SafetyEmergencyContactsCardModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.insets.EmergencyContactInset

/**
 * Inherits `tag` from ViewCreatorBaseView, and every test tag below is built from it by adding a
 * suffix.
 */
internal class SafetyEmergencyContactsCardView : ViewCreatorBaseView() {
    /**
     * Derived from the inherited tag; for a tag of "X" this gives "X-Card".
     */
    internal val tagCard = "$tag-Card"

    @Composable
    fun Create(model: SafetyEmergencyContactsCardModel) {
        // The card carries the plain `tag`, while its inner Text elements add "-Title" or
        // "-Action", so tests can find the card and its parts separately.
        Card(
            modifier = Modifier
                .testTag(tag)
                .fillMaxWidth()
                .padding(
                    start = ComposeConstants.Common.standardHorizontalPadding,
                    top = 8.dp,
                    end = ComposeConstants.Common.standardHorizontalPadding,
                    bottom = 8.dp
                ),
            shape = RoundedCornerShape(ComposeConstants.Card.cardRoundedCorners), elevation = ComposeConstants.Card.cardElevation
        ) {
            // Passing model.addContact as onClick means a tap on the action text runs the model's
            // add callback directly, with no state kept in this view.
            CardContents(model = model, onClick = model.addContact)
        }
    }

    @Composable
    private fun CardContents(model: SafetyEmergencyContactsCardModel, onClick: () -> Unit, ) {
        // The clickable modifier is built once here but attached only to the action Text; the
        // other elements start from a fresh Modifier, so only the action text reacts to taps.
        val modifier = Modifier.clickable {
            onClick()
        }

        Row(
            modifier = Modifier.padding(
                horizontal = 0.dp,
                vertical = 16.dp
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = ComposeConstants.Common.standardHorizontalPadding,
                    vertical = 0.dp
                ),
                horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = model.title,
                        modifier = Modifier.testTag("$tag-Title"),
                        style = MaterialTheme.typography.h6,
                        color = Color(MaterialTheme.colors.onBackground.toArgb()),
                    )

                    // The weighted spacer takes all width the title leaves, which pushes the
                    // action text to the end edge; without it the action text would sit right
                    // after the title.
                    Spacer(
                        modifier = Modifier.weight(weight = 1f)
                    )

                    // When this flag is false, nothing clickable is drawn, so the card gives no
                    // way to trigger addContact.
                    if (model.showActionText) {
                        Text(
                            text = model.actionText,
                            modifier = modifier.testTag("$tag-Action"),
                            style = MaterialTheme.typography.subtitle2,
                            color = Color(MaterialTheme.colors.secondary.toArgb()),
                            textAlign = TextAlign.End
                        )
                    }
                }

                // The body is drawn whether or not the empty state is shown.
                Text(
                    text = model.body,
                    style = MaterialTheme.typography.body2,
                    color = Color(MaterialTheme.colors.onSurface.toArgb()),
                    modifier = Modifier
                        .padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 8.dp)
                        .testTag("Tag"),
                )

                // The empty text and the contact list never appear together, and the choice
                // follows only this flag, not whether any contacts exist, so the caller must keep
                // it in step with its data.
                if (model.showEmptyState) {
                    Text(
                        text = model.emptyStateText,
                        style = MaterialTheme.typography.body1,
                        color = Color(MaterialTheme.colors.onBackground.toArgb()),
                        modifier = Modifier.padding(
                            start = 0.dp,
                            top = 32.dp,
                            end = 0.dp,
                            bottom = 8.dp
                        ),
                    )
                } else {
                    // The model's composable lambda is called inside this Column, so whatever it
                    // emits stacks under the body with the same start padding.
                    model.displayEmergencyContacts()
                }
            }
        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun PreviewViaListParameterInModel() {
        // Builds a new view instance rather than using `this`, so the preview shows only what
        // Create draws for the given model.
        SafetyEmergencyContactsCardView().Create(
            model = SafetyEmergencyContactsCardModel(
                title = "Test title",
                body = "Test body text - bobbins bobbins bobbins " +
                    "bobbins bobbins bobbins bobbins bobbins " +
                    "bobbins",
                actionText = "+ Add",
                showActionText = true,
                showEmptyState = false,
                emptyStateText = "No contacts yet",
                arrayListOf(
                    SafetyEmergencyContactInsetModel(1, "Test contact 1", "000-00-001", {}),
                    SafetyEmergencyContactInsetModel(2, "Test contact 2", "000-00-002", {}),
                    SafetyEmergencyContactInsetModel(3, "Test contact 3", "000-00-003", {}),
                ),
                addContact = {}
            )
        )
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun PreviewViaComposableParameterInModel() {
        // A fixed list of three sample contacts that the contacts lambda below renders in order.
        val list = listOf(
            SafetyEmergencyContactInsetModel(1, "Test contact 1", "000-00-001", {}),
            SafetyEmergencyContactInsetModel(2, "Test contact 2", "000-00-002", {}),
            SafetyEmergencyContactInsetModel(3, "Test contact 3", "000-00-003", {})
        )
        // With three items isEmpty() is false, so showEmptyState is false and the contacts are
        // drawn; an empty list would show the "No contacts yet" text instead.
        val isListEmpty =remember{mutableStateOf(list.isEmpty())}


        SafetyEmergencyContactsCardView().Create(
            model = SafetyEmergencyContactsCardModel(
                title = "Test title",
                body = "Test body text - bobbins bobbins bobbins " +
                    "bobbins bobbins bobbins bobbins bobbins " +
                    "bobbins",
                actionText = "+ Add",
                showActionText = true,
                showEmptyState = isListEmpty.value,
                emptyStateText = "No contacts yet",
                displayEmergencyContacts =
                {
                    list.forEach { item ->
                        EmergencyContactInset().Create(item)
                    }
                },
                addContact = {}
            )
        )
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun PreviewEmptyState() {
        // Sets showEmptyState to true while still passing three contacts, which shows that the
        // flag alone chooses the empty-state text over the list.
        SafetyEmergencyContactsCardView().Create(
            model = SafetyEmergencyContactsCardModel(
                title = "Test title",
                body = "Test body text - bobbins bobbins bobbins " +
                    "bobbins bobbins bobbins bobbins bobbins " +
                    "bobbins",
                actionText = "+ Add",
                showActionText = true,
                showEmptyState = true,
                emptyStateText = "No contacts yet",
                arrayListOf(
                    SafetyEmergencyContactInsetModel(1, "Test contact 1", "000-00-001", {}),
                    SafetyEmergencyContactInsetModel(2, "Test contact 2", "000-00-002", {}),
                    SafetyEmergencyContactInsetModel(3, "Test contact 3", "000-00-003", {}),
                ),
                addContact = {}
            )
        )
    }
}
