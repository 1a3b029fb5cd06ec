package com.selrator.routelytoolkitui.internal.views.utils

import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitui.R
import com.google.android.libraries.maps.MapView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Utility functions for map-related operations including MapView lifecycle management.
 *
 * - The lifecycle observer is always attached while the MapView is in composition
 * - All lifecycle calls are wrapped in error handling so failures are reported instead of crashing
 * - Cleanup runs when the MapView leaves composition
 */
class MapUtils {
    
    /**
     * Remembers a MapView whose lifecycle follows the current LifecycleOwner.
     *
     * The lifecycle observer is added while the effect is active and removed on dispose,
     * after which the MapView is paused, stopped, destroyed and detached from its parent.
     *
     * @return the remembered MapView with its lifecycle observer attached.
     */
    @Composable
    fun rememberMapViewWithLifecycle(): MapView {
        val context = LocalContext.current
        
        // Remember the MapView so a single instance is kept across recompositions
        val mapView = remember {
            // Built once from the composition's context; later recompositions reuse this instance,
            // so a changed context does not recreate it.
            MapView(context).apply {
                id = R.id.map
            }
        }
        
        // Attach, manage and cleanup MapView lifecycle explicitly with error handling
        val lifecycleObserver = rememberMapLifecycleObserver(mapView)
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        
        // Keyed on the lifecycle, so a different LifecycleOwner disposes this effect and runs the
        // teardown below before the observer is attached to the new lifecycle.
        DisposableEffect(lifecycle) {
            // A newly added observer is sent the events up to the lifecycle's current state, so an
            // owner that is already resumed triggers onCreate, onStart and onResume at once.
            lifecycle.addObserver(lifecycleObserver)
            onDispose {
                // Removed before teardown so that no later lifecycle event reaches the MapView
                // during or after destroy.
                lifecycle.removeObserver(lifecycleObserver)
                
                // Cleanup with error handling so a failing step doesn't crash
                try {
                    // Ensure MapView is properly detached and destroyed
                    try {
                        // Pause, stop and destroy follow the normal teardown order. Each step has
                        // its own catch, so one failure does not skip the rest.
                        mapView.onPause()
                    } catch (e: Exception) {
                        MapViewAnalytics.trackMapViewError("onPause", e)
                    }
                    
                    try {
                        mapView.onStop()
                    } catch (e: Exception) {
                        MapViewAnalytics.trackMapViewError("onStop", e)
                    }
                    
                    try {
                        mapView.onDestroy()
                    } catch (e: Exception) {
                        MapViewAnalytics.trackMapViewError("onDestroy", e)
                    }
                    
                    // Remove from parent if still attached
                    try {
                        val parent = mapView.parent
                        // The parent is null if the view was never attached, and only a ViewGroup
                        // parent can remove it.
                        if (parent is ViewGroup) {
                            parent.removeView(mapView)
                        }
                    } catch (e: Exception) {
                        MapViewAnalytics.trackMapViewError("removeFromParent", e)
                    }
                    
                    // Remove any child views
                    try {
                        mapView.removeAllViews()
                    } catch (e: Exception) {
                        MapViewAnalytics.trackMapViewError("removeChildren", e)
                    }
                } catch (e: Exception) {
                    // Final fallback error handling
                    MapViewAnalytics.trackMapViewError("cleanup", e)
                }
            }
        }
        
        return mapView
    }
    
    /**
     * Creates a lifecycle event observer that forwards lifecycle events to the MapView.
     *
     * Each lifecycle event is wrapped in try-catch so errors are reported instead of crashing.
     *
     * @param mapView The MapView instance to manage lifecycle for
     * @return A LifecycleEventObserver that forwards lifecycle events to the MapView
     */
    @Composable
    private fun rememberMapLifecycleObserver(mapView: MapView) =
        remember(mapView) {
            LifecycleEventObserver { _, event ->
                try {
                    // ON_ANY falls to the else branch. The IllegalStateException from error() is
                    // caught below and reported with the event name.
                    when (event) {
                        Lifecycle.Event.ON_CREATE -> {
                            // An empty Bundle is passed, so no saved map state is restored.
                            mapView.onCreate(Bundle())
                        }
                        Lifecycle.Event.ON_START -> mapView.onStart()
                        Lifecycle.Event.ON_RESUME -> mapView.onResume()
                        Lifecycle.Event.ON_PAUSE -> {
                            mapView.onPause()
                        }
                        Lifecycle.Event.ON_STOP -> mapView.onStop()
                        Lifecycle.Event.ON_DESTROY -> {
                            // Caught here so destroy failures are reported as "lifecycleOnDestroy"
                            // instead of the general "lifecycleEvent".
                            try {
                                mapView.onDestroy()
                            } catch (e: Exception) {
                                // Report but don't crash
                                MapViewAnalytics.trackMapViewError("lifecycleOnDestroy", e)
                            }
                        }
                        else -> error("Unexpected lifecycle event: $event")
                    }
                } catch (e: Exception) {
                    // Ensure lifecycle observer never crashes the app
                    MapViewAnalytics.trackMapViewError("lifecycleEvent", e, 
                        hashMapOf("event" to event.toString()))
                }
            }
        }
    
    /**
     * Internal analytics tracker for MapView lifecycle errors.
     */
    internal object MapViewAnalytics : KoinComponent {
        
        private const val TAG = "MapUtils"

        /**
         * Resolved through Koin when the first error is reported, so a recorder must be registered
         * by then.
         */
        private val baseAnalogueRecorder: BaseAnalogueRecorder by inject()
        
        fun trackMapViewError(operation: String, exception: Exception, details: HashMap<String, Any> = hashMapOf()) {

            // Caller details are added last, so a key such as "operation" replaces the base value.
            // The message may be null, hence Any?.
            val errorDetails = hashMapOf<String, Any>(
                "operation" to operation,
                "error_message" to exception.message.toString(),
                "stack_trace" to Log.getStackTraceString(exception)
            ).apply { putAll(details) }

            // Report MapView lifecycle errors
            baseAnalogueRecorder.exception(TAG, AnalogueExceptionModel(
                whatWentWrong = "Memory Leak Prevention: MapView Lifecycle Error",
                exceptionAttributes = errorDetails
            ))
        }
    }
}
