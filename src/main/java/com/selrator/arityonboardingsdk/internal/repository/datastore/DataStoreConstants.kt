/*
 * Holds the compile-time file name used to identify the DataStore storage file.
 */
package com.selrator.arityonboardingsdk.internal.repository.datastore

class DataStoreConstants {
    companion object {
        const val DATASTORE_FILE_NAME = "ArityOnboardingDataStoreFile"
    }
}
