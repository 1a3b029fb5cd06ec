package com.selrator.aritysafetysdk.internal.repository.datastore

/**
 * Internal constants needed by DataStore
 */
internal class SafetyDataStoreConstants {
    /**
     * Changing the file name points DataStore at a new, empty file.
     */
    companion object {
        /* String Constants */
        const val DATASTORE_FILE_NAME = "AritySafetyDataStoreFile"
    }
}
