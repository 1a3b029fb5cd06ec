/*
 * Callback that sets the shared braking count expanded state to false; Compose recomposes whatever
 * reads that state.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

internal class CloseBrakingCountDropdown(private val brakingCountExpanded: Ref.ObjectRef<MutableState<Boolean>>) :
    Function0<Unit> {
    override fun invoke() {
        brakingCountExpanded.element.value = false
    }
}
