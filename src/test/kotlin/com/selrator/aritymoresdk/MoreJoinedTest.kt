package com.selrator.aritymoresdk

import android.Manifest
import android.content.Intent
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.selrator.arityhomesdk.JoinedAppTest
import com.selrator.aritymoresdk.external.ui.fragments.MoreFragment
import com.selrator.aritymoresdk.internal.ui.activities.DiagnosticsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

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
        shadowOf(joined.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        joined.show(joined.koin.get<MoreFragment>())
        joined.waitFor("App Diagnostics")
        composeRule.onNodeWithText("App Diagnostics").performClick()
        composeRule.waitForIdle()
        val diagnostics = Robolectric.buildActivity(DiagnosticsActivity::class.java, nextStarted()).setup()
        joined.waitFor("Missing Trips?")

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
}
