/*
 * Wraps the survey model's cancel callback as a no-argument function for callers that expect a
 * Function0.
 */
package com.selrator.routelytoolkitui.internal.views

import com.selrator.routelytoolkitui.external.models.CrashDetectionSurveyModel

internal class CrashDetectionCancelAction(
    private val model: CrashDetectionSurveyModel,
) : Function0<Unit> {
    override fun invoke() {
        model.cancelCallback()
    }
}
