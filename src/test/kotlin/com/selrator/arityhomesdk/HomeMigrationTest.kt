package com.selrator.arityhomesdk

import android.app.NotificationManager
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.selrator.arityhomesdk.external.ui.fragments.HomeFragment
import com.selrator.arityhomesdk.internal.analoguerecorder.HomeAnalogueRecorder
import com.selrator.routelytoolkitconfigurationanalogue.Vendor
import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueSetupModel
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.IGlobalRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * Home's migration steps and welcome carousel, with home joined to the other feature modules as
 * the app joins them (JoinedApp). One test a class: what the joined app starts runs on in the
 * process.
 */
class HomeMigrationTest : JoinedAppTest({
    extraFlags = "\"migration-feature-enabled\": true"
    // The status request of an earlier start found this user migrated from the classic app.
    beforeStart = { koin.get<IGlobalRepository>().isMigratedFromClassicToMod(true) }
}) {

    @Test
    fun migrationStepsRunAndTheWelcomeCarouselIsWalkedToItsEndOnce() {
        val global = joined.koin.get<IGlobalRepository>()
        // Home's analytics go to a recording vendor.
        val analytics = Vendor()
        joined.koin.declare(HomeAnalogueRecorder(Analogue(analytics, Vendor()).apply {
            setup(AnalogueSetupModel(joined.app, hashMapOf("ANALYTICS_KEY" to "a-key", "FEEDBACK_KEY" to "f-key")))
            start("CODE1234")
        }, joined.koin.get()), allowOverride = true)
        joined.show(joined.koin.get<HomeFragment>())

        joined.waitFor("Welcome!")
        for (title in listOf("What's New?", "Did you know?", "Hit the road!")) {
            composeRule.onNodeWithText("Next").performClick()
            joined.waitFor(title)
        }
        composeRule.onNodeWithText("All set!").performClick()
        composeRule.waitUntil(5_000) { !joined.shown("Hit the road!") }
        assertTrue(global.migrationWelcomeCarouselDisplayed())
        // Each page left by "Next" was reported once, by its title.
        assertEquals(listOf("Welcome!", "What's New?", "Did you know?").map { "event MIGRATION: Carousel {Page=$it}" },
            analytics.calls.filter { it.startsWith("event MIGRATION: Carousel") })
        // The migrated user is told that the trips are loading.
        assertTrue(shadowOf(joined.app.getSystemService(NotificationManager::class.java)).allNotifications.isNotEmpty())

        // The first step: the status read (the server holds none for this user) succeeded.
        composeRule.waitUntil(10_000) { global.migrationGetRequestSuccessStatus() }
    }
}
