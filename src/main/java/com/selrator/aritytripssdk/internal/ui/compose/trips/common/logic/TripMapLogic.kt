package com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic

import android.graphics.Color
import android.location.Location
import android.content.res.Resources
import com.selrator.aritytripssdk.R
import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.enums.TripEventType
import com.selrator.aritytripssdk.internal.extensions.toArrayList
import com.selrator.aritytripssdk.internal.library.SpeedingEventDecider
import com.selrator.aritytripssdk.internal.repository.room.events.models.EventEntity
import com.selrator.aritytripssdk.internal.repository.room.trail.models.TrailEntity
import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity
import com.selrator.aritytripssdk.internal.utils.TripEventTypeLogic
import com.selrator.routelytoolkitui.external.extensions.models.InfoWindowInformationModel
import com.selrator.routelytoolkitui.external.models.MapLineModel
import com.selrator.routelytoolkitui.external.models.MapMarkerModel
import com.google.android.libraries.maps.model.LatLng
import java.text.SimpleDateFormat
import java.util.Locale

class TripMapLogic(
    private val tripEventTypeLogic: TripEventTypeLogic,
    private val speedingEventDecider: SpeedingEventDecider,
    private val tripsAnalogueRecorder: TripsAnalogueRecorder
) {

    /**
     * @property tag used to print in the logs
     */
    private val tag: String = this::class.java.simpleName

    /**
     * Generates a [List] of [MapMarkerModel] based on the [ArrayList] of [EventEntity]s provided
     * @param events [ArrayList] of [EventEntity]
     * @return [List] of [MapMarkerModel]
     */
    fun tripEventsToMapMarkers(
        events: ArrayList<EventEntity>
    ): List<MapMarkerModel> {

        val eventsForMap: ArrayList<EventEntity> = arrayListOf()
        // High speed events are drawn as polylines by highSpeedPolyLines, and UNKNOWN has no
        // marker, so both are left out here.
        events.forEach {
            //Exclude event of type HIGH_SPEED and UNKNOWN from the Trips markers drawn
            if (TripEventTypeLogic.typeFromCode(it.type) != TripEventType.HIGH_SPEED &&
                TripEventTypeLogic.typeFromCode(it.type) != TripEventType.UNKNOWN) {
                eventsForMap.add(it)
            }
        }

        return eventsForMap.map { event ->
            // Map the event type to a local TripEventType.
            val eventType = TripEventTypeLogic.typeFromCode(event.type)
            // The pattern has no zone, so start times are read in the device's default time zone,
            // and parse throws if the string has another shape. A start time ending "T21:20:00"
            // shows as "9:20 PM".
            val startTimeFormat = formatDate("yyyy-MM-dd'T'HH:mm:ss")
            MapMarkerModel(
                LatLng(event.startLatitude, event.startLongitude),
                //icon based on the event type
                eventType.mapIconId,
                Pair(0.5f, 0.5f),
                infoWindowInformationModel = InfoWindowInformationModel(
                    title = tripEventTypeLogic.displayDescription(eventType),
                    subtitle = formatDate("h:mm a")
                        .format(startTimeFormat.parse(event.startTimeString)).toString(),
                    eventCode = event.type
                )
            )
        }
    }

    /**
     * @param tripEntity [TripEntity]
     * @param trailList [List] of [TrailEntity]
     * @param markers [List] of [MapMarkerModel]
     * @return [ArrayList] of [MapMarkerModel]
     */
    fun addTripStartAndEnd(
        tripEntity: TripEntity,
        trailList: List<TrailEntity>,
        markers: List<MapMarkerModel>,
    ): ArrayList<MapMarkerModel> {
        // Without a trip id or trail points, nothing is returned, so the event markers passed in
        // are dropped too.
        if (tripEntity.tripId.isEmpty()) {
            return arrayListOf()
        }
        if (trailList.isEmpty()) {
            return arrayListOf()
        }
        // The order is origin A, then the event markers, then destination B.
        return arrayListOf<MapMarkerModel>().apply {
            add(
                MapMarkerModel(
                    LatLng(
                        trailList.first().latitude,
                        trailList.first().longitude
                    ),
                    R.drawable.map_origin_a,
                    Pair(0.5f, 0.5f)
                )
            )
            addAll(markers)
            // Destination B is anchored at 0.75 of its height rather than its center, unlike the
            // other markers.
            add(
                MapMarkerModel(
                    LatLng(
                        trailList.last().latitude,
                        trailList.last().longitude
                    ),
                    R.drawable.map_location_b,
                    Pair(
                        0.5f,
                        0.75f
                    )
                )
            )
        }
    }

    /**
     * Generates an invisible marker for a polyline
     * @param startingMarkerPosition [LatLng] of the starting marker
     * @return [MapMarkerModel]
     */
    fun invisibleMarkerForPolylineInfoWindows(startingMarkerPosition: LatLng): MapMarkerModel {
        // Has no icon and only marks a position, giving a polyline's info window a point to open
        // at.
        return MapMarkerModel(
            position = startingMarkerPosition,
            isHidden = true
        )
    }

    /**
     * Converts a dimension from dp to pixels
     */
    fun dpToPx(dp: Int): Float {
        // Uses the system display density, not an app context. At density 2.0, 4 dp gives 8.0 px.
        return dp * Resources.getSystem().displayMetrics.density
    }

    /**
     * Generates a [List] of [MapLineModel] based on the [ArrayList] of [TrailEntity]s provided,
     * drawing the route the driver has been driving
     *
     * @param routePrimaryColourHex prop from host to show that we have driven on a given route
     * @param routeBorderColourHex prop from host to show that we have driven on a given route
     * @param trailList [ArrayList] of [TrailEntity]
     * @param standardWidth prop from host to show that we have driven on a given route
     * @param thinWidth prop from host to show that we have driven on a given route
     * @return [List] of [MapLineModel]
     */
    fun tripGpsToMapLines(
        trailList: ArrayList<TrailEntity>,
        routePrimaryColourHex: String,
        routeBorderColourHex: String,
        standardWidth: Int,
        thinWidth: Int
    ): ArrayList<MapLineModel> {
        val tripGpsTrail: ArrayList<LatLng> = trailList.map {
            LatLng(it.latitude, it.longitude)
        }.toArrayList()
        // Add an outline to the trip route (for better visibility)
        val tripGpsLines: ArrayList<MapLineModel> = arrayListOf()
        // An empty trail gives an empty list, and the colour strings are never parsed.
        // Color.parseColor throws on a string it cannot read.
        if (tripGpsTrail.isNotEmpty()) {
            // The border is added first and drawn at the wider standardWidth, with the primary
            // line at thinWidth over the same points, so the border shows around the primary line.
            tripGpsLines.add(
                MapLineModel(
                    tripGpsTrail,
                    Color.parseColor(routeBorderColourHex),
                    dpToPx(standardWidth),
                    0.0F,
                )
            )
            //Add primary route being followed by the host
            tripGpsLines.add(
                MapLineModel(
                    tripGpsTrail,
                    Color.parseColor(routePrimaryColourHex),
                    dpToPx(thinWidth),
                    0.0F,
                )
            )
        }
        return tripGpsLines
    }

    /**
     * Splits the ArrayList into sub-lists on the basis of the given predicate
     */
    private fun <E> List<E>.splitLists(predicate: (E) -> Boolean): ArrayList<List<E>> {
        val res = ArrayList<List<E>>()
        val sub = ArrayList<E>()

        for (item in this) {
            if (predicate(item)) {
                sub.add(item)
            } else if (!sub.isEmpty()) {
                sub.add(item)
                res.add(sub.toList()) // when we get a list item that fails the predicate and a valid sub, we need to include it as the last item in this current sub, save the sub
                sub.clear() // clear the list so we can start building a new sub
            }
        }
        return res
    }

    /**
     * From the [List] of [TrailEntity]s, builds the polylines for the
     * trail sections covered by high speed events
     *
     * @param speedingColourHex prop from host if Speeding Event occurs
     * @param standardWidth prop from the host
     * @param infoWindowSubtitle (ex.: recorded at : 9.20 PM)
     * @param infoWindowSpeedLimitLabel (ex.: "speed limit: ")
     * @param infoWindowSpeedLimit (ex.: "% mph" prop from the host)
     * @param infoWindowMaxSpeedLabel (ex.: "max speed: ")
     * @param infoWindowMaxSpeed (ex.: "% mph" prop from the host)
     */
    fun highSpeedPolyLines(
        trailList: List<TrailEntity>,
        eventList: List<EventEntity>,
        speedingColourHex: String,
        standardWidth: Int,
        infoWindowSpeedLimitLabel: String,
        infoWindowSpeedLimit: String,
        infoWindowSubtitle: String,
        infoWindowMaxSpeedLabel: String,
        infoWindowMaxSpeed: String
    ): List<MapLineModel> {
        val highSpeedMapLines: ArrayList<MapLineModel> = arrayListOf()
        // Raw event codes are compared with the HIGH_SPEED code. Every other event type is
        // ignored.
        eventList
            .filter { event -> event.type == TripEventType.HIGH_SPEED.code }
            .forEach { highSpeedEvent ->
                val start = findIndexOfMatchingEventTime(
                    highSpeedEvent.startTimeString,
                    trailList
                )
                // Only the first trail point with an exactly equal time string counts, so
                // duplicate timestamps resolve to the earliest index.
                val end = findIndexOfMatchingEventTime(
                    highSpeedEvent.endTimeString,
                    trailList
                )
                // events without trail points matching both start and end are skipped
                if (start != -1 && end != -1) {
                    // Slice is inclusive at both ends, so the trail points whose timeString equals
                    // the event's start and end times are both part of the line.
                    val foundTrailList = trailList.slice(start..end)
                    val trailPoints = ArrayList<LatLng>(foundTrailList.map { LatLng(it.latitude, it.longitude) })
                    val firstTrailPoint = foundTrailList.first()
                    val lastTrailPoint = foundTrailList.last()

                    // foundTrailList has at least one point here, so maxOf has a value to return.
                    val fastestSpeedDuringHighSpeedEvent =
                        foundTrailList.maxOf { it.speedMph }

                    val highSpeedInfoWindow = createHighSpeedInfoWindowModel(
                        firstTrailPoint,
                        lastTrailPoint,
                        fastestSpeedDuringHighSpeedEvent,
                        infoWindowSpeedLimitLabel,
                        infoWindowSpeedLimit,
                        infoWindowSubtitle,
                        infoWindowMaxSpeedLabel,
                        infoWindowMaxSpeed
                    )

                    highSpeedMapLines.add(
                        MapLineModel(
                            trailPoints,
                            Color.parseColor(speedingColourHex),
                            dpToPx(standardWidth),
                            infoWindowInformationModel = highSpeedInfoWindow,
                            isCountedSpeeding = true,
                            clickable = true
                        )
                    )
                }
            }
        return highSpeedMapLines
    }

    /**
     * Builds the info window shown for a high speed section of the trail
     */
    private fun createHighSpeedInfoWindowModel(
        firstTrailPoint: TrailEntity,
        lastTrailPoint: TrailEntity,
        fastestSpeedDuringHighSpeedEvent: Double,
        infoWindowSpeedLimitLabel: String,
        infoWindowSpeedLimit: String,
        infoWindowSubtitle: String,
        infoWindowMaxSpeedLabel: String,
        infoWindowMaxSpeed: String
    ): InfoWindowInformationModel {
        // time is read as epoch milliseconds.
        val formattedTime = formatDate("h:mm a").format(firstTrailPoint.time.toLong())
        val symmetricMetersBetweenCoords = distanceBetweenPoints(firstTrailPoint, lastTrailPoint)
        val subtitle = formatSubtitleDisplay(formattedTime, infoWindowSubtitle, symmetricMetersBetweenCoords)
        val maxSpeed = formatMaxSpeedDisplay(infoWindowMaxSpeed, fastestSpeedDuringHighSpeedEvent)
        val speedLimit = formatSpeedLimitDisplay(infoWindowSpeedLimit, firstTrailPoint)
        return InfoWindowInformationModel(
            title = tripEventTypeLogic.displayDescription(TripEventType.HIGH_SPEED),
            subtitle = subtitle,
            speedLimitLabel = infoWindowSpeedLimitLabel,
            speedLimitText = speedLimit,
            speedLabel = infoWindowMaxSpeedLabel,
            speedText = maxSpeed,
            eventCode = TripEventType.HIGH_SPEED.code
        )
    }

    private fun distanceBetweenPoints(firstTrailPoint: TrailEntity, lastTrailPoint: TrailEntity): FloatArray {
        // If distanceBetween throws, the distance stays 0 and the subtitle shows zero miles. No
        // trace is written here.
        val symmetricMetersBetweenCoords = floatArrayOf(0.0f) //  Float (distance [0]) in meters

        try {
            Location.distanceBetween(firstTrailPoint.latitude, firstTrailPoint.longitude, lastTrailPoint.latitude, lastTrailPoint.longitude, symmetricMetersBetweenCoords)
        } catch (e: Exception) {
        }

        return symmetricMetersBetweenCoords
    }

    /**
     * Find the exact index of the matching coordinate in an Array
     *
     * @param findLatitude the coordinate to search for
     * @param findLongitude the coordinate to search for
     * @param list the Array to find the coordinate in
     */
    private fun findIndexOfMatchingCoordinate(findLatitude: Double, findLongitude: Double, list: List<TrailEntity>): Int {
        var index = 0
        for (trail in list) {
            if (trail.latitude == findLatitude && trail.longitude == findLongitude) {
                return index
            } else {
                index++
            }
        }
        return -1
    }

    /**
     * Find the exact index of the matching timestring in an Array
     *
     * @param eventTime event timestring to search for
     * @param list the Array to find the coordinate in
     */
    private fun findIndexOfMatchingEventTime(eventTime: String, list: List<TrailEntity>): Int {
        var index = 0
        for (trail in list) {
            if (trail.timeString == eventTime) {
                return index
            } else {
                index++
            }
        }
        return -1
    }

    /**
     * Find the Polylines for Contextual Speeding from the Trail Entities
     *
     * @param trailList ArrayList of TrailEntity
     * @param speedingColourHex Host Prop to show the colour of Speeding event
     * @param standardWidth Host Prop to show the width of Polyline
     * @param infoWindowSubtitle Host Prop to show the subTitle message in the infoWindow
     * @param infoWindowSpeedLimitLabel Host Prop to show the Speed Limit message
     * @param infoWindowSpeedLimit Host Prop to show the Speed Limit
     * @param infoWindowMaxSpeedLabel Host Prop to show the max speed message
     * @param infoWindowMaxSpeed Host Prop to show the max speed
     * @param minConsecutiveContextualSpeedingGPSPoints Host Prop to show the consecutive Trail Entity number for which contextual speeding is applicable
     *
     * @return list of Map Line Model
     */
    fun contextualSpeedingPolyLines(
        trailList: List<TrailEntity>,
        speedingColourHex: String,
        standardWidth: Int,
        speedThreshold: Double,
        infoWindowSubtitle: String,
        infoWindowSpeedLimitLabel: String,
        infoWindowSpeedLimit: String,
        infoWindowMaxSpeedLabel: String,
        infoWindowMaxSpeed: String,
        minConsecutiveContextualSpeedingGPSPoints: Int,
    ): List<MapLineModel> {
        // identify sections of the trip contains context speeding
        val contextualSpeedingSections = speedingEventDecider.identifyContextualSpeedingSections(
            trailList,
            speedThreshold,
            minConsecutiveContextualSpeedingGPSPoints
        )

        // parse contextualSpeedingSections to line models list to draw polylines
        return contextualSpeedingSections.map { tes ->
            val speedingTrailPoints: ArrayList<LatLng> = tes.map { trailPoint ->
                LatLng(trailPoint.latitude, trailPoint.longitude)
            }.toArrayList()

            // Each section from identifyContextualSpeedingSections must be non-empty, because
            // first(), last() and maxOf throw on an empty list.
            val contextualFirstTrailPoint = tes.first()
            val contextualLastTrailPoint = tes.last()

            // Shows the time of the section's first point, the same point as
            // contextualFirstTrailPoint.
            val formattedTime = formatDate("h:mm a").format(tes.first().time.toLong())

            // get the distance in meters between the first and last points
            val symmetricMetersBetweenCoords = floatArrayOf(0.0f) //  Float (distance [0]) in meters
            try {
                // If this throws, the section's distance stays 0.
                Location.distanceBetween(contextualFirstTrailPoint.latitude, contextualFirstTrailPoint.longitude, contextualLastTrailPoint.latitude, contextualLastTrailPoint.longitude, symmetricMetersBetweenCoords)
            } catch (e: Exception) {
            }

            val subtitle = formatSubtitleDisplay(
                formattedTime,
                infoWindowSubtitle,
                symmetricMetersBetweenCoords
            )
            val speedLimit = formatSpeedLimitDisplay(
                infoWindowSpeedLimit,
                contextualFirstTrailPoint
            )
            val maxSpeed = formatMaxSpeedDisplay(
                infoWindowMaxSpeed,
                tes.maxOf { it.speedMph }
            )

            MapLineModel(
                speedingTrailPoints,
                Color.parseColor(speedingColourHex),
                dpToPx(standardWidth),
                infoWindowInformationModel = InfoWindowInformationModel(
                    title = tripEventTypeLogic.displayDescription(TripEventType.CONTEXTUAL_SPEED),
                    subtitle = subtitle,
                    speedLimitLabel = infoWindowSpeedLimitLabel,
                    speedLimitText = speedLimit,
                    speedLabel = infoWindowMaxSpeedLabel,
                    speedText = maxSpeed,
                    TripEventType.CONTEXTUAL_SPEED.code
                ),
                clickable = true
            )
        }
    }

    /**
     * Calculate the distance travelled by driver while on cXS roads
     *
     * @param trailList ArrayList of TrailEntity
     * @param speedThreshold Host prop to show the Speed limit threshold
     * @param minConsecutiveContextualSpeedingGPSPoints Host Prop to show the consecutive Trail Entity number for which contextual speeding is applicable
     *
     * @return distance travelled by driver while on cXS roads
     */
    internal fun contextualSpeedDistance(
        trailList: List<TrailEntity>,
        speedThreshold: Double,
        minConsecutiveContextualSpeedingGPSPoints: Int,
    ): String {
        // identify sections of the trip contains context speeding
        val contextualSpeedingSections = speedingEventDecider.identifyContextualSpeedingSections(
            trailList,
            speedThreshold,
            minConsecutiveContextualSpeedingGPSPoints
        )

        var cxsTripDistance = 0.0

        // sum the distance of every contextual speeding section
        contextualSpeedingSections.map { tes ->

            val contextualFirstTrailPoint = tes.first()
            val contextualLastTrailPoint = tes.last()

            // get the distance in meters between the first and last points
            val symmetricMetersBetweenCoords = floatArrayOf(0.0f) //  Float (distance [0]) in meters
            try {
                Location.distanceBetween(contextualFirstTrailPoint.latitude, contextualFirstTrailPoint.longitude, contextualLastTrailPoint.latitude, contextualLastTrailPoint.longitude, symmetricMetersBetweenCoords)
            } catch (e: Exception) {
                tripsAnalogueRecorder.trace(
                    tag,
                    "Exception in calculating the Contextual Speed Distance ${e.message}"
                )
            }

            // Dividing by 1609 turns meters into miles (3218 m gives 2.0). Each section counts
            // only the straight-line distance from its first point to its last point, not the path
            // between them.
            cxsTripDistance += (symmetricMetersBetweenCoords.first() / 1609)
        }

        // Uses the default locale with two decimals and a trailing space, so 1.5 miles gives "1.50
        // " (some locales give "1,50 ").
        return String.format("%.2f ", cxsTripDistance)
    }

    private fun formatMaxSpeedDisplay(
        infoWindowSpeed: String,
        fastestSpeedDuringHighSpeedEvent: Double
    ): String = infoWindowSpeed.replace("%", String.format(Locale.US, "%.0f", fastestSpeedDuringHighSpeedEvent))

    private fun formatSpeedLimitDisplay(infoWindowSpeedLimit: String, firstTrailPoint: TrailEntity): String {
        // A speed limit of 0 means no limit is known. Only the exact substring "% mph" becomes
        // "--", so "% mph" shows as "--", while a limit of 45 shows as "45 mph".
        return if (firstTrailPoint.speedLimitMph == 0) infoWindowSpeedLimit.replace("% mph", "--")
        else infoWindowSpeedLimit.replace("%", firstTrailPoint.speedLimitMph.toString())
    }

    private fun formatSubtitleDisplay(
        formattedDate: String,
        infoWindowSubtitle: String,
        symmetricMetersBetweenCoords: FloatArray
    ): String = formattedDate + String.format(infoWindowSubtitle, symmetricMetersBetweenCoords.first() / 1609)

    /**
     * A new formatter is built on every call, so no SimpleDateFormat instance is shared between
     * callers.
     */
    private fun formatDate(dateFormat: String): SimpleDateFormat = SimpleDateFormat(dateFormat, Locale.getDefault())

    /**
     * Determines if a call to the Contextual Speed Service should be invoked based on the tripEntity state
     * and the invocation flag.
     *
     */
    fun shouldInvokeContextualSpeedServiceCall(trip: TripEntity, contextualSpeedingServiceCallInvoked: Boolean): Boolean {
        // All three must hold: the trip has an id, the service has not yet been called for it, and
        // the flag passed in is true.
        return trip.tripId.isNotEmpty()
                && !trip.hasContextualSpeedBeenCalled
                && contextualSpeedingServiceCallInvoked
    }
}
