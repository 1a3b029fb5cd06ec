/*
 * Records trip-screen analytics and diagnostic traces through an Analogue instance, extending
 * BaseAnalogueRecorder. Most event methods pass the class-name tag, a fixed event name and an
 * attribute map to the base class's event, while a few call analogue.event directly with only a
 * name or a name and map. Trace calls from the base class are funnelled through traceWithModule,
 * which can write a local log line and, when tracing is enabled, sends a generated trace map to
 * analogue. The date formatter is lazy, so it is resolved only when the trip details screen event
 * fires.
 */
package com.selrator.aritytripssdk.internal.analogueRecorder

import android.util.Log
import com.selrator.aritytripssdk.internal.converter.VehicleModeAmplitudeEventNameConverter
import com.selrator.aritytripssdk.internal.enums.TripEventType
import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration.BuildType
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.AnalogueTraceGenerator
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitsdk.external.models.AritySDKEventModel
import com.selrator.routelytoolkitsdk.internal.utilities.DateAndTimeFormatter

/**
 * Both the analogue and trace generator are handed to the base class as well as kept as overridden
 * properties, so base and subclass code use the same instances.
 */
class TripsAnalogueRecorder internal constructor(
    override val analogue: Analogue,
    override val analogueTraceGenerator: AnalogueTraceGenerator,
    private val dateAndTimeFormatter: Lazy<DateAndTimeFormatter>
) : BaseAnalogueRecorder(analogue, analogueTraceGenerator) {

    /**
     * Used as the tag for every super.event call here; traceWithModule's own tag parameter shadows
     * it inside that method.
     */
    private val tag: String = TripsAnalogueRecorder::class.java.simpleName

    /**
     * Builds both the local log line and the trace map from the same module, message, key, value
     * and moreInfo, with empty strings as defaults for the optional parts.
     */
    fun traceWithModule(
        module: String,
        tag: String,
        message: String,
        key: String = "",
        value: String = "",
        moreInfo: String = ""
    ) {
        // The build type is fixed to "release", so local logging only happens in debug builds
        if ("release" == BuildType.DEBUG.toString()) {
            Log.d(
                tag,
                analogueTraceGenerator.generateLogContent(
                    module,
                    message,
                    key,
                    value,
                    moreInfo
                )
            )
        }
        // The trace map is sent only when the generator reports tracing enabled, independently of
        // whether the log line above was written.
        if (analogueTraceGenerator.traceEnabled()) {
            analogue.trace(
                analogueTraceGenerator.generateTraceMap(
                    module,
                    tag,
                    message,
                    key,
                    value,
                    moreInfo
                )
            )
        }
    }

    /**
     * Routes every base-class trace through traceWithModule with this SDK's package name as the
     * fixed module.
     */
    override fun trace(tag: String, message: String, key: String, value: String, moreInfo: String) {
        traceWithModule(
            "com.selrator.aritytripssdk",
            tag,
            message,
            key,
            value,
            moreInfo
        )
    }

    /**
     * Unlike the methods using super.event, this sends only an event name, with no tag and no
     * attribute map.
     */
    internal fun analogueEventStreaksCardTapped() {
        analogue.event("Streaks Card: Tapped Card")
    }

    internal fun analogueMostRecentTripCardTapped() {
        super.event(tag, "Most Recent Trip Card: Tapped Card", HashMap<String, Any>())
    }

    internal fun analogueEventMostRecentTripCardTappedVehicleMode() {
        super.event(tag, "Most Recent Trip Card: Tapped Vehicle Mode", HashMap<String, Any>())
    }

    /**
     * The attribute key changes with the flag while its value is always "True"; for example false
     * yields {"Displayed No Trips": "True"}.
     */
    internal fun analogueEventTripListCreatedScreen(tripsAvailable: Boolean) {
        //Checking if there's >0 trips available and then sending the appropriate tag
        val noOfTrips = if (tripsAvailable) {
            Pair("Displayed Trip List", "True")
        } else {
            Pair("Displayed No Trips", "True")
        }
        super.event(tag, "Trip List: Created Screen", hashMapOf(noOfTrips))
    }

    internal fun analogueEventTripListTappedTripVehicleMode() {
        super.event(tag, "Trip List: Tapped Vehicle Mode", HashMap<String, Any>())
    }

    internal fun analogueEventTripListTappedTrip() {
        super.event(tag, "Trip List: Tapped Trip", HashMap<String, Any>())
    }

    internal fun analogueEventTripListTappedFilterOption(
        selectedFilterOption: String
    ) {
        super.event(
            tag,
            "Trip List: Tapped Filter Option",
            hashMapOf(Pair("Filter Option Selected", selectedFilterOption))
        )
    }

    /**
     * The event name is fixed text; the actual count supplied by the caller travels in the "Trips
     * Count" attribute as an Int.
     */
    fun amountOfTripsAchieved(count: Int) {
        super.event(
            tag,
            "Routely Rewards: 50 Trips Achieved",
            hashMapOf(Pair("Trips Count", count))
        )
    }

    internal fun analogueEventTripDetailsCreatedScreen(startDateTime: String) {
        // Starts at -1 so the event is still sent with -1 when daysSinceToday throws, for example
        // on a string not matching the pattern; the exception is swallowed.
        var daysAgo = -1
        try {
            // Reading value here forces the lazy formatter to be created on first use.
            daysAgo =
                dateAndTimeFormatter.value.daysSinceToday(startDateTime, "yyyy-MM-dd'T'HH:mm:ss")
        } catch (e: Exception) {
        }
        super.event(tag,"Trip Details: Created Screen", hashMapOf(Pair("Days Ago", daysAgo)))
    }

    internal fun analogueEventTripDetailsTappedTripNavigation() {
        super.event(tag,"Trip Detail: Tapped Trip Navigation", HashMap<String, Any>())
    }

    internal fun analogueEventTripDetailsTappedEvent(eventName: String) {
        super.event(tag, "Trip Detail: Tapped Event", hashMapOf("Event Type" to eventName))
    }

    internal fun analogueEventTripDetailsTappedVehicleMode() {
        super.event(tag,"Trip Detail: Tapped Vehicle Mode", HashMap<String, Any>())
    }

    internal fun analogueEventTripDetailsTappedTripTermination() {
        analogue.event("Trip Detail: Tapped Trip Termination")
    }

    /**
     * Maps TripEventType codes to display labels; any code not matching one of the four listed
     * types yields "UNKNOWN".
     */
    internal fun analogueEventTypeConverter(code: Int): String {
        return when (code) {
            TripEventType.SUDDEN_BRAKING.code -> "Braking"
            TripEventType.HIGH_SPEED.code -> "Speeding"
            TripEventType.CONTEXTUAL_SPEED.code -> "Contextual Speeding"
            TripEventType.PHONE_UNLOCKED.code -> "Phone Use"
            else -> "UNKNOWN"
        }
    }

    internal fun analogueEventVehicleModeDisplayDrawer(vehicleMode: String) {
        // The vehicle mode is recorded as passed in, without the converter used in
        // analogueEventChangedVehicleMode.
        super.event(tag, "Vehicle Mode: Displayed Drawer", hashMapOf("Vehicle Mode Before" to vehicleMode))
    }

    internal fun analogueEventTripDetailsTappedTripFAQQuestion(question: String) {
        // Sent straight to analogue with the tapped question text as its only attribute, bypassing
        // the base class's event and tag.
        analogue.event("Trip Detail: Opened Question", hashMapOf("Question Tapped" to question))
    }

    fun analogueEventChangedVehicleMode(
        beforeMode: String,
        afterMode: String,
        tripId: String
    ) {
        // Before and after modes are each passed through a new
        // VehicleModeAmplitudeEventNameConverter, while the trip id is recorded unchanged.
        super.event(
            tag,
            "Vehicle Mode: Changed Mode",
            hashMapOf(
                Pair(
                    "Vehicle Mode Before",
                    VehicleModeAmplitudeEventNameConverter().convert(beforeMode)
                ),
                Pair(
                    "Vehicle Mode After",
                    VehicleModeAmplitudeEventNameConverter().convert(afterMode)
                ),
                Pair("Trip Id", tripId)
            )
        )
    }

    internal fun analogueEventTripDetailsTappedFloatingActionButtonLink() {
        analogue.event("Trip Detail: Tapped FAQ Link")
    }

    internal fun analogueEventTripDetailsTappedTripFAQEmail() {
        analogue.event("Trip Detail: Tapped Email Link")
    }

    internal fun analogueEventTripDetailsTappedFloatingActionButton() {
        analogue.event("Trip Detail: Tapped FAQ Button")
    }

    fun analogueEventChangedVehicleModeViaBulkEdit(numberChanged: Int) {
        super.event(tag, "Vehicle Mode : Via Bulk Edit", hashMapOf(Pair("Number Changed", numberChanged)))
    }

    fun analogueEventTripTaggingFlowStarted(){
        // The Message Summary values in the trip tagging events are fixed descriptive strings,
        // identical on every call.
        super.event(tag, "Trip Tagging: Started Trip Tagging Flow", hashMapOf(Pair("Message Summary","Trip tagging flow started after 'First 10 trips tagging' notification received")))
    }

    fun analogueEventTripTaggingFlowExited(){
        super.event(tag, "Trip Tagging: Exited Trip Tagging Flow", hashMapOf(Pair("Message Summary","Trip tagging flow exited before completion")))
    }

    fun analogueEventTripTaggingFlowContinued(){
        super.event(tag, "Trip Tagging: Continued Trip Tagging Flow", hashMapOf(Pair("Message Summary","Trip flow continued following notification prompt to user")))
    }

    fun analogueEventTripTaggingFlowDeclined(){
        super.event(tag, "Trip Tagging: Declined Trip Tagging Flow", hashMapOf(Pair("Message Summary","User declined continuing with any further trip tagging via the First X Trips flow")))
    }

    fun analogueEventTripTaggingVehicleModeChanged(vehicleModeType:String){
        // Carries two attributes: the fixed summary and the vehicle mode type passed by the
        // caller.
        super.event(tag, "Trip Tagging: Non-Driver Selected", hashMapOf(Pair("Message Summary","This trip tagging event is exclusive to the First X Trip Tagging flow"),Pair("Vehicle Mode Selected",vehicleModeType)))
    }

    internal fun analogueEventsFromSDK(aritySDKEventModel: AritySDKEventModel){
        // The event name is the enum name of the event type, then ": ", then the event name, so
        // type X with name "Y" becomes "X: Y"; the model's attribute map is forwarded as it is.
        super.event(tag,aritySDKEventModel.eventType.name + ": " + aritySDKEventModel.eventName, aritySDKEventModel.eventAttributes)
    }

    internal fun analogueEventSDKLogUploaded(filepath: String) {
        // The uploaded log's path is recorded under the "filePath" key.
        super.event(tag, "SDKToolkit Log Upload", hashMapOf("filePath" to filepath))
    }
}
