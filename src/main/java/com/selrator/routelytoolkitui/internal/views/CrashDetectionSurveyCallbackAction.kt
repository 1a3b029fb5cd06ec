/*
 * Adapts the model's callback to a Function0 by passing the model's own uniqueViewId.
 */
package com.selrator.routelytoolkitui.internal.views

import com.selrator.routelytoolkitui.external.models.CrashDetectionSurveyModel

internal class CrashDetectionSurveyCallbackAction(
    private val model: CrashDetectionSurveyModel
): Function0<Unit> {
    override fun invoke() {
        // The id is read when the action runs, not when it is built.
        model.callback(model.uniqueViewId)
    }
}
