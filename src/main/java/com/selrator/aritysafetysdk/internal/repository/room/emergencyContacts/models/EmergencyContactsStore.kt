/*
 * Room DAO for the emergency_contacts table. Inserts return the generated row id. Reads come
 * either as one list or as Flows that emit again whenever the table changes. Rows can be deleted
 * by id or all at once.
 */
package com.selrator.aritysafetysdk.internal.repository.room.emergencyContacts.models

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

/**
 * Storage contract for emergency contact entries.
 */
@Dao
internal interface EmergencyContactsStore {
    @Insert
    suspend fun insertEmergencyContactEntry(emergencyContact: EmergencyContactsEntity): Long
    /**
     * This is neither suspend nor reactive, so Room runs it on the calling thread and rejects
     * calls from the main thread unless main-thread queries are allowed.
     */
    @Query("SELECT * FROM emergency_contacts")
    fun fetchAllEmergencyContacts(): List<EmergencyContactsEntity>
    @Query("SELECT * FROM emergency_contacts")
    fun fetchAllEmergencyContactsFlow(): Flow<List<EmergencyContactsEntity>>
    /**
     * id is the non-null primary key, so COUNT(id) equals the number of rows.
     */
    @Query("SELECT COUNT(id) FROM emergency_contacts")
    fun fetchCountOfEmergencyContactEntries(): Flow<Int>
    @Update
    suspend fun updateEmergencyContactEntry(emergencyContact: EmergencyContactsEntity)
    /**
     * If several rows share a number, only one id is returned.
     */
    @Query("SELECT id FROM emergency_contacts WHERE contactNumber = :contactNumber")
    suspend fun getEmergencyContactEntry(contactNumber: String): Long
    @Query("DELETE FROM emergency_contacts WHERE id = :id")
    suspend fun deleteEmergencyContactById(id: Long)
    @Query("DELETE FROM emergency_contacts")
    suspend fun deleteAll()
}
