/*
 * Renders a trip map as a Compose screen: a Google Maps MapView with markers, polylines, an
 * optional FAQ button and an optional progress spinner. Create registers cleanup and calls
 * buildScaffold, which hands the map to MapViewContainer for one-time GoogleMap setup (style,
 * gestures, info window adapter, click listeners), then to DrawMap, which redraws every marker and
 * polyline whenever the given model lists change. The drawn Marker and Polyline objects are kept
 * in singleEventMarkers and eventPolylines, so a click can be mapped back to a list index and
 * everything can be removed on dispose. The companion's invisibleMarker holds the hidden marker
 * that shows info windows for polylines.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.content.ContextCompat
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.extensions.models.InfoWindowInformationModel
import com.selrator.routelytoolkitui.external.models.MapLineModel
import com.selrator.routelytoolkitui.external.models.MapMarkerModel
import com.selrator.routelytoolkitui.external.models.MapModel
import com.selrator.routelytoolkitui.internal.extensions.infoWindowModel
import com.selrator.routelytoolkitui.internal.extensions.isHidden
import com.selrator.routelytoolkitui.internal.views.utils.MapUtils
import com.google.android.libraries.maps.GoogleMap
import com.google.android.libraries.maps.MapView
import com.google.android.libraries.maps.model.BitmapDescriptor
import com.google.android.libraries.maps.model.BitmapDescriptorFactory
import com.google.android.libraries.maps.model.MapStyleOptions
import com.google.android.libraries.maps.model.Marker
import com.google.android.libraries.maps.model.MarkerOptions
import com.google.android.libraries.maps.model.Polyline
import com.google.android.libraries.maps.model.PolylineOptions
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Holds the live map objects between recompositions, so one instance has to be reused for the same
 * map; a new instance starts with empty lists and cannot remove what an earlier one drew.
 */
class MapInset {

    companion object {
        /**
         * Lives on the companion, so it is shared by every MapInset instance; DrawMap sets it to
         * the last hidden marker it adds, and cleanupMapResources sets it back to null.
         */
        var invisibleMarker: Marker? = null
    }

    /**
     * Sends cleanup failures to the injected recorder under the tag below.
     */
    internal object MapInsetAnalytics : KoinComponent {
        private const val TAG = "MapInset"
        /**
         * Resolved from Koin lazily, on the first call to trackMapInsetError, so Koin must be
         * started before any cleanup error can occur.
         */
        private val baseAnalogueRecorder: BaseAnalogueRecorder by inject()

        /**
         * Track error related to MapInset cleanup operations for monitoring memory leaks
         */
        fun trackMapInsetError(
            operation: String,
            exception: Exception,
            details: HashMap<String, Any> = hashMapOf()
        ) {
            // If the exception has no message, Kotlin's toString on null stores the text "null",
            // so error_message is never missing from the map.
            val additionalInfo = hashMapOf<String, Any>(
                "operation" to operation,
                "error_message" to exception.message.toString(),
                "stack_trace" to Log.getStackTraceString(exception)
            ).apply {
                // Caller details are merged last, so a key such as "operation" in details replaces
                // the value set above.
                putAll(details)
            }

            baseAnalogueRecorder.exception(
                TAG,
                AnalogueExceptionModel(
                    "Memory Leak Prevention: MapInset Cleanup Error",
                    additionalInfo
                )
            )
        }
    }

    /**
     * Markers placed on the map
     */
    var singleEventMarkers: ArrayList<Marker> = arrayListOf()

    /**
     * Polylines placed on the map
     */
    var eventPolylines: ArrayList<Polyline> = arrayListOf()

