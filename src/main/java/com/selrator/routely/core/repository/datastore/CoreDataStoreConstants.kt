/*
 * Holds the file name used for the core DataStore preferences.
 */
package com.selrator.routely.core.repository.datastore

class CoreDataStoreConstants {
    companion object {
        const val DATASTORE_FILE_NAME = "ArityCoreDataStoreFile"
    }
}
