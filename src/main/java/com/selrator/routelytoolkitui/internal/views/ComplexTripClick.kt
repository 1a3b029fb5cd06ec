/*
 * Adapts an (Int) -> Unit call into the input model's parameterless complexTripCallback.
 */
package com.selrator.routelytoolkitui.internal.views

import com.selrator.routelytoolkitui.external.models.DebugPresetTripsInputModel

internal class ComplexTripClick(
    private val model: DebugPresetTripsInputModel
) : (Int) -> Unit {
    override fun invoke(uniqueId: Int) {
        model.complexTripCallback.invoke()
    }
}
