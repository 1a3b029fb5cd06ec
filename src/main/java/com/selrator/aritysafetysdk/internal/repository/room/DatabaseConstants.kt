package com.selrator.aritysafetysdk.internal.repository.room

/**
 * A collection of constants related to the database.
 */
internal class DatabaseConstants {
    /**
     * Raising VERSION without a Room migration makes opening the existing database fail.
     */
    object Database {
        /* Database file name */
        const val NAME = "safety.db"

        /* Database version*/
        const val VERSION = 1
    }
    object Table {
        object EmergencyContacts {
            const val NAME = "emergency_contacts"
        }

    }
}
