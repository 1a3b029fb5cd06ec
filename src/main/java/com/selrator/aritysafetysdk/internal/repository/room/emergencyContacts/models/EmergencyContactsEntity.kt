package com.selrator.aritysafetysdk.internal.repository.room.emergencyContacts.models

/**
 * A single stored emergency contact: its id, name and phone number.
 */
data class EmergencyContactsEntity(
    var id: Long = 0L,
    var contactName: String = "",
    var contactNumber: String = ""
)
