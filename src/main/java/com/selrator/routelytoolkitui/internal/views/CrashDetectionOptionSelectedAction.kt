/*
 * Binds one option's text to a no-argument action on the survey model.
 */
package com.selrator.routelytoolkitui.internal.views

import com.selrator.routelytoolkitui.external.models.CrashDetectionSurveyModel

internal class CrashDetectionOptionSelectedAction(
    private val model: CrashDetectionSurveyModel,
    private val text: String
) : Function0<Unit> {
    override fun invoke() {
        // Setting the flag first means onOptionSelected already reads it as true.
        model.isOptionSelected.value = true
        model.onOptionSelected(text)
    }
}
