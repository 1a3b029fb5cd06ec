/*
 * Closes the high speed count dropdown by clearing the shared expanded flag; the menu clears the
 * same flag when an item is picked.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class HighSpeedCountDismiss(
    private val highSpeedCountExpanded: Ref.ObjectRef<MutableState<Boolean>>
) : Function0<Unit> {
    override fun invoke() {
        highSpeedCountExpanded.element.value = false
    }
}
