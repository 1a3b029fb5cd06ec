package com.selrator.arityhomesdk.internal.ui.compose.home

import com.selrator.arityhomesdk.external.HomeManager
import com.selrator.arityhomesdk.external.enums.HomeActionOccurredType
import com.selrator.arityhomesdk.internal.analoguerecorder.HomeAnalogueRecorder
import com.selrator.arityhomesdk.internal.enums.InformationCardType
import com.selrator.arityhomesdk.internal.utils.InformationCardTypeLogic
import com.selrator.routely.core.models.FeatureActionOccurredModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Handles all callbacks for specified actions on the HomeScreen.
 */
class HomeScreenCallbackHandler(
    private val homeManager: HomeManager,
    private val homeAnalogueRecorder: HomeAnalogueRecorder
) {

    /**
     * This method is used to handle a tap on the initial SDK warning card. It records the tap,
     * marks the initial SDK warning card as dismissed and then closes the application.
     */
    internal fun handleInitialSDKWarningCardCallback() {
        homeAnalogueRecorder.analogueEventTappedSdkWarningCard("Initial Error")
        // runBlocking holds the calling thread for at least one second plus the write, so the
        // dismissal is stored before System.exit; a launched coroutine could be killed by the exit
        // before it runs.
        runBlocking {
            delay(1000L)
            homeManager.repository.hasDismissedInitialSDKWarningCard(dismissed = true)
        }
        // Terminates the process once the dismissal has been stored
        System.exit(0)
    }

    /**
     * This method is used to handle a tap on the SDK warning card shown while the error is still
     * occurring. It records the tap and navigates to the contact us screen.
     */
    internal fun handleStillOccurringSDKWarningCardCallback(
        viewId: Int,
        contactUsNavCallback: (viewId: Int) -> Unit
    ) {
        homeAnalogueRecorder.analogueEventTappedSdkWarningCard("Error Still Occurring")
        contactUsNavCallback.invoke(viewId)
    }

    /**
     * This method is used to track the callbacks of all information cards, call the respective
     * card's callback accordingly and record the tapped card.
     */
    internal fun handleInfoCardCallback(
        scope: CoroutineScope,
        informationCardTypeOrdinal: Int
    ) {
        // Matching is by enum ordinal, so reordering InformationCardType entries changes which
        // handler runs. An ordinal matching none of the three cards runs no handler but is still
        // recorded below.
        if (informationCardTypeOrdinal == InformationCardType.FIRST_TRIP_CARD.ordinal) {
            handleInfoFirstTripCardCallback(scope)
        } else if (informationCardTypeOrdinal == InformationCardType.SCORE_READY_CARD.ordinal) {
            handleInfoScoreReadyCardCallback(scope)
        } else if (informationCardTypeOrdinal == InformationCardType.GAMIFICATION_BADGE_EARNED_CARD.ordinal) {
            handleBadgeEarnedCardCallback(scope)
        }

        // This runs right after the handlers return, without waiting for their launched repository
        // writes to finish.
        homeAnalogueRecorder.analogueEventTappedInformationCard(
            InformationCardTypeLogic.typeFromOrdinal(
                informationCardTypeOrdinal
            )
        )
    }

    /**
     * This method is used to handle callback caused by [InformationCardType.FIRST_TRIP_CARD]
     * type information card. It marks the card as dismissed.
     */
    internal fun handleInfoFirstTripCardCallback(
        scope: CoroutineScope
    ) {
        // The write runs in the caller's scope, so if that scope is cancelled before it runs, the
        // dismissal is not stored.
        scope.launch {
            homeManager.repository.dismissedFirstTripCard(dismissed = true)
        }
    }

    /**
     * This method is used to handle callback caused by [InformationCardType.SCORE_READY_CARD]
     * type information card. It marks the card as dismissed and reports the tap action.
     */
    internal fun handleInfoScoreReadyCardCallback(
        scope: CoroutineScope
    ) {
        scope.launch {
            homeManager.repository.dismissedScoreReadyCard(dismissed = true)
        }
        // The host callback fires at once and does not wait for the dismissal write above.
        homeManager.actionOccurredCallback(
            FeatureActionOccurredModel(HomeActionOccurredType.SCORE_READY_INFORMATION_CARD_TAPPED)
        )
    }

    /**
     * This method is used to handle callback caused by [InformationCardType.GAMIFICATION_BADGE_EARNED_CARD]
     * type information card. It stops displaying the card.
     */
    internal fun handleBadgeEarnedCardCallback(
        scope: CoroutineScope
    ) {
        scope.launch {
            homeManager.repository.displayBadgeEarnedCard(hasSeen = false)
        }
    }
}
