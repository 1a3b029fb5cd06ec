package com.selrator.aritymoresdk

import android.content.Intent
import android.location.LocationManager
import android.os.BatteryManager
import android.os.PowerManager
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.selrator.arityhomesdk.JoinedAppTest
import com.selrator.aritymoresdk.external.ui.fragments.MoreFragment
import com.selrator.aritymoresdk.internal.ui.compose.diagnostics.viewmodels.DiagnosticViewModel
import com.selrator.aritysafetysdk.external.ui.fragments.SafetyFragment
import com.selrator.aritysafetysdk.internal.repository.SafetyRepository
import kotlinx.coroutines.runBlocking
import org.koin.core.qualifier.named
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The crash alert notification toggle that more stores and the safety module reads (its crash
 * alert card), with more joined to the other feature modules as the app joins them (JoinedApp).
 */
class MoreCrashAlertToggleTest : JoinedAppTest({
    extraFlags = "\"safety-feature-enabled\": true"
    beforeStart = {
        // Crash alerts were set up; every device setting diagnostics checks is fine.
        runBlocking { koin.get<SafetyRepository>().crashAlertSetUp(true) }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(koin.get<String>(named("APP_ID")), true)
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL))
    }
}) {

    private fun waitFor(text: String) = joined.waitFor(text) { "failing: ${joined.koin.get<DiagnosticViewModel>().diagnosticFailureMap}" }

    @Test
    fun crashAlertToggleIsReadBySafetysCard() {
        joined.show(joined.koin.get<SafetyFragment>())
        waitFor("Crash Alerts Off")

        joined.show(joined.koin.get<MoreFragment>())
        composeRule.onNodeWithText("Notifications").performClick()
        composeRule.waitForIdle()
        composeRule.onNode(isToggleable()).assertIsOff().performClick()
        waitFor("Crash Alerts On")
    }
}
