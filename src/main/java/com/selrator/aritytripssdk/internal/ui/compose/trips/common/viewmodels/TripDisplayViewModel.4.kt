package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.Job

// Holds the display wording, timeline labels, vehicle mode drawer texts, format settings and
// driving engine thresholds, each backed by observable state and a configuration lookup.
internal class TripDisplayViewModel : ViewModel() {

    /**
     * Must be assigned before any fetch function runs. As a lateinit property, reading it while
     * unassigned throws UninitializedPropertyAccessException instead of falling back to the
     * defaults written in the calls below.
     */
    private lateinit var configurationManager: ConfigurationManager
    /**
     * Every lateinit MutableState in this class follows the same rule. Its getter throws until the
     * state object is assigned. Once it is assigned, a composable that reads the getter during
     * composition is recomposed whenever the value is written.
     */
    private lateinit var eventPluralState: MutableState<String>
    private fun fetchEventSingular(): String {
        return configurationManager.fetch("trips-event-singular", "event")
    }

    /**
     * Reads the held state, not the configuration, so it returns whatever the matching setter last
     * wrote.
     */
    fun getEventPlural() = eventPluralState.value

    /**
     * The let block runs with this view model as its receiver and yields Unit, so these setters
     * only write the state and give back nothing to chain on.
     */
    private fun setEventPlural(value: String) = let { eventPluralState.value = value }

    private fun fetchEventPlural(): String {
        return configurationManager.fetch("trips-event-plural", "events")
    }

    private lateinit var tripSingularState: MutableState<String>
    fun getTripSingular() = tripSingularState.value

    private fun setTripSingular(value: String) = let { tripSingularState.value = value }

    private fun fetchTripSingular(): String {
        return configurationManager.fetch("trips-singular", "trip")
    }

    private lateinit var tripPluralState: MutableState<String>
    fun getTripPlural() = tripPluralState.value

    private fun setTripPlural(value: String) = let { tripPluralState.value = value }

    private fun fetchTripPlural(): String {
        return configurationManager.fetch("trips-plural", "trips")
    }

    private lateinit var thisWeekState: MutableState<String>
    fun getThisWeek() = thisWeekState.value

    private fun setThisWeek(value: String) = let { thisWeekState.value = value }

    private fun fetchThisWeek(): String {
        return configurationManager.fetch("trips-this-week", "This week")
    }

    private lateinit var lastWeekState: MutableState<String>
    fun getLastWeek() = lastWeekState.value

    private fun setLastWeek(value: String) = let { lastWeekState.value = value }

    private fun fetchLastWeek(): String {
        return configurationManager.fetch("trips-last-week", "Last week")
    }

    private lateinit var olderState: MutableState<String>
    fun getOlder() = olderState.value

    private fun setOlder(value: String) = let { olderState.value = value }

    private fun fetchOlder(): String {
        return configurationManager.fetch("trips-older", "Older")
    }

    private lateinit var inWordingState: MutableState<String>
    fun getInWording() = inWordingState.value

    private fun setInWording(value: String) = let { inWordingState.value = value }

    private fun fetchInWording(): String {
        return configurationManager.fetch("language-trips-in", "In")
    }

    private lateinit var toWordingState: MutableState<String>
    fun getToWording() = toWordingState.value

    fun setToWording(value: String) = let { toWordingState.value = value }

    private fun fetchToWording(): String {
        return configurationManager.fetch("language-trips-to", "to")
    }

    private lateinit var nonDriverStampWordingState: MutableState<String>
    fun getNonDriverStampWording() = nonDriverStampWordingState.value

    private fun setNonDriverStampWording(value: String) = let { nonDriverStampWordingState.value = value }

    private fun fetchNonDriverStampWording(): String {
        // The %s slot takes one argument through String.format, so passing "Passenger" gives
        // "Passenger trips do not affect your score". A configured wording without a slot silently
        // ignores the argument, and one with two slots throws MissingFormatArgumentException when
        // only one argument is given.
        return configurationManager.fetch("trips-dont-affect-your-score", "%s trips do not affect your score")
    }

    private lateinit var perfectTripStampWordingState: MutableState<String>
    fun getPerfectTripStampWording() = perfectTripStampWordingState.value

    private fun setPerfectTripStampWording(value: String) = let { perfectTripStampWordingState.value = value }

