/*
 * Callback that sets the shared high speed count expanded state to true, the same write
 * OpenHighSpeedCountDropdownFromField makes.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

internal class OpenHighSpeedCountDropdown(private val highSpeedCountExpanded: Ref.ObjectRef<MutableState<Boolean>>) :
    Function0<Unit> {
    override fun invoke() {
        highSpeedCountExpanded.element.value = true
    }
}
