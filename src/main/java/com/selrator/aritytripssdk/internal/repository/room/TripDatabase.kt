/*
 * Declares the Room database over trip, event and trail entities at the schema version in
 * DatabaseConstants, with one abstract store accessor per table that Room implements. The
 * companion holds four Migration objects that each raise the schema by one version, so a version-1
 * file needs all four in order. The migrations from 1 to 2 and from 3 to 4 only add a column. The
 * migrations from 2 to 3 and from 4 to 5 rebuild a table: they create a _new copy, copy the rows,
 * drop the old table, rename the copy and recreate its indexes. SQLite's ALTER TABLE cannot add
 * keys or change nullability in place.
 */
package com.selrator.aritytripssdk.internal.repository.room

import androidx.annotation.RestrictTo
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.selrator.aritytripssdk.internal.repository.room.events.EventStore
import com.selrator.aritytripssdk.internal.repository.room.events.models.EventEntity
import com.selrator.aritytripssdk.internal.repository.room.trail.models.TrailEntity
import com.selrator.aritytripssdk.internal.repository.room.trail.TrailStore
import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity
import com.selrator.aritytripssdk.internal.repository.room.trips.TripStore

@RestrictTo(RestrictTo.Scope.TESTS)
@Database(
    entities = [
        TripEntity::class,
        EventEntity::class,
        TrailEntity::class
    ], version = DatabaseConstants.Database.VERSION
)
/**
 * Room generates this subclass and checks the tables against these entities when a migration ends,
 * and it refuses to open if a column, nullability, key or index differs. The migration SQL taken
 * together must therefore end at exactly the schema these entities declare.
 */
abstract class TripDatabase : RoomDatabase() {

    /**
     * Room supplies the implementation behind each store accessor.
     */
    abstract fun tripStore(): TripStore

    abstract fun eventStore(): EventStore

    abstract fun trailStore(): TrailStore

