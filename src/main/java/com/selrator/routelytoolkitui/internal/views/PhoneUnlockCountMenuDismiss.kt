/*
 * Closes the phone unlock count dropdown by clearing the shared expanded flag; picking an item in
 * the menu clears it too.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class PhoneUnlockCountMenuDismiss(
    private val phoneUnlockCountExpanded: Ref.ObjectRef<MutableState<Boolean>>
) : Function0<Unit> {
    override fun invoke() {
        phoneUnlockCountExpanded.element.value = false
    }
}
