/*
 * Callback that sets the shared termination reason expanded state to true, the same write
 * OpenTerminationReasonDropdownFromField makes.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

internal class OpenTerminationReasonDropdown(private val terminationReasonExpanded: Ref.ObjectRef<MutableState<Boolean>>) :
    Function0<Unit> {
    override fun invoke() {
        terminationReasonExpanded.element.value = true
    }
}
