/*
 * Builds the survey from a CrashDetectionSurveyModel in one composable. Each tap target (the whole
 * surface, the cancel icon, every row and every radio button) gets an action object built from the
 * model, and the submit button's enabled state is read from the model on each composition. All
 * test tags grow from the tag inherited from the base view.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.CrashDetectionSurveyModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.views.insets.WordingInset

/**
 * The survey after a crash alert: a title, a subtitle, one radio row per option, a submit button
 * (enabled once an option is picked) and, when asked for, a go back button. Picking a row marks
 * the model's isOptionSelected and hands the option to onOptionSelected.
 */
class CrashDetectionSurveyView : ViewCreatorBaseView() {
    /**
     * Built from the inherited tag, so tests reach the cancel icon under this view's own prefix.
     */
    internal val tagCancelIcon = "$tag-CancelIcon"
    /**
     * Rows append their index, so the first option's tag is tagOption followed by 0.
     */
    internal val tagOption = "$tag-Option"

    @Composable
    fun Create(model: CrashDetectionSurveyModel) {
        val modifier = Modifier.testTag(tag).fillMaxWidth()
        // The surface gets a click handler only when model.clickable is true; otherwise it has no
        // click handler of its own.
        Surface(
            modifier = if (model.clickable) modifier.clickable(onClick = CrashDetectionSurveyCallbackAction(model)) else modifier,
            color = MaterialTheme.colors.surface
        ) {
            Column(
                modifier = Modifier.padding(horizontal = ComposeConstants.Common.standardHorizontalPadding),
                verticalArrangement = Arrangement.spacedBy(ComposeConstants.Common.standardSpace)
            ) {
                // The full-width box with TopEnd alignment puts the cancel icon at the right edge;
                // it is composed even when the icon is hidden, so the 16.dp top gap stays either
                // way.
                Box(modifier = Modifier.fillMaxWidth().padding(top = 16.dp), contentAlignment = Alignment.TopEnd) {
                    if (model.displayCancelIcon) {
                        Icon(
                            painter = painterResource(id = model.cancelIcon.iconId),
                            contentDescription = model.cancelIcon.contentDescription,
                            modifier = Modifier
                                .testTag(tagCancelIcon)
                                .clickable(onClick = CrashDetectionCancelAction(model))
                        )
                    }
                }
                WordingInset("$tag-Title").Create(model.titleWording)
                WordingInset("$tag-SubTitle").Create(model.subTitleWording)
                // Each option gets its own action bound to it. Selection is string equality with
                // model.selectedOption, so two options with the same text would both show as
                // selected.
                model.radioOptions.forEachIndexed { index, option ->
                    val onSelect = CrashDetectionOptionSelectedAction(model, option)
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("$tagOption$index")
                            .selectable(selected = option == model.selectedOption, onClick = onSelect),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The radio button has its own click action, apart from the selectable
                        // click on the whole row.
                        RadioButton(
                            selected = option == model.selectedOption,
                            onClick = CrashDetectionOptionSelectedAlternateAction(model, option),
                            colors = RadioButtonDefaults.colors(selectedColor = MaterialTheme.colors.secondary)
                        )
                        Text(text = option, color = MaterialTheme.colors.onSurface, style = MaterialTheme.typography.body1)
                    }
                }
                // copy leaves model.submitButton untouched and enables only the drawn copy, from
                // isOptionSelected.value at the time of composition.
                ButtonView().Create(model.submitButton.copy(enabled = model.isOptionSelected.value))
                // The go back button is composed only when displayGoBackButton is set.
                if (model.displayGoBackButton) {
                    ButtonView().Create(model.goBackButton)
                }
            }
        }
    }
}
