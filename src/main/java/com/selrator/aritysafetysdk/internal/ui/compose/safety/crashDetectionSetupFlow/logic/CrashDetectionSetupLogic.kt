/*
 * Builds and saves an emergency contact: the number gets a "+1" prefix when it lacks one, is
 * wrapped in an entity and then a model, and is sent to the view model as a save event.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.logic

import com.selrator.aritysafetysdk.internal.models.EmergencyContactsModel
import com.selrator.aritysafetysdk.internal.repository.room.EmergencyContactEvent
import com.selrator.aritysafetysdk.internal.repository.room.emergencyContacts.models.EmergencyContactsEntity
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel

/**
 * Prefixes the telephone number with "+1" unless it already starts with it.
 */
fun appendCountryCode(telNumber: String): String  {
    // For example, "5551234567" becomes "+15551234567", while "+15551234567" is returned
    // unchanged.
    return if (!telNumber.startsWith("+1")) "+1${telNumber}" else telNumber
}

/**
 * Using this viewModel & the provided parameter values, saves the emergency contact.
 */
internal fun saveGivenContact(
    viewModel: CrashDetectionSetupViewModel,
    name: String, number: String
) {
    // The prefix is added before the entity is built, so the entity receives the prefixed number.
    val validatedContactNumber = appendCountryCode(number)
    val emergencyContactEntity =  EmergencyContactsEntity(contactName = name, contactNumber = validatedContactNumber)
    val emergencyContactsModel  = EmergencyContactsModel(emergencyContactEntity)
    // Saving goes through the view model's event handler rather than any direct repository call.
    viewModel.onEvent(
        EmergencyContactEvent.SaveContact(emergencyContactsModel)
    )
}
