/*
 * Checks the Utility that Koin builds from utilsModule, run under Robolectric with a plain
 * Application: splitting a contact name and telling email addresses apart.
 */
package com.selrator.routelytoolkitutils

import android.app.Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UtilityTest {

    /**
     * This runs as each test instance is built, and tearDown's stopKoin lets the next test's
     * startKoin start Koin again.
     */
    private val utility = startKoin { modules(utilsModule) }.koin.get<Utility>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun contactNameSplitsIntoFirstTwoWords() {
        // Runs of spaces are collapsed, and the third word, Lee, is dropped.
        assertEquals("Ann" to "Marie", utility.splitFirstAndLastName("  Ann   Marie Lee "))
        assertEquals("Cher" to "", utility.splitFirstAndLastName("Cher"))
        // A blank name gives two empty strings.
        assertEquals("" to "", utility.splitFirstAndLastName("   "))
    }

    @Test
    fun emailCheckTellsValidFromInvalid() {
        assertTrue(utility.isValidEmail("ann.lee@example.com"))
        assertFalse(utility.isValidEmail("ann.lee@"))
        assertFalse(utility.isValidEmail("not an email"))
    }
}
