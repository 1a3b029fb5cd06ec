/*
 * Works as a no-argument click handler: each call invokes newAppIconImageModel's callback and
 * passes it that same model's uniqueViewId.
 */
package com.selrator.routelytoolkitui.internal.views

import com.selrator.routelytoolkitui.external.models.OrgIconChangeModel

internal class NewAppIconClickAction(
    private val model: OrgIconChangeModel
) : () -> Unit {
    override fun invoke() {
        model.newAppIconImageModel.callback(model.newAppIconImageModel.uniqueViewId)
    }
}
