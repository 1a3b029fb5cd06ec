/*
 * Supplies the display text for home-screen information cards and maps stored ordinals back to
 * card types. Each of the three instance methods switches on the card type and asks the injected
 * ConfigurationManager for one configuration key, passing a literal English text alongside it, so
 * the title, message and button instruction of a card come from three separate keys. The companion
 * lookup needs no instance and so no configuration.
 */
package com.selrator.arityhomesdk.internal.utils

import com.selrator.arityhomesdk.internal.enums.InformationCardType
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

/**
 * This class is responsible for information logic
 *
 */
internal class InformationCardTypeLogic(
    private val configurationManager: ConfigurationManager
) {

    /**
     * The when has no else branch, so it must list every constant of InformationCardType; adding a
     * constant stops this from compiling until a branch is added here, in displayMessage and in
     * displayInstruction. The result type is whatever fetch returns.
     */
    fun displayTitle(informationCardType: InformationCardType) =
        when(informationCardType) {
            InformationCardType.FIRST_TRIP_CARD ->
                configurationManager.fetch("home-info-card-first-trip-title", "Congratulations on your first trip!")

            InformationCardType.GAMIFICATION_BADGE_EARNED_CARD ->
                configurationManager.fetch("home-info-card-badge-earned-title", "You did it!")

            InformationCardType.DISCOUNT_INFO_CARD ->
                configurationManager.fetch("home-info-card-discount-title", "Your discount")

            InformationCardType.SCORE_READY_CARD ->
                configurationManager.fetch("home-info-card-score-ready-title", "Your score is ready!")

            InformationCardType.DEDUCTIBLE_REWARD_EARNED_CARD ->
                configurationManager.fetch("home-info-card-deductible-reward-title", "Your reward is ready!")

            InformationCardType.DEDUCTIBLE_REWARD_CHANGED_CARD ->
                configurationManager.fetch("home-info-card-deductible-reward-changed-title", "Check it out!")
    }

    /**
     * Keys follow the pattern home-info-card-<card>-message, matching the title keys; for example
     * SCORE_READY_CARD reads home-info-card-score-ready-message.
     */
    fun displayMessage(informationCardType: InformationCardType) =

        when(informationCardType) {
            InformationCardType.FIRST_TRIP_CARD ->
                configurationManager.fetch("home-info-card-first-trip-message", "Keep driving and you'll see your most recent trip here.")
            InformationCardType.GAMIFICATION_BADGE_EARNED_CARD ->
                configurationManager.fetch("home-info-card-badge-earned-message", "You've earned a new badge.")
            InformationCardType.DISCOUNT_INFO_CARD ->
                configurationManager.fetch("home-info-card-discount-message", "Congratulations, you're saving by using the app!")
            InformationCardType.SCORE_READY_CARD ->
                configurationManager.fetch("home-info-card-score-ready-message", "Check out how you're doing.")

            InformationCardType.DEDUCTIBLE_REWARD_EARNED_CARD ->
                configurationManager.fetch("home-info-card-deductible-reward-message", "Safe driving pays off. See your deductible reward.")

            InformationCardType.DEDUCTIBLE_REWARD_CHANGED_CARD ->
                configurationManager.fetch("home-info-card-deductible-reward-changed-message", "Your deductible reward update is here. Take a look and see how you're doing.")

    }

    fun displayInstruction(informationCardType: InformationCardType) =

        when(informationCardType) {
            InformationCardType.FIRST_TRIP_CARD ->
                configurationManager.fetch("home-info-card-first-trip-instruction", "GOT IT")

            InformationCardType.GAMIFICATION_BADGE_EARNED_CARD ->
                configurationManager.fetch("home-info-card-badge-earned-instruction", "CHECK IT OUT")

            // DISCOUNT_INFO_CARD and the three cards after it pass the same literal text, SEE
            // DETAILS, but each reads its own key, so the four cards are looked up independently.
            InformationCardType.DISCOUNT_INFO_CARD ->
                configurationManager.fetch("home-info-card-discount-instruction", "SEE DETAILS")

            InformationCardType.SCORE_READY_CARD ->
                configurationManager.fetch("home-info-card-score-ready-instruction", "SEE DETAILS")

            InformationCardType.DEDUCTIBLE_REWARD_EARNED_CARD ->
                configurationManager.fetch("home-info-card-deductible-reward-instruction", "SEE DETAILS")

            InformationCardType.DEDUCTIBLE_REWARD_CHANGED_CARD ->
                configurationManager.fetch("home-info-card-deductible-reward-changed-instruction", "SEE DETAILS")
    }

    companion object {
        /**
         * Turns a stored number back into a card type by comparing it with each constant's
         * ordinal, which is its position in the enum declaration, so reordering the constants
         * changes what previously saved numbers mean. Only the first five constants are matched;
         * any other value, for example 5, 42 or -1, falls to else and yields
         * DEDUCTIBLE_REWARD_CHANGED_CARD, so no input throws.
         */
        fun typeFromOrdinal(ordinal: Int): InformationCardType = when(ordinal) {
            InformationCardType.FIRST_TRIP_CARD.ordinal ->
                InformationCardType.FIRST_TRIP_CARD

            InformationCardType.GAMIFICATION_BADGE_EARNED_CARD.ordinal ->
                InformationCardType.GAMIFICATION_BADGE_EARNED_CARD

            InformationCardType.DISCOUNT_INFO_CARD.ordinal ->
                InformationCardType.DISCOUNT_INFO_CARD

            InformationCardType.SCORE_READY_CARD.ordinal ->
                InformationCardType.SCORE_READY_CARD

            InformationCardType.DEDUCTIBLE_REWARD_EARNED_CARD.ordinal ->
                InformationCardType.DEDUCTIBLE_REWARD_EARNED_CARD

            else -> InformationCardType.DEDUCTIBLE_REWARD_CHANGED_CARD
        }
    }

}
