/*
 * Builds the map markers and route lines for one trip, and keeps a set of speed thresholds and
 * feature flags from configuration as Compose state. At construction each setting is read once
 * with configurationManager.fetch to seed its MutableState. A coroutine in viewModelScope then
 * registers an observer for the same key, so later configuration changes overwrite the state
 * through a private setter. The walking-tail threshold is not held here; it is pushed into
 * tripsRepository at startup and on each change. buildMarkersAndPolylines gets the vehicle mode,
 * asks TripMapLogic for markers and trail lines, then appends speeding overlays when the mode and
 * flags allow, and calculateContextualSpeedDistance uses the same mode check to produce a distance
 * string.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.aritytripssdk.internal.library.SpeedingEventDecider
import com.selrator.aritytripssdk.internal.models.CompleteTripDetailsModel
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic.TripMapLogic
import com.selrator.aritytripssdk.internal.utils.VehicleModeTypeLogic
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitui.external.models.MapLineModel
import com.selrator.routelytoolkitui.external.models.MapMarkerModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * All map geometry comes from tripsMapLogic, colours from tripColoursViewModel, and the
 * contextual-speeding gate from speedingEventDecider, so this class only picks inputs and joins
 * the results.
 */
class TripMapViewModel constructor(
    private val tripsAnalogueRecorder: TripsAnalogueRecorder,
    private val configurationManager: ConfigurationManager,
    internal val tripsRepository: TripsRepository,
    private val vehicleModeTypeLogic: VehicleModeTypeLogic,
    private val tripsMapLogic: TripMapLogic,
    private val tripColoursViewModel: TripColoursViewModel,
    private val speedingEventDecider: SpeedingEventDecider
    ) : ViewModel() {

    /**
     * Holds the runtime simple class name, used as the tag for the trace call in
     * buildMarkersAndPolylines.
     */
    private val tag = this::class.java.simpleName

    /// SETTINGS FROM CONFIG

    private val observeWalkingTailSpeedThresholdInMph: Job
    /**
     * Backs highSpeedEventThresholdInMph; it is seeded from configuration in init, with 80 when
     * the key has no value.
     */
    private val highSpeedEventThresholdInMphState: MutableState<Int>
    private val observeHighSpeedEventThresholdInMph: Job

    /**
     * The three flag states default to false when configuration has none, so contextual speeding
     * service calls stay off unless configured.
     */
    private val contextualSpeedingServiceCallInvokedForMostRecentTripState: MutableState<Boolean>
    private val observeContextualSpeedingServiceCallInvokedForMostRecentTrip: Job
    private val contextualSpeedingServiceCallInvokedForRecentTripsState: MutableState<Boolean>
    private val observeContextualSpeedingServiceCallInvokedForRecentTrips: Job
    private val contextualSpeedingServiceCallInvokedForTripDetailsState: MutableState<Boolean>
    private val observeContextualSpeedingServiceCallInvokedForTripDetails: Job
    /**
     * Backs speedOverContextualSpeedThresholdMPH, default 10.0, which the three-argument build
     * overload uses as its over-the-limit threshold.
     */
    private val speedOverContextualSpeedThresholdMPHState: MutableState<Double>
    private val observeSpeedOverContextualSpeedThresholdMPH: Job
    /**
     * Backs minConsecutiveContextualSpeedingGPSPoints, default 5; both the build overload and
     * calculateContextualSpeedDistance read it.
     */
    private val minConsecutiveContextualSpeedingGPSPointsState: MutableState<Int>
    private val observeMinConsecutiveContextualSpeedingGPSPoints: Job
    /**
     * Backs minContextualSpeedThresholdMPH, default 20.0.
     */
    private val minContextualSpeedThresholdMPHState: MutableState<Double>
    private val observeMinContextualSpeedThresholdMPH: Job

    init {
        // Sends the current walking-tail threshold (default 5) to the repository once. GlobalScope
        // is not cancelled with viewModelScope, so this push can finish even after the view model
        // is cleared.
        GlobalScope.launch {
            val threshold = fetchWalkingTailSpeedThresholdInMph()
            tripsRepository.walkingTailSpeedThresholdInMph(threshold)
        }

        // Observes the same key as the startup push. Each change launches a new coroutine on
        // Dispatchers.IO to forward the value, so the repository call does not run on the
        // callback's thread.
        this.observeWalkingTailSpeedThresholdInMph = viewModelScope.launch {
            configurationManager.observe(
                "walking-tail-speed-threshold-in-mph",
                { _, threshold ->
                    viewModelScope.launch(Dispatchers.IO) {
                        tripsRepository.walkingTailSpeedThresholdInMph(threshold)
                    }
                },
                5
            )
        }

        // Each state is assigned before its observer is launched. The observer callback writes
        // through a setter that reads this field, so reversing the order could let a callback hit
        // an unassigned field.
        highSpeedEventThresholdInMphState = mutableStateOf(
            fetchHighSpeedEventThresholdInMph()
        )
        // The default here, 80, matches the one in fetchHighSpeedEventThresholdInMph. Keep the two
        // equal so the value does not change when the key is missing.
        this.observeHighSpeedEventThresholdInMph = viewModelScope.launch {
            configurationManager.observe(
                "trips-speeding-events-sample-speed-threshold",
                { _, threshold ->
                    highSpeedEventThresholdInMph = threshold
                },
                80
            )
        }

        contextualSpeedingServiceCallInvokedForMostRecentTripState = mutableStateOf(
            fetchContextualSpeedingServiceCallInvokedForMostRecentTrip()
        )

        // Same pattern as the threshold above: the initial fetch and this observer share the key
        // and the false default.
        this.observeContextualSpeedingServiceCallInvokedForMostRecentTrip = viewModelScope.launch {
            configurationManager.observe(
                "trips-contextual-speeding-service-call-invoked-for-most-recent-trip",
                { _, isEnabled ->
                    contextualSpeedingServiceCallInvokedForMostRecentTrip = isEnabled
                },
                false
            )
        }

        contextualSpeedingServiceCallInvokedForRecentTripsState = mutableStateOf(
            fetchContextualSpeedingServiceCallInvokedForRecentTrips()
        )

        this.observeContextualSpeedingServiceCallInvokedForRecentTrips = viewModelScope.launch {
            configurationManager.observe(
                "trips-contextual-speeding-service-call-invoked-for-recent-trips",
                { _, isEnabled ->
                    contextualSpeedingServiceCallInvokedForRecentTrips = isEnabled
                },
                false
            )
        }

        contextualSpeedingServiceCallInvokedForTripDetailsState = mutableStateOf(
            fetchContextualSpeedingServiceCallInvokedForTripDetails()
        )

        this.observeContextualSpeedingServiceCallInvokedForTripDetails = viewModelScope.launch {
            configurationManager.observe(
                "trips-contextual-speeding-service-call-invoked-for-trip-details",
                { _, isEnabled ->
                    contextualSpeedingServiceCallInvokedForTripDetails = isEnabled
                },
                false
            )
        }

        speedOverContextualSpeedThresholdMPHState = mutableStateOf(
            fetchSpeedOverContextualSpeedThresholdMPH()
        )

        // A configuration change here only affects maps built after it, because
        // buildMarkersAndPolylines reads the state value at call time.
        this.observeSpeedOverContextualSpeedThresholdMPH = viewModelScope.launch {
            configurationManager.observe(
                "trips-contextual-speeding-over-the-limit-threshold-in-mph",
                { _, threshold ->
                    speedOverContextualSpeedThresholdMPH = threshold
                },
                10.0
            )
        }

        minConsecutiveContextualSpeedingGPSPointsState = mutableStateOf(
            fetchMinConsecutiveContextualSpeedingGPSPoints()
        )

        // Integer count of GPS points; its default 5 matches
        // fetchMinConsecutiveContextualSpeedingGPSPoints.
        this.observeMinConsecutiveContextualSpeedingGPSPoints = viewModelScope.launch {
            configurationManager.observe(
                "trips-contextual-speeding-min-consecutive-gps-points",
                { _, points ->
                    minConsecutiveContextualSpeedingGPSPoints = points
                },
                5
            )
        }

        minContextualSpeedThresholdMPHState = mutableStateOf(
            fetchMinContextualSpeedThresholdMPH()
        )

        // Default 20.0 matches fetchMinContextualSpeedThresholdMPH.
        this.observeMinContextualSpeedThresholdMPH = viewModelScope.launch {
            configurationManager.observe(
                "trips-contextual-speeding-minimum-speed-threshold-in-mph",
                { _, threshold ->
                    minContextualSpeedThresholdMPH = threshold
                },
                20.0
            )
        }

    }

    /**
     * Reads the walking-tail threshold directly rather than through a state, because the value
     * lives in the repository.
     */
    private fun fetchWalkingTailSpeedThresholdInMph(): Int {
        return configurationManager.fetch(
            "walking-tail-speed-threshold-in-mph",
            5
        )
    }

    /**
     * Read through the MutableState, so Compose readers recompose when an observer changes it; the
     * private setter means only this class's observers write it.
     */
    var highSpeedEventThresholdInMph: Int
        get() = highSpeedEventThresholdInMphState.value
        private set(speed) { highSpeedEventThresholdInMphState.value = speed}

    private fun fetchHighSpeedEventThresholdInMph(): Int {
        return configurationManager.fetch(
            "trips-speeding-events-sample-speed-threshold",
            80
        )
    }

    /**
     * The flag properties follow the same pattern: a public getter over the state and a private
     * setter used only by the observer callbacks in init.
     */
    var contextualSpeedingServiceCallInvokedForMostRecentTrip: Boolean
        get() = contextualSpeedingServiceCallInvokedForMostRecentTripState.value
        private set(isEnabled) {
            contextualSpeedingServiceCallInvokedForMostRecentTripState.value = isEnabled
        }

    var contextualSpeedingServiceCallInvokedForRecentTrips: Boolean
        get() = contextualSpeedingServiceCallInvokedForRecentTripsState.value
        private set(isEnabled) {
            contextualSpeedingServiceCallInvokedForRecentTripsState.value = isEnabled
        }

    var contextualSpeedingServiceCallInvokedForTripDetails: Boolean
        get() = contextualSpeedingServiceCallInvokedForTripDetailsState.value
        private set(isEnabled) {
            contextualSpeedingServiceCallInvokedForTripDetailsState.value = isEnabled
        }

    var speedOverContextualSpeedThresholdMPH: Double
        get() = speedOverContextualSpeedThresholdMPHState.value
        private set(threshold) {
            speedOverContextualSpeedThresholdMPHState.value = threshold
        }

    var minConsecutiveContextualSpeedingGPSPoints: Int
        get() = minConsecutiveContextualSpeedingGPSPointsState.value
        private set(points) {
            minConsecutiveContextualSpeedingGPSPointsState.value = points
        }

    var minContextualSpeedThresholdMPH: Double
        get() = minContextualSpeedThresholdMPHState.value
        private set(points) {
            minContextualSpeedThresholdMPHState.value = points
        }

    private fun fetchContextualSpeedingServiceCallInvokedForMostRecentTrip(): Boolean {
        return configurationManager.fetch(
            "trips-contextual-speeding-service-call-invoked-for-most-recent-trip",
            false
        )
    }

    private fun fetchContextualSpeedingServiceCallInvokedForRecentTrips(): Boolean {
        return configurationManager.fetch(
            "trips-contextual-speeding-service-call-invoked-for-recent-trips",
            false
        )
    }

    private fun fetchContextualSpeedingServiceCallInvokedForTripDetails(): Boolean {
        return configurationManager.fetch(
            "trips-contextual-speeding-service-call-invoked-for-trip-details",
            false
        )
    }

    private fun fetchSpeedOverContextualSpeedThresholdMPH(): Double {
        return configurationManager.fetch(
            "trips-contextual-speeding-over-the-limit-threshold-in-mph",
            10.0
        )
    }

    private fun fetchMinConsecutiveContextualSpeedingGPSPoints(): Int {
        return configurationManager.fetch(
            "trips-contextual-speeding-min-consecutive-gps-points",
            5
        )
    }

    private fun fetchMinContextualSpeedThresholdMPH(): Double {
        return configurationManager.fetch(
            "trips-contextual-speeding-minimum-speed-threshold-in-mph",
            20.0
        )
    }

    /**
     * Standard width, default 8, is used for the base trail and for both speeding overlays.
     */
    private fun fetchStandardPolylineWidth(): Int {
        return configurationManager.fetch(
            "trips-polyline-width-standard",
            8
        )
    }

    /**
     * Thin width, default 6, is only passed to tripGpsToMapLines.
     */
    private fun fetchThinPolylineWidth(): Int {
        return configurationManager.fetch(
            "trips-polyline-width-thin",
            6
        )
    }

    /**
     * The label and unit fetches below are not cached; each build reads them again, so text
     * changes show on the next build.
     */
    private fun fetchSpeedLimitLabel(): String {
        return configurationManager.fetch(
            "trips-map-callout-info-window-speed-limit",
            "Speed Limit:"
        )
    }

    private fun fetchMaxSpeedLabel(): String {
        return configurationManager.fetch(
            "trips-map-callout-info-window-max-speed",
            "Your max speed:"
        )
    }

    private fun fetchSpeedUnit(): String {
        return configurationManager.fetch(
            "trips-map-callout-info-window-speed-unit",
            "mph"
        )
    }

    private fun fetchDistanceUnit(): String {
        return configurationManager.fetch(
            "trips-map-callout-info-distance-unit",
            "mi"
        )
    }

    /**
     * Starts at 1, and its private setter is the only writer.
     */
    private val mapTypeState: MutableState<Int> = mutableStateOf(1)

    var mapType: Int
        get() = mapTypeState.value
        private set(type) {
             mapTypeState.value = type
        }

    /**
     * Fills in the threshold and point count from current state. With no configuration values,
     * that means 10.0 and 5.
     */
    fun buildMarkersAndPolylines(
        trip: CompleteTripDetailsModel,
        isContextualSpeedEnabled: Boolean,
        isDarkMode: Boolean
    ): Pair<List<MapMarkerModel>, List<MapLineModel>> = buildMarkersAndPolylines(
        trip, isContextualSpeedEnabled, speedOverContextualSpeedThresholdMPH,
        minConsecutiveContextualSpeedingGPSPoints, isDarkMode)

    fun buildMarkersAndPolylines(
        trip: CompleteTripDetailsModel,
        isContextualSpeedEnabled: Boolean,
        speedOverLimitThreshold: Double,
        minConsecutiveContextualSpeedingGPSPoints: Int,
        isDarkMode: Boolean
    ): Pair<List<MapMarkerModel>, List<MapLineModel>> {
        // Widths are fetched once per call and shared by every line built in this call.
        val standardPolylineWidth = fetchStandardPolylineWidth()
        val thinPolylineWidth = fetchThinPolylineWidth()
        // A format string with one %.2f slot; with the default unit it is " · %.2f mi", and
        // formatting 1.234 with it yields " · 1.23 mi".
        val glance = " · %.2f ${fetchDistanceUnit()}"
        val speedUnit = fetchSpeedUnit()
        // The mode is derived from both the predicted and the user-labelled vehicle mode and
        // driver/passenger values. It decides which markers and overlays are built.
        val vehicleModeType = vehicleModeTypeLogic.determineVehicleModeType(
            trip.trip.details.vehicleModePrediction,
            trip.trip.details.driverPassengerPrediction,
            trip.trip.details.userLabeledVehicleMode,
            trip.trip.details.userLabeledDriverPassenger
        )
        // Trip event markers are built only for AUTOMOBILE_DRIVER. Any other mode starts from an
        // empty list, so it gets only the start and end markers.
        val markerAttributes = when (vehicleModeType) {
            VehicleModeType.AUTOMOBILE_DRIVER -> {
                tripsMapLogic.tripEventsToMapMarkers(
                    trip.events.details,
                )
            }
            else -> {
                arrayListOf()
            }
        }

        // The result must be mutable because an invisible marker may be appended to it below.
        val mapMarkers = tripsMapLogic.addTripStartAndEnd(
            trip.trip.details,
            trip.trail.details,
            markerAttributes
        )

        // Base trail lines come first, and the overlays are appended after them, so they sit later
        // in the list.
        val mapPolyline = tripsMapLogic.tripGpsToMapLines(
            trip.trail.details,
            tripColoursViewModel.fetchMapPolylineColour(isDarkMode),
            tripColoursViewModel.fetchMapPolylineBorderColour(isDarkMode),
            standardPolylineWidth,
            thinPolylineWidth
        )

        // This gate depends on the flag and the mode together. The high-speed overlay below is
        // checked on mode alone, so a driver trip can get both overlays.
        if (speedingEventDecider.shouldContextualSpeedBeShown(isContextualSpeedEnabled, vehicleModeType)) {
            // Here glance comes before the labels, while highSpeedPolyLines takes it after the
            // speed-limit pair. Keep each argument in step with its own method's parameter order.
            val highSpeedMapLines = tripsMapLogic.contextualSpeedingPolyLines(
                trip.trail.details,
                tripColoursViewModel.fetchContextualSpeedingEventColour(isDarkMode),
                standardPolylineWidth,
                speedOverLimitThreshold,
                glance,
                fetchSpeedLimitLabel(),
                "% $speedUnit",
                fetchMaxSpeedLabel(),
                "% $speedUnit",
                minConsecutiveContextualSpeedingGPSPoints
            )

            mapPolyline.addAll(highSpeedMapLines)
        }

        // Logs the resolved vehicle mode for this build under the class tag.
        tripsAnalogueRecorder.trace(
            tag,
            "markers and polylines",
            "vehicle mode", vehicleModeType.toString()
        )

        // Add in any speeding polylines if needed.
        if (vehicleModeType == VehicleModeType.AUTOMOBILE_DRIVER) {
            // High-speed lines use the trip's events as well as its trail, and the high-speed
            // colour for the current theme.
            val highSpeedMapLines = tripsMapLogic.highSpeedPolyLines(
                trip.trail.details,
                trip.events.details,
                tripColoursViewModel.fetchHighSpeedColour(isDarkMode),
                standardPolylineWidth,
                fetchSpeedLimitLabel(),
                "% $speedUnit",
                glance,
                fetchMaxSpeedLabel(),
                "% $speedUnit"
            )

            mapPolyline.addAll(highSpeedMapLines)
        }

        // first() throws on an empty list, so the invisible info-window marker is added only when
        // there is at least one marker. It is placed at the first marker's position.
        if (mapMarkers.isNotEmpty()) {
            mapMarkers.add(
                tripsMapLogic.invisibleMarkerForPolylineInfoWindows(
                    mapMarkers.first().position
                )
            )
        }

        // Markers come first and lines second in the pair.
        return Pair(mapMarkers, mapPolyline)
    }

    /**
     * Uses the same mode derivation and decider gate as buildMarkersAndPolylines, so the distance
     * is shown only when the contextual overlay would be drawn.
     */
    internal fun calculateContextualSpeedDistance(
        isContextualSpeedEnabled: Boolean,
        trip: CompleteTripDetailsModel,
        speedOverLimitThreshold: Double
    ): String {
        val vehicleModeType = vehicleModeTypeLogic.determineVehicleModeType(
            trip.trip.details.vehicleModePrediction,
            trip.trip.details.driverPassengerPrediction,
            trip.trip.details.userLabeledVehicleMode,
            trip.trip.details.userLabeledDriverPassenger
        )

        // Returns an empty string when contextual speeding is not shown for this trip or mode.
        return if (speedingEventDecider.shouldContextualSpeedBeShown(isContextualSpeedEnabled, vehicleModeType)) {
            // The point count comes from configuration state, not from a parameter, unlike the
            // threshold, which the caller supplies.
            tripsMapLogic.contextualSpeedDistance(
                trip.trail.details,
                speedOverLimitThreshold,
                minConsecutiveContextualSpeedingGPSPoints
            )
        } else {
            ""
        }
    }
}
