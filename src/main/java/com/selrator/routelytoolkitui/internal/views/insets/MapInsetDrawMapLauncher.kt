/*
 * Supplies a MapView callback that launches a coroutine in the given scope to run
 * MapInsetDrawMapAsync with the stored state holders, so the callback returns at once while the
 * redraw continues.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import android.content.Context

import androidx.compose.runtime.MutableState

import com.selrator.routelytoolkitui.external.models.MapLineModel
import com.selrator.routelytoolkitui.external.models.MapMarkerModel
import com.google.android.libraries.maps.MapView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
internal class MapInsetDrawMapLauncher(
    private val scope: CoroutineScope,
    private val inset: MapInset,
    private val mapType: Int,
    private val context: Context,
    private val markers: MutableState<List<MapMarkerModel>>,
    private val polyLines: MutableState<List<MapLineModel>>,
) : (MapView) -> Unit {
    override fun invoke(view: MapView) {
        // Nothing cancels an earlier launch, so overlapping calls each run a complete draw.
        scope.launch {
            MapInsetDrawMapAsync(view, inset, mapType, context, markers, polyLines).invoke()
        }
    }
}
