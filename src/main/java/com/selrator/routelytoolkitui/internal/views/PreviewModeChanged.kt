/*
 * No-op mode-change callback that ignores both the trip id and mode.
 */
package com.selrator.routelytoolkitui.internal.views

internal object PreviewModeChanged : (String, Int) -> Unit {
    override fun invoke(tripId: String, mode: Int) = Unit
}
