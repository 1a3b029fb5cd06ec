package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableState

import com.selrator.routelytoolkitui.external.models.DebugConfigurableTripOutputModel

import kotlin.jvm.internal.Ref

internal class SelectTerminationReason(private val terminationReasonSelectedIndex: Ref.ObjectRef<MutableState<Int>>, private val index: Int, private val terminationReasonExpanded: Ref.ObjectRef<MutableState<Boolean>>, private val outputModel: Ref.ObjectRef<DebugConfigurableTripOutputModel>, private val reason: String) :
    Function0<Unit> {
    /**
     * Stores the index, closes the menu, then sends the option text to the output model. The index
     * and reason come from the same list entry and must stay paired.
     */
    override fun invoke() {
        terminationReasonSelectedIndex.element.value = index
        terminationReasonExpanded.element.value = false
        outputModel.element.tripTermination = reason
    }
}