    /**
     * Cleanup map resources when disposing
     */
    internal fun cleanupMapResources() {
        // Each removal has its own try so one failing marker or polyline does not stop the rest
        // from being removed; the outer try covers the invisible marker and the list operations.
        try {
            // Clean up markers; removal failures are tracked
            singleEventMarkers.forEach { marker ->
                try {
                    marker.remove()
                } catch (e: Exception) {
                    MapInsetAnalytics.trackMapInsetError("remove_marker", e)
                }
            }
            // The list is cleared even if some removals failed, so a later cleanup does not try
            // those objects again.
            singleEventMarkers.clear()

            // Clean up polylines; removal failures are tracked
            eventPolylines.forEach { polyline ->
                try {
                    polyline.remove()
                } catch (e: Exception) {
                    MapInsetAnalytics.trackMapInsetError("remove_polyline", e)
                }
            }
            eventPolylines.clear()

            // Clean up invisible marker
            invisibleMarker?.remove()
        } catch (e: Exception) {
            // Reached only for failures outside the per-item catches, such as removing the
            // invisible marker.
            MapInsetAnalytics.trackMapInsetError("cleanup_map_resources", e)
        } finally {
            // Runs even when cleanup throws, so the shared invisibleMarker never outlives this
            // cleanup.
            invisibleMarker = null
        }
    }

    /**
     * Entrypoint for MapInset module
     */
    @Composable
    fun Create(model: MapModel) {
        // Clean up when the composable is disposed
        val lifecycleOwner = LocalLifecycleOwner.current
        // Keyed on the lifecycle owner, so cleanup runs when this composable leaves composition
        // and also when the owner changes, before the effect is set up again.
        DisposableEffect(lifecycleOwner) {
            onDispose {
                cleanupMapResources()
            }
        }

        // Everything visible is built here; Create only adds the dispose hook above.
        buildScaffold(
            model = model
        )
    }

