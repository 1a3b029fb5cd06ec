package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.routely.core.callbackhandlers.ActionOccurredCallbackHandler
import com.selrator.routely.core.repository.CoreRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlin.Lazy
import kotlinx.coroutines.Job

// Holds the trip display UI state: configured wording, FAQ content, units, formats,
// thresholds and empty-state text, each kept current by its own observing job.
class TripDisplayViewModel constructor(
    private val configurationManager: ConfigurationManager,
    private val tripsRepository: TripsRepository,
    private val actionOccurredCallbackHandler: Lazy<ActionOccurredCallbackHandler>,
    private val coreRepository: CoreRepository
) : ViewModel() {
    /**
     * Each property is Compose snapshot state, so any composable that reads it recomposes when it
     * is reassigned. Writes should stay on the main thread.
     */
    var debugEnabled by mutableStateOf(false)
    /**
     * The FAQ fields have no observing job of their own. They stay blank until something assigns
     * them directly.
     */
    var faqTitle by mutableStateOf("")
    var faqQuestion1 by mutableStateOf("")
    var faqAnswer1 by mutableStateOf("")
    var faqQuestion2 by mutableStateOf("")
    var faqAnswer2 by mutableStateOf("")
    var faqQuestion3 by mutableStateOf("")
    var faqAnswer3 by mutableStateOf("")
    var faqAnswer3Email by mutableStateOf("")
    var faqAnswer3Subtitle by mutableStateOf("")
    var faqQuestion4 by mutableStateOf("")
    var faqAnswer4 by mutableStateOf("")
    var faqQuestion5 by mutableStateOf("")
    var faqAnswer5 by mutableStateOf("")
    var faqInfoTitle by mutableStateOf("")
    var faqInfoSubtitle1 by mutableStateOf("")
    var faqInfoSubtitle2 by mutableStateOf("")
    var faqLink by mutableStateOf("")

    var bannerTitle by mutableStateOf("")
    /**
     * Every job is a val with no initializer, so Kotlin requires each one to be assigned exactly
     * once during construction. The state beside it holds "" until the first value arrives, so the
     * UI renders blank text at first rather than failing.
     */
    private val observeBannerTitle: Job
    var miles by mutableStateOf("")
    private val observeMiles: Job
    var navigationTitle by mutableStateOf("")
    private val observeNavigationTitle: Job
    var unableToFindLocation by mutableStateOf("")
    private val observeUnableToFindLocation: Job
    var departed by mutableStateOf("")
    private val observeDeparted: Job
    var arrived by mutableStateOf("")
    private val observeArrived: Job
    var dontAffectYourScore by mutableStateOf("")
    private val observeDontAffectYourScore: Job
    var dontAffectYourDiscount by mutableStateOf("")
    private val observeDontAffectYourDiscount: Job
    var thisTripDoesntAffectYourDiscount by mutableStateOf("")
    private val observeThisTripDoesntAffectYourDiscount: Job
    var suddenBrakingTitle by mutableStateOf("")
    private val observeSuddenBrakingTitle: Job
    var distractedDrivingTitle by mutableStateOf("")
    private val observeDistractedDrivingTitle: Job
    var highSpeedTitle by mutableStateOf("")
    private val observeHighSpeedTitle: Job
    var mapCalloutInfoWindowSpeedUnit by mutableStateOf("")
    private val observeMapCalloutInfoWindowSpeedUnit: Job
    var mapCalloutInfoDistanceUnit by mutableStateOf("")
    private val observeMapCalloutInfoDistanceUnit: Job

    var hourSingular by mutableStateOf("")
    private val observeHourSingular: Job
    var hourPlural by mutableStateOf("")
    private val observeHourPlural: Job
    var minuteSingular by mutableStateOf("")
    private val observeMinuteSingular: Job
    var minutePlural by mutableStateOf("")
    private val observeMinutePlural: Job
    var eventSingular by mutableStateOf("")
    private val observeEventSingular: Job
    var eventPlural by mutableStateOf("")
    private val observeEventPlural: Job
    var tripSingular by mutableStateOf("")
    private val observeTripSingular: Job
    var tripPlural by mutableStateOf("")
    private val observeTripPlural: Job
    var thisWeek by mutableStateOf("")
    private val observeThisWeek: Job
    var lastWeek by mutableStateOf("")
    private val observeLastWeek: Job
    var older by mutableStateOf("")
    private val observeOlder: Job
    var inWording by mutableStateOf("")
    private val observeInWording: Job
    var toWording by mutableStateOf("")
    private val observeToWording: Job
    var nonDriverStampWording by mutableStateOf("")
    private val observeNonDriverStampWording: Job
    var perfectTripStampWording by mutableStateOf("")
    private val observePerfectTripStampWording: Job
    var speedingStampWording by mutableStateOf("")
    private val observeSpeedingStampWording: Job
    var latestTripWording by mutableStateOf("")
    private val observeLatestTripWording: Job
    var timelineToday by mutableStateOf("")
    /**
     * This job feeds timelineToday even though its name drops the timeline prefix.
     * observeYesterday likewise feeds timelineYesterday.
     */
    private val observeToday: Job
    var timelineYesterday by mutableStateOf("")
    private val observeYesterday: Job
    var tripEndedUnexpectedlyTitle by mutableStateOf("")
    private val observeTripEndedUnexpectedlyTitle: Job
    var tripEndedUnexpectedlyLink by mutableStateOf("")
    private val observeTripEndedUnexpectedlyLink: Job
    var tripEndOtherReasons by mutableStateOf("")
    private val observeTripEndOtherReasons: Job
    var vehicleModeDrawerTitle by mutableStateOf("")
    private val observeVehicleModeDrawerTitle: Job
    var vehicleModeDrawerSubtitle by mutableStateOf("")
    private val observeVehicleModeDrawerSubtitle: Job
    var vehicleModeDrawerDialogTitle by mutableStateOf("")
    private val observeVehicleModeDrawerDialogTitle: Job
    var vehicleModeDrawerDialogSubtitle by mutableStateOf("")
    private val observeVehicleModeDrawerDialogSubtitle: Job
    var vehicleModeDrawerDialogSubtitleBulkEdit by mutableStateOf("")
    private val observeVehicleModeDrawerDialogSubtitleBulkEdit: Job
    var vehicleModeDrawerDialogDoNotShowAgain by mutableStateOf("")
    private val observeVehicleModeDrawerDialogDoNotShowAgain: Job
    var vehicleModeDrawerDialogConfirmButtonLabel by mutableStateOf("")
    private val observeVehicleModeDrawerDialogConfirmButtonLabel: Job
    var vehicleModeDrawerDialogCancelButtonLabel by mutableStateOf("")
    private val observeVehicleModeDrawerDialogCancelButtonLabel: Job

    /**
     * Both formats start as empty patterns. Code that formats with them should tolerate "" until a
     * configured pattern is assigned.
     */
    var timeFormat by mutableStateOf("")
    private val observeTimeFormat: Job
    var dateFormat by mutableStateOf("")
    private val observeDateFormat: Job

    var tapToChange by mutableStateOf("")
    private val observeTapToChange: Job
    var programName by mutableStateOf("")
    private val observeProgramName: Job
    /**
     * The numeric settings start at 0, not at a configured value. Anything comparing against them
     * before the first update compares against zero.
     */
    var minimumBatteryPercentageWhenUnplugged by mutableStateOf(0)
    private val observeMinimumBatteryPercentageWhenUnplugged: Job
    var minimumStorageInMB by mutableStateOf(0)
    private val observeMinimumStorageInMB: Job
    /**
     * The threshold is in mph. Speeds in other units must be converted before they are compared
     * with it.
     */
    var highSpeedThresholdInMph by mutableStateOf(0)
    private val observeHighSpeedThresholdInMph: Job
    /**
     * The threshold is in miles, matching the unit in its name.
     */
    var displayAsIntegerThresholdInMiles by mutableStateOf(0)
    private val observeDisplayAsIntegerThresholdInMiles: Job
    var mostRecentTripMapCardHeight by mutableStateOf(0)
    private val observeMostRecentTripMapCardHeight: Job

    var searchAllTripsTitle by mutableStateOf("")
    private val observeSearchAllTripsTitle: Job
    var searchDrivingTripsTitle by mutableStateOf("")
    private val observeSearchDrivingTripsTitle: Job
    var searchDrivingTripsWithEventsTitle by mutableStateOf("")
    private val observeSearchDrivingTripsWithEventsTitle: Job
    var emptyWeekWordingAllThisWeek by mutableStateOf("")
    private val observeEmptyWeekWordingAllThisWeek: Job
    var emptyWeekWordingAllLastWeek by mutableStateOf("")
    private val observeEmptyWeekWordingAllLastWeek: Job
    var emptyWeekWordingAllOlder by mutableStateOf("")
    private val observeEmptyWeekWordingAllOlder: Job
    var emptyWeekWordingDrivingThisWeek by mutableStateOf("")
    private val observeEmptyWeekWordingDrivingThisWeek: Job
    var emptyWeekWordingDrivingLastWeek by mutableStateOf("")
    private val observeEmptyWeekWordingDrivingLastWeek: Job
    var emptyWeekWordingDrivingOlder by mutableStateOf("")
    private val observeEmptyWeekWordingDrivingOlder: Job
    var emptyWeekWordingEventThisWeek by mutableStateOf("")
    private val observeEmptyWeekWordingEventThisWeek: Job
    var emptyWeekWordingEventLastWeek by mutableStateOf("")
    private val observeEmptyWeekWordingEventLastWeek: Job
    var emptyWeekWordingEventOlder by mutableStateOf("")
    private val observeEmptyWeekWordingEventOlder: Job
    var emptyWeekWordingNewUser by mutableStateOf("")
    private val observeEmptyWeekWordingNewUser: Job
    var filterByTripsWithEventsEnabled by mutableStateOf(false)
    /**
     * This job feeds filterByTripsWithEventsEnabled. Its name drops the "filter" prefix, so pair
     * the two by position.
     */
    private val observeByTripsWithEventsEnabled: Job
    var isBulkEditEnabled by mutableStateOf(false)
    private val observeBulkEditEnabled: Job
    /**
     * Edit mode has no observing job. It is local UI state toggled by user interaction and starts
     * off.
     */
    var isInEditMode by mutableStateOf(false)

    /**
     * The checkbox starts unchecked, so the vehicle mode dialog keeps showing until the user ticks
     * it. It uses LiveData rather than Compose state.
     */
    private val _doNotShowVehicleModeDialogAgainCheckboxSelected: MutableLiveData<Boolean> =
        MutableLiveData(false)
    /**
     * This is the same object as the mutable field, typed read-only so that readers cannot post
     * values.
     */
    private val doNotShowVehicleModeDialogAgainCheckboxSelected: LiveData<Boolean> =
        _doNotShowVehicleModeDialogAgainCheckboxSelected
    /**
     * Like the other jobs, this must be assigned during construction because it is a val without
     * an initializer.
     */
    private val observeUpdateVMDialogDoNotShowAgain: Job

}
