package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import com.selrator.aritysafetysdk.external.enums.PermissionType
import com.selrator.aritysafetysdk.internal.library.PermissionHelper
import com.selrator.aritysafetysdk.internal.repository.room.emergencyContacts.models.EmergencyContactsEntity
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.logic.appendCountryCode
import com.selrator.routelytoolkitui.external.models.AddEmergencyContactInsetModel
import com.selrator.routelytoolkitui.external.models.AddEmergencyContactModel

// This file shows part 5 of 6 of the class CrashDetectionSetupViewModel. This part builds the default
// contact and inset lists, adds and deletes contact entries, reverts the lists to their defaults, and
// holds the launchers for picking a contact and requesting contact permission.
// Members of the other parts that this code uses:
//   var addFromContactsButtonEnabled: Boolean
//   val safetySetupEmergencyContactsMaxNumberContacts: Int
//   val safetySetupAddEmergencyContactsTextFieldTitle: String
//   val safetySetupAddEmergencyContactsNameFieldPlaceholder: String
//   val safetySetupAddEmergencyContactsPhoneNumberFieldPlaceholder: String
//   val safetySetupAddEmergencyContactsNameFieldValidationWarning: String
//   val safetySetupAddEmergencyContactsTelNumberFieldValidationWarning: String
//   private fun String.sanitizePhoneNumber(): String
//   private fun saveContact(contactName: String, contactNumber: String, crashDetectionSetupViewModel: CrashDetectionSetupViewModel, saveFailedCallback: (String) -> Unit)
//   private fun getSelectedInfo(cursor: Cursor, selectedInfo: String): String
//   private fun validatePhoneNumber(number: String): Boolean
class CrashDetectionSetupViewModel : ViewModel() {

    private val permissionHelper: PermissionHelper = PermissionHelper()
    var countOnDisplay: MutableState<Int>
    var indexOfLastDisplayedEmergencyContact: MutableState<Int>

    var contactEntryList: MutableList<EmergencyContactsEntity>
    var entryValidStatusList: MutableList<Boolean>
    var listOfContactAddInsets: MutableList<AddEmergencyContactModel>


    private fun generateDefaultContactEntryList(): MutableList<EmergencyContactsEntity> {
        val list = mutableStateListOf<EmergencyContactsEntity>()
        repeat(safetySetupEmergencyContactsMaxNumberContacts) {
            list.add(
                EmergencyContactsEntity()
            )
        }
        return list
    }

    private fun generateEntryValidStatusList(): MutableList<Boolean> {
        val list = mutableStateListOf<Boolean>()
        repeat(safetySetupEmergencyContactsMaxNumberContacts) {
            list.add(false)
        }
        return list
    }

    /**
     * Each slot gets the same field texts and callbacks, and only slot 0 receives true for the
     * second constructor argument. mutableStateListOf lets Compose observe adds, removals and
     * replacements.
     */
    private fun generateDefaultContactAddInsets(): MutableList<AddEmergencyContactModel> {
        val list = mutableStateListOf<AddEmergencyContactModel>()
        // The callbacks receive the current index rather than capturing this one, so they stay
        // correct after deleteItemFromInsetList renumbers the insets.
        repeat(safetySetupEmergencyContactsMaxNumberContacts) {index ->
            list.add(
                AddEmergencyContactModel(index,
                index == 0,
                AddEmergencyContactInsetModel(
                    textFieldTitle = safetySetupAddEmergencyContactsTextFieldTitle,
                    nameFieldPlaceholderText = safetySetupAddEmergencyContactsNameFieldPlaceholder,
                    nameFieldValidationWarning = safetySetupAddEmergencyContactsNameFieldValidationWarning,
                    phoneFieldPlaceholderText = safetySetupAddEmergencyContactsPhoneNumberFieldPlaceholder,
                    phoneFieldValidationWarning = safetySetupAddEmergencyContactsTelNumberFieldValidationWarning,
                    onValidChange = { newIdx, isValid ->
                        if (entryValidStatusList[newIdx] != isValid) entryValidStatusList[newIdx] = isValid
                    },
                    onDeleteClicked = { delIdx -> deleteItemFromInsetList(delIdx) },
                    onNameChanged = { newIdx, newName -> contactEntryList[newIdx].contactName = newName },
                    onNumberChanged = { newIdx, newNumb -> contactEntryList[newIdx].contactNumber = if (newNumb.isNotEmpty()) appendCountryCode(newNumb) else newNumb }
                )
            ))
        }
        return list
    }