    private fun fetchPerfectTripStampWording(): String {
        return configurationManager.fetch("language-trips-perfect-trip", "Perfect trip")
    }

    private lateinit var speedingStampWordingState: MutableState<String>
    fun getSpeedingStampWording() = speedingStampWordingState.value

    private fun setSpeedingStampWording(value: String) = let { speedingStampWordingState.value = value }

    private fun fetchSpeedingStampWording(): String {
        return configurationManager.fetch("language-trips-speeding", "Speeding")
    }

    private lateinit var latestTripWordingState: MutableState<String>
    fun getLatestTripWording() = latestTripWordingState.value

    private fun setLatestTripWording(value: String) = let { latestTripWordingState.value = value }

    private fun fetchLatestTripWording(): String {
        return configurationManager.fetch("language-trips-latest-trip", "Latest trip")
    }

    private lateinit var timelineTodayState: MutableState<String>
    fun getTimelineToday() = timelineTodayState.value

    private fun setTimelineToday(value: String) = let { timelineTodayState.value = value }

    private fun fetchTimelineToday(): String {
        return configurationManager.fetch("trips-timeline-today", "Today")
    }

    private lateinit var timelineYesterdayState: MutableState<String>
    fun getTimelineYesterday() = timelineYesterdayState.value

    private fun setTimelineYesterday(value: String) = let { timelineYesterdayState.value = value }

    private fun fetchTimelineYesterday(): String {
        return configurationManager.fetch("trips-timeline-yesterday", "Yesterday")
    }

    private lateinit var tripEndedUnexpectedlyTitleState: MutableState<String>
    fun getTripEndedUnexpectedlyTitle() = tripEndedUnexpectedlyTitleState.value

    private fun setTripEndedUnexpectedlyTitle(value: String) = let { tripEndedUnexpectedlyTitleState.value = value }

    private fun fetchTripEndedUnexpectedlyTitle(): String {
        return configurationManager.fetch(
            "trips-trip-ended-unexpectedly-title",
            "We stopped recording this trip."
        )
    }

    private lateinit var tripEndedUnexpectedlyLinkState: MutableState<String>
    fun getTripEndedUnexpectedlyLink() = tripEndedUnexpectedlyLinkState.value

    private fun setTripEndedUnexpectedlyLink(value: String) = let { tripEndedUnexpectedlyLinkState.value = value }

    private fun fetchTripEndedUnexpectedlyLink(): String {
        return configurationManager.fetch("trips-trip-ended-unexpectedly-link", "Why?")
    }

    private lateinit var tripEndOtherReasonsState: MutableState<String>
    fun getTripEndOtherReasons() = tripEndOtherReasonsState.value

    private fun setTripEndOtherReasons(value: String) = let { tripEndOtherReasonsState.value = value }

    private fun fetchTripEndOtherReasons(): String {
        return configurationManager.fetch(
            "trips-trip-end-other-reasons",
            "Other reasons a trip will stop recording:"
        )
    }

    private lateinit var vehicleModeDrawerTitleState: MutableState<String>
    fun getVehicleModeDrawerTitle() = vehicleModeDrawerTitleState.value

    private fun setVehicleModeDrawerTitle(value: String) = let { vehicleModeDrawerTitleState.value = value }

    private fun fetchVehicleModeDrawerTitle(): String {
        return configurationManager.fetch("vehicle-mode-drawer-title", "Select trip type")
    }

    private lateinit var vehicleModeDrawerSubtitleState: MutableState<String>
    fun getVehicleModeDrawerSubtitle() = vehicleModeDrawerSubtitleState.value

    private fun setVehicleModeDrawerSubtitle(value: String) = let { vehicleModeDrawerSubtitleState.value = value }

    private fun fetchVehicleModeDrawerSubtitle(): String {
        return configurationManager.fetch(
            "language-trips-confirmation-dialog-subtitle",
            "Trip type can only be changed once per trip."
        )
    }

    private lateinit var vehicleModeDrawerDialogTitleState: MutableState<String>
    fun getVehicleModeDrawerDialogTitle() = vehicleModeDrawerDialogTitleState.value

    private lateinit var observeVehicleModeDrawerDialogTitleJob: Job
    /**
     * Hands back the lateinit Job itself, so calling this before the Job is assigned throws rather
     * than returning null.
     */
    fun getObserveVehicleModeDrawerDialogTitle() = observeVehicleModeDrawerDialogTitleJob
    private fun setVehicleModeDrawerDialogTitle(value: String) = let { vehicleModeDrawerDialogTitleState.value = value }