    companion object {
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite rejects adding a NOT NULL column without a non-null default, so existing
                // events get the empty string here.
                database.execSQL("ALTER TABLE events ADD COLUMN nonDisplayDescription TEXT NOT NULL DEFAULT '' ")
            }
        }

        /**
         * Rebuilds trips to add a unique index on tripId and an index on startTime. It also
         * rebuilds events to give the table a composite primary key and two indexes.
         */
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {

                //Add unique index on tripId column for trips table
                database.execSQL("DROP TABLE IF EXISTS trips_new")

                // The DROP IF EXISTS just above keeps this CREATE from failing when a trips_new
                // table is already present. id is AUTOINCREMENT, so rows copied without an id get
                // new ones.
                database.execSQL(
                    "CREATE TABLE trips_new (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "tripId TEXT NOT NULL,idleTimeInSeconds INTEGER NOT NULL," +
                        "tripTerminateId TEXT NOT NULL,tripTerminateReason Text NOT NULL,programCode TEXT NOT NULL," +
                        "demVersion TEXT NOT NULL,grade TEXT NOT NULL,startTime INTEGER NOT NULL,startTimeString TEXT NOT NULL," +
                        "endTime INTEGER NOT NULL,endTimeString TEXT NOT NULL,distanceInMiles REAL NOT NULL," +
                        "durationInSeconds REAL NOT NULL,averageSpeedMph REAL NOT NULL,maxSpeedMph REAL NOT NULL," +
                        "startLatitude REAL NOT NULL,startLongitude REAL NOT NULL,endLatitude REAL NOT NULL,endLongitude REAL NOT NULL," +
                        "startAddress TEXT NOT NULL,endAddress TEXT NOT NULL,memberDeviceId TEXT NOT NULL,mobileAppDevice TEXT NOT NULL," +
                        "mobileOsVersion TEXT NOT NULL,mobileAppVersion TEXT NOT NULL,vehicleModePrediction TEXT NOT NULL," +
                        "driverPassengerPrediction TEXT NOT NULL,userLabeledVehicleMode TEXT NOT NULL,userLabeledDriverPassenger TEXT NOT NULL," +
                        "rejectCode TEXT NOT NULL,rejectReason TEXT NOT NULL," +
                        "hasContextualSpeedBeenCalled INTEGER NOT NULL)"
                )

                // id is left out of both column lists, so SQLite assigns new ids as the rows
                // arrive in startTime order. For example, old rows with startTimes 300, 100 and
                // 200 get ids 3, 1 and 2. The copy runs before the unique index exists, so two
                // rows sharing a tripId copy without error and then make the CREATE UNIQUE INDEX
                // below fail, which stops the migration.
                database.execSQL("INSERT INTO trips_new (tripId, idleTimeInSeconds, tripTerminateId, tripTerminateReason, " +
                        "programCode, demVersion, grade, startTime, startTimeString, endTime, endTimeString, distanceInMiles, " +
                        "durationInSeconds, averageSpeedMph, maxSpeedMph, startLatitude, startLongitude, endLatitude, endLongitude, " +
                        "startAddress, endAddress, memberDeviceId, mobileAppDevice, mobileOsVersion, mobileAppVersion, " +
                        "vehicleModePrediction, driverPassengerPrediction, userLabeledVehicleMode, userLabeledDriverPassenger, " +
                        "rejectCode, rejectReason, hasContextualSpeedBeenCalled) SELECT tripId, idleTimeInSeconds, " +
                        "tripTerminateId, tripTerminateReason, programCode,demVersion, grade, startTime, startTimeString, " +
                        "endTime, endTimeString, distanceInMiles, durationInSeconds, averageSpeedMph, maxSpeedMph, startLatitude, " +
                        "startLongitude, endLatitude, endLongitude, startAddress, endAddress, memberDeviceId, mobileAppDevice, " +
                        "mobileOsVersion, mobileAppVersion, vehicleModePrediction, driverPassengerPrediction, userLabeledVehicleMode, " +
                        "userLabeledDriverPassenger, rejectCode, rejectReason, hasContextualSpeedBeenCalled FROM trips ORDER BY startTime")

                // The old table is dropped only after its rows are copied, and dropping it also
                // drops its old indexes.
                database.execSQL("DROP TABLE trips")

                database.execSQL("ALTER TABLE trips_new RENAME TO trips")

                // Created after the rename so the indexes attach to the table named trips.
                database.execSQL("CREATE UNIQUE INDEX index_trips_tripId ON trips (tripId ASC)")

                database.execSQL("CREATE INDEX index_trips_startTime ON trips ( startTime ASC )")

                //Migrate events table with unique index
                database.execSQL("DROP TABLE IF EXISTS events_new")

                // The composite primary key (tripId, type, startTimeString) means that two old
                // events sharing that triple make the INSERT below fail with a constraint error,
                // which stops the migration.
                database.execSQL("CREATE TABLE events_new (tripId TEXT NOT NULL,type INTEGER NOT NULL," +
                    "nonDisplayDescription TEXT NOT NULL,durationInSeconds REAL NOT NULL," +
                    "startLatitude REAL NOT NULL,startLongitude REAL NOT NULL,endLatitude REAL NOT NULL,endLongitude REAL NOT NULL," +
                    "startTimeString TEXT NOT NULL,endTimeString TEXT NOT NULL,sampleSpeedInMph REAL NOT NULL," +
                    "speedChangeInMph REAL NOT NULL,milesDriven REAL NOT NULL,sensorMethod INTEGER NOT NULL," +
                    "gpsSignalStrengthInMetres INTEGER NOT NULL," +
                    "PRIMARY KEY(tripId, type, startTimeString))"
                )

                // startTimeString is TEXT, so ORDER BY sorts it as text, e.g. "10" before "9".
                // events_new has no id column, so no numbering depends on this order.
                database.execSQL("INSERT INTO events_new (tripId, type, nonDisplayDescription, durationInSeconds, startLatitude, " +
                        "startLongitude, endLatitude, endLongitude, startTimeString, endTimeString, sampleSpeedInMph, speedChangeInMph, " +
                        "milesDriven, sensorMethod, gpsSignalStrengthInMetres) SELECT tripId, type, nonDisplayDescription, " +
                        "durationInSeconds, startLatitude, startLongitude, endLatitude, endLongitude, startTimeString, " +
                        "endTimeString, sampleSpeedInMph, speedChangeInMph, milesDriven, sensorMethod, gpsSignalStrengthInMetres " +
                        "FROM events ORDER BY startTimeString")

                // As with trips, the old events table is dropped only after the copy, and its
                // indexes go with it.
                database.execSQL("DROP TABLE events")

                database.execSQL("ALTER TABLE events_new RENAME TO events")

                // The migration from 4 to 5 rebuilds only trips, so these event indexes and the
                // events primary key stay as created here through version 5.
                database.execSQL("CREATE INDEX index_event_tripId ON events (tripId ASC)")

                database.execSQL("CREATE INDEX index_event_startTimeString_Type ON events ( startTimeString ASC, type ASC)")
            }
        }
        /**
         * Adds contextualSpeedDistance to trips as TEXT with an empty-string default, so each
         * existing trip reads '' for it.
         */
        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE trips ADD COLUMN contextualSpeedDistance TEXT NOT NULL DEFAULT '' ")
            }
        }

        /**
         * Rebuilds trips so that the four start and end coordinate columns accept NULL; SQLite's
         * ALTER TABLE cannot drop a NOT NULL constraint, hence the copy and rename. All other
         * columns keep their types and constraints, and contextualSpeedDistance keeps its ''
         * default.
         */
        val MIGRATION_4_5 = object : Migration(4, 5) {
            // Unlike the migration from 2 to 3, this copy lists id, so each trip keeps its id and
            // none are renumbered. Copied rows keep their non-null coordinates; only rows written
            // later can hold NULL there.
            override fun migrate(database: SupportSQLiteDatabase) {

                // 1. Drop any leftover trips_new table
                database.execSQL("DROP TABLE IF EXISTS trips_new")

                // 2. Create new trips table with nullable start/end coordinates
                database.execSQL(
                    "CREATE TABLE trips_new (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "tripId TEXT NOT NULL," +
                        "idleTimeInSeconds INTEGER NOT NULL," +
                        "tripTerminateId TEXT NOT NULL," +
                        "tripTerminateReason TEXT NOT NULL," +
                        "programCode TEXT NOT NULL," +
                        "demVersion TEXT NOT NULL," +
                        "grade TEXT NOT NULL," +
                        "startTime INTEGER NOT NULL," +
                        "startTimeString TEXT NOT NULL," +
                        "endTime INTEGER NOT NULL," +
                        "endTimeString TEXT NOT NULL," +
                        "distanceInMiles REAL NOT NULL," +
                        "durationInSeconds REAL NOT NULL," +
                        "averageSpeedMph REAL NOT NULL," +
                        "maxSpeedMph REAL NOT NULL," +
                        "startLatitude REAL," +
                        "startLongitude REAL," +
                        "endLatitude REAL," +
                        "endLongitude REAL," +
                        "startAddress TEXT NOT NULL," +
                        "endAddress TEXT NOT NULL," +
                        "memberDeviceId TEXT NOT NULL," +
                        "mobileAppDevice TEXT NOT NULL," +
                        "mobileOsVersion TEXT NOT NULL," +
                        "mobileAppVersion TEXT NOT NULL," +
                        "vehicleModePrediction TEXT NOT NULL," +
                        "driverPassengerPrediction TEXT NOT NULL," +
                        "userLabeledVehicleMode TEXT NOT NULL," +
                        "userLabeledDriverPassenger TEXT NOT NULL," +
                        "rejectCode TEXT NOT NULL," +
                        "rejectReason TEXT NOT NULL," +
                        "hasContextualSpeedBeenCalled INTEGER NOT NULL," +
                        "contextualSpeedDistance TEXT NOT NULL DEFAULT '')"
            )

                // 3. Copy data from old table to new
                database.execSQL(
                "INSERT INTO trips_new (" +
                    "id, tripId, idleTimeInSeconds, tripTerminateId, tripTerminateReason, " +
                    "programCode, demVersion, grade, startTime, startTimeString, " +
                    "endTime, endTimeString, distanceInMiles, durationInSeconds, averageSpeedMph, " +
                    "maxSpeedMph, startLatitude, startLongitude, endLatitude, endLongitude, " +
                    "startAddress, endAddress, memberDeviceId, mobileAppDevice, mobileOsVersion, " +
                    "mobileAppVersion, vehicleModePrediction, driverPassengerPrediction, userLabeledVehicleMode, userLabeledDriverPassenger, " +
                    "rejectCode, rejectReason, hasContextualSpeedBeenCalled, contextualSpeedDistance" +
                ") SELECT " +
                    "id, tripId, idleTimeInSeconds, tripTerminateId, tripTerminateReason, " +
                    "programCode, demVersion, grade, startTime, startTimeString, " +
                    "endTime, endTimeString, distanceInMiles, durationInSeconds, averageSpeedMph, " +
                    "maxSpeedMph, startLatitude, startLongitude, endLatitude, endLongitude, " +
                    "startAddress, endAddress, memberDeviceId, mobileAppDevice, mobileOsVersion, " +
                    "mobileAppVersion, vehicleModePrediction, driverPassengerPrediction, userLabeledVehicleMode, userLabeledDriverPassenger, " +
                    "rejectCode, rejectReason, hasContextualSpeedBeenCalled, contextualSpeedDistance" +
                " FROM trips")

                // 4. Drop old trips table
                database.execSQL("DROP TABLE trips")

                // 5. Rename new table to 'trips'
                database.execSQL("ALTER TABLE trips_new RENAME TO trips")

                // 6. Create unique and regular indexes on 'trips'
                database.execSQL("CREATE UNIQUE INDEX index_trips_tripId ON trips (tripId ASC)")
                // Dropping the old trips table also dropped both of its indexes. They are
                // recreated here with the same names and columns as in the migration from 2 to 3,
                // which keeps tripId unique in the rebuilt table.
                database.execSQL("CREATE INDEX index_trips_startTime ON trips (startTime ASC)")
            }
        }
    }
}
