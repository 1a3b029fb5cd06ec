/*
 * Builds the Compose content of a drawer that shows one scoring factor's score, event-history
 * chart and explanation. A caller first passes the factor and score to setScoringFactor, which
 * stores them and asks the view model to refresh. Create then gathers the view model's texts,
 * icons and colours, plus the device's network status, into one content model. Display turns that
 * model and the stored factor into view-creator models and renders them under a common drawer in a
 * full-size column. The stored factor and score are state shared by setScoringFactor and Create,
 * so the setter must run before composing.
 */
package com.selrator.arityscoresdk.internal.ui.compose.score

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.selrator.arityscoresdk.R
import com.selrator.arityscoresdk.internal.enums.ScoringFactorIdType
import com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent.ScoreDrawerChartContentModel
import com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent.ScoreDrawerContentModel
import com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent.ScoreDrawerScoringFactorsContentModel
import com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels.ScoreDrawerViewModel
import com.selrator.routely.core.device.DeviceStatus
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer

/**
 * Holds the selected factor and score between the setter and composition, and delegates data to
 * the view model and layout to the generator and view creator.
 */
internal class ScoreDrawer(
    private val deviceStatus: DeviceStatus,
    private val scoreDrawerViewCreatorModelGenerator: ScoreDrawerViewCreatorModelGenerator,
    private val scoreDrawerViewModel: ScoreDrawerViewModel,
    private val viewCreator: ViewCreator,
    private val commonDrawer: CommonDrawer
) {

    /**
     * Defaults apply until setScoringFactor is called, so an early Create shows DISTRACTED_DRIVING
     * with a score of 0.
     */
    private var scoringFactorID: ScoringFactorIdType = ScoringFactorIdType.DISTRACTED_DRIVING
    private var score: Int = 0

    /**
     * Keeps the local copy and the view model in step; Create takes the gauge score from this
     * field, while the texts come from the refreshed view model.
     */
    fun setScoringFactor(scoringFactorID: ScoringFactorIdType, score: Int) {
        this.scoringFactorID = scoringFactorID
        this.score = score

        scoreDrawerViewModel.refreshSelectedScoringFactor(scoringFactorID, score)
    }

    @Composable
    fun Create(showHelpDrawer: () -> Unit) {
        // Runs on every recomposition, so the chart's colours follow a switch between dark and
        // light system themes.
        scoreDrawerViewModel.refreshColourThemeForChart(
            isSystemInDarkTheme()
        )

        // The score is divided by ten for the gauge, so a stored 85 becomes 8.5. Network
        // availability is read once per composition, and the help icon's click calls the given
        // showHelpDrawer.
        Display(
            contentModel = ScoreDrawerContentModel(
                title = scoreDrawerViewModel.title,
                icon = scoreDrawerViewModel.icon,
                iconTint = scoreDrawerViewModel.iconTint,
                scoreDrawerScoringFactorContentModel = ScoreDrawerScoringFactorsContentModel(
                    startIcon = 0,
                    title = scoreDrawerViewModel.howYouAreDoingTitle,
                    score = (score.toDouble() / 10).toDouble(),
                    lowLabel = scoreDrawerViewModel.lowScoringFactorLabel,
                    highLabel = scoreDrawerViewModel.highScoringFactorLabel,
                    infoIcon = 0
                ),
                scoreMessage = scoreDrawerViewModel.scoreMessage,

                scoreDrawerChartContentModel = ScoreDrawerChartContentModel(
                    chartTitle = scoreDrawerViewModel.chartTitle,
                    helpIcon = scoreDrawerViewModel.clickableHelpIcon,
                    chartSubtitle = scoreDrawerViewModel.chartSubtitle,
                    scoringFactorEventHistoryModel = scoreDrawerViewModel.eventHistory,
                    networkAvailable = deviceStatus.networkOK(),
                    networkError = scoreDrawerViewModel.networkError,
                    networkErrorIconId = R.drawable.ic_network_warning,
                    lineColour = scoreDrawerViewModel.chartLineColour,
                    axisColour = Color.LightGray,
                    backgroundColour = MaterialTheme.colors.background,
                    chartValueLabel = scoreDrawerViewModel.chartValueLabel,
                    labelTextColour = MaterialTheme.colors.onBackground
                ),

                explanationTitle = scoreDrawerViewModel.explanationTitle,
                explanationBody = scoreDrawerViewModel.explanationBody,
                helpIconClicked = { showHelpDrawer() }
            )
        )
    }

    @Composable
    private fun Display(contentModel : ScoreDrawerContentModel) {
        // The sheet state is remembered across recompositions and starts hidden, so the drawer is
        // not open until its state changes.
        val state: ModalBottomSheetState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden
        )

        // Regenerated on each composition from the current factor and content, so the shown views
        // reflect the latest setScoringFactor call.
        val viewCreatorModels = scoreDrawerViewCreatorModelGenerator.generate(scoringFactorID, contentModel)

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The common drawer is placed first, so it sits above the generated views in the
            // top-aligned column.
            commonDrawer.Create(state)


            viewCreator.CreateMixed(viewCreatorModels)
        }
    }
}
