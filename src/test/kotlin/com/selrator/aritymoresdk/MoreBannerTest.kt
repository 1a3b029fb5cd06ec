package com.selrator.aritymoresdk

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.selrator.arityhomesdk.JoinedAppTest
import com.selrator.arityhomesdk.external.ui.fragments.HomeFragment
import com.selrator.aritymoresdk.internal.ui.activities.DiagnosticsActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The something-went-wrong banner that more hands home, with more joined to the other feature
 * modules as the app joins them (JoinedApp). One test a class: what the joined app starts runs on
 * in the process.
 */
class MoreBannerTest : JoinedAppTest() {

    @Test
    fun somethingWentWrongBannerOnHomeOpensDiagnostics() {
        // Location services are off here, so diagnostics finds a fault.
        joined.show(joined.koin.get<HomeFragment>())
        joined.waitFor("Something went wrong.")
        composeRule.onNodeWithText("Something went wrong.", substring = true).performClick()
        composeRule.waitForIdle()
        assertEquals(DiagnosticsActivity::class.java.name, nextStarted().component!!.className)
    }
}
