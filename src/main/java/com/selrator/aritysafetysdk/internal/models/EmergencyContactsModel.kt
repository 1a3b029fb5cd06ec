/*
 * Wraps one emergency contact entity; without an argument it holds a default-constructed entity.
 */
package com.selrator.aritysafetysdk.internal.models

import com.selrator.aritysafetysdk.internal.repository.room.emergencyContacts.models.EmergencyContactsEntity

data class EmergencyContactsModel(
    val details: EmergencyContactsEntity = EmergencyContactsEntity()
) {
}
