package com.selrator.aritysafetysdk.internal.repository.room

import com.selrator.aritysafetysdk.internal.repository.room.emergencyContacts.models.EmergencyContactsEntity

/**
 * State for Emergency contacts
 */
data class EmergencyContactState(
    val contactList: List<EmergencyContactsEntity> = emptyList(),
)
