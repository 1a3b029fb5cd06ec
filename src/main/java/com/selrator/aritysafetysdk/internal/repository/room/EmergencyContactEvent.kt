/*
 * Models the actions on emergency contacts as one event type: save one contact, delete one by id,
 * or delete all.
 */
package com.selrator.aritysafetysdk.internal.repository.room

import com.selrator.aritysafetysdk.internal.models.EmergencyContactsModel

/**
 * Events for Emergency contacts
 */
interface EmergencyContactEvent {
    data class SaveContact(val emergencyContactsModel: EmergencyContactsModel): EmergencyContactEvent
    /**
     * allContacts defaults to true, so DeleteAllContact() needs no argument.
     */
    data class DeleteAllContact(val allContacts: Boolean = true): EmergencyContactEvent

    data class DeleteContact(val id: Long): EmergencyContactEvent
}