    /**
     * Public, and it reads the configuration on every call, so its result can differ from
     * getVehicleModeDrawerDialogTitle, which returns only what was last written into the state.
     */
    fun fetchVehicleModeDrawerDialogTitle(): String {
        return configurationManager.fetch(
            "language-trips-confirmation-dialog-title",
            "Confirm trip type change"
        )
    }

    private lateinit var vehicleModeDrawerDialogSubtitleState: MutableState<String>
    fun getVehicleModeDrawerDialogSubtitle() = vehicleModeDrawerDialogSubtitleState.value
    private lateinit var observeVehicleModeDrawerDialogSubtitleJob: Job
    /**
     * Like the other observe getters, this throws until its Job is assigned.
     */
    fun getObserveVehicleModeDrawerDialogSubtitle() = observeVehicleModeDrawerDialogSubtitleJob

    private fun setVehicleModeDrawerDialogSubtitle(value: String) =
        let { vehicleModeDrawerDialogSubtitleState.value = value }

    /**
     * Reads the configuration directly on each call and is independent of the held subtitle state.
     */
    fun fetchVehicleModeDrawerDialogSubtitle(): String {
        return configurationManager.fetch(
            "language-trips-confirmation-dialog-subtitle",
            "You are about to change this trip type. This action can only be done once. Do you wish to proceed?"
        )
    }

    private lateinit var vehicleModeDrawerDialogSubtitleBulkEditState: MutableState<String>
    fun getVehicleModeDrawerDialogSubtitleBulkEdit() = vehicleModeDrawerDialogSubtitleBulkEditState.value

    private lateinit var observeVehicleModeDrawerDialogSubtitleBulkEditJob: Job
    /**
     * Throws until the bulk-edit Job is assigned.
     */
    fun getObserveVehicleModeDrawerDialogSubtitleBulkEdit() = observeVehicleModeDrawerDialogSubtitleBulkEditJob

    private fun setVehicleModeDrawerDialogSubtitleBulkEdit(value: String) =
        let { vehicleModeDrawerDialogSubtitleBulkEditState.value = value }

    /**
     * Reads the configuration directly, so the result reflects the current configuration rather
     * than the held state.
     */
    fun fetchVehicleModeDrawerDialogSubtitleBulkEdit(): String {
        return configurationManager.fetch(
            "language-trips-confirmation-dialog-subtitle-bulk-edit",
            "You are about to change this trip type. This action can only be done once. Do you wish to proceed?"
        )
    }

    private lateinit var vehicleModeDrawerDialogDoNotShowAgainState: MutableState<String>
    fun getVehicleModeDrawerDialogDoNotShowAgain() = vehicleModeDrawerDialogDoNotShowAgainState.value

    private lateinit var observeVehicleModeDrawerDialogDoNotShowAgainJob: Job
    /**
     * Throws until its Job is assigned.
     */
    fun getObserveVehicleModeDrawerDialogDoNotShowAgain() = observeVehicleModeDrawerDialogDoNotShowAgainJob

    private fun setVehicleModeDrawerDialogDoNotShowAgain(value: String) =
        let { vehicleModeDrawerDialogDoNotShowAgainState.value = value }

    /**
     * Reads the configuration directly and does not update the held state.
     */
    fun fetchVehicleModeDrawerDialogDoNotShowAgain(): String {
        return configurationManager.fetch(
            "language-trips-confirmation-dialog-action-subtitle",
            "Do not show again"
        )
    }

    private lateinit var vehicleModeDrawerDialogConfirmButtonLabelState: MutableState<String>
    fun getVehicleModeDrawerDialogConfirmButtonLabel() =
        vehicleModeDrawerDialogConfirmButtonLabelState.value

    private fun setVehicleModeDrawerDialogConfirmButtonLabel(value: String) =
        let { vehicleModeDrawerDialogConfirmButtonLabelState.value = value }

    private fun fetchVehicleModeDrawerDialogConfirmButtonLabel(): String {
        return configurationManager.fetch(
            "language-trips-confirmation-dialog-confirm-button",
            "Confirm"
        )
    }

