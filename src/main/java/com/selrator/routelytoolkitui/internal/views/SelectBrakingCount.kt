/*
 * Click callback bound to one braking count option. It reads each ObjectRef's element when
 * invoked, so it sees whatever state or model the holder carries at that moment.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableState

import com.selrator.routelytoolkitui.external.models.DebugConfigurableTripOutputModel

import kotlin.jvm.internal.Ref

internal class SelectBrakingCount(private val brakingCountSelectedIndex: Ref.ObjectRef<MutableState<Int>>, private val index: Int, private val brakingCountExpanded: Ref.ObjectRef<MutableState<Boolean>>, private val outputModel: Ref.ObjectRef<DebugConfigurableTripOutputModel>, private val count: Int) :
    Function0<Unit> {
    override fun invoke() {
        // The index and count fields must stay paired; writing index 2 with another entry's count
        // would show one choice and output another.
        brakingCountSelectedIndex.element.value = index
        brakingCountExpanded.element.value = false
        outputModel.element.brakingEventCount = count
    }
}