    /**
     * Removing a row shifts every later row up by one, so the remaining insets are renumbered. An
     * empty row is then appended, keeping both lists at
     * safetySetupEmergencyContactsMaxNumberContacts entries. For example, with a maximum of 3,
     * deleting index 0 while the last displayed index is 1 leaves a last displayed index of 0 and
     * a fresh empty entry at index 2.
     */
    private fun deleteItemFromInsetList(index: Int) {
        if (index < contactEntryList.size) contactEntryList.removeAt(index)
        if (index < listOfContactAddInsets.size) listOfContactAddInsets.removeAt(index)
        // A row at or before the last displayed one was visible, so the visible range shrinks by
        // one. Rows after it were hidden, so the range is unchanged.
        if (index <= indexOfLastDisplayedEmergencyContact.value) indexOfLastDisplayedEmergencyContact.value -= 1
        // The inset callbacks are invoked with an inset's index, which is used to address
        // contactEntryList and entryValidStatusList. A stale index after a removal would make them
        // edit the wrong row or go out of bounds.
        listOfContactAddInsets.forEachIndexed { index, addEmergencyContactModel ->
            addEmergencyContactModel.index = index
        }
        countOnDisplay.value -= 1
        addEmptyEntryToList()
    }

    private fun addEmptyEntryToList() {
        contactEntryList.add(
            EmergencyContactsEntity()
        )
        // The size is read before the add, so the new inset's index equals its final position in
        // the list.
        listOfContactAddInsets.add(
            AddEmergencyContactModel(listOfContactAddInsets.size,
            insetModel = AddEmergencyContactInsetModel(
                textFieldTitle = safetySetupAddEmergencyContactsTextFieldTitle,
                nameFieldPlaceholderText = safetySetupAddEmergencyContactsNameFieldPlaceholder,
                nameFieldValidationWarning = safetySetupAddEmergencyContactsNameFieldValidationWarning,
                phoneFieldPlaceholderText = safetySetupAddEmergencyContactsPhoneNumberFieldPlaceholder,
                phoneFieldValidationWarning = safetySetupAddEmergencyContactsTelNumberFieldValidationWarning,
                onValidChange = { newIdx, isValid ->
                    if (entryValidStatusList[newIdx] != isValid) entryValidStatusList[newIdx] = isValid
                },
                onDeleteClicked = { delIdx -> deleteItemFromInsetList(delIdx) },
                onNameChanged = { newIdx, newName -> contactEntryList[newIdx].contactName = newName },
                onNumberChanged = { newIdx, newNumb -> contactEntryList[newIdx].contactNumber = if (newNumb.isNotEmpty()) appendCountryCode(newNumb) else newNumb }
            )
        ))
    }