    @Composable
    private fun buildScaffold(
        model: MapModel
    ) {
        // Read once and passed down; MapViewContainer applies it at setup and DrawMap applies it
        // again on each redraw.
        val mapType = model.mapType
        // Lets the screen close whichever info window is open on this map.
        model.closeOpenInfoWindow = {
            singleEventMarkers.forEach { it.hideInfoWindow() }
            invisibleMarker?.hideInfoWindow()
        }
        // Children of the Box stack in order, so the spinner added after the ConstraintLayout is
        // drawn on top of the map.
        Box(
            Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            ConstraintLayout(
                modifier = Modifier.fillMaxWidth()
            ) {
                // When the flag is set no MapView is created or remembered, so the map lifecycle
                // helper and Google Maps are never touched in that case.
                if (!model.preventMapRenderingInComposePreview) {
                    MapViewContainer(
                        map = MapUtils().rememberMapViewWithLifecycle(),
                        mapStyleJson = model.mapStyleJson,
                        mapType = mapType,
                        markers = model.markers,
                        markerOnClickCallback = model.markerOnClick,
                        polyLines = model.polyLines,
                        polyLineOnClickCallback = model.polyLineOnClick,
                        gesturesEnabled = model.gesturesEnabled
                    )
                }
                // The button sits in the same ConstraintLayout as the map, so it overlays the map
                // instead of being placed beside it.
                if (model.faqEnabled) {
                    faqButton(model.faqOnClick)
                }
            }
            // While the trip is still being processed a spinner shows over the map.
            if (model.isCurrentlyProcessing) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = MaterialTheme.colors.secondary
                )
            }
        }
    }

    /**
     * Circular FAQ button
     */
    @Composable
    private fun faqButton(
        faqOnCLick: () -> Unit,
    ) {
        // Fixed to the minimum touch target size with zero padding, so the icon is centered in the
        // circle.
        Button(
            onClick = faqOnCLick,
            modifier = Modifier
                .size(ComposeConstants.Common.minTouchTarget),
            shape = CircleShape,
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = MaterialTheme.colors.onSurface
            ),
            elevation = ButtonDefaults.elevation(
                defaultElevation = 8.dp
            ),
            contentPadding = PaddingValues(0.dp)
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.toolkit_ic_information),
                contentDescription = stringResource(id = R.string.scenario_details_info)
            )
        }
    }

    @Composable
    private fun MapViewContainer(
        map: MapView,
        mapStyleJson: String = "",
        mapType: Int = 1,
        markers: List<MapMarkerModel> = emptyList(),
        markerOnClickCallback: (Int, Marker) -> Unit = { _, _ -> },
        polyLines: List<MapLineModel> = emptyList(),
        polyLineOnClickCallback: (Int) -> Unit = {},
        gesturesEnabled: Boolean = false
    ) {
        // Captured here for the info window adapter and reused inside the async map callback,
        // which runs outside composition.
        val context = LocalContext.current
        // Keyed on the MapView, so a new MapView starts with mapSetup false and is set up again.
        var mapSetup by remember(map) { mutableStateOf(false) }
        // Not keyed on the map; it is cleared on dispose so the GoogleMap is not held after the
        // view goes away.
        var googleMapRef by remember { mutableStateOf<GoogleMap?>(null) }

        // Does the same cleanup as the effect in Create; removals are wrapped in try, and both
        // lists are already empty the second time.
        DisposableEffect(map) {
            onDispose {
                cleanupMapResources()
                googleMapRef = null
            }
        }

        // Restarts when the map or mapSetup changes; because mapSetup turns true right after the
        // request, the setup block runs once per MapView.
        LaunchedEffect(map, mapSetup) {
            if (!mapSetup) {
                // The callback runs once the GoogleMap is ready, which may be after mapSetup is
                // already true.
                map.getMapAsync { googleMap ->
                    googleMapRef = googleMap
                    googleMap.mapType = mapType
                    if (mapStyleJson.isNotEmpty()) {
                        googleMap.setMapStyle(MapStyleOptions(mapStyleJson))
                    }
                    googleMap.uiSettings.setAllGesturesEnabled(gesturesEnabled)
                    // The adapter gets this MapInset and the context, so it works on the same
                    // marker and polyline state that DrawMap fills.
                    googleMap.infoWindowAdapter = MapInsetInfoWindowAdapter(this@MapInset, context)
                    // The listeners keep the callbacks passed at first setup, since this block
                    // does not run again for the same map. indexOf gives the marker's position in
                    // singleEventMarkers, which matches the order of the given marker models, or
                    // -1 for a marker not in that list.
                    googleMap.setOnMarkerClickListener { marker ->
                        markerOnClickCallback(singleEventMarkers.indexOf(marker), marker)
                        // Returning false lets the map run its default click handling, such as
                        // showing the marker's info window, after the callback.
                        false
                    }
                    // Gives the clicked polyline's index in eventPolylines, which follows the
                    // order of the polyline models, or -1 if it is not tracked.
                    googleMap.setOnPolylineClickListener { polyline ->
                        polyLineOnClickCallback(eventPolylines.indexOf(polyline))
                    }
                }
                // Set as soon as the request is made, not when the map is ready, so recompositions
                // before the callback do not request setup again.
                mapSetup = true
            }
        }

        // Drawing is kept separate from setup, so a change in the model lists redraws the overlays
        // but does not reinstall the listeners.
        DrawMap(
            map,
            mapType,
            markers,
            polyLines
        )
    }

    internal fun placeInvisibleMarkerOnPolyline(
        p: Polyline,
        m: Marker
    ) {
        // Uses the middle vertex by index: 5 points give index 2 (the centre one), and 4 points
        // also give index 2 (the third). The polyline needs at least one point, since an empty
        // list has no index 0.
        m.position = p.points[p.points.size / 2] /* Point on path to display invisible marker */
        m.infoWindowModel = p.infoWindowModel /* Grab Info Window Model from Polyline */
    }

    @Composable
    private fun DrawMap(
        map: MapView,
        mapType: Int = 1,
        givenMarkers: List<MapMarkerModel> = emptyList(),
        givenPolyLines: List<MapLineModel> = emptyList()
    ) {
        val context = LocalContext.current

        // Markers to draw, kept in sync with the given ones
        val markers = remember {
            mutableStateOf(givenMarkers)
        }

        // Syncs the remembered state when the caller passes new lists; the state is remembered
        // without a key, so it starts from the first lists given.
        LaunchedEffect(givenMarkers) {
            if (markers.value != givenMarkers) {
                markers.value = givenMarkers
            }
        }

        // Polylines to draw, kept in sync with the given ones
        val polyLines = remember {
            mutableStateOf(givenPolyLines)
        }

        LaunchedEffect(givenPolyLines) {
            if (polyLines.value != givenPolyLines) {
                polyLines.value = givenPolyLines
            }
        }

        val coroutineScope = rememberCoroutineScope()
        // factory returns the MapView from the caller; update runs again whenever the state it
        // reads changes.
        AndroidView(
            factory = { map },
            modifier = Modifier
                .fillMaxSize(),
            update = { mapView ->
                // Read here, not only in the map callback, so that the update block observes both.
                markers.value; polyLines.value
                mapView.getMapAsync { googleMap ->
                    coroutineScope.launch {
                        // Each redraw runs in a coroutine from the composable's scope, so it is
                        // dropped if the composable leaves composition first.
                        googleMap.mapType = mapType

                        // Every redraw removes all old markers and adds them again from the
                        // current models, so the indices in singleEventMarkers always follow the
                        // current list order.
                        singleEventMarkers.forEach { it.remove() }
                        singleEventMarkers.clear()
                        // Markers that addMarker returns as null are skipped, which moves the
                        // indices of later markers down by one.
                        createMarkerOptionsFromMarkerModels(context, markers.value).forEach { options ->
                            googleMap.addMarker(options)?.let {
                                // The info window model and hidden flag live on the options; the
                                // marker carries them on, so its info window and the invisible
                                // marker can be found later.
                                it.infoWindowModel = options.infoWindowModel
                                // If several models are hidden, the last one added becomes
                                // invisibleMarker.
                                if (options.isHidden) invisibleMarker = it
                                singleEventMarkers.add(it)
                            }
                        }

                        // Polylines are rebuilt the same way; addPolyline always returns a
                        // polyline, so index i in eventPolylines matches polyline model i.
                        eventPolylines.forEach { it.remove() }
                        eventPolylines.clear()
                        // The Boolean in each pair is not used for drawing.
                        createPolylineOptionsFromLineModels(polyLines.value).forEach { (options, _) ->
                            eventPolylines.add(googleMap.addPolyline(options).also { it.infoWindowModel = options.infoWindowModel })
                        }
                    }
                }
            }
        )
    }

    /**
     * Translate List of MapMarkerModel into List of MarkerOptions
     */
    fun createMarkerOptionsFromMarkerModels(
        context: Context,
        markerModels: List<MapMarkerModel>
    ): List<MarkerOptions> {
        // Produces one MarkerOptions per model, in the same order as the models.
        return markerModels.map { model ->
            val markerOptions = MarkerOptions()
                .position(model.position)

            // A resource id of 0 or less keeps the default pin. If the drawable cannot be loaded,
            // icon gets null, which leaves the default pin.
            if (model.iconResId > 0) {
                markerOptions
                    .icon(getBitmapDescriptor(context, model.iconResId))
                    .anchor(model.iconAnchor.first.toFloat(), model.iconAnchor.second.toFloat())
            }

            if (model.title.isNotEmpty()) {
                markerOptions.title(model.title)
            }

            // The hidden step comes after the custom icon step, so a hidden marker always gets the
            // 1×1 transparent bitmap instead of its resource icon.
            if (model.isHidden) {
                markerOptions.isHidden(model.isHidden)
                // A new ARGB_8888 bitmap is fully transparent, so the marker can be placed and
                // tapped but shows nothing.
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
            }

            // The info window model is attached only when its title is non-empty;
            // getInfoWindowContents also needs a subtitle before it shows anything.
            if (model.infoWindowInformationModel.title.isNotEmpty()) {
                markerOptions.infoWindowModel(model.infoWindowInformationModel)
            }

            markerOptions
        }
    }

    /**
     * Converts a drawable resource into a BitmapDescriptor that Google Maps can use as a marker icon,
     * or null when the drawable can't be loaded.
     */
    private fun getBitmapDescriptor(context: Context, vectorResId: Int): BitmapDescriptor? {
        // Draws the drawable at its intrinsic size into a new ARGB_8888 bitmap. The drawable needs
        // a positive intrinsic width and height, since Bitmap.createBitmap rejects zero or
        // negative sizes.
        val drawable = ContextCompat.getDrawable(context, vectorResId) ?: return null
        // Without bounds the drawable would draw into a zero-sized area and the bitmap would stay
        // blank.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    fun createPolylineOptionsFromLineModels(lineModels: List<MapLineModel>): List<Pair<PolylineOptions, Boolean>> {
        // Builds the list in model order, pairing each PolylineOptions with the model's
        // isCountedSpeeding flag.
        return lineModels.fold(mutableListOf()) { acc, model ->
            val polylineOptions = PolylineOptions()
                .addAll(model.points)
                .color(model.color)
                .clickable(model.clickable)
                .zIndex(model.zIndex)

            // A width of 0 or less keeps the library's default width.
            if (model.widthInPixels > 0f) {
                polylineOptions.width(model.widthInPixels)
            }

            if (model.infoWindowInformationModel.title.isNotEmpty()) {
                polylineOptions.infoWindowModel(model.infoWindowInformationModel)
            }

            acc.add(Pair(polylineOptions, model.isCountedSpeeding))
            acc
        }
    }

    /**
     * Fetches a view containing the contents of an info window.
     *
     * Returns null when the title or the subtitle of the model is empty.
     */
    fun getInfoWindowContents(
        context: Context,
        infoWindowModel: InfoWindowInformationModel
    ): View? =

        if (infoWindowModel.title.isEmpty() || infoWindowModel.subtitle.isEmpty()) {
            // Both title and subtitle must be non-empty, otherwise no view is returned; a title of
            // "A" with an empty subtitle gives null.
            null
        } else {
            // The layout is inflated with no parent, so the returned view is not attached to any
            // hierarchy.
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // requireViewById throws if an id is missing, so the layout must contain all six text
            // views.
            val parentView = inflater.inflate(R.layout.content_map_info_window, null)
            val mapEventInfoWindowContent_titleTV = parentView.requireViewById<TextView>(R.id.mapEventInfoWindowContent_titleTV)
            val mapEventInfoWindowContent_subTitleTV = parentView.requireViewById<TextView>(R.id.mapEventInfoWindowContent_subTitleTV)
            val mapEventInfoWindowContent_speedLimitLabelTV = parentView.requireViewById<TextView>(R.id.mapEventInfoWindowContent_speedLimitLabelTV)
            val mapEventInfoWindowContent_speedLimitTV = parentView.requireViewById<TextView>(R.id.mapEventInfoWindowContent_speedLimitTV)
            val mapEventInfoWindowContent_vehicleSpeedLabelTV = parentView.requireViewById<TextView>(R.id.mapEventInfoWindowContent_vehicleSpeedLabelTV)
            val mapEventInfoWindowContent_vehicleSpeedTV = parentView.requireViewById<TextView>(R.id.mapEventInfoWindowContent_vehicleSpeedTV)

            mapEventInfoWindowContent_titleTV.text = infoWindowModel.title
            mapEventInfoWindowContent_subTitleTV.text = infoWindowModel.subtitle
            mapEventInfoWindowContent_speedLimitLabelTV.text = infoWindowModel.speedLimitLabel
            mapEventInfoWindowContent_speedLimitTV.text = infoWindowModel.speedLimitText
            mapEventInfoWindowContent_vehicleSpeedLabelTV.text = infoWindowModel.speedLabel
            mapEventInfoWindowContent_vehicleSpeedTV.text = infoWindowModel.speedText

            // A blank label, including one made only of spaces, hides both the label and its
            // value, even if the value has text.
            if (infoWindowModel.speedLimitLabel.isBlank()) {
                mapEventInfoWindowContent_speedLimitLabelTV.visibility = android.view.View.GONE
                mapEventInfoWindowContent_speedLimitTV.visibility = android.view.View.GONE
            }

            if (infoWindowModel.speedLabel.isBlank()) {
                mapEventInfoWindowContent_vehicleSpeedLabelTV.visibility = android.view.View.GONE
                mapEventInfoWindowContent_vehicleSpeedTV.visibility = android.view.View.GONE
            }

            parentView
        }
}
