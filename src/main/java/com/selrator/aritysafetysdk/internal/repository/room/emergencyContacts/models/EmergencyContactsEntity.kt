package com.selrator.aritysafetysdk.internal.repository.room.emergencyContacts.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.selrator.aritysafetysdk.internal.repository.room.DatabaseConstants

/**
 * A single stored emergency contact: its id, name and phone number.
 */
@Entity(tableName = DatabaseConstants.Table.EmergencyContacts.NAME)
data class EmergencyContactsEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L,
    var contactName: String = "",
    var contactNumber: String = ""
)
