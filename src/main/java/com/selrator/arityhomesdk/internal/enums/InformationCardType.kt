/*
 * Lists the information card kinds, each paired with the drawable resource id of its icon.
 */
package com.selrator.arityhomesdk.internal.enums

import com.selrator.arityhomesdk.R

enum class InformationCardType (val iconId: Int) {
    FIRST_TRIP_CARD(R.drawable.ic_route),
    GAMIFICATION_BADGE_EARNED_CARD(R.drawable.ic_trophy),
    /**
     * Three kinds reuse ic_dollar, so iconId alone cannot tell them apart.
     */
    DISCOUNT_INFO_CARD(R.drawable.ic_dollar),
    SCORE_READY_CARD(R.drawable.ic_score),
    DEDUCTIBLE_REWARD_EARNED_CARD(R.drawable.ic_dollar),
    DEDUCTIBLE_REWARD_CHANGED_CARD(R.drawable.ic_dollar)
}
