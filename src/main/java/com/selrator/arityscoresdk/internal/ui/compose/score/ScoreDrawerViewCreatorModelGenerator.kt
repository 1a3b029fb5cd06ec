/*
 * Builds the ordered list of view-creator models for a score drawer, from a title row down to the
 * explanation text. generate reads everything from one ScoreDrawerContentModel and appends models
 * with fixed spacers and dividers between sections. It leaves out the chart section for one factor
 * type. generateChartModel turns the monthly history into parallel label, value and tooltip lists
 * for a line chart, and formatTooltipValue renders each number for its tooltip. The class holds no
 * fields, so every call builds and returns a new list.
 */
package com.selrator.arityscoresdk.internal.ui.compose.score

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selrator.arityscoresdk.R
import com.selrator.arityscoresdk.internal.enums.ScoringFactorIdType
import com.selrator.arityscoresdk.internal.extensions.toArrayList
import com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent.ScoreDrawerContentModel
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.DividerModel
import com.selrator.routelytoolkitui.external.models.IconModel
import com.selrator.routelytoolkitui.external.models.IconWordingIconModel
import com.selrator.routelytoolkitui.external.models.LineChartModel
import com.selrator.routelytoolkitui.external.models.ScoringFactorModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingIconModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import java.text.DecimalFormat

/**
 * Score drawer view creator model generator is responsible for generating view creator base model based
 * on given scoring factor id and screen content model. For time of day the chart section is left out.
 * Basic properties of this generated model is line chart widget, explanation wording.
 */
internal class ScoreDrawerViewCreatorModelGenerator {
    /**
     * Elements are appended in a fixed sequence, so moving an add call moves that element relative
     * to its neighbours in the returned list; the only branch is on scoringFactorID.
     */
    internal fun generate(
        scoringFactorID: ScoringFactorIdType,
        scoreDrawerContentModel: ScoreDrawerContentModel
    ): ArrayList<ViewCreatorBaseModel> {

        // apply runs every add against the new list and then returns that same list as the result.
        return arrayListOf<ViewCreatorBaseModel>().apply {
            // Create Icon + Wordings icon model as drawer title
            add(
                IconWordingIconModel(
                    startIcon = IconModel(
                        iconId = scoreDrawerContentModel.icon,
                        iconTintColourHex = scoreDrawerContentModel.iconTint
                    ),
                    endIcon = IconModel(iconId = 0),
                    wording = WordingModel(
                        scoreDrawerContentModel.title,
                        style = WordingStyle.h4,
                        colour = WordingColour.ON_BACKGROUND
                    )
                )
            )
            // Each SpaceModel sets only the vertical gap between the elements around it.
            add(SpaceModel(height = 16.dp))

            // Add scoring factor model
            add(
                ScoringFactorModel(
                    scoreDrawerContentModel.scoreDrawerScoringFactorContentModel.title,
                    scoreDrawerContentModel.scoreDrawerScoringFactorContentModel.score,
                    scoreDrawerContentModel.scoreDrawerScoringFactorContentModel.lowLabel,
                    scoreDrawerContentModel.scoreDrawerScoringFactorContentModel.highLabel,
                )
            )
            add(SpaceModel(height = 8.dp))

            // Add score message wordings
            add(
                WordingModel(
                    scoreDrawerContentModel.scoreMessage,
                    style = WordingStyle.body2,
                    colour = WordingColour.ON_SURFACE
                )
            )
            // This divider is added for every factor type, so for TIME_OF_DAY it sits directly
            // above the explanation title.
            add(
                DividerModel(verticalPadding = 24.dp, startIndent = ComposeConstants.Common.standardHorizontalPadding, endIndent = ComposeConstants.Common.standardHorizontalPadding)
            )

            // We don't want to show chart for time of day
            if (scoringFactorID != ScoringFactorIdType.TIME_OF_DAY) {
                // Add chart
                add(
                    WordingIconModel(
                        WordingModel(
                            scoreDrawerContentModel.scoreDrawerChartContentModel.chartTitle,
                            style = WordingStyle.subtitle1,
                            colour = WordingColour.ON_BACKGROUND,
                            weight = FontWeight.Bold
                        ),
                        IconModel(
                            iconId = R.drawable.ic_help,
                            clickable = true,
                            callback = { scoreDrawerContentModel.helpIconClicked() }
                        )
                    )
                )
                // The two 4.dp spacers keep the chart title, subtitle and chart tight together,
                // compared with the 16.dp gap under the drawer title.
                add(SpaceModel(height = 4.dp))
                add(
                    WordingModel(
                        scoreDrawerContentModel.scoreDrawerChartContentModel.chartSubtitle,
                        style = WordingStyle.body2,
                        colour = WordingColour.ON_SURFACE
                    )
                )
                add(SpaceModel(height = 4.dp))
                // The chart is built from the same content model, so the history months must be
                // set whenever the factor is not TIME_OF_DAY.
                add(generateChartModel(scoreDrawerContentModel))
                // This second divider exists only inside the branch, so the list never holds two
                // dividers in a row.
                add(
                    DividerModel(
                        verticalPadding = 24.dp,
                        startIndent = ComposeConstants.Common.standardHorizontalPadding,
                        endIndent = ComposeConstants.Common.standardHorizontalPadding
                    )
                )
            }

            // The explanation title and body are added for every factor type, with or without the
            // chart.
            add(
                WordingModel(
                    scoreDrawerContentModel.explanationTitle,
                    style = WordingStyle.subtitle1,
                    colour = WordingColour.ON_BACKGROUND,
                    weight = FontWeight.Bold
                )
            )
            add(SpaceModel(height = 4.dp))

            add(
                WordingModel(
                    scoreDrawerContentModel.explanationBody,
                    style = WordingStyle.body2,
                    colour = WordingColour.ON_SURFACE
                )
            )
            // A trailing 8.dp spacer ends the list.
            add(SpaceModel(height = 8.dp))
        }
    }

