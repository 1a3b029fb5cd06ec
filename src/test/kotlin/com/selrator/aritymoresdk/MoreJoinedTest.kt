package com.selrator.aritymoresdk

import android.Manifest
import android.content.Intent
import android.os.BatteryManager
import android.os.PowerManager
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.selrator.arityhomesdk.JoinedAppTest
import com.selrator.aritymoresdk.external.ui.fragments.MoreFragment
import com.selrator.aritymoresdk.internal.ui.activities.DiagnosticsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * More's jobs with more joined to the other feature modules as the app joins them (JoinedApp):
 * the menu's branches, and diagnostics with its detail screen.
 */
class MoreJoinedTest : JoinedAppTest({ test ->
    // These jobs need no SDK running.
    optedIn = false
    extraFlags = when (test) {
        "menuItemsOpenTheirScreensAndLinks" ->
            "\"more-discount-feature-enabled\": true, \"company-faq-url\": \"https://help.example/faq\""
        "contactUsPhoneOnADeviceWithoutADialerShowsAMessage" -> "\"more-contact-us-phone-number\": \"555-0100\""
        else -> ""
    }
}) {

    private fun back() {
        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        joined.waitFor("App Diagnostics")
    }

    @Test
    fun menuItemsOpenTheirScreensAndLinks() {
        joined.show(joined.koin.get<MoreFragment>())
        joined.waitFor("App Diagnostics")

        composeRule.onNodeWithText("About").performClick()
        joined.waitFor("2.6.0")
        back()
        composeRule.onNodeWithText("Contact Us").performClick()
        joined.waitFor("Need Help?")
        back()
        composeRule.onNodeWithText("Your Discount").performClick()
        joined.waitFor("Good news!")
        back()
        // A link row opens its page in a browser tab.
        composeRule.onNodeWithText("FAQs").performClick()
        composeRule.waitForIdle()
        nextStarted().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://help.example/faq", it.dataString)
        }
        composeRule.onNodeWithText("App Diagnostics").performClick()
        composeRule.waitForIdle()
        assertEquals(DiagnosticsActivity::class.java.name, nextStarted().component!!.className)
    }


    @Test
    fun diagnosticDetailOpensTheSettingsPageAndTheListFollowsAGrantedPermission() {
        val diagnostics = openDiagnosticsWithLocationDenied()

        composeRule.onNodeWithText("Location Permission").performClick()
        joined.waitFor("GO TO APP INFO")
        composeRule.onNodeWithText("GO TO APP INFO").performClick()
        composeRule.waitForIdle()
        nextStarted().let {
            assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", it.action)
            assertEquals("package:${joined.app.packageName}", it.dataString)
        }

        // Back from the settings page with the permission granted: the changed permissions close
        // the detail and the permission is listed with the settings that are OK.
        shadowOf(joined.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        diagnostics.pause().resume()
        composeRule.waitUntil(5_000) { !joined.shown("GO TO APP INFO") }
        val granted = composeRule.onNodeWithText("Location Permission").fetchSemanticsNode().boundsInRoot
        assertTrue(granted.top > composeRule.onNodeWithText("SETTINGS THAT ARE OK").fetchSemanticsNode().boundsInRoot.top)
    }

    @Test
    fun diagnosticsHeaderTurnsOKWhenTheLastMissingPermissionIsGranted() {
        // The device is charging and the app is exempt from battery optimisation, so the battery check passes.
        joined.app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING))
        shadowOf(joined.app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(joined.koin.get<String>(named("APP_ID")), true)
        val diagnostics = openDiagnosticsWithLocationDenied()

        // Back to the list with the permission granted: every setting is OK, and so is the header.
        shadowOf(joined.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        diagnostics.pause().resume()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Looking good!").assertExists()
    }

    @Test
    fun contactUsPhoneOnADeviceWithoutADialerShowsAMessage() {
        // No app answers the dial intent.
        shadowOf(joined.app).checkActivities(true)
        joined.show(joined.koin.get<MoreFragment>())
        joined.waitFor("Contact Us")
        composeRule.onNodeWithText("Contact Us").performClick()
        joined.waitFor("Phone")
        composeRule.onNodeWithText("Phone").performClick()
        composeRule.waitForIdle()
        assertEquals("No App Available to make a call", ShadowToast.getTextOfLatestToast())
    }

    /** Opens diagnostics from the more menu with location denied, as "Missing Trips?". */
    private fun openDiagnosticsWithLocationDenied(): ActivityController<DiagnosticsActivity> {
        shadowOf(joined.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        joined.show(joined.koin.get<MoreFragment>())
        joined.waitFor("App Diagnostics")
        composeRule.onNodeWithText("App Diagnostics").performClick()
        composeRule.waitForIdle()
        val diagnostics = Robolectric.buildActivity(DiagnosticsActivity::class.java, nextStarted()).setup()
        joined.waitFor("Missing Trips?")
        return diagnostics
    }
}
