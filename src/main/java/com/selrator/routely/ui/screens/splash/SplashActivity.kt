/*
 * Shows the system splash screen, holds it up, and logs a screen-created event and, on Android R
 * and later, past process exit reasons. It then reads trip and collision extras from the launching
 * intent and, in a main-thread coroutine, asks the onboarding starter which path to take. Each
 * path gets the extras or none and records the device state to match. The coroutine scope belongs
 * to this activity and is cancelled in onDestroy.
 */
package com.selrator.routely.ui.screens.splash

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.selrator.routely.analogue.analogueRecorder.events.AppExitAnalogueRecorder
import com.selrator.routely.analogue.analogueRecorder.events.SplashAnalogueRecorder
import com.selrator.routely.analogue.analogueRecorder.properties.RecorderCommonProperties
import com.selrator.routely.base.featuremodulestarters.OnboardingFeatureModuleStarter
import com.selrator.routely.repository.AppRepository
import com.selrator.routely.ui.screens.splash.viewmodels.SplashActivityViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class SplashActivity : Activity() {

    private val onboardingFeatureModuleStarter : OnboardingFeatureModuleStarter by inject()
    private val appExitAnalogueRecorder: AppExitAnalogueRecorder by inject()
    private val splashAnalogueRecorder : SplashAnalogueRecorder by inject()
    private val recorderCommonProperties : RecorderCommonProperties by inject()

    private val appRepository : AppRepository by inject()
    private var splashActivityViewModel = SplashActivityViewModel()

    /**
     * The Job is the parent of every coroutine launched here, so cancelling the scope cancels them
     * all.
     */
    private val activityScope = CoroutineScope(Dispatchers.Main + Job())

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen must be installed before super.onCreate for the splash theme to take
        // effect.
        val splashScreen = installSplashScreen()
        // Passing null means no saved instance state is restored on recreation.
        super.onCreate(null)

        // The condition always returns true, so the splash is never dismissed here and stays up
        // until another screen takes over.
        splashScreen.setKeepOnScreenCondition { true }

        recordLastExitReason()
        splashAnalogueRecorder.analogueEventCreatedScreen()

        // A missing extra becomes an empty string, never null.
        val deepLinkTarget = intent.extras?.getString("DEEPLINK_TARGET") ?: ""
        var tripId: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var collisionStartTime: Long? = null
        var collisionNotificationStartTime: Long? = null
        var emergencyContactList: ArrayList<String>? = null

        // Bundle.getDouble and getLong return 0 for absent keys. So if only tripId is present,
        // latitude becomes 0.0 rather than null.
        if (intent.extras?.containsKey("tripId") == true) {
            tripId = intent.extras?.getString("tripId")
            latitude = intent.extras?.getDouble("latitude")
            longitude = intent.extras?.getDouble("longitude")
            collisionStartTime = intent.extras?.getLong("crashEventStartTime")
            collisionNotificationStartTime = intent.extras?.getLong("collisionNotificationStartTime")
            emergencyContactList = intent.extras?.getStringArrayList("EmergencyContacts")
        }

        activityScope.launch {
            onboardingFeatureModuleStarter.needToStart { needToStart ->
                if (!isFinishing && !isDestroyed){ // only proceed while the activity is still alive
                    if(needToStart){
                        onboardingFeatureModuleStarter.onboardingHasCompleted(
                            deepLinkTarget,
                            tripId,
                            latitude,
                            longitude,
                            collisionStartTime,
                            collisionNotificationStartTime,
                            emergencyContactList
                        )
                        recorderCommonProperties.analogueAppDeviceState()
                    }else{
                        onboardingFeatureModuleStarter.onboardingHasNotCompleted()
                        recorderCommonProperties.analogueAppDeviceState(false)
                    }
                }
            }
        }

        // Launch on Dispatchers.Main only schedules the coroutine, so this timestamp is saved
        // before the onboarding callback runs.
        appRepository.lastSeenTimestamp(System.currentTimeMillis())
    }

    override fun onDestroy() {
        // Cancel the scope before teardown so pending work stops.
        activityScope.cancel()
        super.onDestroy()
    }

    private fun recordLastExitReason(){
        // ActivityManager's exit-reason history exists only from API 30, so older devices skip
        // this recording.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            appExitAnalogueRecorder.recordExitReasons(activityManager)
        }
    }
}
