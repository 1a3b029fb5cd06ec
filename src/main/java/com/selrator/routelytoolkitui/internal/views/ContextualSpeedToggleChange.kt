/*
 * Applies a new contextual speed switch value to the Compose state first, then copies it into the
 * shared trip output model.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableState
import com.selrator.routelytoolkitui.external.models.DebugConfigurableTripOutputModel
import kotlin.jvm.internal.Ref

internal class ContextualSpeedToggleChange(
    private val outputModel: Ref.ObjectRef<DebugConfigurableTripOutputModel>,
    private val contextualSpeedToggle: MutableState<Boolean>
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        contextualSpeedToggle.value = value
        // Reads the state back, so the model and the screen agree.
        outputModel.element.contextualSpeedEventToggle =
            contextualSpeedToggle.value
    }
}
