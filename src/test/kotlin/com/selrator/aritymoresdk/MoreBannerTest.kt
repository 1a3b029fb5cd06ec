package com.selrator.aritymoresdk

import android.Manifest
import android.content.Intent
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import com.selrator.arityhomesdk.JoinedApp
import com.selrator.arityhomesdk.external.ui.fragments.HomeFragment
import com.selrator.aritymoresdk.external.ui.fragments.MoreFragment
import com.selrator.aritymoresdk.internal.ui.activities.DiagnosticsActivity
import com.selrator.routely.core.repository.CoreRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The something-went-wrong banner that more hands home, with more joined to the other feature
 * modules as the app joins them (JoinedApp). One test a class: what the joined app starts runs on
 * in the process.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "h1500dp")
class MoreBannerTest {

    private val composeRule = createAndroidComposeRule<FragmentActivity>()
    private val joined = JoinedApp(composeRule)

    @get:Rule
    val rule = joined.rule

    private fun nextStarted(): Intent = shadowOf(joined.app).nextStartedActivity ?: throw AssertionError("nothing started")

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
