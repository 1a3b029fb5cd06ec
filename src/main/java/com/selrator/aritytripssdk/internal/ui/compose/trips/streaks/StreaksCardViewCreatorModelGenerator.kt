/*
 * Turns a streaks card content model into the StreaksCardModel that the toolkit's view creator
 * draws. The title gets left-aligned medium-weight subtitle styling, and all labels get centred
 * body styling. Streak counts and the tap callback pass through unchanged.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.streaks

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.selrator.aritytripssdk.R
import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.models.StreaksCardContentModel
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.StreaksCardModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel

class StreaksCardViewCreatorModelGenerator {
    /**
     * The arguments are positional, so their order must match StreaksCardModel's constructor. The
     * current streak is paired with the current icon and the best streak with the best icon. Every
     * card gets the same literal 0 and true.
     */
    fun generate(streaksCardContentModel: StreaksCardContentModel): ViewCreatorBaseModel {
        return StreaksCardModel(
            generateCardTitleWordingModel(streaksCardContentModel.streaksTitle),
            R.drawable.ic_streaks_current,
            generateCardLabelsWordingModel(streaksCardContentModel.streaksCurrent),
            R.drawable.ic_streaks_best,
            generateCardLabelsWordingModel(streaksCardContentModel.streaksBest),

            generateCardLabelsWordingModel(streaksCardContentModel.streaksPerfectTripsTitle),
            generateCardLabelsWordingModel(streaksCardContentModel.streaksFocusedTripsTitle),
            streaksCardContentModel.currentStreakOfPerfectTrips,
            streaksCardContentModel.bestStreakOfPerfectTrips,
            streaksCardContentModel.currentStreakOfTripsWithoutDistractedDriving,
            streaksCardContentModel.bestStreakOfTripsWithoutDistractedDriving,
            0,
            true,
            streaksCardContentModel.callback
        )
    }

    /**
     * Titles are start-aligned in subtitle1 style with medium weight.
     */
    fun generateCardTitleWordingModel(words: String): WordingModel {
        return WordingModel(
            words,
            WordingStyle.subtitle1,
            TextAlign.Start,
            WordingColour.ON_BACKGROUND,
            FontWeight.Medium
        )
    }

    /**
     * Labels are centred in body2 style, and no font weight is passed, unlike titles.
     */
    fun generateCardLabelsWordingModel(words: String): WordingModel {
        return WordingModel(
            words,
            WordingStyle.body2,
            TextAlign.Center,
            WordingColour.ON_BACKGROUND,
        )
    }
}
