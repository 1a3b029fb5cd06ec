/*
 * Holds the constant file name used for the SDK's DataStore.
 */
package com.selrator.aritytripssdk.internal.repository.datastore

/**
 * Constants for DataStore
 */
class DataStoreConstants {
    companion object {
        const val DATASTORE_FILE_NAME = "ArityTripsDataStoreFile"
    }
}
