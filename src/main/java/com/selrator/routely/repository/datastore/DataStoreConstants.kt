/*
 * Holds the file name that AppDataStorePreferences passes to its preferences DataStore delegate.
 */
package com.selrator.routely.repository.datastore

class DataStoreConstants {
    companion object {
        const val DATASTORE_FILE_NAME = "ArityAssembledDataStoreFile"
    }
}
