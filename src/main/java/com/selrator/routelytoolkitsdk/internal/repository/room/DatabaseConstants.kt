/*
 * Holds the trips database name, schema version and table name; UnprocessedTripEntity takes its
 * table name from here.
 */
package com.selrator.routelytoolkitsdk.internal.repository.room

internal class DatabaseConstants {
    object Database {
        const val NAME = "unprocessedtrips.db"
        const val VERSION = 1
    }
    object Table {
        object UnprocessedTrips {
            const val NAME = "trips"
        }
    }
}
