/*
 * Handles a press on iAmOkButton by passing the button's uniqueViewId to the callback held in the
 * model.
 */
package com.selrator.routelytoolkitui.internal.views

import com.selrator.routelytoolkitui.external.models.CrashDetectionConfirmationModel

internal class IAmOkButtonAction(private val model: CrashDetectionConfirmationModel) {
    operator fun invoke() {
        model.iAmOkButton.callback.invoke(model.iAmOkButton.uniqueViewId)
    }
}
