package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

// Display state for the trip screens: each text or flag is backed by a compose state value,
// exposed through a getter and a setter, and filled from the configuration manager through a
// private fetch function.
@Suppress("TooManyFunctions")
class TripDisplayViewModel constructor(
    app: Application,
) : ViewModel() {

    /**
     * This must stay the first property. Initializers run top to bottom, and every later
     * initializer calls a fetch function that reads this field, so moving it down would make those
     * calls see it before it is assigned.
     */
    private val configurationManager: ConfigurationManager = ConfigurationManager.getInstance(app)

    // Trip Display configuration strings
    var debugEnabled: Boolean by mutableStateOf(fetchDebugEnabled())
        private set

    private fun fetchDebugEnabled(): Boolean =
        configurationManager.fetch(
            "debug-facility-enabled",
            true
        )

    var faqTitle: String by mutableStateOf(fetchFaqTitle())
        private set

    private fun fetchFaqTitle(): String =
        configurationManager.fetch(
            "language-trip-faq-title",
            "Questions about your trip?"
        )

    var faqQuestion1: String by mutableStateOf(fetchQuestion1())
        private set

    private fun fetchQuestion1(): String =
        configurationManager.fetch(
            "language-trip-faq-question-1",
            "What if I wasn’t driving?"
        )

    var faqAnswer1: String by mutableStateOf(fetchAnswer1())
        private set

    private fun fetchAnswer1(): String =
        configurationManager.fetch(
            "language-trip-faq-answer-1",
            "Our algorithm is always learning. Your input choosing whether you're a Driver or Passenger is very helpful. If we do not have the correct prediction, please continue to update your status by tapping the blue car icon so we can learn more about your driving behaviors."
        )

    var faqQuestion2: String by mutableStateOf(fetchQuestion2())
        private set

    private fun fetchQuestion2(): String =
        configurationManager.fetch(
            "language-trip-faq-question-2",
            "Why is the posted speed limit incorrect?"
        )

    var faqAnswer2: String by mutableStateOf(fetchAnswer2())
        private set

    private fun fetchAnswer2(): String =
        configurationManager.fetch(
            "language-trip-faq-answer-2",
            "Posted speed limits may vary most often due to temporary road conditions and zones. Only high speeding events will impact your score."
        )

    var faqQuestion3: String by mutableStateOf(fetchQuestion3())
        private set

    private fun fetchQuestion3(): String =
        configurationManager.fetch(
            "language-trip-faq-question-3",
            "How do I report an incorrect speed limit?"
        )


    var faqAnswer3: String by mutableStateOf(fetchAnswer3())
        private set

    /**
     * The default ends mid-sentence with "reach out at" and no trailing space or period. It only
     * reads as complete with faqAnswer3Email following it.
     */
    private fun fetchAnswer3(): String =
        configurationManager.fetch(
            "language-trip-faq-answer-3",
            "To report an incorrect speed limit, please contact your provider or reach out at"
        )

    var faqAnswer3Email: String by mutableStateOf(fetchAnswer3Email())
        private set

    private fun fetchAnswer3Email(): String =
        configurationManager.fetch(
            "language-trip-faq-answer-3-email",
            "support@mail.example"
        )

    var faqAnswer3Subtitle: String by mutableStateOf(fetchAnswer3Subtitle())
        private set

    /**
     * The "\n" line breaks and "•" bullets are part of the text itself. A translated value needs
     * its own breaks to keep the list layout.
     */
    private fun fetchAnswer3Subtitle(): String =
        configurationManager.fetch(
            "language-trip-faq-answer-3-subtitle",
            "It may take up to 6 weeks for updates to reflect in the app. Please include the following details in your report:\n" +
                    "•  Time, date, and exact location of speeding event including the intersection or start/stop point of the incorrect speed zone\n" +
                    "•  Current posted speed limit on the road in question"
        )


    /**
     * This reads the "-5" question key, and faqAnswer4 reads the matching "-5" answer key.
     * Property numbers and key numbers differ here, so any renumbering must keep each question
     * with its own answer.
     */
    var faqQuestion4: String by mutableStateOf(fetchQuestion4())
        private set

    private fun fetchQuestion4(): String =
        configurationManager.fetch(
            "language-trip-faq-question-5",
            "What does \"Trip type pending\" mean?"
        )

    var faqAnswer4: String by mutableStateOf(fetchAnswer4())
        private set

    private fun fetchAnswer4(): String =
        configurationManager.fetch(
            "language-trip-faq-answer-5",
            "We’re currently processing your recent trip to determine whether you were the driver, passenger, or in another mode of transport. This process can take up to a few hours as we analyze your trip data."
        )

    /**
     * This reads the "-4" keys, paired with faqAnswer5. See faqQuestion4.
     */
    var faqQuestion5: String by mutableStateOf(fetchQuestion5())
        private set

    private fun fetchQuestion5(): String =
        configurationManager.fetch(
            "language-trip-faq-question-4",
            "Why am I missing trips?"
        )

    var faqAnswer5: String by mutableStateOf(fetchAnswer5())
        private set

    private fun fetchAnswer5(): String =
        configurationManager.fetch(
            "language-trip-faq-answer-4",
            "Trips must meet minimum conditions for speed, distance, and duration to be recorded. " +
                    "Check your app diagnostics to confirm all trip settings are correct."
        )


    /**
     * This has the same default text as faqTitle but its own key, so the two headings can be
     * configured separately.
     */
    var faqInfoTitle: String by mutableStateOf(fetchInfoTitle())
        private set

    private fun fetchInfoTitle(): String =
        configurationManager.fetch(
            "language-trip-faq-info-title",
            "Questions about your trip?"
        )

    var faqInfoSubtitle1: String by mutableStateOf(fetchInfoSubtitle1())
        private set

    private fun fetchInfoSubtitle1(): String =
        configurationManager.fetch(
            "language-trip-faq-info-subtitle-1",
            "For more information and troubleshooting tips, please visit our FAQ below:"
        )

    var faqInfoSubtitle2: String by mutableStateOf(fetchInfoSubtitle2())
        private set

    private fun fetchInfoSubtitle2(): String =
        configurationManager.fetch(
            "language-trip-faq-info-subtitle-2",
            "FAQ"
        )


    /**
     * This uses an explicit MutableState with a private setter, so from outside it is read-only
     * like the delegated properties above. Reads of faqLink still go through compose state.
     */
    private val faqLinkState: MutableState<String> =
        mutableStateOf(fetchFAQLink())
    var faqLink: String
        get() = faqLinkState.value
        private set(value) {
            faqLinkState.value = value
        }

    private fun fetchFAQLink(): String =
        configurationManager.fetch(
            "company-faq-url",
            "https://www.faq.example/info/"
        )

    /**
     * From here on, setters are internal rather than private, so code in the same module can
     * replace a configured value at runtime. The write goes into compose state, so composables
     * that read the getter recompose with the new text.
     */
    private val bannerTitleState: MutableState<String> =
        mutableStateOf(fetchBannerTitle())
    var bannerTitle: String
        get() = bannerTitleState.value
        internal set(value) {
            bannerTitleState.value = value
        }

    /**
     * This key sits under the "language-home-" prefix rather than a trips prefix, so the banner
     * follows whatever is configured for that key.
     */
    private fun fetchBannerTitle(): String =
        configurationManager.fetch(
            "language-home-this-weeks-summary",
            "This week's driving summary"
        )

    private val milesState: MutableState<String> =
        mutableStateOf(fetchMiles())
    var miles: String
        get() = milesState.value
        internal set(value) {
            milesState.value = value
        }

    /**
     * "Miles" is the label form. The map callout uses the separate short unit
     * mapCalloutInfoDistanceUnit ("mi"), and each can be configured independently.
     */
    private fun fetchMiles(): String =
        configurationManager.fetch(
            "language-common-miles",
            "Miles"
        )

    private val navigationTitleState: MutableState<String> =
        mutableStateOf(fetchAppBarTitle())
    var navigationTitle: String
        get() = navigationTitleState.value
        internal set(value) {
            navigationTitleState.value = value
        }

    private fun fetchAppBarTitle(): String =
        configurationManager.fetch(
            "language-trips-navigation-title",
            "Trips"
        )

    private val unableToFindLocationState: MutableState<String> =
        mutableStateOf(fetchUnableToFindLocation())
    var unableToFindLocation: String
        get() = unableToFindLocationState.value
        internal set(value) {
            unableToFindLocationState.value = value
        }

    private fun fetchUnableToFindLocation(): String =
        configurationManager.fetch(
            "trips-unable-to-find-location",
            "Unable to find location"
        )

    private val departedState: MutableState<String> =
        mutableStateOf(fetchDeparted())
    var departed: String
        get() = departedState.value
        internal set(value) {
            departedState.value = value
        }

    private fun fetchDeparted(): String =
        configurationManager.fetch(
            "trips-departed",
            "Departed"
        )

    private val arrivedState: MutableState<String> =
        mutableStateOf(fetchArrived())
    var arrived: String
        get() = arrivedState.value
        internal set(value) {
            arrivedState.value = value
        }

    private fun fetchArrived(): String =
        configurationManager.fetch(
            "trips-arrived",
            "Arrived"
        )

    private val dontAffectYourScoreState: MutableState<String> =
        mutableStateOf(fetchDontAffectYourScore())
    var dontAffectYourScore: String
        get() = dontAffectYourScoreState.value
        internal set(value) {
            dontAffectYourScoreState.value = value
        }

    /**
     * This is a format string with one %s placeholder. With the default, formatting it with
     * "Passenger" gives "Passenger trips do not affect your score". A configured value without
     * exactly one %s will either drop the argument or fail when formatted.
     */
    private fun fetchDontAffectYourScore(): String =
        configurationManager.fetch(
            "trips-dont-affect-your-score",
            "%s trips do not affect your score"
        )

    private val dontAffectYourDiscountState: MutableState<String> =
        mutableStateOf(fetchDontAffectYourDiscount())
    var dontAffectYourDiscount: String
        get() = dontAffectYourDiscountState.value
        internal set(value) {
            dontAffectYourDiscountState.value = value
        }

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

    private val thisTripDoesntAffectYourDiscountState: MutableState<String> =
        mutableStateOf(fetchThisTripDoesntAffectYourDiscount())
    var thisTripDoesntAffectYourDiscount: String
        get() = thisTripDoesntAffectYourDiscountState.value
        internal set(value) {
            thisTripDoesntAffectYourDiscountState.value = value
        }

    /**
     * This has no placeholder, unlike the two messages above, so it is shown as is rather than
     * formatted.
     */
    private fun fetchThisTripDoesntAffectYourDiscount(): String =
        configurationManager.fetch(
            "trips-this-trip-doesnt-affect-your-discount",
            "This trip doesn't affect your discount."
        )

    private val suddenBrakingTitleState: MutableState<String> =
        mutableStateOf(fetchSuddenBrakingTitle())
    var suddenBrakingTitle: String
        get() = suddenBrakingTitleState.value
        internal set(value) {
            suddenBrakingTitleState.value = value
        }

    private fun fetchSuddenBrakingTitle(): String =
        configurationManager.fetch(
            "language-common-sudden-braking",
            "Sudden Braking"
        )

    private val distractedDrivingTitleState: MutableState<String> =
        mutableStateOf(fetchDistractedDrivingTitle())
    var distractedDrivingTitle: String
        get() = distractedDrivingTitleState.value
        internal set(value) {
            distractedDrivingTitleState.value = value
        }

    private fun fetchDistractedDrivingTitle(): String =
        configurationManager.fetch(
            "language-common-distracted-driving",
            "Phone use"
        )

    private val highSpeedTitleState: MutableState<String> =
        mutableStateOf(fetchHighSpeedTitle())
    var highSpeedTitle: String
        get() = highSpeedTitleState.value
        internal set(value) {
            highSpeedTitleState.value = value
        }

    private fun fetchHighSpeedTitle(): String =
        configurationManager.fetch(
            "language-common-high-speed",
            "Speeding"
        )

    /**
     * The defaults are imperial ("mph" here, "mi" below). Changing the units only changes the
     * labels; nothing in this class converts the values they sit next to.
     */
    private val mapCalloutInfoWindowSpeedUnitState: MutableState<String> =
        mutableStateOf(fetchMapCalloutInfoWindowSpeedUnit())
    var mapCalloutInfoWindowSpeedUnit: String
        get() = mapCalloutInfoWindowSpeedUnitState.value
        internal set(value) {
            mapCalloutInfoWindowSpeedUnitState.value = value
        }

    private fun fetchMapCalloutInfoWindowSpeedUnit(): String =
        configurationManager.fetch(
            "trips-map-callout-info-window-speed-unit",
            "mph"
        )

    private val mapCalloutInfoDistanceUnitState: MutableState<String> =
        mutableStateOf(fetchMapCalloutInfoDistanceUnit())
    var mapCalloutInfoDistanceUnit: String
        get() = mapCalloutInfoDistanceUnitState.value
        internal set(value) {
            mapCalloutInfoDistanceUnitState.value = value
        }

    private fun fetchMapCalloutInfoDistanceUnit(): String =
        configurationManager.fetch(
            "trips-map-callout-info-distance-unit",
            "mi"
        )

    /**
     * This is the singular form of a singular/plural pair, with the plural in hourPlural. With the
     * defaults, a count of 1 reads "1 hr" and a count of 2 reads "2 hrs". The minute pair below
     * works the same way ("min" and "mins").
     */
    private val hourSingularState: MutableState<String> =
        mutableStateOf(fetchHourSingular())
    var hourSingular: String
        get() = hourSingularState.value
        internal set(value) {
            hourSingularState.value = value
        }

    private fun fetchHourSingular(): String =
        configurationManager.fetch(
            "trips-hour-singular",
            "hr"
        )

    private val hourPluralState: MutableState<String> =
        mutableStateOf(fetchHourPlural())
    var hourPlural: String
        get() = hourPluralState.value
        internal set(value) {
            hourPluralState.value = value
        }

    private fun fetchHourPlural(): String =
        configurationManager.fetch(
            "trips-hour-plural",
            "hrs"
        )

    private val minuteSingularState: MutableState<String> =
        mutableStateOf(fetchMinuteSingular())
    var minuteSingular: String
        get() = minuteSingularState.value
        internal set(value) {
            minuteSingularState.value = value
        }

    private fun fetchMinuteSingular(): String =
        configurationManager.fetch(
            "trips-minute-singular",
            "min"
        )

    private val minutePluralState: MutableState<String> =
        mutableStateOf(fetchMinutePlural())
    var minutePlural: String
        get() = minutePluralState.value
        internal set(value) {
            minutePluralState.value = value
        }

    private fun fetchMinutePlural(): String =
        configurationManager.fetch(
            "trips-minute-plural",
            "mins"
        )

    private val eventSingularState: MutableState<String> =
        mutableStateOf(fetchEventSingular())
    var eventSingular: String
        get() = eventSingularState.value
        internal set(value) {
            eventSingularState.value = value
        }


}
