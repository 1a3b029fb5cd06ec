/*
 * Turns an (Int) -> Unit call into a call of the input model's multipleTripsCallback, passing the
 * output model held since construction.
 */
package com.selrator.routelytoolkitui.internal.views

import com.selrator.routelytoolkitui.external.models.DebugPresetTripsInputModel
import com.selrator.routelytoolkitui.external.models.DebugPresetTripsOutputModel

internal class MultipleTripsClick(
    private val model: DebugPresetTripsInputModel,
    private val outputModel: DebugPresetTripsOutputModel,
) : (Int) -> Unit {
    override fun invoke(uniqueId: Int) {
        model.multipleTripsCallback.invoke(
            outputModel
        )
    }
}
