/*
 * Renders a ButtonRowModel as a Compose Row with two pill-shaped buttons, with the secondary
 * button placed before the primary one and the two spaced evenly. Create reads every label,
 * enabled state and callback from the model on each composition. It can also make the whole row
 * clickable, in which case a tap reports the row's own id. The test tags for the row and both
 * buttons are derived from the inherited tag, so UI tests can locate each part. The two preview
 * methods wrap Create in a light MaterialTheme with sample models.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.ButtonRowModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.utils.PreviewThemeColours

internal class ButtonRowView : ViewCreatorBaseView() {

    /**
     * Create reassigns this on every call before the Row reads it, so it only holds the modifier
     * from the most recent composition.
     */
    private var clickableModifier: Modifier? = null

    internal val tagPrimaryButton: String = "${tag}-PrimaryButton"

    /**
     * Only the text-button variant uses this tag unchanged; the solid variant appends "-Solid" to
     * it.
     */
    internal val tagSecondaryButton: String = "${tag}-SecondaryButton"

    @Composable
    fun Create(model: ButtonRowModel) {
        // When model.clickable is true, a tap on the row outside the buttons passes the row
        // model's uniqueViewId to its callback. Both branches keep the same tag and full width, so
        // tests find the row either way.
        clickableModifier = if (model.clickable) Modifier.testTag(tag).fillMaxWidth()
            .clickable {
                model.callback(model.uniqueViewId)
            } else Modifier.testTag(tag).fillMaxWidth()

        Row(
            modifier = clickableModifier ?: Modifier.testTag(tag).fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This flag changes both the composable and its test tag. It yields either a
            // TextButton tagged tagSecondaryButton with text drawn in the theme's secondary
            // colour, or a solid Button tagged with "-Solid" appended and filled with that colour.
            if (model.secondaryButtonIsTextButton) {
                // RoundedCornerShape(50) rounds each corner by 50 percent of the smaller side,
                // which gives a pill. The 104.dp minimum width keeps short labels such as "NO"
                // from shrinking the button.
                TextButton(
                    modifier = Modifier.testTag("$tagSecondaryButton")
                        .defaultMinSize(minWidth = 104.dp),
                    shape = RoundedCornerShape(50),
                    onClick = {
                        model.secondaryButtonModel.callback(model.secondaryButtonModel.uniqueViewId)
                    },
                    enabled = model.secondaryButtonModel.enabled
                ) {
                    Text(
                        text = model.secondaryButtonModel.text,
                        color = MaterialTheme.colors.secondary,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                    )
                }
            } else {
                Button(
                    modifier = Modifier.testTag("${tagSecondaryButton}-Solid")
                        .defaultMinSize(minWidth = 104.dp),
                    shape = RoundedCornerShape(50),
                    onClick = {
                        model.secondaryButtonModel.callback(model.secondaryButtonModel.uniqueViewId)
                    },
                    enabled = model.secondaryButtonModel.enabled,
                    colors = ButtonDefaults.buttonColors(MaterialTheme.colors.secondary)
                ) {
                    Text(
                        text = model.secondaryButtonModel.text,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                    )
                }
            }
            // The primary button always renders solid in the secondary theme colour and reports
            // primaryButtonModel's own id, whatever the row's clickable flag says.
            Button(
                modifier = Modifier.testTag(tagPrimaryButton)
                    .defaultMinSize(minWidth = 104.dp),
                shape = RoundedCornerShape(50),
                onClick = {
                    model.primaryButtonModel.callback(model.primaryButtonModel.uniqueViewId)
                },
                enabled = model.primaryButtonModel.enabled,
                colors = ButtonDefaults.buttonColors(MaterialTheme.colors.secondary)
            ) {
                Text(
                    text = model.primaryButtonModel.text,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                )
            }
        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun Preview() {
        // Only two ButtonModels are passed, so ButtonRowModel's remaining fields take their
        // constructor defaults.
        val model =
            ButtonRowModel(ButtonModel("Agree"), ButtonModel("Disagree"))
        // The light preview palette supplies the MaterialTheme.colors.secondary that Create reads
        // for button colours.
        MaterialTheme(colors = PreviewThemeColours.lightColours) {
            Create(model)
        }
    }

    @ExcludeFromJacocoGeneratedReport
    @Composable
    fun PreviewBlock() {
        val model =
            ButtonRowModel(ButtonModel("YES"), ButtonModel("NO"), false)

        MaterialTheme(colors = PreviewThemeColours.lightColours) {
            Create(model)
        }
    }
}
