/*
 * Each call sets the polyline state to the list captured at construction; assignment stores that
 * same list reference and does not copy it.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.compose.runtime.MutableState

import com.selrator.routelytoolkitui.external.models.MapLineModel

internal class MapInsetSetPolyLines(
    private val polyLines: MutableState<List<MapLineModel>>,
    private val givenPolyLines: List<MapLineModel>,
) {
    operator fun invoke() {
        polyLines.value = givenPolyLines
    }
}
