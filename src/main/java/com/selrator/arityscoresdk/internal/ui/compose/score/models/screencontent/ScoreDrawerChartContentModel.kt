/*
 * Immutable state for the chart section of a score drawer: titles and help icon, the event history
 * data, network status and error display, colours, label formats and a help click callback. Every
 * field has a default, so an empty instance can be built.
 */
package com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import com.selrator.arityscoresdk.internal.repository.datastore.models.ScoringFactorEventHistoryModel

internal data class ScoreDrawerChartContentModel(
    val chartTitle: String = "",
    @DrawableRes val helpIcon: Int = 0,
    val chartSubtitle: String = "",
    val scoringFactorEventHistoryModel: ScoringFactorEventHistoryModel = ScoringFactorEventHistoryModel(),
    val networkAvailable: Boolean = false,
    val networkError: String = "",
    @DrawableRes val networkErrorIconId: Int = 0,
    val lineColour: Color = Color.Black,
    val axisColour: Color = Color.LightGray,
    val backgroundColour: Color = Color.White,
    val tooltipBackgroundColour: Color = Color.White,
    val chartValueLabel: Pair<String, String> = Pair("%s event", "%s events"),
    val labelTextColour: Color = Color.Black,
    val helpOnClick: (() -> Unit) = {}
)
