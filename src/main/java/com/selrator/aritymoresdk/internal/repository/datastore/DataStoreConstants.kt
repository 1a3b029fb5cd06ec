/*
 * Holds the DataStore file name used by the preferences delegate.
 */
package com.selrator.aritymoresdk.internal.repository.datastore

internal class DataStoreConstants {
    companion object{
        const val DATASTORE_FILE_NAME="ArityMoreDataStoreFile"
    }
}
