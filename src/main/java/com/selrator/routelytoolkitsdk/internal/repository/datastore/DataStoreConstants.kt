/*
 * Holds the DataStore file name, shared through the companion object.
 */
package com.selrator.routelytoolkitsdk.internal.repository.datastore

internal class DataStoreConstants {
    companion object {
        const val DATASTORE_FILE_NAME = "AritySDKToolkitDataStoreFile"
    }
}
