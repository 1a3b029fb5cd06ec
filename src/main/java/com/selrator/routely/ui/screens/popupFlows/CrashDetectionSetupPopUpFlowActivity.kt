/*
 * Reads a popup-flow name from the launching intent's TARGET_POPUP_FLOW extra and shows it inside
 * a Compose MaterialTheme. Only the name SAFETY_CRASH_DETECTION_SETUP makes it ask the injected
 * SafetyManager for the crash-detection onboarding composable. Any other value, or a missing one,
 * leaves the screen content empty.
 */
package com.selrator.routely.ui.screens.popupFlows

import android.os.Bundle
import android.util.Log

import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

import com.selrator.aritysafetysdk.external.SafetyManager
import com.selrator.aritysafetysdk.external.enums.SafetyRemoteComposableType

import org.koin.android.ext.android.inject

class CrashDetectionSetupPopUpFlowActivity : AppCompatActivity() {
    /**
     * Resolved lazily from Koin on first access, so SafetyManager must be registered before
     * StartCrashDetectionSetup composes.
     */
    private val safetyManager: SafetyManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        // Because null is passed instead of savedInstanceState, the base class restores no saved
        // instance state when the activity is recreated.
        super.onCreate(null)

        // A missing extra becomes an empty string, which matches no flow below.
        val targetPopupFlow = intent.extras?.getString("TARGET_POPUP_FLOW") ?: ""
        Log.d("SAFETY NAVIGATION", "targetPopupFlow : {$targetPopupFlow}")

        setContent {
            MaterialTheme {
                StartCrashDetectionSetup(targetPopupFlow = targetPopupFlow)
            }
        }
    }

    @Composable
    internal fun StartCrashDetectionSetup(targetPopupFlow: String) {
        if (targetPopupFlow == "SAFETY_CRASH_DETECTION_SETUP") {
            // Display the Crash Detection Setup Popup Flow Here
            safetyManager.generateRemoteComposableForDisplay(
                SafetyRemoteComposableType.CRASH_DETECTION_ONBOARDING
            )
        }
    }
}