    private lateinit var vehicleModeDrawerDialogCancelButtonLabelState: MutableState<String>
    fun getVehicleModeDrawerDialogCancelButtonLabel() = vehicleModeDrawerDialogCancelButtonLabelState.value

    private fun setVehicleModeDrawerDialogCancelButtonLabel(value: String) =
        let { vehicleModeDrawerDialogCancelButtonLabelState.value = value }

    private fun fetchVehicleModeDrawerDialogCancelButtonLabel(): String {
        return configurationManager.fetch(
            "language-trips-confirmation-dialog-cancel-button",
            "Cancel"
        )
    }

    private lateinit var timeFormatState: MutableState<String>
    fun getTimeFormat() = timeFormatState.value

    private fun setTimeFormat(value: String) = let { timeFormatState.value = value }

    private fun fetchTimeFormat(): String {
        // In date pattern letters, 'h' is the unpadded 1–12 hour, 'mm' the zero-padded minute and
        // 'a' the AM/PM marker. So 14:05 renders as "2:05 PM" and 09:30 as "9:30 AM".
        return configurationManager.fetch("trips-time-format", "h:mm a")
    }

    private lateinit var dateFormatState: MutableState<String>
    fun getDateFormat() = dateFormatState.value

    private fun setDateFormat(value: String) = let { dateFormatState.value = value }

    private fun fetchDateFormat(): String {
        // 'MMM' is the abbreviated month name, 'dd' the day padded to two digits and 'yyyy' the
        // four-digit year. Day 7 therefore shows as "07", not "7".
        return configurationManager.fetch("trips-date-format", "MMM dd, yyyy")
    }

    private lateinit var tapToChangeState: MutableState<String>
    fun getTapToChange() = tapToChangeState.value

    private fun setTapToChange(value: String) = let { tapToChangeState.value = value }

    private fun fetchTapToChange(): String {
        return configurationManager.fetch("trips-tap-to-change", "Tap To Change")
    }

    private lateinit var programNameState: MutableState<String>
    fun getProgramName() = programNameState.value

    private fun setProgramName(value: String) = let { programNameState.value = value }

    private fun fetchProgramName(): String {
        return configurationManager.fetch("company-program-name", "")
    }

    /**
     * The numeric fields from here on are whole numbers in the unit their key names carry: percent
     * here, megabytes and mph below. Fractional thresholds cannot be held.
     */
    private lateinit var minimumBatteryPercentageWhenUnpluggedState: MutableState<Int>
    fun getMinimumBatteryPercentageWhenUnplugged() = minimumBatteryPercentageWhenUnpluggedState.value

    private fun setMinimumBatteryPercentageWhenUnplugged(value: Int) =
        let { minimumBatteryPercentageWhenUnpluggedState.value = value }

    private fun fetchMinimumBatteryPercentageWhenUnplugged(): Int {
        // The literal 5 is the Int passed alongside the key, matching the Int return type of this
        // function.
        return configurationManager.fetch(
            "driving-engine-configuration-minimum-battery-percentage-when-unplugged",
            5
        )
    }

    private lateinit var minimumStorageInMBState: MutableState<Int>
    fun getMinimumStorageInMB() = minimumStorageInMBState.value

    private fun setMinimumStorageInMB(value: Int) = let { minimumStorageInMBState.value = value }

    private fun fetchMinimumStorageInMB(): Int {
        // The literal 800 is in megabytes, matching the unit named in the key.
        return configurationManager.fetch("driving-engine-configuration-minimum-storage-in-mb", 800)
    }

    private lateinit var highSpeedThresholdInMphState: MutableState<Int>
    fun getHighSpeedThresholdInMph() = highSpeedThresholdInMphState.value

    private fun setHighSpeedThresholdInMph(value: Int) = let { highSpeedThresholdInMphState.value = value }

    private fun fetchHighSpeedThresholdInMph(): Int {
        // The literal 80 is in miles per hour, matching the unit named in the key.
        return configurationManager.fetch("driving-engine-configuration-maximum-speed-in-mph", 80)
    }

    private lateinit var displayAsIntegerThresholdInMilesState: MutableState<Int>
    fun getDisplayAsIntegerThresholdInMiles() = displayAsIntegerThresholdInMilesState.value

    private fun setDisplayAsIntegerThresholdInMiles(value: Int) =
        let { displayAsIntegerThresholdInMilesState.value = value }

}
