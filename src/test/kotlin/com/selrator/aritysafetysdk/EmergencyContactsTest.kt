package com.selrator.aritysafetysdk

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.selrator.aritysafetysdk.internal.repository.SafetyRepository
import com.selrator.aritysafetysdk.internal.repository.room.emergencyContacts.models.EmergencyContactsEntity
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The rules for a contact entered by hand on the setup screens, through the setup view model and
 * the safety database as Koin builds them: a number already stored or not a phone number is
 * refused with its snackbar flag.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmergencyContactsTest {

    private val application: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val safety = SafetyKoin(application)
    private val koin = safety.koin
    private val viewModel = runCatching { koin.get<CrashDetectionSetupViewModel>() }.onFailure { stopKoin() }.getOrThrow()
    private val repository = koin.get<SafetyRepository>()

    /** Runs the main-thread work (view model scope) until the stored contacts satisfy [done]. */
    private fun contactsWhen(done: (List<EmergencyContactsEntity>) -> Boolean): List<EmergencyContactsEntity> {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val contacts = runBlocking { repository.fetchAllEmergencyContactsAsEntity().first() }
            if (done(contacts)) return contacts
            Thread.sleep(20)
        }
        error("contacts never reached the expected state")
    }

    private fun addByHand(name: String, number: String): List<String> {
        val shown = mutableListOf<String>()
        viewModel.handleManualAddContact(name, number, viewModel) { shown += it }
        return shown
    }

    @Test
    fun aRepeatedOrMalformedNumberIsRefusedWithItsSnackbar() {
        addByHand("Ann Lee", "5551234567")
        contactsWhen { it.size == 1 }

        val repeated = addByHand("Ann Again", "+1 555-123-4567")
        val malformed = addByHand("Nobody", "55-12ab")
        repeat(100) { if (repeated.isEmpty()) Thread.sleep(20) }

        assertEquals(1, contactsWhen { true }.size)
        assertEquals(listOf("DUPLICATE"), repeated)
        assertEquals(listOf("INVALID"), malformed)
    }
}
