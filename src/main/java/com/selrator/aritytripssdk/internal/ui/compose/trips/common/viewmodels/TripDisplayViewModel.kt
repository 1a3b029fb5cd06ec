/*
 * Turns configuration keys into Compose state for the trips screens: texts, FAQ entries, units,
 * date and time patterns, numeric limits and feature flags. Every field starts from a synchronous
 * configurationManager.fetch call with a built-in default. The FAQ texts and debugEnabled stop
 * there. Each later configuration-backed field also gets a viewModelScope coroutine that passes
 * the same key and default to configurationManager.observe and writes each reported value into the
 * field. The vehicle-mode dialog's "do not show again" choice travels from a coreRepository flow
 * into a LiveData that the getter at the end reads, and is written back through coreRepository.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.routely.core.callbackhandlers.ActionOccurredCallbackHandler
import com.selrator.routely.core.repository.CoreRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.selrator.routely.core.enums.TripsActionOccurredType
import com.selrator.routely.core.models.FeatureActionOccurredModel

// Each configured text, unit, threshold and flag starts from its current value and is then kept
// up to date by observing its configuration key.
class TripDisplayViewModel(
    private val configurationManager: ConfigurationManager,
    private val tripsRepository: TripsRepository,
    private val actionOccurredCallbackHandler: Lazy<ActionOccurredCallbackHandler>,
    private val coreRepository: CoreRepository,
) : ViewModel() {

    /**
     * Read once during construction from "debug-facility-enabled", defaulting to true. Unlike the
     * fields further down it has no observer, so a configuration change reaches it only through a
     * new instance or its public setter.
     */
    var debugEnabled by mutableStateOf(fetchDebugEnabled())

    /**
     * This field and every faq field down to faqLink are read once at construction and never
     * observed. They keep their first value unless a caller assigns them.
     */
    var faqTitle by mutableStateOf(fetchFaqTitle())

    var faqQuestion1 by mutableStateOf(fetchQuestion1())

    var faqAnswer1 by mutableStateOf(fetchAnswer1())

    var faqQuestion2 by mutableStateOf(fetchQuestion2())

    var faqAnswer2 by mutableStateOf(fetchAnswer2())

    var faqQuestion3 by mutableStateOf(fetchQuestion3())

    var faqAnswer3 by mutableStateOf(fetchAnswer3())

    /**
     * Held apart from faqAnswer3, whose default text ends with "at". The address can therefore be
     * configured without editing the answer sentence.
     */
    var faqAnswer3Email by mutableStateOf(fetchAnswer3Email())

    var faqAnswer3Subtitle by mutableStateOf(fetchAnswer3Subtitle())

    var faqQuestion4 by mutableStateOf(fetchQuestion4())

    var faqAnswer4 by mutableStateOf(fetchAnswer4())

    var faqQuestion5 by mutableStateOf(fetchQuestion5())

    var faqAnswer5 by mutableStateOf(fetchAnswer5())

    /**
     * faqTitle and faqInfoTitle read different keys but share the same default text. With neither
     * key configured, both show the same heading.
     */
    var faqInfoTitle by mutableStateOf(fetchInfoTitle())

    var faqInfoSubtitle1 by mutableStateOf(fetchInfoSubtitle1())

    var faqInfoSubtitle2 by mutableStateOf(fetchInfoSubtitle2())

    /**
     * Read once from "company-faq-url" and, like the other FAQ fields, not observed. The value is
     * kept as a plain string, and no URL parsing happens in this class.
     */
    var faqLink by mutableStateOf(fetchFAQLink())

    /**
     * Each observed field is declared directly before its Job because Kotlin runs property
     * initializers top to bottom. The callback below assigns bannerTitle, so the state delegate
     * behind it must already exist when the coroutine might first write to it.
     */
    var bannerTitle by mutableStateOf(fetchBannerTitle())
    /**
     * viewModelScope dispatches on Dispatchers.Main.immediate. When the ViewModel is built on the
     * main thread, this body therefore starts inside the constructor, before later fields are
     * initialized. The Job is a child of viewModelScope, which is cancelled when the ViewModel is
     * cleared.
     */
    private val observeBannerTitle: Job = viewModelScope.launch {
        // observe takes the key, a callback that receives the key and the new value, and a
        // default; the callback ignores the key. The default repeats the one in fetchBannerTitle,
        // and the two should be edited together so the initial and observed values use the same
        // fallback.
        configurationManager.observe(
            "language-home-this-weeks-summary",
            { _: String, value: String -> bannerTitle = value },
            "This week's driving summary"
        )
    }

    /**
     * Label text for distances. The unit abbreviations on the map callout come from separate keys
     * further down.
     */
    var miles by mutableStateOf(fetchMiles())
    private val observeMiles: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-common-miles",
            { _: String, value: String -> miles = value },
            "Miles"
        )
    }

    var navigationTitle by mutableStateOf(fetchAppBarTitle())
    private val observeNavigationTitle: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-trips-navigation-title",
            { _: String, value: String -> navigationTitle = value },
            "Trips"
        )
    }

    var unableToFindLocation by mutableStateOf(fetchUnableToFindLocation())
    private val observeUnableToFindLocation: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-unable-to-find-location",
            { _: String, value: String -> unableToFindLocation = value },
            "Unable to find location"
        )
    }

    /**
     * departed and arrived have separate keys and separate observers, so either can change without
     * the other.
     */
    var departed by mutableStateOf(fetchDeparted())
    private val observeDeparted: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-departed",
            { _: String, value: String -> departed = value },
            "Departed"
        )
    }

    var arrived by mutableStateOf(fetchArrived())
    private val observeArrived: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-arrived",
            { _: String, value: String -> arrived = value },
            "Arrived"
        )
    }

    /**
     * The text carries one %s placeholder. With the default, String.format(dontAffectYourScore,
     * "Passenger") gives "Passenger trips do not affect your score". A configured value with no %s
     * ignores the argument, while a second placeholder makes String.format throw
     * MissingFormatArgumentException.
     */
    var dontAffectYourScore by mutableStateOf(fetchDontAffectYourScore())
    private val observeDontAffectYourScore: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-dont-affect-your-score",
            { _: String, value: String -> dontAffectYourScore = value },
            "%s trips do not affect your score"
        )
    }

    /**
     * The observer's default repeats the one in fetchDontAffectYourDiscount, including the HTML
     * character reference and the single %s. The same handling applies to observed values as to
     * the initial one.
     */
    var dontAffectYourDiscount by mutableStateOf(fetchDontAffectYourDiscount())
    private val observeDontAffectYourDiscount: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-dont-affect-your-discount",
            { _: String, value: String -> dontAffectYourDiscount = value },
            "&#9432; %s trips don't affect your discount."
        )
    }

    /**
     * Unlike the two fields above, this sentence has no placeholder, so it needs no formatting
     * argument.
     */
    var thisTripDoesntAffectYourDiscount by mutableStateOf(fetchThisTripDoesntAffectYourDiscount())
    private val observeThisTripDoesntAffectYourDiscount: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-this-trip-doesnt-affect-your-discount",
            { _: String, value: String -> thisTripDoesntAffectYourDiscount = value },
            "This trip doesn't affect your discount."
        )
    }

    var suddenBrakingTitle by mutableStateOf(fetchSuddenBrakingTitle())
    private val observeSuddenBrakingTitle: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-common-sudden-braking",
            { _: String, value: String -> suddenBrakingTitle = value },
            "Sudden Braking"
        )
    }

    var distractedDrivingTitle by mutableStateOf(fetchDistractedDrivingTitle())
    private val observeDistractedDrivingTitle: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-common-distracted-driving",
            { _: String, value: String -> distractedDrivingTitle = value },
            "Phone use"
        )
    }

    /**
     * highSpeedTitle and speedingStampWording both default to "Speeding" but read different keys.
     * Configuration can therefore give them different text.
     */
    var highSpeedTitle by mutableStateOf(fetchHighSpeedTitle())
    private val observeHighSpeedTitle: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-common-high-speed",
            { _: String, value: String -> highSpeedTitle = value },
            "Speeding"
        )
    }

    /**
     * Only the unit label lives here. No speed conversion is tied to this string in this class, so
     * changing it relabels values without converting them.
     */
    var mapCalloutInfoWindowSpeedUnit by mutableStateOf(fetchMapCalloutInfoWindowSpeedUnit())
    private val observeMapCalloutInfoWindowSpeedUnit: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-map-callout-info-window-speed-unit",
            { _: String, value: String -> mapCalloutInfoWindowSpeedUnit = value },
            "mph"
        )
    }

    var mapCalloutInfoDistanceUnit by mutableStateOf(fetchMapCalloutInfoDistanceUnit())
    private val observeMapCalloutInfoDistanceUnit: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-map-callout-info-distance-unit",
            { _: String, value: String -> mapCalloutInfoDistanceUnit = value },
            "mi"
        )
    }

    /**
     * Hours, minutes, events and trips each keep their singular and plural forms under separate
     * keys with separate observers. With the defaults, the hour pair is "hr" and "hrs".
     */
    var hourSingular by mutableStateOf(fetchHourSingular())
    private val observeHourSingular: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-hour-singular",
            { _: String, value: String -> hourSingular = value },
            "hr"
        )
    }

    var hourPlural by mutableStateOf(fetchHourPlural())
    private val observeHourPlural: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-hour-plural",
            { _: String, value: String -> hourPlural = value },
            "hrs"
        )
    }

    var minuteSingular by mutableStateOf(fetchMinuteSingular())
    private val observeMinuteSingular: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-minute-singular",
            { _: String, value: String -> minuteSingular = value },
            "min"
        )
    }

    var minutePlural by mutableStateOf(fetchMinutePlural())
    private val observeMinutePlural: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-minute-plural",
            { _: String, value: String -> minutePlural = value },
            "mins"
        )
    }

    var eventSingular by mutableStateOf(fetchEventSingular())
    private val observeEventSingular: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-event-singular",
            { _: String, value: String -> eventSingular = value },
            "event"
        )
    }

    var eventPlural by mutableStateOf(fetchEventPlural())
    private val observeEventPlural: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-event-plural",
            { _: String, value: String -> eventPlural = value },
            "events"
        )
    }

    var tripSingular by mutableStateOf(fetchTripSingular())
    private val observeTripSingular: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-singular",
            { _: String, value: String -> tripSingular = value },
            "trip"
        )
    }

    var tripPlural by mutableStateOf(fetchTripPlural())
    private val observeTripPlural: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-plural",
            { _: String, value: String -> tripPlural = value },
            "trips"
        )
    }

    /**
     * thisWeek, lastWeek and older name three time buckets. The empty-state wordings further down
     * come in the same three buckets.
     */
    var thisWeek by mutableStateOf(fetchThisWeek())
    private val observeThisWeek: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-this-week",
            { _: String, value: String -> thisWeek = value },
            "This week"
        )
    }

    var lastWeek by mutableStateOf(fetchLastWeek())
    private val observeLastWeek: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-last-week",
            { _: String, value: String -> lastWeek = value },
            "Last week"
        )
    }

    var older by mutableStateOf(fetchOlder())
    private val observeOlder: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-older",
            { _: String, value: String -> older = value },
            "Older"
        )
    }

    /**
     * inWording and toWording are separate short words, "In" and "to" by default, each on its own
     * key, so each can be configured on its own.
     */
    var inWording by mutableStateOf(fetchInWording())
    private val observeInWording: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-trips-in",
            { _: String, value: String -> inWording = value },
            "In"
        )
    }

    var toWording by mutableStateOf(fetchToWording())
    private val observeToWording: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-trips-to",
            { _: String, value: String -> toWording = value },
            "to"
        )
    }

    /**
     * Reads and observes "trips-dont-affect-your-score" with the same default as
     * dontAffectYourScore. Both fields therefore hold identical text, carry the same single %s
     * placeholder, and update together on a configuration change.
     */
    var nonDriverStampWording by mutableStateOf(fetchNonDriverStampWording())
    private val observeNonDriverStampWording: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-dont-affect-your-score",
            { _: String, value: String -> nonDriverStampWording = value },
            "%s trips do not affect your score"
        )
    }

    var perfectTripStampWording by mutableStateOf(fetchPerfectTripStampWording())
    private val observePerfectTripStampWording: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-trips-perfect-trip",
            { _: String, value: String -> perfectTripStampWording = value },
            "Perfect trip"
        )
    }

    var speedingStampWording by mutableStateOf(fetchSpeedingStampWording())
    private val observeSpeedingStampWording: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-trips-speeding",
            { _: String, value: String -> speedingStampWording = value },
            "Speeding"
        )
    }

    var latestTripWording by mutableStateOf(fetchLatestTripWording())
    private val observeLatestTripWording: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-trips-latest-trip",
            { _: String, value: String -> latestTripWording = value },
            "Latest trip"
        )
    }

    /**
     * timelineToday and timelineYesterday are labels only; no date arithmetic happens in this
     * class.
     */
    var timelineToday by mutableStateOf(fetchTimelineToday())
    private val observeToday: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-timeline-today",
            { _: String, value: String -> timelineToday = value },
            "Today"
        )
    }

    var timelineYesterday by mutableStateOf(fetchTimelineYesterday())
    private val observeYesterday: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-timeline-yesterday",
            { _: String, value: String -> timelineYesterday = value },
            "Yesterday"
        )
    }

    /**
     * The three trip-ended texts below, a title, a link label and a follow-up heading, each have
     * their own key and observer.
     */
    var tripEndedUnexpectedlyTitle by mutableStateOf(fetchTripEndedUnexpectedlyTitle())
    private val observeTripEndedUnexpectedlyTitle: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-trip-ended-unexpectedly-title",
            { _: String, value: String -> tripEndedUnexpectedlyTitle = value },
            "We stopped recording this trip."
        )
    }

    var tripEndedUnexpectedlyLink by mutableStateOf(fetchTripEndedUnexpectedlyLink())
    private val observeTripEndedUnexpectedlyLink: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-trip-ended-unexpectedly-link",
            { _: String, value: String -> tripEndedUnexpectedlyLink = value },
            "Why?"
        )
    }

    var tripEndOtherReasons by mutableStateOf(fetchTripEndOtherReasons())
    private val observeTripEndOtherReasons: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-trip-end-other-reasons",
            { _: String, value: String -> tripEndOtherReasons = value },
            "Other reasons a trip will stop recording:"
        )
    }

    /**
     * Its key lacks the "language-trips-" prefix that the dialog keys below carry; fetch and
     * observe both use this exact key.
     */
    var vehicleModeDrawerTitle by mutableStateOf(fetchVehicleModeDrawerTitle())
    private val observeVehicleModeDrawerTitle: Job = viewModelScope.launch {
        configurationManager.observe(
            "vehicle-mode-drawer-title",
            { _: String, value: String -> vehicleModeDrawerTitle = value },
            "Select trip type"
        )
    }

    var vehicleModeDrawerSubtitle by mutableStateOf(fetchVehicleModeDrawerSubtitle())
    private val observeVehicleModeDrawerSubtitle: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-trips-confirmation-dialog-subtitle",
            { _: String, value: String -> vehicleModeDrawerSubtitle = value },
            "Trip type can only be changed once per trip."
        )
    }

    var vehicleModeDrawerDialogTitle by mutableStateOf(fetchVehicleModeDrawerDialogTitle())
    private val observeVehicleModeDrawerDialogTitle: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-trips-confirmation-dialog-title",
            { _: String, value: String -> vehicleModeDrawerDialogTitle = value },
            "Confirm trip type change"
        )
    }

    var vehicleModeDrawerDialogSubtitle by mutableStateOf(fetchVehicleModeDrawerDialogSubtitle())
    private val observeVehicleModeDrawerDialogSubtitle: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-trips-confirmation-dialog-subtitle",
            { _: String, value: String -> vehicleModeDrawerDialogSubtitle = value },
            "You are about to change this trip type. This action can only be done once. Do you wish to proceed?"
        )
    }

    /**
     * The template has two %f placeholders, so String.format needs two floating-point arguments
     * such as Float, Double or BigDecimal. Passing an Int throws IllegalFormatConversionException,
     * and passing only one argument throws MissingFormatArgumentException.
     */
    var vehicleModeDrawerDialogSubtitleBulkEdit by mutableStateOf(fetchVehicleModeDrawerDialogSubtitleBulkEdit())
    private val observeVehicleModeDrawerDialogSubtitleBulkEdit: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-trips-confirmation-dialog-subtitle-bulk-edit",
            { _: String, value: String -> vehicleModeDrawerDialogSubtitleBulkEdit = value },
            "You are about to change %f trips to %f. This action can only be done once. Do you wish to proceed?"
        )
    }

    /**
     * Only the checkbox label is configured here. Whether the box is ticked is kept in
     * coreRepository and mirrored by the LiveData below.
     */
    var vehicleModeDrawerDialogDoNotShowAgain by mutableStateOf(fetchVehicleModeDrawerDialogDoNotShowAgain())
    private val observeVehicleModeDrawerDialogDoNotShowAgain: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-trips-confirmation-dialog-action-subtitle",
            { _: String, value: String -> vehicleModeDrawerDialogDoNotShowAgain = value },
            "Do not show again"
        )
    }

    var vehicleModeDrawerDialogConfirmButtonLabel by mutableStateOf(fetchVehicleModeDrawerDialogConfirmButtonLabel())
    private val observeVehicleModeDrawerDialogConfirmButtonLabel: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-trips-confirmation-dialog-confirm-button",
            { _: String, value: String -> vehicleModeDrawerDialogConfirmButtonLabel = value },
            "Confirm"
        )
    }

    var vehicleModeDrawerDialogCancelButtonLabel by mutableStateOf(fetchVehicleModeDrawerDialogCancelButtonLabel())
    private val observeVehicleModeDrawerDialogCancelButtonLabel: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-trips-confirmation-dialog-cancel-button",
            { _: String, value: String -> vehicleModeDrawerDialogCancelButtonLabel = value },
            "Cancel"
        )
    }

    /**
     * The default is a date-time pattern: "h" is the unpadded 1 to 12 hour, "mm" is two-digit
     * minutes and "a" is the AM/PM marker, so 14:05 formats as "2:05 PM" in an English locale. An
     * unknown pattern letter makes both SimpleDateFormat and DateTimeFormatter.ofPattern throw
     * IllegalArgumentException.
     */
    var timeFormat by mutableStateOf(fetchTimeFormat())
    private val observeTimeFormat: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-time-format",
            { _: String, value: String -> timeFormat = value },
            "h:mm a"
        )
    }

    /**
     * "MMM" is the abbreviated month name, "dd" is the zero-padded day of the month and "yyyy" is
     * the year, so the seventh day of a month prints as "07".
     */
    var dateFormat by mutableStateOf(fetchDateFormat())
    private val observeDateFormat: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-date-format",
            { _: String, value: String -> dateFormat = value },
            "MMM dd, yyyy"
        )
    }

    var tapToChange by mutableStateOf(fetchTapToChange())
    private val observeTapToChange: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-tap-to-change",
            { _: String, value: String -> tapToChange = value },
            "Tap To Change"
        )
    }

    var programName by mutableStateOf(fetchProgramName())
    private val observeProgramName: Job = viewModelScope.launch {
        configurationManager.observe(
            "company-program-name",
            { _: String, value: String -> programName = value },
            ""
        )
    }

    /**
     * The callback's value is typed Int and the default is an Int, matching
     * fetchMinimumBatteryPercentageWhenUnplugged, so the state holds an Int. It is 5 when no value
     * is configured.
     */
    var minimumBatteryPercentageWhenUnplugged by mutableStateOf(fetchMinimumBatteryPercentageWhenUnplugged())
    private val observeMinimumBatteryPercentageWhenUnplugged: Job = viewModelScope.launch {
        configurationManager.observe(
            "driving-engine-configuration-minimum-battery-percentage-when-unplugged",
            { _: String, value: Int -> minimumBatteryPercentageWhenUnplugged = value },
            5
        )
    }

    /**
     * Defaults to 800, in megabytes per the key name. This class applies no range check to any
     * numeric field, so zero or a negative configured value is stored as is.
     */
    var minimumStorageInMB by mutableStateOf(fetchMinimumStorageInMB())
    private val observeMinimumStorageInMB: Job = viewModelScope.launch {
        configurationManager.observe(
            "driving-engine-configuration-minimum-storage-in-mb",
            { _: String, value: Int -> minimumStorageInMB = value },
            800
        )
    }

    /**
     * Backed by the "driving-engine-configuration-maximum-speed-in-mph" key and 80 by default.
     * Only the number is held here, and no unit conversion is applied.
     */
    var highSpeedThresholdInMph by mutableStateOf(fetchHighSpeedThresholdInMph())
    private val observeHighSpeedThresholdInMph: Job = viewModelScope.launch {
        configurationManager.observe(
            "driving-engine-configuration-maximum-speed-in-mph",
            { _: String, value: Int -> highSpeedThresholdInMph = value },
            80
        )
    }

    /**
     * 10 by default. This class only stores the number; no distance is compared against it here.
     */
    var displayAsIntegerThresholdInMiles by mutableStateOf(fetchDisplayAsIntegerThresholdInMiles())
    private val observeDisplayAsIntegerThresholdInMiles: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-display-as-integer-threshold-in-miles",
            { _: String, value: Int -> displayAsIntegerThresholdInMiles = value },
            10
        )
    }

    /**
     * 400 by default, stored as a plain Int with no unit attached.
     */
    var mostRecentTripMapCardHeight by mutableStateOf(fetchMostRecentTripMapCardHeight())
    private val observeMostRecentTripMapCardHeight: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-most-recent-trip-map-card-height",
            { _: String, value: Int -> mostRecentTripMapCardHeight = value },
            400
        )
    }

    /**
     * Three search titles, one per filter: all trips, driving trips and trips with events.
     */
    var searchAllTripsTitle by mutableStateOf(fetchSearchAllTripsTitle())
    private val observeSearchAllTripsTitle: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-search-all-trips-title",
            { _: String, value: String -> searchAllTripsTitle = value },
            "All trips"
        )
    }

    var searchDrivingTripsTitle by mutableStateOf(fetchSearchDrivingTripsTitle())
    private val observeSearchDrivingTripsTitle: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-search-driving-trips-title",
            { _: String, value: String -> searchDrivingTripsTitle = value },
            "Driving trips"
        )
    }

    var searchDrivingTripsWithEventsTitle by mutableStateOf(fetchSearchDrivingTripsWithEventsTitle())
    private val observeSearchDrivingTripsWithEventsTitle: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-search-trips-with-events-title",
            { _: String, value: String -> searchDrivingTripsWithEventsTitle = value },
            "Trips with events"
        )
    }

    /**
     * The nine empty-state wordings form a grid of three filters (all, driving, with events) by
     * three periods (this week, last week, older), with emptyWeekWordingNewUser as a tenth case.
     * Each has its own key, fetch function and observer, so adding a filter or period needs all
     * three.
     */
    var emptyWeekWordingAllThisWeek by mutableStateOf(fetchEmptyWeekWordingAllThisWeek())
    private val observeEmptyWeekWordingAllThisWeek: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-trips-empty-state-card-all-trips-this-week",
            { _: String, value: String -> emptyWeekWordingAllThisWeek = value },
            "There are no trips yet this week"
        )
    }

    var emptyWeekWordingAllLastWeek by mutableStateOf(fetchEmptyWeekWordingAllLastWeek())
    private val observeEmptyWeekWordingAllLastWeek: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-trips-empty-state-card-all-trips-last-week",
            { _: String, value: String -> emptyWeekWordingAllLastWeek = value },
            "There were no trips last week"
        )
    }

    var emptyWeekWordingAllOlder by mutableStateOf(fetchEmptyWeekWordingAllOlder())
    private val observeEmptyWeekWordingAllOlder: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-trips-empty-state-card-all-trips-older-week",
            { _: String, value: String -> emptyWeekWordingAllOlder = value },
            "There were no trips"
        )
    }

    var emptyWeekWordingDrivingThisWeek by mutableStateOf(fetchEmptyWeekWordingDrivingThisWeek())
    private val observeEmptyWeekWordingDrivingThisWeek: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-trips-empty-state-card-driving-trips-this-week",
            { _: String, value: String -> emptyWeekWordingDrivingThisWeek = value },
            "There are no driving trips yet this week"
        )
    }

    var emptyWeekWordingDrivingLastWeek by mutableStateOf(fetchEmptyWeekWordingDrivingLastWeek())
    private val observeEmptyWeekWordingDrivingLastWeek: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-trips-empty-state-card-driving-trips-last-week",
            { _: String, value: String -> emptyWeekWordingDrivingLastWeek = value },
            "There were no driving trips last week"
        )
    }

    var emptyWeekWordingDrivingOlder by mutableStateOf(fetchEmptyWeekWordingDrivingOlder())
    private val observeEmptyWeekWordingDrivingOlder: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-trips-empty-state-card-driving-trips-older-week",
            { _: String, value: String -> emptyWeekWordingDrivingOlder = value },
            "There were no driving trips"
        )
    }

    var emptyWeekWordingEventThisWeek by mutableStateOf(fetchEmptyWeekWordingEventThisWeek())
    private val observeEmptyWeekWordingEventThisWeek: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-trips-empty-state-card-event-trips-this-week",
            { _: String, value: String -> emptyWeekWordingEventThisWeek = value },
            "There are no trips with events yet this week"
        )
    }

    var emptyWeekWordingEventLastWeek by mutableStateOf(fetchEmptyWeekWordingEventLastWeek())
    private val observeEmptyWeekWordingEventLastWeek: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-trips-empty-state-card-event-trips-last-week",
            { _: String, value: String -> emptyWeekWordingEventLastWeek = value },
            "There were no trips with events last week"
        )
    }

    var emptyWeekWordingEventOlder by mutableStateOf(fetchEmptyWeekWordingEventOlder())
    private val observeEmptyWeekWordingEventOlder: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-trips-empty-state-card-event-trips-older-week",
            { _: String, value: String -> emptyWeekWordingEventOlder = value },
            "There were no trips with events"
        )
    }

    /**
     * The default contains a typographic apostrophe, unlike the straight apostrophes elsewhere.
     * Keep that character in both this default and fetchEmptyWeekWordingNewUser so the two stay
     * identical.
     */
    var emptyWeekWordingNewUser by mutableStateOf(fetchEmptyWeekWordingNewUser())
    private val observeEmptyWeekWordingNewUser: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-trips-empty-state-card-new-user",
            { _: String, value: String -> emptyWeekWordingNewUser = value },
            "Take a few trips and check back to see how you’re doing!"
        )
    }

    /**
     * Boolean flags default to true when the key is missing. The callback's Boolean parameter type
     * must match the default's type.
     */
    var filterByTripsWithEventsEnabled by mutableStateOf(fetchByTripsWithEventsEnabled())
    private val observeByTripsWithEventsEnabled: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-filter-by-trips-with-events-enabled",
            { _: String, value: Boolean -> filterByTripsWithEventsEnabled = value },
            true
        )
    }

    var isBulkEditEnabled by mutableStateOf(fetchBulkEditEnabled())
    private val observeBulkEditEnabled: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-bulk-edit-feature-enabled",
            { _: String, value: Boolean -> isBulkEditEnabled = value },
            true
        )
    }

    /**
     * Local UI state, not backed by configuration: it starts false and changes only when a caller
     * assigns it. isBulkEditEnabled turning false does not reset it.
     */
    var isInEditMode by mutableStateOf(false)

    /**
     * The LiveData starts empty and receives its first value from the flow's first emission,
     * without blocking the constructing thread. The mutable holder stays
     * private, and callers only see the read-only LiveData below.
     */
    internal val _doNotShowVehicleModeDialogAgainCheckboxSelected =
        MutableLiveData<Boolean>()

    /**
     * The same object as the mutable holder, exposed through its read-only type. It is read only
     * by getDoNotShowVehicleModeDialogAgainCheckboxSelected.
     */
    private val doNotShowVehicleModeDialogAgainCheckboxSelected: LiveData<Boolean> =
        _doNotShowVehicleModeDialogAgainCheckboxSelected

    /**
     * Collects the repository flow for as long as viewModelScope lives. postValue hands each value
     * to the main thread later, so the LiveData can lag one dispatch behind the flow. If two
     * values arrive before that dispatch, only the later one is kept, and until the first emission
     * the LiveData holds null.
     */
    private val observeUpdateVMDialogDoNotShowAgain: Job = viewModelScope.launch {
        coreRepository.doNotShowVehicleModeDialogAgainCheckboxSelected
            .collect { value -> _doNotShowVehicleModeDialogAgainCheckboxSelected.postValue(value) }
    }

    /**
     * The return type and the default are both Boolean. It is called once, from the debugEnabled
     * initializer.
     */
    private fun fetchDebugEnabled(): Boolean =
        configurationManager.fetch(
            "debug-facility-enabled",
            true
        )

    private fun fetchFaqTitle(): String =
        configurationManager.fetch(
            "language-trip-faq-title",
            "Questions about your trip?"
        )

    /**
     * Each question function has an answer function with the same number in its name, and their
     * defaults read as a question and its answer.
     */
    private fun fetchQuestion1(): String =
        configurationManager.fetch(
            "language-trip-faq-question-1",
            "What if I wasn’t driving?"
        )

    private fun fetchAnswer1(): String =
        configurationManager.fetch(
            "language-trip-faq-answer-1",
            "Our algorithm is always learning. Your input choosing whether you're a Driver or Passenger is very helpful. If we do not have the correct prediction, please continue to update your status by tapping the blue car icon so we can learn more about your driving behaviors."
        )

    private fun fetchQuestion2(): String =
        configurationManager.fetch(
            "language-trip-faq-question-2",
            "Why is the posted speed limit incorrect?"
        )

    private fun fetchAnswer2(): String =
        configurationManager.fetch(
            "language-trip-faq-answer-2",
            "Posted speed limits may vary most often due to temporary road conditions and zones. Only high speeding events will impact your score."
        )

    private fun fetchQuestion3(): String =
        configurationManager.fetch(
            "language-trip-faq-question-3",
            "How do I report an incorrect speed limit?"
        )

    /**
     * The default ends with "at" and no address, which fetchAnswer3Email supplies under its own
     * key.
     */
    private fun fetchAnswer3(): String =
        configurationManager.fetch(
            "language-trip-faq-answer-3",
            "To report an incorrect speed limit, please contact your provider or reach out at"
        )

    private fun fetchAnswer3Email(): String =
        configurationManager.fetch(
            "language-trip-faq-answer-3-email",
            "support@mail.example"
        )

    /**
     * Three literals are joined into one string. The first two end in "\n" and the third does not,
     * so the text is one sentence followed by two bullet lines, three lines in all where newlines
     * are honoured.
     */
    private fun fetchAnswer3Subtitle(): String =
        configurationManager.fetch(
            "language-trip-faq-answer-3-subtitle",
            "It may take up to 6 weeks for updates to reflect in the app. Please include the following details in your report:\n" +
                    "•  Time, date, and exact location of speeding event including the intersection or start/stop point of the incorrect speed zone\n" +
                    "•  Current posted speed limit on the road in question"
        )

    private fun fetchQuestion4(): String =
        configurationManager.fetch(
            "language-trip-faq-question-5",
            "What does \"Trip type pending\" mean?"
        )

    private fun fetchAnswer4(): String =
        configurationManager.fetch(
            "language-trip-faq-answer-5",
            "We’re currently processing your recent trip to determine whether you were the driver, passenger, or in another mode of transport. This process can take up to a few hours as we analyze your trip data."
        )

    private fun fetchQuestion5(): String =
        configurationManager.fetch(
            "language-trip-faq-question-4",
            "Why am I missing trips?"
        )

    /**
     * Two literals joined with +. The first ends with a space so the two sentences do not run
     * together.
     */
    private fun fetchAnswer5(): String =
        configurationManager.fetch(
            "language-trip-faq-answer-4",
            "Trips must meet minimum conditions for speed, distance, and duration to be recorded. " +
                    "Check your app diagnostics to confirm all trip settings are correct."
        )

    private fun fetchInfoTitle(): String =
        configurationManager.fetch(
            "language-trip-faq-info-title",
            "Questions about your trip?"
        )

    private fun fetchInfoSubtitle1(): String =
        configurationManager.fetch(
            "language-trip-faq-info-subtitle-1",
            "For more information and troubleshooting tips, please visit our FAQ below:"
        )

    private fun fetchInfoSubtitle2(): String =
        configurationManager.fetch(
            "language-trip-faq-info-subtitle-2",
            "FAQ"
        )

    /**
     * Read once, with no observer, and returned as a plain string.
     */
    private fun fetchFAQLink(): String =
        configurationManager.fetch(
            "company-faq-url",
            "https://www.faq.example/info/"
        )

    /**
     * Like every fetch function from here down that has a matching observer, this must use the
     * same key and default as that observer. Otherwise the first value shown and later updates
     * would come from different keys or fallbacks.
     */
    private fun fetchBannerTitle(): String =
        configurationManager.fetch(
            "language-home-this-weeks-summary",
            "This week's driving summary"
        )

    private fun fetchMiles(): String =
        configurationManager.fetch(
            "language-common-miles",
            "Miles"
        )

    private fun fetchAppBarTitle(): String =
        configurationManager.fetch(
            "language-trips-navigation-title",
            "Trips"
        )

    private fun fetchUnableToFindLocation(): String =
        configurationManager.fetch(
            "trips-unable-to-find-location",
            "Unable to find location"
        )

    private fun fetchDeparted(): String =
        configurationManager.fetch(
            "trips-departed",
            "Departed"
        )

    private fun fetchArrived(): String =
        configurationManager.fetch(
            "trips-arrived",
            "Arrived"
        )

    /**
     * Shares its key and default with fetchNonDriverStampWording, so both initial values are
     * identical.
     */
    private fun fetchDontAffectYourScore(): String =
        configurationManager.fetch(
            "trips-dont-affect-your-score",
            "%s trips do not affect your score"
        )

    /**
     * This holds the HTML numeric character reference "&#9432;", which appears as those literal
     * characters unless the text is decoded as HTML. It also has one %s placeholder, like
     * dontAffectYourScore.
     */
    private fun fetchDontAffectYourDiscount(): String =
        configurationManager.fetch(
            "trips-dont-affect-your-discount",
            "&#9432; %s trips don't affect your discount."
        )

    private fun fetchThisTripDoesntAffectYourDiscount(): String =
        configurationManager.fetch(
            "trips-this-trip-doesnt-affect-your-discount",
            "This trip doesn't affect your discount."
        )

    private fun fetchSuddenBrakingTitle(): String =
        configurationManager.fetch(
            "language-common-sudden-braking",
            "Sudden Braking"
        )

    private fun fetchDistractedDrivingTitle(): String =
        configurationManager.fetch(
            "language-common-distracted-driving",
            "Phone use"
        )

    private fun fetchHighSpeedTitle(): String =
        configurationManager.fetch(
            "language-common-high-speed",
            "Speeding"
        )

    private fun fetchMapCalloutInfoWindowSpeedUnit(): String =
        configurationManager.fetch(
            "trips-map-callout-info-window-speed-unit",
            "mph"
        )

    private fun fetchMapCalloutInfoDistanceUnit(): String =
        configurationManager.fetch(
            "trips-map-callout-info-distance-unit",
            "mi"
        )

    private fun fetchHourSingular(): String =
        configurationManager.fetch(
            "trips-hour-singular",
            "hr"
        )

    private fun fetchHourPlural(): String =
        configurationManager.fetch(
            "trips-hour-plural",
            "hrs"
        )

    private fun fetchMinuteSingular(): String =
        configurationManager.fetch(
            "trips-minute-singular",
            "min"
        )

    private fun fetchMinutePlural(): String =
        configurationManager.fetch(
            "trips-minute-plural",
            "mins"
        )

    /**
     * Block-bodied functions from here on behave like the expression-bodied ones above: each makes
     * one fetch call with a key and a default.
     */
    private fun fetchEventSingular(): String {
        return configurationManager.fetch("trips-event-singular", "event")
    }

    private fun fetchEventPlural(): String {
        return configurationManager.fetch("trips-event-plural", "events")
    }

    private fun fetchTripSingular(): String {
        return configurationManager.fetch("trips-singular", "trip")
    }

    private fun fetchTripPlural(): String {
        return configurationManager.fetch("trips-plural", "trips")
    }

    private fun fetchThisWeek(): String {
        return configurationManager.fetch("trips-this-week", "This week")
    }

    private fun fetchLastWeek(): String {
        return configurationManager.fetch("trips-last-week", "Last week")
    }

    private fun fetchOlder(): String {
        return configurationManager.fetch("trips-older", "Older")
    }

    private fun fetchInWording(): String {
        return configurationManager.fetch("language-trips-in", "In")
    }

    private fun fetchToWording(): String {
        return configurationManager.fetch("language-trips-to", "to")
    }

    /**
     * Same key and default as fetchDontAffectYourScore, including the single %s placeholder.
     */
    private fun fetchNonDriverStampWording(): String {
        return configurationManager.fetch("trips-dont-affect-your-score", "%s trips do not affect your score")
    }

    private fun fetchPerfectTripStampWording(): String {
        return configurationManager.fetch("language-trips-perfect-trip", "Perfect trip")
    }

    private fun fetchSpeedingStampWording(): String {
        return configurationManager.fetch("language-trips-speeding", "Speeding")
    }

    private fun fetchLatestTripWording(): String {
        return configurationManager.fetch("language-trips-latest-trip", "Latest trip")
    }

    private fun fetchTimelineToday(): String {
        return configurationManager.fetch("trips-timeline-today", "Today")
    }

    private fun fetchTimelineYesterday(): String {
        return configurationManager.fetch("trips-timeline-yesterday", "Yesterday")
    }

    private fun fetchTripEndedUnexpectedlyTitle(): String {
        return configurationManager.fetch(
            "trips-trip-ended-unexpectedly-title",
            "We stopped recording this trip."
        )
    }

    private fun fetchTripEndedUnexpectedlyLink(): String {
        return configurationManager.fetch("trips-trip-ended-unexpectedly-link", "Why?")
    }

    private fun fetchTripEndOtherReasons(): String {
        return configurationManager.fetch(
            "trips-trip-end-other-reasons",
            "Other reasons a trip will stop recording:"
        )
    }

    private fun fetchVehicleModeDrawerTitle(): String {
        return configurationManager.fetch("vehicle-mode-drawer-title", "Select trip type")
    }

    private fun fetchVehicleModeDrawerSubtitle(): String {
        return configurationManager.fetch(
            "language-trips-confirmation-dialog-subtitle",
            "Trip type can only be changed once per trip."
        )
    }

    /**
     * Public, unlike most fetch functions, so a caller can read the current configured value
     * directly instead of the observed state field. Each call goes to configurationManager again.
     */
    fun fetchVehicleModeDrawerDialogTitle(): String {
        return configurationManager.fetch(
            "language-trips-confirmation-dialog-title",
            "Confirm trip type change"
        )
    }

    fun fetchVehicleModeDrawerDialogSubtitle(): String {
        return configurationManager.fetch(
            "language-trips-confirmation-dialog-subtitle",
            "You are about to change this trip type. This action can only be done once. Do you wish to proceed?"
        )
    }

    /**
     * Returns the raw template with its two %f placeholders; formatting is left to the caller.
     */
    fun fetchVehicleModeDrawerDialogSubtitleBulkEdit(): String {
        return configurationManager.fetch(
            "language-trips-confirmation-dialog-subtitle-bulk-edit",
            "You are about to change %f trips to %f. This action can only be done once. Do you wish to proceed?"
        )
    }

    fun fetchVehicleModeDrawerDialogDoNotShowAgain(): String {
        return configurationManager.fetch(
            "language-trips-confirmation-dialog-action-subtitle",
            "Do not show again"
        )
    }

    private fun fetchVehicleModeDrawerDialogConfirmButtonLabel(): String {
        return configurationManager.fetch(
            "language-trips-confirmation-dialog-confirm-button",
            "Confirm"
        )
    }

    private fun fetchVehicleModeDrawerDialogCancelButtonLabel(): String {
        return configurationManager.fetch(
            "language-trips-confirmation-dialog-cancel-button",
            "Cancel"
        )
    }

    /**
     * Its pattern default must stay identical to the one passed to observe for timeFormat.
     */
    private fun fetchTimeFormat(): String {
        return configurationManager.fetch("trips-time-format", "h:mm a")
    }

    private fun fetchDateFormat(): String {
        return configurationManager.fetch("trips-date-format", "MMM dd, yyyy")
    }

    private fun fetchTapToChange(): String {
        return configurationManager.fetch("trips-tap-to-change", "Tap To Change")
    }

    private fun fetchProgramName(): String {
        return configurationManager.fetch("company-program-name", "")
    }

    /**
     * An Int default makes the result an Int. The same key is observed with an Int-typed callback.
     */
    private fun fetchMinimumBatteryPercentageWhenUnplugged(): Int {
        return configurationManager.fetch(
            "driving-engine-configuration-minimum-battery-percentage-when-unplugged",
            5
        )
    }

    private fun fetchMinimumStorageInMB(): Int {
        return configurationManager.fetch("driving-engine-configuration-minimum-storage-in-mb", 800)
    }

    private fun fetchHighSpeedThresholdInMph(): Int {
        return configurationManager.fetch("driving-engine-configuration-maximum-speed-in-mph", 80)
    }

    /**
     * No declared return type, so it is inferred from the fetch call with an Int default. The
     * Int-typed callback that assigns displayAsIntegerThresholdInMiles requires it to stay Int.
     */
    private fun fetchDisplayAsIntegerThresholdInMiles() =
        configurationManager.fetch("trips-display-as-integer-threshold-in-miles", 10)

    private fun fetchMostRecentTripMapCardHeight() =
        configurationManager.fetch("trips-most-recent-trip-map-card-height", 400)

    /**
     * Inferred as String from its default, like the other expression-bodied fetch functions with
     * string defaults below.
     */
    private fun fetchSearchAllTripsTitle() =
        configurationManager.fetch("trips-search-all-trips-title", "All trips")

    private fun fetchSearchDrivingTripsTitle() =
        configurationManager.fetch("trips-search-driving-trips-title", "Driving trips")

    private fun fetchSearchDrivingTripsWithEventsTitle() =
        configurationManager.fetch("trips-search-trips-with-events-title", "Trips with events")

    private fun fetchEmptyWeekWordingAllThisWeek() =
        configurationManager.fetch(
            "language-trips-empty-state-card-all-trips-this-week",
            "There are no trips yet this week"
        )

    private fun fetchEmptyWeekWordingAllLastWeek() =
        configurationManager.fetch(
            "language-trips-empty-state-card-all-trips-last-week",
            "There were no trips last week"
        )

    private fun fetchEmptyWeekWordingAllOlder() =
        configurationManager.fetch(
            "language-trips-empty-state-card-all-trips-older-week",
            "There were no trips"
        )

    private fun fetchEmptyWeekWordingDrivingThisWeek() =
        configurationManager.fetch(
            "language-trips-empty-state-card-driving-trips-this-week",
            "There are no driving trips yet this week"
        )

    private fun fetchEmptyWeekWordingDrivingLastWeek() =
        configurationManager.fetch(
            "language-trips-empty-state-card-driving-trips-last-week",
            "There were no driving trips last week"
        )

    private fun fetchEmptyWeekWordingDrivingOlder() =
        configurationManager.fetch(
            "language-trips-empty-state-card-driving-trips-older-week",
            "There were no driving trips"
        )

    private fun fetchEmptyWeekWordingEventThisWeek() =
        configurationManager.fetch(
            "language-trips-empty-state-card-event-trips-this-week",
            "There are no trips with events yet this week"
        )

    private fun fetchEmptyWeekWordingEventLastWeek() =
        configurationManager.fetch(
            "language-trips-empty-state-card-event-trips-last-week",
            "There were no trips with events last week"
        )

    private fun fetchEmptyWeekWordingEventOlder() =
        configurationManager.fetch(
            "language-trips-empty-state-card-event-trips-older-week",
            "There were no trips with events"
        )

    private fun fetchEmptyWeekWordingNewUser() =
        configurationManager.fetch(
            "language-trips-empty-state-card-new-user",
            "Take a few trips and check back to see how you’re doing!"
        )

    /**
     * Inferred as Boolean from the true default, which the observer for
     * filterByTripsWithEventsEnabled repeats.
     */
    private fun fetchByTripsWithEventsEnabled() =
        configurationManager.fetch("trips-filter-by-trips-with-events-enabled", true)

    /**
     * Reports a TRIP_DETAILS action to the handler with an attributes map holding one entry,
     * "TRIP_DETAILS" mapped to true. Nothing is returned and no state in this class changes.
     */
    internal fun pushTripDetailsCallback() {
        // actionOccurredCallbackHandler is a Kotlin Lazy, so reading value here initializes it on
        // first access and returns the same instance afterwards. Constructing the ViewModel does
        // not force it.
        actionOccurredCallbackHandler.value.handleTripsActionOccurred(
            FeatureActionOccurredModel(
                actionOccurredType = TripsActionOccurredType.TRIP_DETAILS,
                actionOccurredAttributes = hashMapOf(
                    Pair("TRIP_DETAILS", true)
                )
            )
        )
    }

    /**
     * Always passes true; no method in this class passes false.
     */
    internal fun updateTripDetailsNotificationSent() {
        tripsRepository.updateTripsDetailsNotificationCall(true)
    }

    /**
     * Declared after its call site, which is fine for functions. The isBulkEditEnabled initializer
     * calls it during construction.
     */
    private fun fetchBulkEditEnabled() =
        configurationManager.fetch("trips-bulk-edit-feature-enabled", true)

    /**
     * Launches the write and returns at once, without touching the LiveData.
     * getDoNotShowVehicleModeDialogAgainCheckboxSelected changes only after the repository flow
     * emits and the collector's postValue is dispatched. After the ViewModel is cleared,
     * viewModelScope is cancelled, so the launched body does not run.
     */
    fun updateVMDialogDoNotShowAgain(value: Boolean) {
        viewModelScope.launch {
            coreRepository.doNotShowVehicleModeDialogAgainCheckboxSelected(value)
        }
    }

    /**
     * Returns the last value posted from the repository flow. It returns false while nothing has
     * arrived yet, such as right after construction and before the first emission is dispatched.
     */
    fun getDoNotShowVehicleModeDialogAgainCheckboxSelected(): Boolean =
        doNotShowVehicleModeDialogAgainCheckboxSelected.value ?: false
}
