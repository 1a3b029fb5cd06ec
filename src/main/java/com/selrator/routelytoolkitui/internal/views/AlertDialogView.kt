/*
 * Shows an AlertDialogModel as a Material alert dialog placed inside a full-width column, with
 * test tags on each part for UI tests. Create builds the column modifier from the model on each
 * composition and stores it in clickableModifier. It then fills the dialog's title, text and two
 * buttons with the model's strings and callbacks. The two preview functions build a sample model
 * and render Create inside a MaterialTheme.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.selrator.routelytoolkitui.external.models.AlertDialogModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.utils.PreviewThemeColours

class AlertDialogView : ViewCreatorBaseView() {

    /**
     * Holds the Modifier built from the model, clickable when the model asks for it
     */
    private var clickableModifier: Modifier? = null

    /**
     * Each part gets its own test tag by adding a suffix to the inherited tag, so if tag were
     * "Dialog", the title would be tagged "Dialog-Title".
     */
    internal val tagTitle = "$tag-Title"
    internal val tagText = "$tag-Text"
    internal val tagConfirmButton = "$tag-ConfirmButton"
    internal val tagDismissButton = "$tag-DismissButton"

    @Composable
    fun Create(model: AlertDialogModel) {

        // This runs again on every recomposition, so the stored modifier always follows the
        // current model's clickable flag. Both branches keep testTag and fillMaxWidth, so tests
        // can find the column whether or not it is clickable.
        clickableModifier = if (model.clickable) {
            Modifier
                .testTag(tag)
                .fillMaxWidth()
                .clickable {
                    // A click passes the model's uniqueViewId to its callback, which lets one
                    // shared callback tell apart the views that call it.
                    model.callback(model.uniqueViewId)
                }
        } else {
            Modifier
                .testTag(tag)
                .fillMaxWidth()
        }

        // The field was set just above, so the fallback to a bare Modifier only satisfies the
        // nullable type.
        Column(
            modifier = clickableModifier ?: Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Tapping outside the dialog or pressing back runs the model's confirm callback, the
            // same one the confirm button runs.
            AlertDialog(
                onDismissRequest = {
                    model.confirmButtonCallback()
                },
                confirmButton = {
                    TextButton(
                        onClick = model.confirmButtonCallback,
                        modifier = Modifier.testTag(tagConfirmButton)
                    )
                    {
                        // Both button labels use the theme's secondary colour, so their colour
                        // changes with the palette passed to MaterialTheme.
                        Text(
                            model.confirmButtonText,
                            color = MaterialTheme.colors.secondary
                        )
                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = model.dismissButtonCallback,
                        modifier = Modifier.testTag(tagDismissButton)
                    ) {
                        Text(
                            model.dismissButtonText,
                            color = MaterialTheme.colors.secondary
                        )
                    }
                },
                title = {
                    Text(
                        text = model.title,
                        modifier = Modifier.testTag(tagTitle),
                        color = MaterialTheme.colors.onBackground,
                        style = MaterialTheme.typography.h6
                    )
                },
                text = {
                    Text(
                        text = model.text,
                        modifier = Modifier.testTag(tagText),
                        color = MaterialTheme.colors.onSurface,
                        style = MaterialTheme.typography.subtitle2
                    )
                }

            )
        }
    }

    /**
     * Jacoco leaves out of its coverage report any code that carries an annotation whose name
     * contains Generated, so this preview does not count towards coverage.
     */
    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        // This sample model passes no-op callbacks, and clickable and callback are left at the
        // model's defaults.
        val model = AlertDialogModel(
            title = "Sorry",
            text = "To use our app, you have to agree to our Terms of Service.",
            confirmButtonText = "Read Terms",
            dismissButtonText = "Close App",
            confirmButtonCallback = {},
            dismissButtonCallback = {}

        )
        // Wrapping Create in MaterialTheme means the colours and typography it reads come from the
        // preview palette.
        MaterialTheme(colors = PreviewThemeColours.lightColours) {
            Create(model)
        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun PreviewDark() {
        val model = AlertDialogModel(
            title = "Sorry",
            text = "To use our app, you have to agree to our Terms of Service.",
            confirmButtonText = "Read Terms",
            dismissButtonText = "Close App",
            confirmButtonCallback = {},
            dismissButtonCallback = {}

        )
        // Renders the same sample model with the same palette as Preview.
        MaterialTheme(colors = PreviewThemeColours.lightColours) {
            Create(model)
        }
    }
}
