/*
 * Builds a Compose screen that stacks a map, an optional trip termination prompt, a trip selector,
 * trip detail and a trip event list. It also links taps on events to info windows on the map. The
 * MapInset and the marker state are remembered, so they are shared by the map and by the events
 * callback. A tapped event code selects a marker from the inset, opens its info window and stores
 * it. When the screen is disposed, that window is hidden. Failures during this cleanup are
 * reported through an analytics recorder resolved with Koin instead of being thrown.
 */
package com.selrator.routelytoolkitui.internal.views

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.MapModel
import com.selrator.routelytoolkitui.external.models.MapTermSelectDetailEventsModel
import com.selrator.routelytoolkitui.external.models.TripDetailModel
import com.selrator.routelytoolkitui.external.models.TripEventsModel
import com.selrator.routelytoolkitui.external.models.TripSelectorModel
import com.selrator.routelytoolkitui.external.models.TripTerminationInformationPromptModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.extensions.infoWindowModel
import com.selrator.routelytoolkitui.internal.views.insets.MapInset
import com.google.android.libraries.maps.model.Marker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MapTermSelectDetailEventsView : ViewCreatorBaseView() {

    /**
     * Each tag adds a section suffix to the inherited tag, so tests can find the map, detail and
     * events boxes separately.
     */
    internal val tagMap = "$tag-Map"
    internal val tagProcessing = "$tag-Processing-Progress"
    internal val tagDetail = "$tag-Detail"
    internal val tagEvents = "$tag-Events"

    @Composable
    fun Create(model: MapTermSelectDetailEventsModel) {
        // Remembered so the same inset survives recomposition; MapView fills it and openToolTip
        // reads its markers and polylines.
        val mapInset: MapInset = remember { MapInset() }
        // Holds the marker whose info window was last opened, or null when none has been opened or
        // after disposal.
        val markerState: MutableState<Marker?> = remember { mutableStateOf(null) }

        val lifecycleOwner = LocalLifecycleOwner.current
        // The effect lambda is remembered so DisposableEffect gets one stable instance; its
        // onDispose runs when lifecycleOwner changes or when Create leaves composition.
        val createeDisposeEffect: DisposableEffectScope.() -> DisposableEffectResult = remember {
            {
                onDispose {
                    // Exceptions from hiding the window are caught and reported, so disposal
                    // itself does not throw.
                    try {
                        markerState.value?.hideInfoWindow()
                        setMarkerState(markerState, null)
                    } catch (exception: Exception) {
                        MapTermSelectAnalytics.trackCleanupError(exception)
                    }
                }
            }
        }

        // Keyed on lifecycleOwner, so a new owner disposes the old effect, hiding any open window,
        // and starts a fresh one.
        DisposableEffect(lifecycleOwner, createeDisposeEffect)

        Surface {
            Column {
                Box(modifier = Modifier.testTag(tagMap)) {
                    MapView().Create(model.mapModel, mapInset)
                }
                // The prompt's model is empty (no link) for a trip that did not end unexpectedly.
                if (model.terminationInfoModel.link.words.isNotEmpty()) TripTerminationInformationPromptView().Create(model.terminationInfoModel)
                TripSelectorView().Create(model.selectorModel)
                Box(modifier = Modifier.testTag(tagDetail)) {
                    TripDetailView().Create(model.detailModel)
                }
                Box(modifier = Modifier.testTag(tagEvents)) {
                    // Each tapped event reports its event code, which openToolTip maps to a marker
                    // on the shared inset.
                    TripEventsView().Create(model.eventsModel) { eventCode ->
                        openToolTip(mapInset, markerState, eventCode)
                    }
                }
            }
        }
    }

    private fun setMarkerState(
        markerState: MutableState<Marker?>,
        marker: Marker?
    ) {
        // Writing the MutableState lets the dispose effect see the latest marker, since both hold
        // the same remembered state object.
        markerState.value = marker
    }

    /**
     * Returns without doing anything if there is no invisible marker or the inset has no event
     * polylines; otherwise the marker goes onto the first polyline in the list.
     */
    private fun moveInvisibleMarkerToFirstSpeedingInstance(mapInset: MapInset) {
        val invisibleMarker = MapInset.invisibleMarker ?: return
        val eventPolyline = mapInset.eventPolylines.firstOrNull() ?: return
        mapInset.placeInvisibleMarkerOnPolyline(eventPolyline, invisibleMarker)
    }

    /**
     * For example, code 5 selects the first single event marker whose info window model has
     * eventCode 5; code 3 always uses the invisible marker after moving it.
     */
    private fun openToolTip(
        mapInset: MapInset,
        markerState: MutableState<Marker?>,
        eventCode: Int
    ) {
        // Event code 3 has no single marker; the invisible marker on the first event polyline is used instead
        val marker = if (eventCode == 3) {
            moveInvisibleMarkerToFirstSpeedingInstance(mapInset)
            MapInset.invisibleMarker
        } else mapInset.singleEventMarkers.firstOrNull { it.infoWindowModel.eventCode == eventCode }
        // When no marker matches, no window opens and the stored marker stays as it was.
        marker?.let {marker ->
            marker.showInfoWindow()
            setMarkerState(markerState, marker)//Keep track of this marker
        }
    }





    /**
     * Analytics tracking for the MapTermSelectDetailEventsView to monitor memory leak prevention.
     */
    internal object MapTermSelectAnalytics : KoinComponent {
        /**
         * Used as the tag for every exception record sent by this object.
         */
        private const val TAG = "MapTermSelectDetailEventsView"
        
        // Inject the BaseAnalogueRecorder using Koin
        private val baseAnalogueRecorder: BaseAnalogueRecorder by inject()

        /**
         * Track cleanup errors during MapTermSelectDetailEvents lifecycle.
         */
        fun trackCleanupError(exception: Exception) {
            // The message falls back to "Unknown error" when the exception has none, and the full
            // stack trace is included as text.
            val analyticsData = hashMapOf<String, Any>(
                "operation" to "mapInsetCleanup",
                "error_message" to (exception.message ?: "Unknown error"),
                "stack_trace" to Log.getStackTraceString(exception)
            )
            
            // The record pairs a fixed description with the map, so cleanup failures from this
            // screen can be grouped together.
            baseAnalogueRecorder.exception(
                TAG, 
                AnalogueExceptionModel(
                    "Memory Leak Prevention: MapTermSelectDetailEvents Cleanup Error", 
                    analyticsData
                )
            )
        }
    }
}