    /**
     * All three lists map the same months list in the same order, so index i of labels, values and
     * tooltips always refers to the same month. An empty months list gives three empty lists.
     */
    private fun generateChartModel(scoreDrawerContentModel: ScoreDrawerContentModel): ViewCreatorBaseModel {
        val xValues =
            scoreDrawerContentModel.scoreDrawerChartContentModel.scoringFactorEventHistoryModel
                .months.map { it.month }.toArrayList()

        val yValues =
            scoreDrawerContentModel.scoreDrawerChartContentModel.scoringFactorEventHistoryModel
                .months.map { it.value }.toArrayList()

        val tooltipValues =
            scoreDrawerContentModel.scoreDrawerChartContentModel.scoringFactorEventHistoryModel
                .months.map {
                    // The comparison is exact, so only a value of exactly 1.0 takes the first
                    // pattern of chartValueLabel. Any other value, such as 0.0, 2.0 or 0.99, takes
                    // the second. For example, 1.0 is formatted as "1" and placed into the first
                    // pattern.
                    if (it.value == 1.0) {
                        // The pattern gets a String argument, so its placeholder must accept a
                        // string, such as %s. A %d placeholder would throw
                        // IllegalFormatConversionException. String.format uses the default locale.
                        String.format(
                            scoreDrawerContentModel.scoreDrawerChartContentModel.chartValueLabel.first,
                            formatTooltipValue(it.value)
                        )
                    } else {
                        String.format(
                            scoreDrawerContentModel.scoreDrawerChartContentModel.chartValueLabel.second,
                            formatTooltipValue(it.value)
                        )
                    }
                }.toArrayList()
        // The line takes the factor's colour and the axis the chart's axis colour, on the chart's
        // background colour.
        return LineChartModel(
            labels = xValues,
            labelsColour = scoreDrawerContentModel.scoreDrawerChartContentModel.labelTextColour,
            values = yValues,
            valuesColour = scoreDrawerContentModel.scoreDrawerChartContentModel.labelTextColour,
            tooltips = tooltipValues,
            tooltipsBackgroundColour = scoreDrawerContentModel.scoreDrawerChartContentModel.tooltipBackgroundColour,
            lineColour = scoreDrawerContentModel.scoreDrawerChartContentModel.lineColour,
            lineStrokeWidth = 4.dp,
            axisColour = scoreDrawerContentModel.scoreDrawerChartContentModel.axisColour,
            backgroundColour = scoreDrawerContentModel.scoreDrawerChartContentModel.backgroundColour,
            widthPercentage = 95
        )
    }

    /**
     * The pattern keeps at least one integer digit and at most one fraction digit, dropping a zero
     * fraction. For example, 2.0 gives "2", 2.46 rounds to "2.5" and 0.5 gives "0.5". The decimal
     * separator follows the default locale.
     */
    private fun formatTooltipValue(tooltipValue: Double): String {
        // A new DecimalFormat is created on each call, so no formatter instance is shared between
        // tooltips or threads.
        return DecimalFormat("#0.#").format(tooltipValue)
    }
}
