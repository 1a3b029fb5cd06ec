package com.selrator.arityhomesdk.internal.ui.compose.home

import com.selrator.arityhomesdk.internal.enums.InformationCardType
import com.selrator.arityhomesdk.internal.ui.compose.home.models.screencontent.HomeScreenWithTripsContentModel
import com.selrator.arityhomesdk.internal.utils.InformationCardTypeLogic
import com.selrator.routelytoolkitui.external.models.InformationCardModel

internal class HomeScreenViewCreatorInformationCardModelGenerator (private val informationCardTypeLogic: InformationCardTypeLogic) {

    /**
     * Calculates which type of Content Card should be displayed (if any) and creates the model to define it.
     *
     * @param hasTrips    True if user has trips.
     * @param homeScreenWithTripsContentModel The content used to decide which card to display.
     * @return The information card model to display.
     * @throws Exception Throws an exception if there is no card to be displayed.
     */
    @Throws(Exception::class)
    internal fun tryCalculateWhichInformationCardToDisplay(
        hasTrips: Boolean,
        homeScreenWithTripsContentModel: HomeScreenWithTripsContentModel
    ):InformationCardModel{
        // Exactly one card is chosen, in a fixed priority: First Trip, then Score Ready, then
        // Badge Earned. Reordering these branches changes which card wins when several qualify.
        return with(homeScreenWithTripsContentModel){
            if (shouldShowFirstTripCard(tripsFeatureEnabled,dismissedFirstTripCard,hasTrips,userMigrated)) {
                createInformationCardModel(InformationCardType.FIRST_TRIP_CARD, infoCardCallback)
            }
            else if (shouldShowScoreReadyCard(scoreFeatureEnabled,
                    dismissedScoreReadyCard,
                    firstTripTimestamp,
                    currentTimestamp,
                    delayBeforeScoreAvailableInDays, userMigrated)) {
                createInformationCardModel(InformationCardType.SCORE_READY_CARD, infoCardCallback)
            }
            else if (shouldShowBadgeEarnedCard(gamificationFeatureEnabled,
                    displayBadgeEarnedCard,
                    userMigrated)) {
                createInformationCardModel(InformationCardType.GAMIFICATION_BADGE_EARNED_CARD, infoCardCallback)
            }
            else {
                // Reached only when no card qualifies. Callers must catch this to mean "no card",
                // not a failure.
                throw Exception("NoCardToDisplayException")
            }
        }
    }
    /**
     * Determines if the Score Ready card should be displayed
     *
     * @param scoreFeatureEnabled         True if Scoring feature is enabled.
     * @param dismissedScoreReadyCard     True if the user has dismissed the Score Ready Card.
     * @param firstTripTimestamp          The timestamp in milliseconds of the first trip of record.
     * @param currentTimestamp            The current timestamp in milliseconds.
     * @param delayBeforeScoreAvailableInDays the number of days of buffer after the first trip of record timestamp before attempting to display a score.
     * @param userMigrated                True if the user has been migrated.
     * @return True if the Score Ready card should/can be displayed.
     */
    internal fun shouldShowScoreReadyCard(
        scoreFeatureEnabled: Boolean,
        dismissedScoreReadyCard: Boolean,
        firstTripTimestamp: Long,
        currentTimestamp: Long,
        delayBeforeScoreAvailableInDays: Int,
        userMigrated: Boolean
    ):Boolean {
        // Any one disqualifying flag hides the card. The day-delay check runs only after the
        // feature, dismissal and migration flags have all passed.
        if (!scoreFeatureEnabled)
            return false
        else if (dismissedScoreReadyCard)
            return false
        else if (userMigrated)
            return false
        else if (!timestampBeforeSpecifiedNumberOfDaysAgo(
                firstTripTimestamp,
                currentTimestamp,
                delayBeforeScoreAvailableInDays
            )
        )
            return false
        return true
    }

    /**
     * Creates/ build Information card model per respective card type.
     *
     * @param informationCardType Type of information card.
     * @param callback      a void callback with 1 parameter.
     * @return The information card model.
     */
    internal fun createInformationCardModel(
        informationCardType: InformationCardType,
        callback: (Int) -> Unit
    ):InformationCardModel{
        // The enum ordinal is both the model id and the value passed to the callback. Reordering
        // InformationCardType constants changes both.
        return InformationCardModel(
            informationCardType.iconId,
            informationCardTypeLogic.displayTitle(informationCardType),
            informationCardTypeLogic.displayMessage(informationCardType),
            informationCardTypeLogic.displayInstruction(informationCardType),
            informationCardType.ordinal,
            true
        ) { callback.invoke(informationCardType.ordinal) }
    }

    /**
     * Determines if the Badge Earned Card should be displayed
     *
     * @param gamificationFeatureEnabled              True if gamification feature is enabled.
     * @param displayBadgeEarnedCard               True if the Badge earned forecasting informs to display the Badge Earned Card.
     * @param userMigrated                          True if the user has been migrated.
     * @return True if Badge Earned Card should/can be displayed.
     */
    internal fun shouldShowBadgeEarnedCard(
        gamificationFeatureEnabled: Boolean,
        displayBadgeEarnedCard: Boolean,
        userMigrated: Boolean
    ):Boolean {
        // Migrated users never see this card, whatever the gamification flags say.
        return gamificationFeatureEnabled && displayBadgeEarnedCard && !userMigrated

    }

    /**
     * Determines if the First Trip Card should be displayed.
     *
     * @param tripsFeatureEnabled              True if Trip Tracking feature is enabled.
     * @param dismissedFirstTripCard           True if the user has dismissed the First Trip Card.
     * @param hasTrips                         True if the user has trips stored in the database.
     * @param userMigrated                     True if the user has been migrated.
     * @return True if First Trip Card should/can be displayed.
     */
    internal fun shouldShowFirstTripCard(
        tripsFeatureEnabled: Boolean,
        dismissedFirstTripCard: Boolean,
        hasTrips: Boolean,
        userMigrated: Boolean
    ):Boolean {
        // This card appears only once the user has trips, and only until it is dismissed.
        return tripsFeatureEnabled && hasTrips && !dismissedFirstTripCard && !userMigrated

    }

    /**
     * The comparison is strict. With numberOfDays = 3, a timestamp exactly 3 days before
     * currentTimestamp gives false, and one a millisecond earlier gives true. With numberOfDays =
     * 0, any earlier timestamp gives true. Widening to Long keeps the product in Long arithmetic.
     */
    internal fun timestampBeforeSpecifiedNumberOfDaysAgo(compareTimestamp:Long,currentTimestamp:Long,numberOfDays:Int):Boolean {
        // true when compareTimestamp lies more than numberOfDays days before currentTimestamp
        return compareTimestamp + numberOfDays.toLong() * HomeScreenViewCreatorLogic.millisecondsInDay < currentTimestamp
    }
}
