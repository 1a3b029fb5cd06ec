/*
 * Holds a compile-time constant string naming the data store file, reachable without an instance.
 */
package com.selrator.arityscoresdk.internal.repository.datastore

class DataStoreConstants {
    companion object {
        const val DATASTORE_FILE_NAME = "ArityScoreDataStoreFile"
    }
}
