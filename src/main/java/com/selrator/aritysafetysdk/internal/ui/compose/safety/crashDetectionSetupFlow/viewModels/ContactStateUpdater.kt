/*
 * Builds a new emergency contact state from the current one, with a given contact list swapped in.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

import com.selrator.aritysafetysdk.internal.repository.room.EmergencyContactState
import com.selrator.aritysafetysdk.internal.repository.room.emergencyContacts.models.EmergencyContactsEntity

internal class ContactStateUpdater {
    suspend operator fun invoke(
        current: EmergencyContactState,
        contacts: List<EmergencyContactsEntity>
    ): EmergencyContactState {
        // The positional copy sets only the first constructor property to contacts and keeps every
        // other field of current.
        return current.copy(contacts)
    }
}