    /**
     * The old lists are emptied before the fields are replaced. Anything still holding the old
     * references sees empty lists rather than stale contacts.
     */
    fun revertContactListsToDefaultState() {
        listOfContactAddInsets.clear()
        contactEntryList.clear()
        listOfContactAddInsets = generateDefaultContactAddInsets()
        contactEntryList = generateDefaultContactEntryList()
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. With permission the
     * picker opens directly; without it, the permission request runs first.
     */
    fun confirmContactPermissionGiven(
        context: Context,
        contactIntent: Intent,
        launchContactForResult: ManagedActivityResultLauncher<Intent, ActivityResult>,
        launchContactPermission: ManagedActivityResultLauncher<String, Boolean>
    ) {
        if (permissionHelper.hasPermission(
                PermissionType.CONTACTS.permission,
                context as Activity
            )
        ) {
            launchContactForResult.launch(contactIntent)
        } else {
            launchContactPermission.launch(PermissionType.CONTACTS.permission)
        }
    }

    fun populateIntentForSingleUserSelected(): Intent {
        return Intent(Intent.ACTION_PICK).apply {
            // This phone data type makes the picker return a phone row, so the NUMBER column can
            // be read from the result.
            type = "vnd.android.cursor.dir/phone_v2"
        }
    }

    @Composable
    fun managedActivityResultLauncher(
        context: Context,
        crashDetectionSetupViewModel: CrashDetectionSetupViewModel,
        saveFailedCallback: (nativeContactSetupResult: String) -> Unit
    ): ManagedActivityResultLauncher<Intent, ActivityResult> {
        // rememberLauncherForActivityResult must be called during composition and keeps the same
        // launcher across recompositions.
        return rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = { result ->
                handleAddNativeContactResult(
                    result,
                    context,
                    crashDetectionSetupViewModel,
                    { nativeContactSetupResult ->
                        saveFailedCallback.invoke(nativeContactSetupResult)
                    }
                )

            }
        )
    }


    @Composable
    fun confirmLaunchContactPermission(
        launchContactForResult: ManagedActivityResultLauncher<Intent, ActivityResult>,
        contactIntent: Intent,
        crashDetectionSetupViewModel: CrashDetectionSetupViewModel
    ): ManagedActivityResultLauncher<String, Boolean> {
        // On grant the picker opens right away, so the user does not tap again. On denial the
        // add-from-contacts button is disabled.
        return rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission(),
            onResult = { isGranted ->
                if (isGranted) {
                    crashDetectionSetupViewModel.addFromContactsButtonEnabled = true
                    launchContactForResult.launch(contactIntent)
                } else {
                    crashDetectionSetupViewModel.addFromContactsButtonEnabled = false
                }
            }
        )
    }

    private fun handleAddNativeContactResult(
        activityResult: ActivityResult,
        context: Context,
        crashInd: CrashDetectionSetupViewModel,
        failedOrInvalidContactCallback: (nativeContactSetupResult: String) -> Unit
    ) {
        // Cancelled picks produce no callback, and so does a missing data URI.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val contactUri = activityResult.data?.data
            val projection = arrayOf(
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.Contacts.DISPLAY_NAME
            )
            // use closes the cursor even when saving throws. The !! throws if the query returns
            // null. Only the first row is read, with rows sorted by display name.
            contactUri?.let {
                context.contentResolver.query(
                    it,
                    projection,
                    null,
                    null,
                    ContactsContract.Contacts.DISPLAY_NAME
                )
                    .use { filteredCursor ->
                        if (filteredCursor!!.moveToNext()) {
                            val resolvedName = getSelectedInfo(
                                filteredCursor,
                                ContactsContract.Contacts.DISPLAY_NAME
                            )
                            val resolvedNumber = getSelectedInfo(
                                filteredCursor,
                                ContactsContract.CommonDataKinds.Phone.NUMBER
                            ).sanitizePhoneNumber()
                            // A number that fails validation after sanitizing is reported as
                            // "INVALID" and is never saved.
                            if (validatePhoneNumber(resolvedNumber)) {
                                saveContact(resolvedName, resolvedNumber, crashInd) { failCallback ->
                                    failedOrInvalidContactCallback.invoke(failCallback)
                                }
                            }
                            else {
                                // An empty cursor is also reported as "INVALID".
                                failedOrInvalidContactCallback.invoke("INVALID")
                            }
                        } else failedOrInvalidContactCallback.invoke("INVALID")
                    }
            }
        }
    }
}
