/*
 * Repeats CrashDetectionOptionSelectedAction's steps: it flags that an option was chosen, then
 * hands the option text to the model.
 */
package com.selrator.routelytoolkitui.internal.views

import com.selrator.routelytoolkitui.external.models.CrashDetectionSurveyModel

internal class CrashDetectionOptionSelectedAlternateAction(
    private val model: CrashDetectionSurveyModel,
    private val text: String
) : Function0<Unit> {
    override fun invoke() {
        // The flag is true before the callback runs.
        model.isOptionSelected.value = true
        model.onOptionSelected(text)
    }
}
