/*
 * Holds the DataStore file name as a constant reachable through the companion object.
 */
package com.selrator.arityhomesdk.internal.repository.datastore

internal class DataStoreConstants {
    companion object {
        const val DATASTORE_FILE_NAME = "ArityHomeDataStoreFile"
    }
}
