package com.selrator.aritymoresdk

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import com.selrator.arityhomesdk.JoinedAppTest
import com.selrator.arityhomesdk.external.ui.fragments.HomeFragment
import com.selrator.aritymoresdk.external.ui.fragments.MoreFragment
import com.selrator.routely.core.repository.CoreRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test

/**
 * More's manual recording toggle, read by home, with more joined to the other feature modules as
 * the app joins them (JoinedApp). One test a class: what the joined app starts runs on in the
 * process.
 */
class MoreManualRecordingTest : JoinedAppTest({ extraFlags = "\"manual-trip-recording-enabled\": true" }) {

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
