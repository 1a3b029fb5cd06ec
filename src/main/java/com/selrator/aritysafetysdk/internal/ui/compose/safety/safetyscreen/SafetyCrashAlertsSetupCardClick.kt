/*
 * Chooses where a tap on the crash alerts setup card leads from the flags in
 * SafetyCrashAlertsSetupCardFlagsModel. An incomplete setup takes precedence over every other
 * flag; otherwise diagnostics open when notifications are disabled or a global error is set, and
 * the notification screen opens when neither is.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen

import android.content.Context
import com.selrator.aritymoresdk.internal.ui.activities.ActivityStarter
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.models.SafetyScreenSetupModel
import com.selrator.routelytoolkitui.external.models.SafetyCrashAlertsSetupCardFlagsModel

/**
 * Routes a tap on the crash alerts setup card to setup, notifications or diagnostics.
 */
internal class SafetyCrashAlertsSetupCardClick(
    private val safetyCrashAlertsSetupCardFlagsModel: SafetyCrashAlertsSetupCardFlagsModel,
    private val setupModel: SafetyScreenSetupModel,
    private val context: Context
) : (Int) -> Unit {

    override fun invoke(
        it: Int
    ) {
        // Only this branch uses the Int, passing it on to navToCrashDetectionSetupFlow.
        if (safetyCrashAlertsSetupCardFlagsModel.crashAlertsSetUpIncomplete) {
            setupModel.navToCrashDetectionSetupFlow.invoke(
                it
            )
        } else {
            // Example: setup complete, notificationsDisabled false, globalError true, so
            // diagnostics open.
            if (safetyCrashAlertsSetupCardFlagsModel.notificationsDisabled
                || safetyCrashAlertsSetupCardFlagsModel.globalError
            ) {
                ActivityStarter().startDiagnosticsActivity(
                    context
                )
            } else {
                ActivityStarter().startNotificationActivity(
                    context
                )
            }
        }
    }
}
