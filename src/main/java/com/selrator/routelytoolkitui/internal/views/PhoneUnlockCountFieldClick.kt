/*
 * Opens the phone unlock count dropdown when its field is clicked by setting the shared expanded
 * flag to true.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class PhoneUnlockCountFieldClick(
    private val phoneUnlockCountExpanded: Ref.ObjectRef<MutableState<Boolean>>
) : Function0<Unit> {
    override fun invoke() {
        phoneUnlockCountExpanded.element.value = true
    }
}
