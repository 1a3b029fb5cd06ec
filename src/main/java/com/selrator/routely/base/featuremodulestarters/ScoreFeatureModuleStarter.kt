/*
 * Connects the score feature module to data and services owned by the rest of the app. setup
 * passes the score manager callbacks that show engine notifications and a supplier of the driving
 * engine configuration, then sets the score repository's fetch score model. start starts the score
 * manager and then gives it two flows that poll the trips module, one for monthly event totals and
 * one for the total event count.
 */
package com.selrator.routely.base.featuremodulestarters

import com.selrator.arityscoresdk.external.ScoreManager
import com.selrator.arityscoresdk.external.models.ScoreRecentMonthlyEventTotalModel
import com.selrator.arityscoresdk.internal.repository.ScoreRepository
import com.selrator.aritytripssdk.external.TripsManager
import com.selrator.routely.base.commonsdk.EngineNotifications
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.DrivingEngineConfigurationModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

class ScoreFeatureModuleStarter(
    val drivingEngineConfigurationModel: DrivingEngineConfigurationModel,
    private val baseAnalogueRecorder: BaseAnalogueRecorder,
    private val scoreManager: ScoreManager,
    private val tripsManager: TripsManager,
    private val engineNotifications: EngineNotifications,
    private val scoreRepository: ScoreRepository,
) {
    private val tag = javaClass.name

    fun setup() {
        baseAnalogueRecorder.trace(
            tag,
            "feature module setup score"
        )

        scoreManager.setup()
        // The score manager keeps these lambdas and runs them only when it calls back: a detected
        // trip shows the standing-by notification, and a recording trip shows the recording
        // notification.
        scoreManager.setTripDetectedNotificationFromAssembledApp {
            engineNotifications.engineNotificationStandingBy()
        }
        scoreManager.setTripRecordingNotificationFromAssembledApp {
            engineNotifications.engineNotificationRecording()
        }
        scoreManager.setEngineConfigFromAssembledApp {
            // Each call returns the same configuration instance that was passed to this class's
            // constructor.
            drivingEngineConfigurationModel
        }
        scoreRepository.setFetchScoreModel()
    }

    fun start() {
        baseAnalogueRecorder.trace(
            tag,
            "feature module start score"
        )
        scoreManager.start()
        // The flows built here are cold, so polling does not begin until the score manager
        // collects them.
        handleRequestsFromScoreForInformationThatExistsInAnotherFeatureModule()
    }

    private fun handleRequestsFromScoreForInformationThatExistsInAnotherFeatureModule() {
        // flowOn(Dispatchers.IO) runs this polling loop and the trips callbacks on the IO
        // dispatcher, while collectors still receive values in their own context.
        val recentMonthlyEventTotalsFlow = callbackFlow {
            // Polls the trips module every five seconds until the flow is cancelled
            while (true) {
                tripsManager.recentMonthlyTotalsByEventTypeCallback {
                    // Copies the four ascending month lists field by field, turning the trips
                    // result into the score module's model type.
                    val data = ScoreRecentMonthlyEventTotalModel(
                        ascendingMonthAbbreviations = it.ascendingMonthAbbreviations,
                        ascendingMonthHighSpeedDistanceTotals = it.ascendingMonthHighSpeedDistanceTotals,
                        ascendingMonthSuddenBrakingEventTotals = it.ascendingMonthSuddenBrakingEventTotals,
                        ascendingMonthDistractedDrivingEventTotals = it.ascendingMonthDistractedDrivingEventTotals
                    )

                    baseAnalogueRecorder.trace(
                        tag,
                        "coordinating remote data injection - monthly events",
                        "monthly events",
                        data.toString()
                    )

                    // trySend does not suspend, so if the channel is full or closed the value is
                    // dropped.
                    trySend(data)
                }
                // delay is cancellable, so cancelling collection ends the loop at this point.
                delay(5000)
            }

            awaitClose { }
        }.flowOn(Dispatchers.IO)

        val totalEventCountFlow = callbackFlow {
            // Polls the trips module every five seconds until the flow is cancelled
            while (true) {
                tripsManager.totalEventsCountCallback { trySend(it).isSuccess }
                delay(5000)
            }

            awaitClose { }
        }.flowOn(Dispatchers.IO)


        scoreManager.setRecentMonthlyEventTotalsFlowFromAssembledApp(recentMonthlyEventTotalsFlow)
        scoreManager.setTotalEventCountFlowFromAssembledApp(totalEventCountFlow)
    }
}
