package com.selrator.routelytoolkitui.external.models

import androidx.compose.runtime.Immutable
import com.selrator.routelytoolkitui.R

/**
 * StreaksCardModel holds information for the streaks card
 */
@Immutable
data class StreaksCardModel(

    /**
     * header title
     */
    val title: WordingModel,

    /**
     * current streak icon id
     */
    val currentIconId: Int = R.drawable.test_pixel,

    /**
     * current streak title
     */
    val currentTitle: WordingModel,

    /**
     * best streak icon id
     */
    val bestIconId: Int = R.drawable.test_pixel,

    /**
     * best streak title
     */
    val bestTitle: WordingModel,

    /**
     * label describing perfect trip
     */
    val perfectLabel: WordingModel,

    /**
     * label describing trip without distracted driving
     */
    val withoutDistractedDrivingLabel: WordingModel,

    /**
     * current streak of perfect trips
     */
    val currentStreakOfPerfectTrips: Int = 0,

    /**
     * best streak of perfect trips
     */
    val bestStreakOfPerfectTrips: Int = 0,

    /**
     * current streak of trips without distracted driving
     */
    val currentStreakOfTripsWithoutDistractedDriving: Int = 0,

    /**
     * best streak of trips without distracted driving
     */
    val bestStreakOfTripsWithoutDistractedDriving: Int = 0,

    /**
     * unique view id
     */
    val uniqueViewId: Int = 0,

    /**
     * should the card be presented as one large clickable
     */
    val clickable: Boolean = false,

    /**
     * callback when the card is clicked
     */
    val callback: (uniqueViewId: Int) -> Unit = {}

) : ViewCreatorBaseModel()
