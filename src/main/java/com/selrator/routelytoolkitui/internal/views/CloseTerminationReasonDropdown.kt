/*
 * Callback that sets the shared termination reason expanded state to false; Compose recomposes
 * whatever reads that state.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

internal class CloseTerminationReasonDropdown(private val terminationReasonExpanded: Ref.ObjectRef<MutableState<Boolean>>) :
    Function0<Unit> {
    override fun invoke() {
        terminationReasonExpanded.element.value = false
    }
}
