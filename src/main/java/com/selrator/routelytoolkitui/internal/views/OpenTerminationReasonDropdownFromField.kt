/*
 * Callback that sets the shared termination reason expanded state to true, the same write that
 * OpenTerminationReasonDropdown makes.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

internal class OpenTerminationReasonDropdownFromField(private val terminationReasonExpanded: Ref.ObjectRef<MutableState<Boolean>>) :
    Function0<Unit> {
    override fun invoke() {
        terminationReasonExpanded.element.value = true
    }
}
