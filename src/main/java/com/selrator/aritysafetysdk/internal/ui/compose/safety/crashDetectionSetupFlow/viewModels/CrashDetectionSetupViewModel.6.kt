package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

import android.database.Cursor
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.aritysafetysdk.internal.models.EmergencyContactsModel
import com.selrator.aritysafetysdk.internal.repository.SafetyRepository
import com.selrator.aritysafetysdk.internal.repository.room.EmergencyContactEvent
import com.selrator.aritysafetysdk.internal.repository.room.emergencyContacts.models.EmergencyContactsEntity
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.enums.CrashDetectionSetupStage
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.logic.appendCountryCode
import com.selrator.routely.core.repository.CoreRepository
import com.selrator.routelytoolkitui.external.enums.SafetySetupSnackbarState
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Saves and validates emergency contacts, cleans phone numbers, checks for duplicate contacts
// and shows snackbars.
class CrashDetectionSetupViewModel(
    private val safetyRepository: SafetyRepository,
    private val coreRepository: CoreRepository
) : ViewModel()  {

    private var countOnDisplay: MutableState<Int> = mutableStateOf(0)
    private var contactEntryList = listOf<EmergencyContactsEntity>()
    private var entryValidStatusList = mutableListOf<Boolean>()

    companion object {
        const val SNACKBAR_INVALID_CONTACT = "INVALID"
        const val SNACKBAR_DUPLICATE_CONTACT = "DUPLICATE"
    }

    fun handleManualAddContact(
        contactName: String,
        contactNumber: String,
        crashDetectionSetupViewModel: CrashDetectionSetupViewModel,
        showSnackbar: (String) -> Unit
    ) {
        val sanitizedNumber = contactNumber.sanitizePhoneNumber()

        if (validatePhoneNumber(sanitizedNumber)) {
            saveContact(
                contactName = contactName,
                contactNumber = sanitizedNumber,
                crashDetectionSetupViewModel = crashDetectionSetupViewModel,
                saveFailedCallback = { showSnackbar(it) }
            )
        } else {
            showSnackbar(SNACKBAR_INVALID_CONTACT)
        }
    }

    private fun String.sanitizePhoneNumber(): String {
        var sanitized = this.replace(" ", "").replace("-", "")
        // Only one leading zero is dropped here. Example: "0 555-123-4567" becomes "5551234567".
        if (sanitized.startsWith("0")) sanitized = sanitized.substring(1)
        return sanitized
    }

    private fun saveContact(
        contactName: String,
        contactNumber: String,
        crashDetectionSetupViewModel: CrashDetectionSetupViewModel,
        saveFailedCallback: (String) -> Unit
    ) {
        // This scope is not viewModelScope, so clearing the ViewModel does not cancel the insert.
        // The callback and stage update run on an IO thread.
        CoroutineScope(CoroutineName("insertEmergencyContact")).launch(
            Dispatchers.IO
        ) {
            val repository = safetyRepository
            val countrySpecificNumber = appendCountryCode(contactNumber)

            // A lookup result of 0 means no stored contact has this country-coded number; anything
            // else is a duplicate.
            if (repository.getEmergencyContact(countrySpecificNumber) == 0L) {
                crashDetectionSetupViewModel.onEvent(
                    EmergencyContactEvent.SaveContact(
                        EmergencyContactsModel(
                            EmergencyContactsEntity(
                                contactName = contactName,
                                contactNumber = appendCountryCode(contactNumber)
                            )
                        )
                    )
                )

                crashDetectionSetupViewModel.updateCrashDetectionSetupStage(
                    CrashDetectionSetupStage.DISPLAY_EMERGENCY_CONTACTS
                )
            } else {
                saveFailedCallback(SNACKBAR_DUPLICATE_CONTACT)
            }
        }
    }

    private fun getSelectedInfo(selectedContact: Cursor, info: String): String {
        // The column must exist in the cursor; a missing name gives index -1, and getString then
        // throws.
        val infoColumnIndex: Int = selectedContact.getColumnIndex(info)
        return selectedContact.getString(infoColumnIndex)
    }

    fun toggleNavBarOn() {
        viewModelScope.launch {
            coreRepository.showBottomNavMenu(true)
        }
    }

    private fun validatePhoneNumber(phoneNumber: String): Boolean {
        var numberStripped = phoneNumber.replace(" ", "").replace("-", "")

        // Strips an optional "+1" or one more leading zero, then requires 9 to 11 digits, so any
        // other "+" prefix or letters fail. Example: "+1 555 123 4567" becomes "5551234567", 10
        // digits, valid.
        if (numberStripped.startsWith("+1")) {
            numberStripped = numberStripped.substring(2)
        } else if (numberStripped.startsWith("0")) {
            numberStripped = numberStripped.substring(1)
        }

        val patternUS = "^\\d{9,11}$"
        val phoneMatcher = Regex(patternUS)

        return phoneMatcher.matches(numberStripped)
    }

    @Composable
    fun AssessNumbersUnique(snackbarShown: Boolean, showDuplicateSnackbar: () -> Unit) {
        var showSnackbarFirst = snackbarShown

        // Update the entry valid status list
        var iterator = 0
        contactEntryList.forEach { entry ->
            iterator++
            val contactNumber = entry.contactNumber

            // Non-empty entries are valid while all displayed numbers are unique
            if (contactNumber.isNotEmpty() && contactEntryList
                    .take(countOnDisplay.value)
                    .distinctBy { it.contactNumber }.size == countOnDisplay.value
            ){
                // Every entry gets the same status apart from its own emptiness, because the
                // uniqueness check covers the whole displayed set. entryValidStatusList must be at
                // least as long as contactEntryList.
                entryValidStatusList[iterator - 1] = true
            } else {
                entryValidStatusList[iterator - 1] = false
            }

            showSnackbarFirst = checkAndShowDuplicateSnackbar(
                showSnackbar = showSnackbarFirst,
                showDuplicateSnackbar = showDuplicateSnackbar
            )
        }
    }


    @Composable
    fun checkAndShowDuplicateSnackbar(
        showSnackbar: Boolean,
        showDuplicateSnackbar: () -> Unit
    ): Boolean {
        var returnSnackbarFirst: Boolean = showSnackbar
        val uniqueContacts = contactEntryList
            .take(countOnDisplay.value)
            .distinctBy {
                it.contactNumber
            }

        // Comparing against the distinct count finds any repeated number among the first
        // countOnDisplay entries.
        when (uniqueContacts.size == countOnDisplay.value) {
            // The flag keeps the duplicate snackbar to one showing until the displayed numbers
            // become unique again, which resets it to false.
            false -> if (!returnSnackbarFirst) {
                showDuplicateSnackbar.invoke()
                returnSnackbarFirst = true
            }

            true -> returnSnackbarFirst = false
        }

        return returnSnackbarFirst
    }

    suspend fun snackbarDuplicateConfig(snackbarHostState: SnackbarHostState) {
        val snackbar: SnackbarData? = snackbarHostState.currentSnackbarData
        // Dismissing first lets the new snackbar appear at once instead of queuing behind the
        // current one. showSnackbar suspends until it is dismissed or times out.
        snackbar?.dismiss()
        snackbarHostState.showSnackbar(
            SafetySetupSnackbarState.SNACKBAR_DUPLICATE_CONTACT.flag,
            "",
            SafetySetupSnackbarState.SNACKBAR_DUPLICATE_CONTACT.duration
        )
    }

    suspend fun snackBarInvalidConfig(snackbarHostState: SnackbarHostState) {
        val snackbar: SnackbarData? = snackbarHostState.currentSnackbarData
        snackbar?.dismiss()
        snackbarHostState.showSnackbar(
            SafetySetupSnackbarState.SNACKBAR_INVALID_CONTACT.flag,
            "",
            SafetySetupSnackbarState.SNACKBAR_INVALID_CONTACT.duration
        )
    }
}
