/*
 * Turns a boolean state holder into a callback that passes each new expanded value to
 * onExpandedValueChange.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableState

internal fun ExpandedValueChangeListener(expanded: MutableState<Boolean>): (Boolean) -> Unit = { isExpanded ->
    expanded.onExpandedValueChange(isExpanded)
}
