/*
 * Turns driving events and trip details into common-event records and stores or deletes them as
 * JSON files. buildCommonEventPayload calls buildCommonEventSummary and adds packet metadata read
 * from DataStore2. The persist methods write to the summary or payload location as
 * <eventType>/<tripId>___<timestamp>___<eventId>, and deleteCommonEventSummary takes that relative
 * path. The two converters copy one EventInfo into two bean types, and the object keeps no state
 * between calls.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import android.os.Build
import com.selrator.commonevent.beans.EventInfo
import com.selrator.coreengine.beans.CoreEngineEventInfo
import com.selrator.coreengine.driving.CoreEngineManager
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.Date
import java.util.TimeZone
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

internal object CommonEventUtils {

    /**
     * The summary is built first and the clock read afterwards, so messageTimestamp records when
     * the payload was assembled, not when the event or trip happened.
     */
    internal fun buildCommonEventPayload(
        context: Context,
        tripInfoEx: TripDetails,
        commonEventSummary: CommonEventSummary
    ): CommonEventPayload {

        val summaryEx = buildCommonEventSummary(context, tripInfoEx, commonEventSummary)

        val currentTime = System.currentTimeMillis()

        val dataStoreEntryCID = DataStore2.getCustomerId(context)
        val dataStoreEntryUserId = DataStore2.getUserId(context)
        val decryptedUserId =
            DEEncryptionManager.decryptIfEnabled(dataStoreEntryUserId)

        val dataStoreDeviceId = DataStore2.getDeviceId(context)
        val decryptedDeviceId = DEEncryptionManager.decryptIfEnabled(dataStoreDeviceId)

        val commonEventPacketMetaData = CommonEventPacketMetaData(
            orgId = dataStoreEntryCID, userId = decryptedUserId,
            messageTimestamp = currentTime,
            messageTypeId = "MB-DE-CE-MSG0001",
            deviceId = decryptedDeviceId
        )

        return (CommonEventPayload(
            commonEventPacketMetaData = commonEventPacketMetaData,
            commonEventSummary = summaryEx
        ))
    }

    /**
     * Merges three sources into one summary: device and app details read at call time, the event
     * fields copied unchanged from commonEventSummary, and trip details from tripInfoEx.
     */
    private fun buildCommonEventSummary(
        context: Context,
        tripInfoEx: TripDetails,
        commonEventSummary: CommonEventSummary
    ): CommonEventSummaryEx {

        // Build.MODEL is the device model name; an empty string is used if it is null.
        val deviceManufacturer = Build.MODEL ?: ""
        // The distance is narrowed to Float before TimeUtils.roundFloat is given 2, so any
        // precision beyond Float is already gone when it rounds.
        val tripDistanceCovered = TimeUtils.roundFloat(tripInfoEx.getDistanceCovered().toFloat(), 2)

        // osVersion is the constant "A" in every summary; the platform version itself goes into
        // androidVersion.
        return CommonEventSummaryEx(
            osVersion = "A",
            androidVersion = TimeUtils.getOsVersion(),
            buildModel = deviceManufacturer,
            appVersion = TimeUtils.getAppVersionName(context),
            demVersion = TimeUtils.getEngineVersion(),
            tripId = commonEventSummary.tripId,
            eventType = commonEventSummary.eventType,
            eventId = commonEventSummary.eventId,
            eventConfidence = commonEventSummary.eventConfidence,
            tripDistance = tripDistanceCovered,
            locale = DataStore2.getDeviceLocale(context),
            tripStartLocation = tripInfoEx.getStartLocation(),
            tripEndLocation = tripInfoEx.getEndLocation(),
            tripStartTime = tripInfoEx.getStartTime(),
            tripEndTime = tripInfoEx.getEndTime(),
            tripStartEpoch = tripInfoEx.getTripStartDateTime().time,
            tripEndEpoch = tripInfoEx.getTripEndDateTime().time,
            timeZoneInfoList = tripInfoEx.getTimezone(),
            eventData = commonEventSummary.eventData,
            memsData = commonEventSummary.memsData
        )
    }

    /**
     * Copies an EventInfo into a CoreEngineEventInfo, widening numeric readings to Double and
     * keeping each time both as formatted text and as a Date built from the same value.
     */
    internal fun toCoreEngineEventInfo(
        eventInfo: EventInfo,
        tripId: String,
        eventId: String
    ): CoreEngineEventInfo {
        return CoreEngineEventInfo().apply {
            eventConfidence = eventInfo.confidence
            eventType = eventInfo.eventType
            sampleSpeed = eventInfo.sampleSpeed
            // The zone is the device default at call time, so the text follows the device setting
            // while startDateTime keeps the raw instant.
            eventStartTime = TimeUtils.formatTimeInZone(
                eventInfo.startTime,
                "yyyy-MM-dd'T'HH:mm:ssZZZZZ",
                TimeZone.getDefault().id
            )
            eventEndTime = TimeUtils.formatTimeInZone(
                eventInfo.endTime,
                "yyyy-MM-dd'T'HH:mm:ssZZZZZ",
                TimeZone.getDefault().id
            )
            startDateTime = Date(eventInfo.startTime)
            endDateTime = Date(eventInfo.endTime)
            eventDuration = eventInfo.duration.toDouble()
            // Latitude and longitude are joined with a bare comma, e.g. 40.5 and -74.25 give
            // "40.5,-74.25"; toTripEventInfo puts a space after the comma.
            eventStartLocation = "${eventInfo.startLatitude},${eventInfo.startLongitude}"
            eventEndLocation = "${eventInfo.endLatitude},${eventInfo.endLongitude}"
            speedChange = eventInfo.speedChange.toDouble()
            milesDriven = eventInfo.milesDriven.toDouble()
            sensorStartReading = eventInfo.sensorStartReading.toDouble()
            sensorEndReading = eventInfo.sensorEndReading.toDouble()
            gpsStrength = eventInfo.sampleAccuracy.toInt()
            sensorType = eventInfo.sensorType
            // this. is required because inside apply the parameter eventId shadows the bean's
            // property, so an unqualified eventId = eventId would not compile.
            this.eventId = eventId
            this.tripID = tripId
        }
    }

    /**
     * The when has no else branch, so it must cover every DrivingSignal value; a new value stops
     * compilation here until a branch is added. Callers must handle a null result.
     */
    fun toEventTypeName(commonEventModule: DrivingSignal): RemoteConfigEvent? = when (commonEventModule) {
        DrivingSignal.COLLISION_AMD -> ConfigManager.getEventByName("crashDetectionAMD")
        DrivingSignal.ACCELERATION_AMD -> ConfigManager.getEventByName("advancedAcceleration")
        DrivingSignal.MOTION_TRANSITION -> ConfigManager.getEventByName("motionTransition")
        DrivingSignal.PHONE_IN_HAND -> ConfigManager.getEventByName("phoneInHand")
    }

    /**
     * Serializes the summary and stores it under FileLocation.COMMON_EVENT_SUMMARY; any exception
     * is logged at info level and swallowed, so callers get no sign of failure.
     */
    internal fun persistCommonEventSummary(commonEventSummary: CommonEventSummary) {
        try {
            val tripId = commonEventSummary.tripId

            val eventType = commonEventSummary.eventType
            val eventId = commonEventSummary.eventId
            // explicitNulls = true writes null properties into the JSON as nulls instead of
            // leaving them out; isLenient affects only decoding.
            val serializedCommonEventSummary = Json {
                explicitNulls = true
                isLenient = false
            }.encodeToString(CommonEventSummary.serializer(), commonEventSummary)
            // The millisecond timestamp separates files for the same trip and event: trip T1,
            // event E9 at 1000 gives T1___1000___E9, and a call at 1005 gives a different name.
            val curTimeStamp = System.currentTimeMillis()
            // File is stored as <eventType>/<tripId>___<timestamp>___<eventId>
            val fileNamePath = "${tripId}___${curTimeStamp}___$eventId"
            // Paths.get builds a relative path whose first element is eventType.toString(), so
            // each event type gets its own directory under the summary location.
            val eventDirPath = Paths.get(eventType.toString(), fileNamePath)
            val finalFileData =
                FileData(
                    fileEnum = FileLocation.COMMON_EVENT_SUMMARY,
                    message = serializedCommonEventSummary
                ).setFilePath(eventDirPath)

            // The write is handed to FileIo.hasFile; its Boolean result is discarded, so the log
            // line below is written whenever no exception is thrown.
            FileIo.hasFile(finalFileData)

            TimeUtils.handleUserFriendlyLogs(
                "CE persisted true \n",
                CoreEngineManager.getContext()
            )
        } catch (exception: Exception) {
            CoreLogger.logInfo(
                "COMM_EVNT_UTILS",
                "persistCommonEventSummary",
                "Exception: ${exception.localizedMessage}"
            )
        }
    }

    /**
     * Copies an EventInfo into a TimedEventInfo; unlike toCoreEngineEventInfo it also keeps the
     * raw start and end epochs, the output array and any supplemental JSON.
     */
    internal fun toTripEventInfo(
        eventInfo: EventInfo,
        supplementalInfo: JsonElement?,
        tripId: String,
        eventId: String
    ): TimedEventInfo {
        return TimedEventInfo().apply {
            eventConfidence = eventInfo.confidence
            sensorStartReading = eventInfo.sensorStartReading.toDouble()
            sensorEndReading = eventInfo.sensorEndReading.toDouble()
            this.tripID = tripId
            sampleSpeed = eventInfo.sampleSpeed
            speedChange = eventInfo.speedChange.toDouble()
            milesDriven = eventInfo.milesDriven.toDouble()
            eventStartTime = TimeUtils.formatTimeInZone(
                eventInfo.startTime,
                "yyyy-MM-dd'T'HH:mm:ssZZZZZ",
                TimeZone.getDefault().id
            )
            eventEndTime = TimeUtils.formatTimeInZone(
                eventInfo.endTime,
                "yyyy-MM-dd'T'HH:mm:ssZZZZZ",
                TimeZone.getDefault().id
            )
            startDateTime = Date(eventInfo.startTime)
            endDateTime = Date(eventInfo.endTime)
            eventStartLocation = "${eventInfo.startLatitude}, ${eventInfo.startLongitude}"
            eventEndLocation = "${eventInfo.endLatitude}, ${eventInfo.endLongitude}"
            eventDuration = eventInfo.duration.toDouble()
            eventType = eventInfo.eventType
            setEventOutput(eventInfo.outputArray.toFloatArray())
            eventStartEpoch = eventInfo.startTime
            eventEndEpoch = eventInfo.endTime
            this.eventId = eventId
            gpsStrength = eventInfo.sampleAccuracy.toInt()
            sensorType = eventInfo.sensorType
            // A null supplementalInfo skips the Gson conversion and passes null to the setter.
            setSupplementalEventDetails(supplementalInfo?.let { GsonConverter.toGson(it) })
        }
    }


    internal fun deleteCommonEventSummary(relativePath: Path): Boolean {
        return try {
            val finalSummaryPath = FileLocation.getFilePath(FileData(FileLocation.COMMON_EVENT_SUMMARY))
            var isDeleteSuccessful: Boolean
            if (finalSummaryPath != null) {
                val finalPackage = finalSummaryPath.resolve(relativePath)
                isDeleteSuccessful = Files.deleteIfExists(finalPackage)
            } else {
                isDeleteSuccessful = false
                CoreLogger.logInfo(
                    "COMM_EVNT_UTILS",
                    "deleteCommonEventSummary",
                    "Summary path could not be resolved."
                )
            }
            isDeleteSuccessful
        } catch (exception: Exception) {
            CoreLogger.logInfo(
                "COMM_EVNT_UTILS",
                "deleteCommonEventSummary",
                "Exception: ${exception.localizedMessage}"
            )
            false
        }
    }

    /**
     * Uses the same naming scheme as the summary, but under FileLocation.COMMON_EVENT_PAYLOAD.
     * Exceptions are logged and swallowed.
     */
    internal fun persistCommonEventPayload(commonEventPayload: CommonEventPayload) {
        try {
            // All three naming keys come from the nested summary, so a payload file gets the same
            // directory and name pattern as its summary, under the payload location.
            val tripId = commonEventPayload.commonEventSummary.tripId

            val eventType = commonEventPayload.commonEventSummary.eventType

            val eventId = commonEventPayload.commonEventSummary.eventId

            val serializedCommonEventPayload = Json {
                explicitNulls = true
                isLenient = false
            }.encodeToString(CommonEventPayload.serializer(), commonEventPayload)

            val curTimeStamp = System.currentTimeMillis()
            val fileNamePath = "${tripId}___${curTimeStamp}___$eventId"
            val eventDirPath = Paths.get(eventType.toString(), fileNamePath)
            val finalFileData =
                FileData(
                    fileEnum = FileLocation.COMMON_EVENT_PAYLOAD,
                    message = serializedCommonEventPayload
                ).setFilePath(eventDirPath)

            val isPersisted = FileIo.hasFile(finalFileData)

            TimeUtils.handleUserFriendlyLogs(
                "CE persisted successfully $isPersisted , for eventType $eventType  \n",
                CoreEngineManager.getContext(),
            )
        } catch (exception: Exception) {
            CoreLogger.logInfo(
                "COMM_EVNT_UTILS",
                "persistCommonEventPayload",
                "Exception : ${exception.localizedMessage}"
            )
        }
    }

}
