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
 * More's manual recording toggle, read by home, with more joined to the other feature modules as
 * the app joins them (JoinedApp). One test a class: what the joined app starts runs on in the
 * process.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "h1500dp")
class MoreManualRecordingTest {

    private val composeRule = createAndroidComposeRule<FragmentActivity>()
    private val joined = JoinedApp(composeRule) { extraFlags = "\"manual-trip-recording-enabled\": true" }

    @get:Rule
    val rule = joined.rule

    @Test
    fun manualRecordingToggleTurnsHomesRecordingCardOn() {
        val coreRepository = joined.koin.get<CoreRepository>()
        joined.show(joined.koin.get<MoreFragment>())
        joined.waitFor("Manual Recording")

        composeRule.onNode(isToggleable()).assertIsOff().performClick()
        composeRule.waitForIdle()
        composeRule.onNode(isToggleable()).assertIsOn()
        composeRule.waitUntil(5_000) { runBlocking { coreRepository.manualRecordingActive.first() } }
        try {
            joined.show(joined.koin.get<HomeFragment>())
            joined.waitFor("Start manual recording")
        } finally {
            // The core data store outlives this test in the JVM; other tests expect the toggle off.
            runBlocking { coreRepository.manualRecordingActive(false) }
        }
    }
}
