/*
 * Shows MoreFragment through TabTest and checks where its menu leads: the About version, the
 * stored notification toggle, and the diagnostics screen. The Koin graph holds the configuration,
 * core, analogue, More, SDK, UI, service and utils modules and the shell definitions, and KoinRule
 * is given no backend flag. Diagnostics opens as a started activity that Robolectric only records,
 * so each diagnostics test takes the recorded intent and builds DiagnosticsActivity from it before
 * reading its nodes. Permissions are granted per test on the application's shadow, and the last
 * test also lowers Build.VERSION.SDK_INT to Android 9.
 */
package com.selrator.aritymoresdk

import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Build
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.selrator.aritymoresdk.external.MoreManager
import com.selrator.aritymoresdk.external.moreModules
import com.selrator.aritymoresdk.external.ui.fragments.MoreFragment
import com.selrator.aritymoresdk.internal.analogueRecorder.DiagnosticsAnalogueUtils
import com.selrator.aritymoresdk.internal.repository.MoreRepository
import com.selrator.aritymoresdk.internal.ui.activities.DiagnosticsActivity
import com.selrator.routely.core.coreModules
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.analogueModules
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.SetupModel
import com.selrator.routelytoolkitconfigurationanalogue.external.toolkitConfigurationModule
import com.selrator.routelytoolkitsdk.external.toolkitSDKModule
import com.selrator.routelytoolkitservices.external.serviceModules
import com.selrator.routelytoolkitui.external.toolkitUIModules
import com.selrator.routelytoolkitutils.utilsModule
import com.selrator.testing.KoinRule
import com.selrator.testing.TabTest
import com.selrator.testing.shellDefinitions
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File

/**
 * The more tab as the hub shows it: more's fragment from the modules the app lists.
 */
class MoreTabTest : TabTest(KoinRule({
    toolkitConfigurationModule + coreModules + analogueModules + moreModules + toolkitSDKModule +
        toolkitUIModules + serviceModules + utilsModule + shellDefinitions(it)
}), MoreFragment::class) {

    @Test
    fun aboutItemOpensTheAboutScreenWithTheAppVersion() {
        showTab()
        composeRule.onNodeWithText("About").performClick()
        composeRule.waitForIdle()
        // substring = true lets the version match inside longer text on the About screen.
        composeRule.onNodeWithText("2.6.0", substring = true).assertExists()
    }

    @Test
    fun notificationToggleIsStoredWhereSafetyReadsIt() {
        // The notifications item shows only where the safety feature flag is on.
        val flags = File.createTempFile("flags", ".json").apply { deleteOnExit(); writeText("{\"safety-feature-enabled\": true}") }
        // setProperty hands back the earlier value, which the finally block puts back, so the
        // temporary flags file is in force only while the configuration is set up and started.
        val before = System.setProperty("launchdarkly.flags.file", flags.path)
        try {
            koin.get<ConfigurationManager>().apply { setup(SetupModel(appVersionName = "2.6.0", applicationID = "app")); start() }
        } finally {
            System.setProperty("launchdarkly.flags.file", before)
        }
        val moreRepository = koin.get<MoreRepository>()
        showTab()
        composeRule.onNodeWithText("Notifications").performClick()
        composeRule.waitForIdle()

        composeRule.onNode(isToggleable()).assertIsOff().performClick()
        composeRule.waitForIdle()
        // The toggle's state is written through MoreRepository; waiting up to 5 s for its flow to
        // read true ties the On state checked next to the stored value.
        composeRule.waitUntil(5_000) { runBlocking { moreRepository.isToggleCheckedFlow.first() } }
        composeRule.onNode(isToggleable()).assertIsOn()
    }

    @Test
    fun diagnosticsReportsTheMissingLocationPermission() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The location permissions stay ungranted, so the location permission is expected among
        // the missing settings.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.POST_NOTIFICATIONS)
        showTab()
        composeRule.onNodeWithText("App Diagnostics").performClick()
        // Robolectric records the intent that the tap starts without launching it; here the
        // activity is built from that intent and brought to resumed.
        Robolectric.buildActivity(DiagnosticsActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        composeRule.waitForIdle()

        composeRule.onNodeWithText("Missing Trips?").assertExists()
        val missing = composeRule.onNodeWithText("Location Permission").fetchSemanticsNode().boundsInRoot
        val okHeading = composeRule.onNodeWithText("SETTINGS THAT ARE OK").fetchSemanticsNode().boundsInRoot
        // Bounds are in root coordinates, so a smaller top means the missing row sits above the
        // "SETTINGS THAT ARE OK" heading.
        assertTrue(missing.top < okHeading.top)
    }

    @Test
    fun diagnosticsNeedNeitherPhysicalActivityNorBackgroundLocationBeforeAndroid10() {
        // Activity recognition and background location are runtime permissions only from Android 10;
        // before it, they are never granted.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Everything else is fine: fine location granted, location on, the device charging.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING))
        // With SDK_INT at 28 and only fine location granted, diagnostics already passes. The
        // recorded state below holds true for both location and activity recognition, although
        // neither background location nor activity recognition was granted.
        assertTrue(koin.get<MoreManager>().appDiagnosticsOkay())
        val recorded = koin.get<DiagnosticsAnalogueUtils>().currentDiagnosticsState()
        assertEquals(true, recorded["Diagnostic Location Permission"])
        assertEquals(true, recorded["Diagnostic Activity Recognition Permission"])
        showTab()
        composeRule.onNodeWithText("App Diagnostics").performClick()
        Robolectric.buildActivity(DiagnosticsActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        composeRule.waitForIdle()

        // The list shows the location row but no Physical Activity row, and its header reads as
        // all settings OK.
        composeRule.onNodeWithText("Location Permission").assertExists()
        composeRule.onNodeWithText("Physical Activity").assertDoesNotExist()
        composeRule.onNodeWithText("Looking good!").assertExists()
    }
}
