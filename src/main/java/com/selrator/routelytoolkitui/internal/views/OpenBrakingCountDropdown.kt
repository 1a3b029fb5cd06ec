/*
 * Callback that sets the shared braking count expanded state to true, the same write
 * OpenBrakingCountDropdownFromField makes.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

internal class OpenBrakingCountDropdown(private val brakingCountExpanded: Ref.ObjectRef<MutableState<Boolean>>) :
    Function0<Unit> {
    override fun invoke() {
        brakingCountExpanded.element.value = true
    }
}
