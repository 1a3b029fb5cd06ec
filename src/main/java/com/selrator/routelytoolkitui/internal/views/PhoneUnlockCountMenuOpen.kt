/*
 * Opens the phone unlock count dropdown by setting the shared expanded flag to true, the same
 * effect as the field click handler.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class PhoneUnlockCountMenuOpen(
    private val phoneUnlockCountExpanded: Ref.ObjectRef<MutableState<Boolean>>
) : Function0<Unit> {
    override fun invoke() {
        phoneUnlockCountExpanded.element.value = true
    }
}
