/*
 * Turns trip-feature action events into outgoing custom-event notifications and screen-view
 * uploads through the message manager. handleTripsActionOccurred picks a handler by action type.
 * Each handler reads the keys of the attribute map and, once its gating checks pass, calls the
 * replaceable outgoingNotification function, which by default traces and then calls
 * generateMessage. Several gates ask callback-based managers for values and block the calling
 * thread on a CountDownLatch with a 100 or 200 ms timeout, so an answer that arrives late counts
 * as a failed check. Exceptions thrown during dispatch are wrapped in an AnalogueExceptionModel
 * and passed to exceptionCallbackHandler.
 */
package com.selrator.routely.core.callbackhandlers

import com.selrator.routely.core.defaults.CoreDefaults
import com.selrator.routely.core.enums.TripsActionOccurredType
import com.selrator.routely.core.models.FeatureActionOccurredModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.IGlobalRepository
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class ActionOccurredCallbackHandler(
    private val globalRepository: IGlobalRepository,
    private val appRepository: IAppRepository,
    private val homeManagerCallback: IHomeManagerCallback,
    private val messageManager: IMessageManagerCallback,
    private val tripsManagerCallback: ITripsManagerCallback,
    private val scoreReadyCallback: IScoreReadyCallback,
    val configurationManager: ConfigurationManager,
    val baseAnalogueRecorder: BaseAnalogueRecorder,
    val exceptionCallbackHandler: ExceptionCallbackHandler
) {
    /**
     * The runtime class name, passed as the first argument of every trace call here.
     */
    private val tag = this.javaClass.name
    /**
     * By default this traces the category and the attributes, then uploads a custom event named
     * only by the category. The attribute map is logged but is not uploaded. Every notification
     * path goes through this field.
     */
    private var outgoingNotification: (String, HashMap<String, Any>) -> Unit =
        { notificationCategory, attributeMap ->
            baseAnalogueRecorder.trace(tag, "outgoing notification",
            "category", notificationCategory, "attributes:<$attributeMap>")
            generateMessage(notificationCategory)
        }

    /**
     * Replaces outgoingNotification for all later calls. The default trace lives inside the old
     * lambda, so the replacement decides whether anything is traced.
     */
    internal fun changeOutgoingNotificationBehaviour(changedBehaviour: (String, HashMap<String, Any>) -> Unit) {
        outgoingNotification = changedBehaviour
    }

    /**
     * True when the repository reports the user as not migrated. This gates the streak-earned,
     * first-trip, score-ready and trip-tagging notifications. It does not gate the other streak
     * messages, the rewards messages or the screen views.
     */
    private fun confirmUserNotMigrated() = !globalRepository.confirmUserMigrated()

    /**
     * Uploads the category directly. It skips outgoingNotification and its trace, so
     * changeOutgoingNotificationBehaviour does not affect direct callers.
     */
    fun generateMessage(notificationCategory: String) =
        messageManager.uploadCustomEvent(notificationCategory)

    /**
     * Screen views bypass outgoingNotification, so replacing that function never changes them.
     */
    private fun generateScreenImage(notificationTrigger: String) =
        messageManager.uploadScreenView(notificationTrigger)

    /**
     * Action types without a branch are ignored. The catch also covers failures inside handlers,
     * such as first() on an empty rewards map or a failed Long cast of TRIP_START_TIMESTAMP.
     */
    fun handleTripsActionOccurred(featureActionOccurredModel: FeatureActionOccurredModel) {
        try {
            when (val actionOccurredType = featureActionOccurredModel.actionOccurredType) {
                TripsActionOccurredType.STREAKS_UPDATE -> {
                    handleOutgoingNotificationForStreaks(featureActionOccurredModel.actionOccurredAttributes)
                }

                TripsActionOccurredType.BADGE_EARNED -> {
                    handleOutgoingNotificationForBadges(featureActionOccurredModel.actionOccurredAttributes)
                }

                TripsActionOccurredType.TRIP_UPDATE -> {
                    handleOutgoingNotificationForTrip(featureActionOccurredModel.actionOccurredAttributes)
                }
                TripsActionOccurredType.TRIP_DETAILS -> {
                    handleOutgoingNotificationForTripDetails(featureActionOccurredModel.actionOccurredAttributes)
                }
                TripsActionOccurredType.REWARDS_STAGE -> {
                    handleOutgoingNotificationForRewards(featureActionOccurredModel.actionOccurredAttributes)
                }

                else -> {}
            }
        } catch (exception: Exception){
            // The model's toString is stored, so the exception report shows which action failed.
            actionOccurredExceptionHandler(featureActionOccurredModel.toString(), exception)
        }
    }

    private fun handleOutgoingNotificationForBadges(attributesHashMap: HashMap<String, Any>) {
    }

    private fun handleOutgoingNotificationForTripDetails(attributesHashMap: HashMap<String, Any>){
        baseAnalogueRecorder.trace(tag, "outgoing notification Trip Details",
            "", "", "attributes:<$attributesHashMap>")
        generateScreenImage("TripDetailsScreen")
    }

    /**
     * This handler is not reached from handleTripsActionOccurred. The attributes are only traced,
     * never sent.
     */
    fun handleOutgoingNotificationForTripsView(attributesHashMap: HashMap<String, Any>){
        baseAnalogueRecorder.trace(tag, "outgoing notification Trip View",
        "", "", "attributes:<$attributesHashMap>")
        generateScreenImage("TripsListScreen")
    }

    /**
     * Same as the trips view: this is a public entry point, and its attributes only appear in the
     * trace.
     */
    fun handleOutgoingNotificationForHomeView(attributesHashMap: HashMap<String, Any>){
        baseAnalogueRecorder.trace(tag, "outgoing notification Home View",
            "", "", "attributes:<$attributesHashMap>")
        generateScreenImage("HomeScreen")
    }

    private fun handleOutgoingNotificationForStreaks(attributesHashMap: HashMap<String, Any>) {
        baseAnalogueRecorder.trace(tag, "outgoing notification streaks",
            "", "", "attributes:<$attributesHashMap>")
        // Only a map with exactly one key can send anything, so an empty map or a map with several
        // keys sends nothing. For example, {SEND_MESSAGE_FOR_BEST_STREAK_BEATEN=x} sends
        // "routely_streaks-beaten-best-streak".
        when (attributesHashMap.keys.size) {
            1 -> when (attributesHashMap.keys.first()) {
                "SEND_STREAK_EARNED_NOTIFICATION" -> if (confirmUserNotMigrated()) {
                    outgoingNotification("routely_streaks-streak-earned", attributesHashMap)
                }
                "SEND_BEST_PERFECT_STREAK_NEARLY_BEATEN_NOTIFICATION" ->
                    outgoingNotification("routely_streaks-perfect-trip-x-trips-away-from-best-streak", attributesHashMap)
                "SEND_BEST_FOCUSED_STREAK_NEARLY_BEATEN_NOTIFICATION" ->
                    outgoingNotification("routely_streaks-focused-trip-x-trips-away-from-best-streak", attributesHashMap)
                "SEND_MESSAGE_FOR_BEST_STREAK_BEATEN" ->
                    outgoingNotification("routely_streaks-beaten-best-streak", attributesHashMap)
                else -> {}
            }

            else -> {}
        }
    }

    private fun handleOutgoingNotificationForTrip(attributesHashMap: HashMap<String, Any>) {
        baseAnalogueRecorder.trace(tag, "outgoing notification trip",
            "", "", "attributes:<$attributesHashMap>")
        // Score-ready and first-trip checks run only when the map holds exactly these two keys.
        // Any third key skips both checks.
        if (attributesHashMap.keys.size == 2 &&
            attributesHashMap.keys.contains("TRIP_COMPLETE") &&
            attributesHashMap.keys.contains("TRIP_START_TIMESTAMP")
        ) {
            // Score-ready is checked before first-trip, and each one may send on its own. One trip
            // event can therefore produce up to three notifications, counting the tagging one
            // below.
            checkBeforeGeneratingOutgoingScoreReadyNotification(attributesHashMap,this::checkScoreReadyInputsOK)
            checkBeforeGeneratingFirstTripNotification(attributesHashMap,this::checkFirstTripInputsOK)
        }
        // Tagging is checked whatever keys the map holds.
        checkBeforeGeneratingTripTaggingNotifications(attributesHashMap, ::tripTaggingEnabled)
    }

    private fun handleOutgoingNotificationForRewards(attributesHashMap: HashMap<String, Any>) {
        baseAnalogueRecorder.trace(tag,
            "rewards trip threshold notification",
            "", "",
            "attributes:<$attributesHashMap>")
        // On an empty map, first() throws NoSuchElementException, which the dispatcher catches.
        // With several keys, only the first in HashMap iteration order is looked at. Unmatched
        // keys send nothing.
        val rewardsAttributeKey = attributesHashMap.keys.first()
        when (rewardsAttributeKey) {
            "FIFTEENTH_TRIPS_NOTIFICATION" -> {
                outgoingNotification("routely_rewards_fifteenth-trip-taken",
                        attributesHashMap)
            }
            "THIRTIETH_TRIPS_NOTIFICATION" -> {
                outgoingNotification("routely_rewards_thirtieth-trip-taken",
                    attributesHashMap)
            }
            "FORTY_FIFTH_TRIPS_NOTIFICATION" -> {
                outgoingNotification("routely_rewards_forty-fifth-trip-taken",
                    attributesHashMap)
            }
            "FIFTIETH_TRIPS_NOTIFICATION" -> {
                outgoingNotification("routely_rewards_fiftieth-trip-taken",
                    attributesHashMap)
            }
        }
    }

    /**
     * A notification needs all of these: not migrated, tagging enabled, a trip count received
     * within 100 ms, fewer than 10 trips and no tagged trip, an allow answer of true within 200
     * ms, and a nonzero start timestamp. For example, 4 trips, none tagged and allow true send
     * "routely_first-x-trips-tag". A count of 10 sends nothing.
     */
    internal fun checkBeforeGeneratingTripTaggingNotifications(attributesHashMap: HashMap<String, Any>, checkTripTaggingEnabled: () -> Boolean){
        if(!confirmUserNotMigrated() || !checkTripTaggingEnabled()) return

        var allowTripTagging = false
        var tripCount = 0
        val latch = CountDownLatch(1)
        val firstTripTimestamp: Long
        val tripCountLatch = CountDownLatch(1)
        // The callback may run on another thread. countDown happens-before the matching await
        // returns, so tripCount is visible after a successful wait.
        tripsManagerCallback.tripCountCallback {
            tripCount = it
            tripCountLatch.countDown()
        }
        // If the trip count does not arrive within 100 ms, no tagging notification is sent.
        if (!tripCountLatch.await(100, TimeUnit.MILLISECONDS)) return
        // This call is synchronous and needs no latch.
        val checkTripsTaggedIsOneOrGreater = tripsManagerCallback.checkTripsTaggedIsOneOrGreater()
        if (tripCount < 10 && checkTripsTaggedIsOneOrGreater.not()){
            tripsManagerCallback.shouldAllowTenTripsTaggingCallback {
                allowTripTagging = it
                latch.countDown()
            }
            // The wait result is ignored. If no answer has arrived yet, allowTripTagging is still
            // false at the check and nothing is sent.
            latch.await(200, TimeUnit.MILLISECONDS)
            if (allowTripTagging) {
                // The cast throws if the key is missing or its value is not a Long. This is
                // reached only after tagging is allowed.
                firstTripTimestamp = attributesHashMap["TRIP_START_TIMESTAMP"] as Long
                if (firstTripTimestamp == 0L) return
                outgoingNotification("routely_first-x-trips-tag",
                    attributesHashMap)
            }
        }
    }

    private fun tripTaggingEnabled() = configurationManager.tripTaggingNotificationEnabled()

    /**
     * The cheap migration and timestamp checks come first, so the blocking trip-count wait in
     * checkRequiredValuesOK is skipped when they fail.
     */
    private fun checkBeforeGeneratingFirstTripNotification(attributesHashMap: HashMap<String, Any>, checkRequiredValuesOK: () -> Boolean){
        if(!confirmUserNotMigrated()) return

        val firstTripTimestamp = attributesHashMap["TRIP_START_TIMESTAMP"] as Long
        if(firstTripTimestamp == 0L) return
        if (!checkRequiredValuesOK()) return
        // Any orgId containing "routely-beta" selects the rewards variant of the first-trip
        // message.
        val routelyBetaTag = appRepository.coreUserModel.orgId
        val tripNotificationMessageName = if (routelyBetaTag.contains("routely-beta")) {
            "routely_rewards_first-trip-taken"
        } else {
            "routely_first-trip-taken"
        }
        outgoingNotification(tripNotificationMessageName, attributesHashMap)
    }

    /**
     * This uses the same gate order as the first-trip check. Here the passed check can block for
     * up to 200 ms.
     */
    internal fun checkBeforeGeneratingOutgoingScoreReadyNotification(attributesHashMap: HashMap<String, Any>,
                                                                     checkRequiredValuesOK: () -> Boolean){
        if (!confirmUserNotMigrated())return

        val firstTripTimestamp = attributesHashMap["TRIP_START_TIMESTAMP"] as Long
        if (firstTripTimestamp == 0L) return
        if (!checkRequiredValuesOK()) {
            return
        }
        outgoingNotification("routely_score-prepared", attributesHashMap)
    }

    /**
     * Returns true only when the trip count is exactly 1. A count of 2, or no answer within 100
     * ms, leaves it false.
     */
    private fun checkFirstTripInputsOK(): Boolean {
        val latch = CountDownLatch(1)
        var tripCountOK = false
        tripsManagerCallback.tripCountCallback {
            tripCountOK = (it == 1)
            latch.countDown()
        }
        latch.await(100, TimeUnit.MILLISECONDS)

        return tripCountOK
    }

    private fun checkScoreReadyInputsOK(): Boolean {
        // The count of 3 matches the three callbacks below. All three must arrive within 200 ms.
        val latch = CountDownLatch(3)
        var overallScoreOK = false
        scoreReadyCallback.overallScoreCallback {
            overallScoreOK = (it > 0)
            latch.countDown()
        }
        var informationCardOK = false
        homeManagerCallback.scoreReadyCardDismissedCallback {
            informationCardOK = !it
            latch.countDown()
        }
        var tripDateOK = false
        tripsManagerCallback.firstTripTimestampCallback {
            // The delay comes from configuration, with a default. Casting to Number accepts any
            // numeric type fetch returns. A non-numeric value throws ClassCastException inside the
            // callback.
            val fetch: Any = configurationManager.fetch("score-delay-before-available-in-days", CoreDefaults.Ints.DELAY_BEFORE_SCORE_AVAILABLE_IN_DAYS)
            val delayBeforeScoreAvailableInDays: Int = (fetch as Number).toInt()
            tripDateOK = isSufficientDelayAfterFirstTripToShowScore(delayBeforeScoreAvailableInDays, it, System.currentTimeMillis())
            latch.countDown()
        }
        latch.await(200, TimeUnit.MILLISECONDS)
        // A remaining count means at least one callback did not answer. The result is then false
        // even if the answers that did arrive were good.
        if (latch.count > 0) return false
        // For example, an overall score of 72, an undismissed card and an elapsed delay give true.
        // A score of 0 gives false.
        return overallScoreOK && informationCardOK && tripDateOK
    }

    private fun actionOccurredExceptionHandler(actionOccurredString: String, exception: Exception) {
        exceptionCallbackHandler.handleAnalogueException(createAnalogueExceptionModel(actionOccurredString, exception))
    }

    internal fun createAnalogueExceptionModel(actionOccurredString: String, exception: Exception) : AnalogueExceptionModel {
        val errorMessage = "Mobile Application handled exception: Action Occurred Callback"
        val attributes : HashMap<String, Any> =
        hashMapOf("ActionOccurred Model" to actionOccurredString,
                  "Exception message" to (exception.localizedMessage ?: "No further information available"))
        return AnalogueExceptionModel(errorMessage, attributes)
    }

    internal fun isSufficientDelayAfterFirstTripToShowScore(
        delayBeforeScoreAvailableInDays: Int,
        firstTripTimestamp: Long,
        currentTimestamp: Long
    ) :Boolean{
        val millisecondsInDay = 86400000L
        // The Int is promoted to Long by the multiplication. For example, 3 days gives 259200000
        // ms.
        val delayBeforeScoreAvailableInMilliseconds = delayBeforeScoreAvailableInDays * millisecondsInDay
        // The comparison is strict. A first trip at T with a 3-day delay passes only when the
        // current time is greater than T + 259200000, so the exact boundary gives false.
        return (firstTripTimestamp + delayBeforeScoreAvailableInMilliseconds) < currentTimestamp
    }

}
