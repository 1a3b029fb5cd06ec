/*
 * Routes UI state flags to the datastore preferences object and the user's profile to the
 * encrypted preferences store, so callers use one class for both. The four flag properties are
 * read from the datastore object once, at construction, and handed out unchanged. The matching
 * suspend setters write through to that object and must be called from a coroutine. The profile
 * methods are plain blocking calls that read or write one JSON entry, so each getter decodes the
 * whole record.
 */
package com.selrator.routely.core.repository

import android.util.Log

import com.selrator.routely.core.models.RewardsUserDetails
import com.selrator.routely.core.repository.datastore.CoreDataStorePreferences
import com.selrator.routely.core.repository.encrypted.CoreEncryptedSharedPreferences

class CoreRepository(
    private val coreDataStorePreferences: CoreDataStorePreferences,
    private val coreEncryptedSharedPreferences: CoreEncryptedSharedPreferences
) {

    val showBottomNavMenu = coreDataStorePreferences.toggleNavBarVisibilityOn

    val doNotShowVehicleModeDialogAgainCheckboxSelected =
        coreDataStorePreferences.doNotShowVehicleModeDialogAgainCheckboxSelected

    val manualRecordingActive =
        coreDataStorePreferences.manualRecordingActive

    val tripRecordingInProgress =
        coreDataStorePreferences.tripRecordingInProgress


    suspend fun showBottomNavMenu(showBottomNavMenu: Boolean) {
        coreDataStorePreferences.toggleNavBarVisibilityOn(showBottomNavMenu)
    }

    suspend fun doNotShowVehicleModeDialogAgainCheckboxSelected(
        doNotShowVehicleModeDialogAgainCheckboxSelected: Boolean
    ) {
        coreDataStorePreferences.doNotShowVehicleModeDialogAgainCheckboxSelected(
            doNotShowVehicleModeDialogAgainCheckboxSelected
        )
    }

    suspend fun manualRecordingActive(manualRecordingActive: Boolean) {
        Log.d("MANUAL RECORDING","manualRecordingActive: ${manualRecordingActive}")
        coreDataStorePreferences.manualRecordingActive(
            manualRecordingActive
        )
    }

    /**
     * The argument, whatever its name, is written to the trip recording flag and not to the manual
     * recording flag.
     */
    suspend fun tripRecordingInProgress(manualRecordingInProgress: Boolean) {
        Log.d("MANUAL RECORDING","manualRecordingInProgress: ${manualRecordingInProgress}")
        coreDataStorePreferences.tripRecordingInProgress(
            manualRecordingInProgress
        )
    }


    fun saveUserDetails(userDetails: RewardsUserDetails) {
        coreEncryptedSharedPreferences.saveUserDetails(userDetails)
    }

    fun getUserDetails(): RewardsUserDetails? {
        return coreEncryptedSharedPreferences.getUserDetails()
    }

    /**
     * This getter and the two below it each read and parse the stored record again. They return
     * null when no record is stored or when it fails to parse.
     */
    fun getUserFirstName(): String? {
        return coreEncryptedSharedPreferences.getUserDetails()?.firstName
    }

    fun getUserLastName(): String? {
        return coreEncryptedSharedPreferences.getUserDetails()?.lastName
    }

    fun getUserEmail(): String? {
        return coreEncryptedSharedPreferences.getUserDetails()?.email
    }


    /**
     * The lambda ignores the current record, so a stored record is replaced as a whole by
     * newUserDetails. If nothing is stored yet, nothing is written, unlike saveUserDetails.
     */
    fun updateUserDetails(newUserDetails: RewardsUserDetails) {
        coreEncryptedSharedPreferences.updateUserDetails { newUserDetails }
    }


    fun deleteUserDetails() {
        coreEncryptedSharedPreferences.clearUserDetails()
    }


}
