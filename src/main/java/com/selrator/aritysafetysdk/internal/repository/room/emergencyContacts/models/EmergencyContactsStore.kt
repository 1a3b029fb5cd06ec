package com.selrator.aritysafetysdk.internal.repository.room.emergencyContacts.models

import kotlinx.coroutines.flow.Flow

/**
 * Storage contract for emergency contact entries.
 */
internal interface EmergencyContactsStore {
    suspend fun insertEmergencyContactEntry(emergencyContact: EmergencyContactsEntity): Long
    fun fetchAllEmergencyContacts(): List<EmergencyContactsEntity>
    fun fetchAllEmergencyContactsFlow(): Flow<List<EmergencyContactsEntity>>
    fun fetchCountOfEmergencyContactEntries(): Flow<Int>
    suspend fun updateEmergencyContactEntry(emergencyContact: EmergencyContactsEntity)
    /**
     * Looks up an entry by phone number and returns a Long rather than the entity.
     */
    suspend fun getEmergencyContactEntry(contactNumber: String): Long
    suspend fun deleteEmergencyContactById(id: Long)
    suspend fun deleteAll()
}
