package com.selrator.arityscoresdk.external.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.selrator.arityscoresdk.external.ScoreManager
import com.selrator.arityscoresdk.internal.library.RecentMonthlyEventTotalRetriever
import com.selrator.arityscoresdk.internal.repository.ScoreRepository
import com.selrator.arityscoresdk.internal.ui.navigation.ScoreNavigation
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.external.theme.models.AppThemeModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Fragment that hosts the score navigation in a ComposeView.
 */
class ScoreFragment : Fragment() {
    private val tag:String = javaClass.simpleName
    /**
     * Koin's inject is lazy, so each dependency is resolved on first access.
     */
    private val scoreManager: ScoreManager by inject()
    private val appThemeModel: AppThemeModel by inject()
    private val recentMonthlyEventTotalRetriever: RecentMonthlyEventTotalRetriever by inject()
    private val baseAnalogueRecorder: BaseAnalogueRecorder by inject()
    private val toolkitUITheme: ToolkitUITheme by inject()
    private val scoreRepository: ScoreRepository by inject()
    internal val scoreNavigation: ScoreNavigation by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // Both collection steps start before the view exists, so score updates are recorded even
        // before anything is shown.
        propsForAnalysis();
        collectDataFromAssembledApp()

        return ComposeView(requireContext()).apply {
            setContent {
                // The navigation is built inside the theme so its screens use the injected light
                // and dark models.
                toolkitUITheme.setTheme(
                    appThemeModel.lightThemeModel,
                    appThemeModel.darkThemeModel
                ) {
                    scoreNavigation.create()
                }
            }

        }
    }

    /**
     * Collect data from the assembled app, such as the recent monthly event count,
     * and pass the event total on to the score repository.
     */
    private fun collectDataFromAssembledApp() {
        // Separate launches are needed here for the same reason, since each collect suspends its
        // coroutine.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            recentMonthlyEventTotalRetriever.collect()
        }

        // Each emitted total is forwarded to the repository on the IO dispatcher.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Collect the event total count provided by the assembled app
            scoreManager.totalEventCountFlowFromAssembledApp.collect {
                scoreRepository.eventTotal(it ?: 0)
            }
        }
    }
    /**
     * Each flow gets its own coroutine because collect suspends until its flow completes, so a
     * later collect in the same coroutine would never start. These run on the view lifecycle
     * scope's main dispatcher and are cancelled when the view is destroyed; onCreateView starts
     * them again with the next view.
     */
    private fun propsForAnalysis() {
        viewLifecycleOwner.lifecycleScope.launch {
            scoreRepository.overallScoreFlow.collect{
                // Scores are divided by 10.0 before recording, so a score of 87 is recorded as
                // 8.7.
                baseAnalogueRecorder.properties(tag,
                    hashMapOf<String, Any>("Score for Overall" to it/10.0)
                )
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            scoreRepository.distractedDrivingScoreFlow.collect{
                baseAnalogueRecorder.properties(tag,
                    hashMapOf<String, Any>("Score For Phone Use" to it/10.0)
                )
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            scoreRepository.suddenBrakingScoreFlow.collect{
                baseAnalogueRecorder.properties(tag,
                    hashMapOf<String, Any>("Score for Braking" to it/10.0)
                )
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            scoreRepository.highSpeedScoreFlow.collect{
                baseAnalogueRecorder.properties(tag,
                    hashMapOf<String, Any>("Score For Speeding" to it/10.0)
                )
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            scoreRepository.timeOfDayScoreFlow.collect{
                baseAnalogueRecorder.properties(tag,
                    hashMapOf<String, Any>("Score for Time of Day" to it/10.0)
                )
            }
        }
    }
}
