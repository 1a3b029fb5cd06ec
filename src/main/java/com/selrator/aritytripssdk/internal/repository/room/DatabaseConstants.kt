/*
 * Holds the Room database file name, its schema version and the names of its trips, events and
 * trail tables.
 */
package com.selrator.aritytripssdk.internal.repository.room

object DatabaseConstants {
    object Database {
        const val NAME = "trips.db"
        const val VERSION = 5
    }

    object Table {
        object Trips {
            const val NAME = "trips"
        }

        object Event {
            const val NAME = "events"
        }

        object Trail {
            const val NAME = "trail"
        }
    }
}
