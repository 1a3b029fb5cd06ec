/*
 * Zero-argument click handler that hands the model's uniqueViewId to the model's own callback.
 */
package com.selrator.routelytoolkitui.internal.views

import com.selrator.routelytoolkitui.external.models.ButtonModel

internal class CreateButtonClickAction(private val model: ButtonModel) : Function0<Unit> {
    override fun invoke() {
        model.callback(model.uniqueViewId)
    }
}
