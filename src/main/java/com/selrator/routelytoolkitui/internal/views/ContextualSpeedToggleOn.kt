/*
 * Sets the contextual speed switch state to true whatever its current value; the output model is
 * left unchanged.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableState

internal class ContextualSpeedToggleOn(
    private val contextualSpeedToggle: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        contextualSpeedToggle.value = true
    }
}
