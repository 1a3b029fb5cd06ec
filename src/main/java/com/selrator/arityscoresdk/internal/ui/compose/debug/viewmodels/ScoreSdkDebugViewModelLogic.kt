/*
 * Turns debug-screen input pairs of strings into a scoring factor event history, with one month
 * entry per pair.
 */
package com.selrator.arityscoresdk.internal.ui.compose.debug.viewmodels

import com.selrator.arityscoresdk.internal.annotations.ExcludeClassFromJacocoGeneratedReport
import com.selrator.arityscoresdk.internal.repository.datastore.models.ScoringFactorEventHistoryModel
import com.selrator.arityscoresdk.internal.repository.datastore.models.ScoringFactorEventMonthModel

import java.util.ArrayList

/**
 * Logic container for Score Sdk Debug ViewModel related logic.
 */
@ExcludeClassFromJacocoGeneratedReport
class ScoreSdkDebugViewModelLogic {

    /**
     * The month entries keep the order of the input list, and an empty list gives an empty
     * history.
     */
    internal fun mapEventHistoryViewInputToScoreEventHistoryModel(
        events: ArrayList<Pair<String, String>>,
    ): ScoringFactorEventHistoryModel {
        val scoreEventMonthList = events.map { pair -> ScoringFactorEventMonthModel(pair.first, pair.second.toDouble()) }
        // The result of map is copied into a new ArrayList to build the history model.
        return ScoringFactorEventHistoryModel(ArrayList(scoreEventMonthList))
    }
}
