/*
 * Holds the file name for the encrypted preferences store and one action key string.
 */
package com.selrator.aritytripssdk.internal.repository.encrypted

class EncryptedPreferencesConstants {
    companion object {
        const val ENCRYPTED_FILE_NAME = "ArityTripsESPFile"
    }

    object Action {
        const val TRIP_DETAILS_CALL_MADE = "TRIP_DETAILS_CALL_MADE"
    }
}
