/*
 * Turns one trip from a trip summary screen model into the labels, flags and icon a trip list row
 * displays. format is the entry point: it reads the trip at the given index and calls the helper
 * methods below to build date, time, distance, duration, vehicle mode, address, event and stamp
 * text. It then packs these, in a fixed positional order, into a TripDisplayFormattingModel. Apart
 * from the three injected collaborators, which decide vehicle mode, format dates and count events,
 * the helpers keep no state, so each can also be called on its own.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic

import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.aritytripssdk.internal.extensions.toArrayList
import com.selrator.aritytripssdk.internal.library.EventCounter
import com.selrator.aritytripssdk.internal.models.AddressModel
import com.selrator.aritytripssdk.internal.models.EventModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.models.TripDisplayFormattingModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.models.screencontent.TripSummaryContentModel
import com.selrator.aritytripssdk.internal.utils.VehicleModeTypeLogic
import com.selrator.routelytoolkitsdk.internal.utilities.DateAndTimeFormatter
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.google.gson.Gson
import java.util.Locale
import java.util.TimeZone

/**
 * The constructor is internal, so instances can only be created inside this module, while the
 * public methods remain callable from outside.
 */
class TripDisplayFormatter internal constructor(
    private val vehicleModeTypeLogic: VehicleModeTypeLogic,
    private val dateAndTimeFormatter: DateAndTimeFormatter,
    private val eventCounter: EventCounter
) {
    /**
     * Returns an empty model when the trip list is empty. Otherwise index is used without a bounds
     * check, so an out-of-range value throws. tz is passed only to the start and end time
     * conversions, not to the date label.
     */
    fun format(
        tripSummaryContentModel: TripSummaryContentModel,
        index: Int,
        tz: TimeZone = TimeZone.getDefault(),
        vmStatus: String
    ): TripDisplayFormattingModel {
        if(tripSummaryContentModel.tripList.isEmpty()) {
            return TripDisplayFormattingModel()
        }
        val dateLabel = yesterdayTodayOrDate(
            inputDateYYYY_MM_DD_HH_MM_SS = tripSummaryContentModel.tripList[index].tripEntity.startTimeString,
            today = tripSummaryContentModel.timelineToday,
            yesterday = tripSummaryContentModel.timelineYesterday
        )
        // Times are lowercased after formatting, so a pattern that prints AM or PM shows am or pm.
        val startTimeLabel = dateAndTimeFormatter.convertFromMilliseconds(
            milliseconds = tripSummaryContentModel.tripList[index].tripEntity.startTime,
            dateFormat = tripSummaryContentModel.tripTimeFormat,
            tz = tz
        ).lowercase()
        val endTimeLabel = dateAndTimeFormatter.convertFromMilliseconds(
            milliseconds = tripSummaryContentModel.tripList[index].tripEntity.endTime,
            dateFormat = tripSummaryContentModel.tripTimeFormat,
            tz = tz
        ).lowercase()
        val distanceLabel = formatDistance(
            distanceInMiles = tripSummaryContentModel.tripList[index].tripEntity.distanceInMiles,
            tripSummaryContentModel.distanceUnit
        )
        val durationLabel = formatDuration(
            durationInSeconds = tripSummaryContentModel.tripList[index].tripEntity.durationInSeconds.toLong(),
            hourSingular = tripSummaryContentModel.hourSingular,
            hourPlural = tripSummaryContentModel.hourPlural,
            minuteSingular = tripSummaryContentModel.minuteSingular,
            minutePlural = tripSummaryContentModel.minutePlural
        )
        val preferredVehicleMode = getPreferredVehicleMode(
            modePrediction = tripSummaryContentModel.tripList[index].tripEntity.vehicleModePrediction,
            dvpPrediction = tripSummaryContentModel.tripList[index].tripEntity.driverPassengerPrediction,
            modeUserLabelled = tripSummaryContentModel.tripList[index].tripEntity.userLabeledVehicleMode,
            dvpUserLabelled = tripSummaryContentModel.tripList[index].tripEntity.userLabeledDriverPassenger
        )
        val vehicleModeImage = getVehicleModeImage(
            preferredVehicleMode = preferredVehicleMode,
            tripSummaryContentModel.isDarkMode,
            vmStatus
        )
        val vehicleModeName = vehicleModeTypeLogic.displayDescription(preferredVehicleMode)
        // Both %s and %lld placeholders are replaced, case-insensitively, with the threshold's
        // string form, so the label fills in whichever specifier the wording uses; for example,
        // "Over %s mph" with a threshold printing as 80 becomes "Over 80 mph".
        val highSpeedLabel = tripSummaryContentModel.highSpeedEventLabel
            .replace("%s", tripSummaryContentModel.highSpeedThresholdInMph.toString(), true)
            .replace("%lld", tripSummaryContentModel.highSpeedThresholdInMph.toString(), true)
        // Uses the same nonDriverStampWording as nonDriverStampLabel below, but chooses between
        // plain and filled wording by vmStatus rather than by the description text.
        val formattedNonDriverLabel = formattedNonDriver(
            vmStatus,
            vmDisplayDesc = vehicleModeName,
            doesNotAffect = tripSummaryContentModel.nonDriverStampWording
        )
        // Addresses are stored as JSON strings and parsed with a new Gson instance each time.
        // Start and end use the same display flags, so both labels follow one layout.
        val startLocationLabel = formatAddress(
            addressModel = Gson().fromJson(
                tripSummaryContentModel.tripList[index].tripEntity.startAddress,
                AddressModel::class.java
            ),
            tripSummaryContentModel.displayAdministrativeArea,
            tripSummaryContentModel.displayCountryCode,
            tripSummaryContentModel.displayCountryName,
            tripSummaryContentModel.displayFeatureName,
            tripSummaryContentModel.displayLocality,
            tripSummaryContentModel.displayPostalCode,
            tripSummaryContentModel.displayPremises,
            tripSummaryContentModel.displaySubAdministrativeArea,
            tripSummaryContentModel.displaySubLocality,
            tripSummaryContentModel.displaySubThoroughfare,
            tripSummaryContentModel.displayThoroughfare,
            tripSummaryContentModel.noAddress
        )
        val endLocationLabel = formatAddress(
            addressModel = Gson().fromJson(
                tripSummaryContentModel.tripList[index].tripEntity.endAddress,
                AddressModel::class.java
            ),
            tripSummaryContentModel.displayAdministrativeArea,
            tripSummaryContentModel.displayCountryCode,
            tripSummaryContentModel.displayCountryName,
            tripSummaryContentModel.displayFeatureName,
            tripSummaryContentModel.displayLocality,
            tripSummaryContentModel.displayPostalCode,
            tripSummaryContentModel.displayPremises,
            tripSummaryContentModel.displaySubAdministrativeArea,
            tripSummaryContentModel.displaySubLocality,
            tripSummaryContentModel.displaySubThoroughfare,
            tripSummaryContentModel.displayThoroughfare,
            tripSummaryContentModel.noAddress
        )
        // Receives the already formatted labels, so whether the line reads "in" or "to" depends on
        // the displayed text rather than on the raw address.
        val addressLabel = createAddressLine(
            startAddress = startLocationLabel,
            endAddress = endLocationLabel,
            tripSummaryContentModel.inWording,
            tripSummaryContentModel.toWording
        )
        // Events are wrapped in an EventModel before eventCounter counts them. A count of exactly
        // 1 selects the singular wording and any other count selects the plural, whose first
        // letter is then capitalized.
        val eventLabel = (
                decidePluralOrSingular(
                    totalCount = eventCounter.eventCount(
                        EventModel(
                            tripSummaryContentModel.tripList[index].events.toArrayList()
                        )
                    ),
                    singular = tripSummaryContentModel.eventSingular,
                    plural = tripSummaryContentModel.eventPlural
                )
                ).capitalize()
        val perfectTripStampLabel = tripSummaryContentModel.perfectTripStampWording
        val nonDriverStampLabel = insertVehicleModeIntoNonDriverWording(
            nonDriverStampWording = tripSummaryContentModel.nonDriverStampWording,
            vehicleModeDisplayDescription = vehicleModeName
        )
        val speedingStampLabel = tripSummaryContentModel.speedingStampWording
        val driverTrip = isDriverTrip(vehicleMode = preferredVehicleMode)
        val automobileTrip = isAutomobileTrip(vehicleMode = preferredVehicleMode)
        // Arguments are positional, so their order must match the constructor of
        // TripDisplayFormattingModel; swapping two of the String labels would still compile but
        // put text in the wrong place on the row.
        return TripDisplayFormattingModel(
            dateLabel,
            startTimeLabel,
            endTimeLabel,
            distanceLabel,
            durationLabel,
            preferredVehicleMode,
            vehicleModeImage,
            vehicleModeName,
            highSpeedLabel,
            startLocationLabel,
            endLocationLabel,
            addressLabel,
            nonDriverStampLabel,
            speedingStampLabel,
            eventLabel,
            perfectTripStampLabel,
            formattedNonDriverLabel,
            driverTrip,
            automobileTrip
        )
    }

    /**
     * Only the exact status USER_UPDATED_VEHICLE_MODE shows the plain icon; any other status,
     * including an empty string, shows the edit icon. The tint is always requested with true as
     * the first argument and varies only with dark mode.
     */
    fun getVehicleModeImage(
        preferredVehicleMode: VehicleModeType,
        isDarkMode: Boolean,
        vmStatus: String
    ):ImageModel{
        return ImageModel(
            imageId =
            if(vmStatus == "USER_UPDATED_VEHICLE_MODE"){
                preferredVehicleMode.iconId
            }else{
                preferredVehicleMode.editIconId
            },
            iconTintColourHex = vehicleModeTypeLogic.colourHex(true, isDarkMode)
        )

    }

    /**
     * Passes predictions and user labels straight to vehicleModeTypeLogic in this argument order;
     * which source wins is decided there.
     */
    fun getPreferredVehicleMode(
        modePrediction:String,
        dvpPrediction:String,
        modeUserLabelled:String,
        dvpUserLabelled:String,
    ): VehicleModeType {
        return vehicleModeTypeLogic.determineVehicleModeType(
            modePrediction,
            dvpPrediction,
            modeUserLabelled,
            dvpUserLabelled,
        )

    }
    fun isDriverTrip(
        vehicleMode: VehicleModeType
    ): Boolean {
        return vehicleMode == VehicleModeType.AUTOMOBILE_DRIVER
    }

    fun isAutomobileTrip(
        vehicleMode: VehicleModeType
    ): Boolean {
        // Counts both the driver and passenger automobile modes, whereas isDriverTrip accepts only
        // the driver mode.
        return vehicleMode == VehicleModeType.AUTOMOBILE_DRIVER || vehicleMode == VehicleModeType.AUTOMOBILE_PASSENGER
    }

    /**
     * When the description is the literal "Trip type pending" or is empty, the description itself
     * is returned instead of the wording. Otherwise every %s in the wording is replaced; for
     * example, "%s trips don't count" with "Bus" becomes "Bus trips don't count".
     */
    fun insertVehicleModeIntoNonDriverWording(
        nonDriverStampWording: String,
        vehicleModeDisplayDescription: String
    ): String {
        if (vehicleModeDisplayDescription != "Trip type pending" && vehicleModeDisplayDescription.isNotEmpty()) {
            return nonDriverStampWording.replace(
                oldValue = "%s",
                newValue = vehicleModeDisplayDescription
            )
        }
        return vehicleModeDisplayDescription
    }

    /**
     * Locale.US keeps the decimal separator a dot whatever the device locale is. The value is
     * rounded, not truncated, so 3.46 with 1 decimal point gives "3.5".
     */
    internal fun roundToDecimalPoints(number: Double, decimalPoints: Int): String {
        val formatString = "%.${decimalPoints}f"
        return String.format(Locale.US, formatString, number)
    }

    fun formatDistance(
        distanceInMiles: Double,
        distanceUnit: String
    ): String {
        // The distance is never converted; distanceUnit is only appended as text after the number
        // rounded to one decimal.
        return "${roundToDecimalPoints(distanceInMiles, 1)} $distanceUnit"
    }

    fun formatDuration(
        durationInSeconds: Long,
        hourSingular: String,
        hourPlural: String,
        minuteSingular: String,
        minutePlural: String
    ): String {
        // Integer division drops remainders. For example, 3725 seconds gives 62 whole minutes, so
        // hours is 1 and minutes is 62 % 60 = 2, and the leftover 5 seconds are ignored.
        val hours = durationInSeconds / 60 / 60
        val minutes = durationInSeconds / 60 % 60
        // Zero hours are left out completely. The unit is appended right after the number with no
        // space, and a single space separates the hour part from the minutes.
        val formattedHours = if (hours == 1L) {
            hours.toString() + hourSingular + " "
        } else if (hours > 1L) {
            hours.toString() + hourPlural + " "
        } else {
            ""
        }
        // Minutes always appear, even at 0, and only exactly 1 takes the singular unit; 3725
        // seconds gives "1" + hourSingular + " 2" + minutePlural.
        return "$formattedHours${minutes}${if (minutes == 1L) minuteSingular else minutePlural}"

    }

    fun preferredVehicleModeServiceDescription(
        automaticPrediction: String,
        userSelection: String
    ): String {
        // An empty user selection falls back to the automatic prediction; any non-empty selection
        // wins.
        return if (userSelection.isEmpty()) automaticPrediction else userSelection
    }

    /**
     * Parts are appended in a fixed order, from feature name down to country name, whatever the
     * order of the parameters. A part appears only when its flag is set and its value is
     * non-empty, and each appended part ends with ", ".
     */
    fun formatAddress(
        addressModel: AddressModel,
        displayAdministrativeArea: Boolean = false,
        displayCountryCode: Boolean = false,
        displayCountryName: Boolean = false,
        displayFeatureName: Boolean = false,
        displayLocality: Boolean = false,
        displayPostalCode: Boolean = false,
        displayPremises: Boolean = false,
        displaySubAdministrativeArea: Boolean = false,
        displaySubLocality: Boolean = false,
        displaySubThoroughfare: Boolean = false,
        displayThoroughfare: Boolean = false,
        noAddress: String
    ): String {
        val builder = StringBuilder()
        if (displayFeatureName && addressModel.featureName.isNotEmpty()) {
            builder.append("${addressModel.featureName}, ")
        }
        if (displayPremises && addressModel.premises.isNotEmpty()) {
            builder.append("${addressModel.premises}, ")
        }
        if (displaySubThoroughfare && addressModel.subThoroughfare.isNotEmpty()) {
            builder.append("${addressModel.subThoroughfare}, ")
        }
        if (displayThoroughfare && addressModel.thoroughfare.isNotEmpty()) {
            builder.append("${addressModel.thoroughfare}, ")
        }
        if (displaySubLocality && addressModel.subLocality.isNotEmpty()) {
            builder.append("${addressModel.subLocality}, ")
        }
        if (displayLocality && addressModel.locality.isNotEmpty()) {
            builder.append("${addressModel.locality}, ")
        }
        if (displaySubAdministrativeArea && addressModel.subAdministrativeArea.isNotEmpty()) {
            builder.append("${addressModel.subAdministrativeArea}, ")
        }
        if (displayAdministrativeArea && addressModel.administrativeArea.isNotEmpty()) {
            // The administrative area is passed through StateCode.getAbbreviationFromUSState
            // rather than appended as it is stored.
            builder.append(
                "${
                    StateCode.getAbbreviationFromUSState(addressModel.administrativeArea)
                }, "
            )
        }
        if (displayPostalCode && addressModel.postalCode.isNotEmpty()) {
            builder.append("${addressModel.postalCode}, ")
        }
        if (displayCountryCode && addressModel.countryCode.isNotEmpty()) {
            builder.append("${addressModel.countryCode}, ")
        }
        if (displayCountryName && addressModel.countryName.isNotEmpty()) {
            builder.append("${addressModel.countryName}, ")
        }

        // Every appended part ends in two separator characters, so a non-empty builder always has
        // at least two characters. An empty builder means nothing was shown, and noAddress is
        // returned.
        if (builder.length >= 2) {
            // Drop the trailing ", "
            return builder.dropLast(2).toString()
        }
        return noAddress
    }

    /**
     * Compares the formatted labels, so two different raw addresses that display the same text,
     * such as one shared locality, produce inWord plus that text instead of repeating it around
     * toWord.
     */
    internal fun createAddressLine(
        startAddress: String,
        endAddress: String,
        inWord: String,
        toWord: String
    ): String =
        if (startAddress == endAddress) {
            "$inWord $startAddress"
        } else {
            "$startAddress $toWord $endAddress"
        }

    /**
     * The trip date and the dates from dateOffset(0) and dateOffset(-1) are all reduced to
     * year-month-day strings, so the time of day never affects the match. dateOffset must
     * therefore return strings in the same pattern as the trip start. Any exception during parsing
     * or formatting is caught and yields an empty label.
     */
    internal fun yesterdayTodayOrDate(
        inputDateYYYY_MM_DD_HH_MM_SS: String,
        today: String,
        yesterday: String
    ): String {
        return try {
            var result = ""
            val startFormat = "yyyy-MM-dd'T'HH:mm:ss"
            val inputDate = dateAndTimeFormatter.convertDateStringFormats(
                fromFormat = startFormat,
                toFormat = "yyyy-MM-dd",
                dateString = inputDateYYYY_MM_DD_HH_MM_SS
            )
            val todayDate = dateAndTimeFormatter.convertDateStringFormats(
                fromFormat = startFormat,
                toFormat = "yyyy-MM-dd",
                dateString = dateAndTimeFormatter.dateOffset(0)
            )
            val yesterdayDate = dateAndTimeFormatter.convertDateStringFormats(
                fromFormat = startFormat,
                toFormat = "yyyy-MM-dd",
                dateString = dateAndTimeFormatter.dateOffset(-1)
            )
            // Matching is plain string equality, and today is checked before yesterday. Any other
            // date is shown as the full weekday name, short month and day of month.
            when (inputDate) {
                todayDate -> {
                    result = today
                }

                yesterdayDate -> {
                    result = yesterday
                }

                else -> {
                    result = dateAndTimeFormatter.convertDateStringFormats(
                        fromFormat = "yyyy-MM-dd",
                        toFormat = "EEEE, MMM d",
                        dateString = inputDate
                    )
                }
            }
            result
        } catch (exception: Exception) {
            ""
        }
    }

    /**
     * A non-driver trip always gets the no-event colour. For a driver, the count is converted to
     * Double so that any Number type works, and only a count of exactly zero also gets the
     * no-event colour.
     */
    fun <T : Number> eventColourHex(
        driver: Boolean,
        eventCount: T,
        eventColourHex: String,
        noEventColourHex: String
    ): String {
        return if (!driver) {
            noEventColourHex
        } else {
            if (eventCount.toDouble() == 0.0) noEventColourHex else eventColourHex
        }
    }

    fun formattedNonDriver(
        vmStatus: String,
        vmDisplayDesc: String,
        doesNotAffect: String
    ): String {
            // Decides by the status string alone: PREDICTION_PENDING shows the bare description,
            // and every other status substitutes the description into each %s of the wording.
            return if (vmStatus == "PREDICTION_PENDING") {
                vmDisplayDesc
            } else {
                doesNotAffect.replace("%s", vmDisplayDesc)
            }
    }

    fun countEvents(
        distractedDrivingEventCount: Int,
        highSpeedEventCount: Int,
        suddenBrakingEventCount: Int
    ): Int {
        return distractedDrivingEventCount + highSpeedEventCount + suddenBrakingEventCount
    }

    fun decidePluralOrSingular(
        totalCount: Int,
        singular: String,
        plural: String
    ): String {
        // Only exactly 1 selects the singular; 0, negative and larger counts all select the
        // plural, so zero events read as the plural form.
        return when (totalCount) {
            1 -> singular
            else -> plural
        }
    }
}
