/*
 * Two-value enum marking a placement at the top or bottom.
 */
package com.selrator.routelytoolkitui.internal.views

internal enum class Position {
    TOP, BOTTOM
}
