/*
 * Checks score rules on objects the Koin container builds, with no screen shown. The view model
 * logic rebases a score by an adjustment factor, and the view model turns a stored score into the
 * figure the tab shows. The monthly event total retriever decides whether a model's lists reach
 * the repository's history flows. It is fed one well-formed model, then two with lists of unequal
 * lengths, and only the histories read afterwards are asserted.
 */
package com.selrator.arityscoresdk

import android.app.Application
import com.selrator.arityscoresdk.external.models.ScoreRecentMonthlyEventTotalModel
import com.selrator.arityscoresdk.external.scoreModule
import com.selrator.arityscoresdk.internal.library.RecentMonthlyEventTotalRetriever
import com.selrator.arityscoresdk.internal.repository.ScoreRepository
import com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels.ScoreScreenViewModel
import com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels.ScoreScreenViewModelLogic
import com.selrator.routely.core.coreModules
import com.selrator.routelytoolkitconfigurationanalogue.external.analogueModules
import com.selrator.routelytoolkitconfigurationanalogue.external.toolkitConfigurationModule
import com.selrator.routelytoolkitsdk.external.toolkitSDKModule
import com.selrator.routelytoolkitservices.external.serviceModules
import com.selrator.routelytoolkitui.external.toolkitUIModules
import com.selrator.routelytoolkitutils.utilsModule
import com.selrator.testing.KoinRule
import com.selrator.testing.shellDefinitions
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules the score tab rests on: rebasing and scaling of scores, and which monthly totals are stored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScoreRulesTest {

    @get:Rule
    val score = KoinRule({
        toolkitConfigurationModule + coreModules + analogueModules + toolkitSDKModule + toolkitUIModules +
            serviceModules + scoreModule + utilsModule + shellDefinitions(it)
    })
    /**
     * A getter, so the container is taken from the rule each time a test reads it, once the rule
     * has started it, and not once when the class is built.
     */
    private val koin get() = score.koin

    @Test
    fun scoresAreRebasedByTheAdjustmentFactorAndShownOutOfTen() {
        val logic = koin.get<ScoreScreenViewModelLogic>()
        // The expectations fit 100 − (100 − score) × factor: a factor of 0.5 halves the gap of 40
        // to give 80, and a factor of 0.0 closes it to give 100.
        assertEquals(listOf(60, 80, 100), listOf(1.0, 0.5, 0.0).map { logic.getRebasedScore(60, it) })
        val viewModel = koin.get<ScoreScreenViewModel>()
        // 85 gives 8.5 and 100 gives 10.0, while 250, above a hundred, is expected as 2.5 and not
        // 25.
        assertEquals(listOf(8.5, 10.0, 2.5), listOf(85, 100, 250).map { viewModel.getFinalScore(it) })
    }

    @Test
    fun monthlyTotalsOfUnequalLengthsLeaveTheStoredHistory() {
        val retriever = koin.get<RecentMonthlyEventTotalRetriever>()
        val repository = koin.get<ScoreRepository>()
        retriever.checkDataValidityBeforeStoring(ScoreRecentMonthlyEventTotalModel(arrayListOf("Nov", "Dec"),
            arrayListOf(1.5, 2.5), arrayListOf(1, 2), arrayListOf(3, 4)))
        // One sudden braking value against two months: the whole model is refused, so none of its
        // 9s reach any history.
        retriever.checkDataValidityBeforeStoring(ScoreRecentMonthlyEventTotalModel(arrayListOf("Nov", "Dec"),
            arrayListOf(9.0, 9.0), arrayListOf(9), arrayListOf(9, 9)))
        // Here the month list is the short one, and this model too leaves the histories as the
        // first model left them.
        retriever.checkDataValidityBeforeStoring(ScoreRecentMonthlyEventTotalModel(arrayListOf("Dec"),
            arrayListOf(9.0, 9.0), arrayListOf(9, 9), arrayListOf(9, 9)))

        runBlocking {
            // The integer lists come back as doubles, so 1 becomes 1.0. By these reads, a model's
            // second list feeds high speed, its third sudden braking and its fourth distracted
            // driving.
            assertEquals(listOf(1.0, 2.0), repository.suddenBrakingEventHistoryFlow.first().months.map { it.value })
            assertEquals(listOf(1.5, 2.5), repository.highSpeedEventHistoryFlow.first().months.map { it.value })
            assertEquals(listOf(3.0, 4.0), repository.distractedDrivingEventHistoryFlow.first().months.map { it.value })
        }
    }
}
