/*
 * Gives the safety screens one place to read and write settings from the DataStore preferences and
 * emergency contacts from the database's contact store. Most setting flows and setters pass
 * straight through to the preferences object; the map type is the only setting whose values are
 * converted. Contact reads come either as raw entities or wrapped one-to-one in
 * EmergencyContactsModel. Contact writes catch every Exception, print its stack trace and carry
 * on, so failures reach callers only as a 0L result or not at all.
 */
package com.selrator.aritysafetysdk.internal.repository

import com.selrator.aritymoresdk.internal.ui.compose.diagnostics.viewmodels.DiagnosticViewModel
import com.selrator.aritysafetysdk.internal.models.EmergencyContactsModel
import com.selrator.aritysafetysdk.internal.repository.datastore.SafetyDataStorePreferences
import com.selrator.aritysafetysdk.internal.repository.room.SafetyDatabase
import com.selrator.aritysafetysdk.internal.repository.room.emergencyContacts.models.EmergencyContactsEntity
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.enums.CrashDetectionSetupStage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

internal class SafetyRepository(
    private val safetyDataStorePreferences: SafetyDataStorePreferences,
    private val safetyDatabase: SafetyDatabase,
    private val diagnosticViewModel: DiagnosticViewModel
) {

    private val tag: String = this.javaClass.name

    //SDK Prefs
    val termsOfServiceAcceptedFlow = safetyDataStorePreferences.termsOfServiceAcceptedFlow
    suspend fun termsOfServiceAccepted(termsOfServiceAccepted: Boolean) {
        safetyDataStorePreferences.termsOfServiceAccepted(termsOfServiceAccepted)
    }

    val crashAlertSetUpFlow = safetyDataStorePreferences.crashAlertSetUpFlow
    suspend fun crashAlertSetUp(crashAlertSetUp: Boolean) {
        safetyDataStorePreferences.crashAlertSetUpFlow(crashAlertSetUp)
    }

    val crashAlertSetUpIncompleteFlow = safetyDataStorePreferences.crashAlertSetUpIncompleteFlow
    suspend fun crashAlertSetUpIncomplete(crashAlertSetUpIncomplete: Boolean) {
        safetyDataStorePreferences.crashAlertSetUpIncomplete(crashAlertSetUpIncomplete)
    }

    val crashAlertsSetupStageFlow = safetyDataStorePreferences.crashAlertsSetupStageFlow
    suspend fun crashAlertsSetupStage(stage : CrashDetectionSetupStage) {
        safetyDataStorePreferences.crashAlertsSetupStage(stage)
    }
    suspend fun initialiseCrashDetectionSetupStage() {
        safetyDataStorePreferences.initializeCrashAlertsSetupStage()
    }

    /**
     * Each stored map type value is converted with toInt(), so collectors always receive an Int.
     */
    val mapTypeFlow: Flow<Int> =
        safetyDataStorePreferences.mapTypeFlow.map { it.toInt() }
    suspend fun mapType(googleMapType : Int) {
        safetyDataStorePreferences.mapType(googleMapType)
    }

    //Emergency contacts Store
    fun fetchAllEmergencyContactsFlow(): Flow<List<EmergencyContactsModel>> {
        // The outer map runs once per database emission and the inner map once per row. Every
        // emission builds fresh models for all rows, and an empty table gives an empty list.
        return safetyDatabase.emergencyContactsStore().fetchAllEmergencyContactsFlow().map {
            it.map { emergencyContact ->
                EmergencyContactsModel(
                    details = emergencyContact
                )
            }
        }
    }

    /**
     * Same source as fetchAllEmergencyContactsFlow, but the entities are left unwrapped for
     * callers that need the stored form.
     */
    fun fetchAllEmergencyContactsAsEntity(): Flow<List<EmergencyContactsEntity>> {
        return safetyDatabase.emergencyContactsStore().fetchAllEmergencyContactsFlow()
    }

    /**
     * This is neither suspend nor moved to a dispatcher, so the query runs on whatever thread
     * calls it.
     */
    fun fetchAllEmergencyContacts(): ArrayList<EmergencyContactsModel> {
        val arrayList = ArrayList<EmergencyContactsModel>()
        val allList =
            safetyDatabase.emergencyContactsStore().fetchAllEmergencyContacts()
        for (contact in allList) {
            arrayList.add(EmergencyContactsModel(contact))
        }
        return arrayList
    }

    /**
     * flowOn(Dispatchers.IO) moves the upstream query work onto IO. conflate lets a slow collector
     * skip counts it missed and see only the newest one.
     */
    fun fetchCountOfEmergencyContacts(): Flow<Int> {
        return safetyDatabase.emergencyContactsStore().fetchCountOfEmergencyContactEntries()
            .flowOn(Dispatchers.IO).conflate()
    }

    /**
     * Returns whatever the store's insert returns. Any exception gives 0L, so 0L also marks a
     * failed insert.
     */
    suspend fun insertEmergencyContact(emergencyContactsModel: EmergencyContactsModel): Long {
        return try {
            safetyDatabase.emergencyContactsStore()
                .insertEmergencyContactEntry(emergencyContactsModel.details)
        } catch (exception: Exception) {
            exception.printStackTrace()
            0L
        }
    }

    /**
     * A null lookup result and a thrown exception both become 0L, so callers cannot tell a missing
     * contact from a failed query.
     */
    suspend fun getEmergencyContact(contactNumber: String): Long {
        return try {
            safetyDatabase.emergencyContactsStore().getEmergencyContactEntry(contactNumber)
                ?: 0L
        } catch (exception: Exception) {
            exception.printStackTrace()
            0L
        }
    }

    /**
     * A failed delete is only printed. The caller gets no signal and the contacts may still be
     * there.
     */
    suspend fun deleteAllEmergencyContacts() {
        try {
            safetyDatabase.emergencyContactsStore().deleteAll()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Deleting an id that matches no row, or a failed delete, looks the same to the caller.
     */
    suspend fun deleteEmergencyContact(id: Long) {
        try {
            safetyDatabase.emergencyContactsStore()
                .deleteEmergencyContactById(id)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * The update uses the model's details entity as stored, and any exception is printed and not
     * passed on.
     */
    suspend fun updateEmergencyContact(emergencyContactsModel: EmergencyContactsModel) {
        try {
            safetyDatabase.emergencyContactsStore()
                .updateEmergencyContactEntry(emergencyContactsModel.details)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
