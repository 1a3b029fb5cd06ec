/*
 * Stores trip rows in the SQLite table trips and reads them back, either alone or together with
 * their rows from the events and trail tables, all through the one RoomDatabase given to the
 * constructor. Writes are suspending methods that hand a Callable to CoroutinesRoom.execute, and
 * each insert, update or delete inside runs in its own transaction and reports the changed row
 * count or Unit. Twelve reads return a Flow that runs its query again whenever a listed table
 * changes, and three others block the caller and return their result directly. Whole trip rows are
 * mapped from cursor columns by name into TripEntity, and the stored termination reason text is
 * turned back into its enum. The joined reads first collect trip ids, then load the related rows
 * with IN queries, then pair each trip with its lists.
 */
package com.selrator.aritytripssdk.internal.repository.room.trips;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selrator.appex.core.api.driving.DrivingEngineTripInfo.TerminationReason;
import com.selrator.aritytripssdk.internal.models.TripWithEvents;
import com.selrator.aritytripssdk.internal.models.TripWithEventsAndTrails;
import com.selrator.aritytripssdk.internal.repository.room.events.models.EventEntity;
import com.selrator.aritytripssdk.internal.repository.room.trail.models.TrailEntity;
import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * All state is held in final fields built once in the constructor. The statement objects in those
 * fields are reused across calls rather than compiled again for each call. Every method here works
 * on the trips table, and some of them also read events and trail.
 */
public final class TripStore_Impl implements TripStore {
  /**
   * Every statement, transaction and query in this class runs against this database. Writes made
   * through it also cause open Flows that list trips to run their queries again, so any write
   * method here can trigger a new emission from any trip Flow.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE, compiled once, and binds a TripEntity's 34 fields into it on each
   * call. Only insert uses it.
   */
  private final EntityInsertionAdapter<TripEntity> __insertionAdapterOfTripEntity;

  /**
   * Rewrites all 34 columns of an existing row found by id. Only update uses it, and its handle
   * call returns how many rows matched.
   */
  private final EntityDeletionOrUpdateAdapter<TripEntity> __updateAdapterOfTripEntity;

  /**
   * Cached statement for updateVehicleMode. Around each use, acquire and release decide whether
   * the shared compiled copy is reused or a fresh one is compiled because the shared copy is busy.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateVehicleMode;

  /**
   * Cached statement for updateAddresses. It rewrites both address columns together for every row
   * with the given tripId.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAddresses;

  /**
   * Cached statement for updateHasContextualSpeedBeenCalled. It touches only the flag column of
   * rows matching the tripId.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateHasContextualSpeedBeenCalled;

  /**
   * Cached statement for updateContextualSpeedDistance. It writes a text value into one column of
   * rows matching the tripId.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateContextualSpeedDistance;

  /**
   * Cached statement for deleteByTripId. Only its single tripId placeholder changes between calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTripId;

  /**
   * Cached statement for deleteAll. It has no parameters, so the same compiled statement runs
   * unchanged every time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Cached statement for deleteDebug. Its match pattern is fixed in the SQL text, so no binding is
   * done before running it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDebug;

  /**
   * Builds the two entity adapters and the seven shared statements up front. None of them touch
   * the database here, because each compiles its SQL only when it is first acquired.
   */
  public TripStore_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter. Its insert method acquires the compiled statement, calls bind below,
    // executes the statement and releases it, so callers only supply the entity.
    this.__insertionAdapterOfTripEntity = new EntityInsertionAdapter<TripEntity>(__db) {
      // The column list and the placeholder order here must match the bind indexes below one for
      // one. OR REPLACE means that when the new row collides on a uniqueness constraint, the old
      // row is deleted and the new one inserted, instead of the insert failing.
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) lets SQLite assign the id when it is 0
        return "INSERT OR REPLACE INTO `trips` (`id`,`tripId`,`idleTimeInSeconds`,`tripTerminateId`,`tripTerminateReason`,`programCode`,`demVersion`,`grade`,`startTime`,`startTimeString`,`endTime`,`endTimeString`,`distanceInMiles`,`durationInSeconds`,`averageSpeedMph`,`maxSpeedMph`,`startLatitude`,`startLongitude`,`endLatitude`,`endLongitude`,`startAddress`,`endAddress`,`memberDeviceId`,`mobileAppDevice`,`mobileOsVersion`,`mobileAppVersion`,`vehicleModePrediction`,`driverPassengerPrediction`,`userLabeledVehicleMode`,`userLabeledDriverPassenger`,`rejectCode`,`rejectReason`,`hasContextualSpeedBeenCalled`,`contextualSpeedDistance`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills all 34 placeholders by position. If a column is moved in the SQL above and its bind
      // call here is not moved with it, values would go into the wrong columns without any error
      // wherever SQLite can coerce the types.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TripEntity entity) {
        // The id is bound as-is, even when it is 0. The nullif in the SQL, not this code, decides
        // what id is stored.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTripId());
        statement.bindLong(3, entity.getIdleTimeInSeconds());
        statement.bindString(4, entity.getTripTerminateId());
        // The termination reason is stored as the constant's name as text; for example,
        // USER_STOPPED is written as "USER_STOPPED". The helper throws for a constant it does not
        // list, and because that happens during binding, the statement never executes and the
        // surrounding transaction rolls back.
        statement.bindString(5, __TerminationReason_enumToString(entity.getTripTerminateReason()));
        statement.bindString(6, entity.getProgramCode());
        statement.bindString(7, entity.getDemVersion());
        statement.bindString(8, entity.getGrade());
        // startTime is written as a long. fetchAll and the other ordered reads sort on this
        // numeric column, not on the text form bound at position 10.
        statement.bindLong(9, entity.getStartTime());
        statement.bindString(10, entity.getStartTimeString());
        statement.bindLong(11, entity.getEndTime());
        statement.bindString(12, entity.getEndTimeString());
        statement.bindDouble(13, entity.getDistanceInMiles());
        statement.bindDouble(14, entity.getDurationInSeconds());
        statement.bindDouble(15, entity.getAverageSpeedMph());
        statement.bindDouble(16, entity.getMaxSpeedMph());
        // The four coordinates are the only fields bound with a NULL branch. A null Double becomes
        // SQL NULL rather than 0.0, and the reads turn NULL back into null through isNull. This
        // keeps "no location" distinct from a coordinate of exactly 0.0.
        if (entity.getStartLatitude() == null) {
          statement.bindNull(17);
        } else {
          statement.bindDouble(17, entity.getStartLatitude());
        }
        if (entity.getStartLongitude() == null) {
          statement.bindNull(18);
        } else {
          statement.bindDouble(18, entity.getStartLongitude());
        }
        if (entity.getEndLatitude() == null) {
          statement.bindNull(19);
        } else {
          statement.bindDouble(19, entity.getEndLatitude());
        }
        if (entity.getEndLongitude() == null) {
          statement.bindNull(20);
        } else {
          statement.bindDouble(20, entity.getEndLongitude());
        }
        // Addresses are stored as text. updateAddresses later rewrites these two columns, and
        // fetchTripsWithMissingAddresses matches them against '{}' or against an empty form
        // supplied by the caller.
        statement.bindString(21, entity.getStartAddress());
        statement.bindString(22, entity.getEndAddress());
        statement.bindString(23, entity.getMemberDeviceId());
        statement.bindString(24, entity.getMobileAppDevice());
        statement.bindString(25, entity.getMobileOsVersion());
        statement.bindString(26, entity.getMobileAppVersion());
        statement.bindString(27, entity.getVehicleModePrediction());
        statement.bindString(28, entity.getDriverPassengerPrediction());
        statement.bindString(29, entity.getUserLabeledVehicleMode());
        statement.bindString(30, entity.getUserLabeledDriverPassenger());
        statement.bindString(31, entity.getRejectCode());
        statement.bindString(32, entity.getRejectReason());
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. Every
        // read in this class treats any nonzero value as true.
        final int _tmp = entity.getHasContextualSpeedBeenCalled() ? 1 : 0;
        statement.bindLong(33, _tmp);
        statement.bindString(34, entity.getContextualSpeedDistance());
      }
    };
    // Update adapter. Its handle method binds the entity, runs the UPDATE and returns the number
    // of rows changed, and update passes that number back to its caller.
    this.__updateAdapterOfTripEntity = new EntityDeletionOrUpdateAdapter<TripEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint failure raise an error and undo this statement's changes.
        // The SET list writes id with the same value that the WHERE clause matches on, so the
        // row's id stays the same.
        return "UPDATE OR ABORT `trips` SET `id` = ?,`tripId` = ?,`idleTimeInSeconds` = ?,`tripTerminateId` = ?,`tripTerminateReason` = ?,`programCode` = ?,`demVersion` = ?,`grade` = ?,`startTime` = ?,`startTimeString` = ?,`endTime` = ?,`endTimeString` = ?,`distanceInMiles` = ?,`durationInSeconds` = ?,`averageSpeedMph` = ?,`maxSpeedMph` = ?,`startLatitude` = ?,`startLongitude` = ?,`endLatitude` = ?,`endLongitude` = ?,`startAddress` = ?,`endAddress` = ?,`memberDeviceId` = ?,`mobileAppDevice` = ?,`mobileOsVersion` = ?,`mobileAppVersion` = ?,`vehicleModePrediction` = ?,`driverPassengerPrediction` = ?,`userLabeledVehicleMode` = ?,`userLabeledDriverPassenger` = ?,`rejectCode` = ?,`rejectReason` = ?,`hasContextualSpeedBeenCalled` = ?,`contextualSpeedDistance` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TripEntity entity) {
        // Positions 1 to 34 follow the SET list in the same order the insert binds use. A column
        // change must therefore be applied to both adapters and both SQL strings.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTripId());
        statement.bindLong(3, entity.getIdleTimeInSeconds());
        statement.bindString(4, entity.getTripTerminateId());
        statement.bindString(5, __TerminationReason_enumToString(entity.getTripTerminateReason()));
        statement.bindString(6, entity.getProgramCode());
        statement.bindString(7, entity.getDemVersion());
        statement.bindString(8, entity.getGrade());
        statement.bindLong(9, entity.getStartTime());
        statement.bindString(10, entity.getStartTimeString());
        statement.bindLong(11, entity.getEndTime());
        statement.bindString(12, entity.getEndTimeString());
        statement.bindDouble(13, entity.getDistanceInMiles());
        statement.bindDouble(14, entity.getDurationInSeconds());
        statement.bindDouble(15, entity.getAverageSpeedMph());
        statement.bindDouble(16, entity.getMaxSpeedMph());
        if (entity.getStartLatitude() == null) {
          statement.bindNull(17);
        } else {
          statement.bindDouble(17, entity.getStartLatitude());
        }
        if (entity.getStartLongitude() == null) {
          statement.bindNull(18);
        } else {
          statement.bindDouble(18, entity.getStartLongitude());
        }
        if (entity.getEndLatitude() == null) {
          statement.bindNull(19);
        } else {
          statement.bindDouble(19, entity.getEndLatitude());
        }
        if (entity.getEndLongitude() == null) {
          statement.bindNull(20);
        } else {
          statement.bindDouble(20, entity.getEndLongitude());
        }
        statement.bindString(21, entity.getStartAddress());
        statement.bindString(22, entity.getEndAddress());
        statement.bindString(23, entity.getMemberDeviceId());
        statement.bindString(24, entity.getMobileAppDevice());
        statement.bindString(25, entity.getMobileOsVersion());
        statement.bindString(26, entity.getMobileAppVersion());
        statement.bindString(27, entity.getVehicleModePrediction());
        statement.bindString(28, entity.getDriverPassengerPrediction());
        statement.bindString(29, entity.getUserLabeledVehicleMode());
        statement.bindString(30, entity.getUserLabeledDriverPassenger());
        statement.bindString(31, entity.getRejectCode());
        statement.bindString(32, entity.getRejectReason());
        final int _tmp = entity.getHasContextualSpeedBeenCalled() ? 1 : 0;
        statement.bindLong(33, _tmp);
        statement.bindString(34, entity.getContextualSpeedDistance());
        // Position 35 is the WHERE id, taken from the same getter as position 1. An entity whose
        // id matches no row changes nothing and handle reports 0; for example, an entity built
        // with id 0 when no row has id 0.
        statement.bindLong(35, entity.getId());
      }
    };
    // Sets only the two user-labeled columns, for rows whose tripId matches. The placeholders are,
    // in order, the labeled vehicle mode, the labeled driver/passenger value, and the tripId, and
    // updateVehicleMode binds them in that order.
    this.__preparedStmtOfUpdateVehicleMode = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE trips SET userLabeledVehicleMode = ?, userLabeledDriverPassenger = ? WHERE tripId = ?";
        return _query;
      }
    };
    // Rewrites both addresses of the matching trip in one statement, so a caller cannot change one
    // address without supplying the other.
    this.__preparedStmtOfUpdateAddresses = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE trips SET startAddress = ?, endAddress = ? WHERE tripId = ?";
        return _query;
      }
    };
    // The flag column takes the 1 or 0 bound by updateHasContextualSpeedBeenCalled. The row is
    // found by tripId, not by the numeric id.
    this.__preparedStmtOfUpdateHasContextualSpeedBeenCalled = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE trips SET hasContextualSpeedBeenCalled = ? WHERE tripId = ?";
        return _query;
      }
    };
    // Stores the distance as text, matching the String value the insert binds at position 34 for
    // the same column.
    this.__preparedStmtOfUpdateContextualSpeedDistance = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE trips SET contextualSpeedDistance = ? WHERE tripId = ?";
        return _query;
      }
    };
    // Deletes every row with the given tripId. Its executeUpdateDelete call returns how many rows
    // that was, or 0 when none match.
    this.__preparedStmtOfDeleteByTripId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM  trips WHERE tripId = ?";
        return _query;
      }
    };
    // Empties the table. Like the other writes, this change makes every open Flow that lists trips
    // run its query again; listing Flows then emit empty lists, and single-trip Flows emit null.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM trips";
        return _query;
      }
    };
    // LIKE with % on both sides matches DEBUG anywhere in tripId. For example, "X-DEBUG-7" and
    // "DEBUG" match, while "X-7" does not. SQLite's LIKE ignores case for ASCII letters by
    // default, so "x-debug-7" is removed as well.
    this.__preparedStmtOfDeleteDebug = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM trips WHERE tripId LIKE '%DEBUG%'";
        return _query;
      }
    };
  }

  /**
   * Suspends until the row is written. The Unit result carries no row id, so a caller that passed
   * id 0 and needs the id actually stored must read the row back, for example with fetchByTripId.
   */
  @Override
  public Object insert(final TripEntity trip, final Continuation<? super Unit> $completion) {
    // The true flag tells CoroutinesRoom to run the Callable on Room's transaction executor. The
    // result reaches the suspended caller through $completion.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The explicit transaction makes the insert commit as one unit or roll back. The
        // try/finally makes endTransaction run even when bind throws partway through the fields.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTripEntity.insert(trip);
          // Marks the transaction for commit. It is reached only after insert returns normally, so
          // an exception skips it and endTransaction rolls the change back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Ends the transaction on every path: it commits if the transaction was marked
          // successful and rolls back otherwise. Without this call the connection would be left
          // holding an open transaction.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Suspends until the row with the entity's id has been rewritten, then returns the changed row
   * count: 1 when one row matches, 0 when no row has that id.
   */
  @Override
  public Object update(final TripEntity trip, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds all 35 positions and runs the UPDATE. The count is kept in _tmp so it can
          // be returned after the transaction has been marked successful.
          final int _tmp = __updateAdapterOfTripEntity.handle(trip);
          __db.setTransactionSuccessful();
          return _tmp;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Writes the user's two labels for the trip found by tripId and returns how many rows changed. A
   * result of 0 tells the caller that no trip has that tripId.
   */
  @Override
  public Object updateVehicleMode(final String tripId, final String userLabeledVehicleMode,
      final String userLabeledDriverPassenger, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // acquire hands out the cached compiled statement when no one else holds it, or compiles a
        // new one when it is busy. The release in the outer finally frees the statement again, so
        // every exit from call() after this line passes through that finally.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVehicleMode.acquire();
        int _argIndex = 1;
        // Positions follow the SQL: 1 and 2 are the new label values, and 3 is the tripId in the
        // WHERE clause. Swapping the first two would store each label in the other's column.
        _stmt.bindString(_argIndex, userLabeledVehicleMode);
        _argIndex = 2;
        _stmt.bindString(_argIndex, userLabeledDriverPassenger);
        _argIndex = 3;
        _stmt.bindString(_argIndex, tripId);
        // Binding happens before the transaction opens because it only touches the statement
        // object. The database is first read or written by executeUpdateDelete inside the
        // transaction.
        try {
          __db.beginTransaction();
          try {
            // Returns the number of rows the UPDATE changed. With no matching tripId the count is
            // 0 and the transaction still commits, with nothing changed.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Frees the statement after the transaction has ended, so the next caller can reuse the
          // compiled copy instead of compiling a new one.
          __preparedStmtOfUpdateVehicleMode.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Replaces both stored addresses of the trip with the given tripId and returns how many rows
   * changed. The two strings are stored exactly as they arrive; their content is not checked here.
   */
  @Override
  public Object updateAddresses(final String tripId, final String startAddressJson,
      final String endAddressJson, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAddresses.acquire();
        int _argIndex = 1;
        // The start address fills position 1 and the end address position 2, matching startAddress
        // = ? and endAddress = ? in that order. The tripId goes last because it belongs to the
        // WHERE clause.
        _stmt.bindString(_argIndex, startAddressJson);
        _argIndex = 2;
        _stmt.bindString(_argIndex, endAddressJson);
        _argIndex = 3;
        _stmt.bindString(_argIndex, tripId);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateAddresses.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Sets the flag for the trip with this tripId and returns the changed row count. Writing the
   * value already stored still counts the row, because SQLite counts the rows an UPDATE matches,
   * not only those whose values differ.
   */
  @Override
  public Object updateHasContextualSpeedBeenCalled(final String tripId,
      final boolean hasBeenCalled, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHasContextualSpeedBeenCalled.acquire();
        int _argIndex = 1;
        // Converts the boolean the same way the entity adapters do, true to 1 and false to 0.
        // Reads through any method here therefore see the same value for the flag.
        final int _tmp = hasBeenCalled ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindString(_argIndex, tripId);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateHasContextualSpeedBeenCalled.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Stores the given distance text on the trip with this tripId and returns the changed row count.
   * When no such trip exists it returns 0 and the table is untouched.
   */
  @Override
  public Object updateContextualSpeedDistance(final String tripId,
      final String contextualSpeedDistance, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContextualSpeedDistance.acquire();
        int _argIndex = 1;
        // The distance text goes to position 1 and the tripId to position 2, the order of the
        // placeholders in the SQL.
        _stmt.bindString(_argIndex, contextualSpeedDistance);
        _argIndex = 2;
        _stmt.bindString(_argIndex, tripId);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateContextualSpeedDistance.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Removes every row with this tripId and returns how many were removed. A second call with the
   * same tripId returns 0.
   */
  @Override
  public Object deleteByTripId(final String tripId, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTripId.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, tripId);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByTripId.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Deletes every trip row and suspends until that is done. The count from executeUpdateDelete is
   * not passed on; Unit is returned instead.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // The row count is dropped here, unlike in deleteByTripId, because this method
            // completes with Unit.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Removes the trips whose tripId contains DEBUG, following the LIKE rule of its statement, and
   * completes with Unit without reporting how many rows were removed.
   */
  @Override
  public Object deleteDebug(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDebug.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteDebug.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Emits the full list of trips, newest startTime first, and emits again each time the trips
   * table changes. An empty table produces an empty list, not a null.
   */
  @NonNull
  @Override
  public Flow<List<TripEntity>> fetchAll() {
    final String _sql = "SELECT * FROM trips ORDER BY startTime DESC";
    // The query object comes from Room's shared pool, sized for 0 arguments. Every run of the
    // Callable below reuses it, and it goes back to the pool only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag runs the Callable without an explicit transaction, which is enough for a
    // single SELECT. The table array names trips as the only table whose changes make the query
    // run again.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"trips"}, new Callable<List<TripEntity>>() {
      @Override
      @NonNull
      public List<TripEntity> call() throws Exception {
        // false asks DBUtil not to copy the cursor into memory, and null means no cancellation
        // signal. The cursor is read once from start to end.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once per run, before the loop, and a missing
          // name throws. Because the query uses SELECT *, these names, not fixed positions, tie
          // the reads to the table's columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
          final int _cursorIndexOfIdleTimeInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "idleTimeInSeconds");
          final int _cursorIndexOfTripTerminateId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripTerminateId");
          final int _cursorIndexOfTripTerminateReason = CursorUtil.getColumnIndexOrThrow(_cursor, "tripTerminateReason");
          final int _cursorIndexOfProgramCode = CursorUtil.getColumnIndexOrThrow(_cursor, "programCode");
          final int _cursorIndexOfDemVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "demVersion");
          final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfStartTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeString");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfEndTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeString");
          final int _cursorIndexOfDistanceInMiles = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceInMiles");
          final int _cursorIndexOfDurationInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "durationInSeconds");
          final int _cursorIndexOfAverageSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSpeedMph");
          final int _cursorIndexOfMaxSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeedMph");
          final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLatitude");
          final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLongitude");
          final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLatitude");
          final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLongitude");
          final int _cursorIndexOfStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddress");
          final int _cursorIndexOfEndAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddress");
          final int _cursorIndexOfMemberDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberDeviceId");
          final int _cursorIndexOfMobileAppDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileAppDevice");
          final int _cursorIndexOfMobileOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileOsVersion");
          final int _cursorIndexOfMobileAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileAppVersion");
          final int _cursorIndexOfVehicleModePrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleModePrediction");
          final int _cursorIndexOfDriverPassengerPrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "driverPassengerPrediction");
          final int _cursorIndexOfUserLabeledVehicleMode = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabeledVehicleMode");
          final int _cursorIndexOfUserLabeledDriverPassenger = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabeledDriverPassenger");
          final int _cursorIndexOfRejectCode = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectCode");
          final int _cursorIndexOfRejectReason = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectReason");
          final int _cursorIndexOfHasContextualSpeedBeenCalled = CursorUtil.getColumnIndexOrThrow(_cursor, "hasContextualSpeedBeenCalled");
          final int _cursorIndexOfContextualSpeedDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualSpeedDistance");
          // Sizes the list to the row count in advance, so adding rows in the loop never has to
          // grow it.
          final List<TripEntity> _result = new ArrayList<TripEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TripEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTripId;
            _tmpTripId = _cursor.getString(_cursorIndexOfTripId);
            final int _tmpIdleTimeInSeconds;
            _tmpIdleTimeInSeconds = _cursor.getInt(_cursorIndexOfIdleTimeInSeconds);
            final String _tmpTripTerminateId;
            _tmpTripTerminateId = _cursor.getString(_cursorIndexOfTripTerminateId);
            final TerminationReason _tmpTripTerminateReason;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTripTerminateReason);
            // Turns the stored text back into the enum. Text that is not one of the listed names,
            // in exactly the same case, throws IllegalArgumentException. The exception escapes
            // call() and fails the Flow rather than skipping the row.
            _tmpTripTerminateReason = __TerminationReason_stringToEnum(_tmp);
            final String _tmpProgramCode;
            _tmpProgramCode = _cursor.getString(_cursorIndexOfProgramCode);
            final String _tmpDemVersion;
            _tmpDemVersion = _cursor.getString(_cursorIndexOfDemVersion);
            final String _tmpGrade;
            _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final String _tmpStartTimeString;
            _tmpStartTimeString = _cursor.getString(_cursorIndexOfStartTimeString);
            final long _tmpEndTime;
            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            final String _tmpEndTimeString;
            _tmpEndTimeString = _cursor.getString(_cursorIndexOfEndTimeString);
            final double _tmpDistanceInMiles;
            _tmpDistanceInMiles = _cursor.getDouble(_cursorIndexOfDistanceInMiles);
            final double _tmpDurationInSeconds;
            _tmpDurationInSeconds = _cursor.getDouble(_cursorIndexOfDurationInSeconds);
            final double _tmpAverageSpeedMph;
            _tmpAverageSpeedMph = _cursor.getDouble(_cursorIndexOfAverageSpeedMph);
            final double _tmpMaxSpeedMph;
            _tmpMaxSpeedMph = _cursor.getDouble(_cursorIndexOfMaxSpeedMph);
            final Double _tmpStartLatitude;
            // isNull is checked before getDouble, so a NULL coordinate becomes null rather than a
            // number. The primitive doubles read above are read without such a check.
            if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
              _tmpStartLatitude = null;
            } else {
              _tmpStartLatitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
            }
            final Double _tmpStartLongitude;
            if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
              _tmpStartLongitude = null;
            } else {
              _tmpStartLongitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
            }
            final Double _tmpEndLatitude;
            if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
              _tmpEndLatitude = null;
            } else {
              _tmpEndLatitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
            }
            final Double _tmpEndLongitude;
            if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
              _tmpEndLongitude = null;
            } else {
              _tmpEndLongitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
            }
            final String _tmpStartAddress;
            _tmpStartAddress = _cursor.getString(_cursorIndexOfStartAddress);
            final String _tmpEndAddress;
            _tmpEndAddress = _cursor.getString(_cursorIndexOfEndAddress);
            final String _tmpMemberDeviceId;
            _tmpMemberDeviceId = _cursor.getString(_cursorIndexOfMemberDeviceId);
            final String _tmpMobileAppDevice;
            _tmpMobileAppDevice = _cursor.getString(_cursorIndexOfMobileAppDevice);
            final String _tmpMobileOsVersion;
            _tmpMobileOsVersion = _cursor.getString(_cursorIndexOfMobileOsVersion);
            final String _tmpMobileAppVersion;
            _tmpMobileAppVersion = _cursor.getString(_cursorIndexOfMobileAppVersion);
            final String _tmpVehicleModePrediction;
            _tmpVehicleModePrediction = _cursor.getString(_cursorIndexOfVehicleModePrediction);
            final String _tmpDriverPassengerPrediction;
            _tmpDriverPassengerPrediction = _cursor.getString(_cursorIndexOfDriverPassengerPrediction);
            final String _tmpUserLabeledVehicleMode;
            _tmpUserLabeledVehicleMode = _cursor.getString(_cursorIndexOfUserLabeledVehicleMode);
            final String _tmpUserLabeledDriverPassenger;
            _tmpUserLabeledDriverPassenger = _cursor.getString(_cursorIndexOfUserLabeledDriverPassenger);
            final String _tmpRejectCode;
            _tmpRejectCode = _cursor.getString(_cursorIndexOfRejectCode);
            final String _tmpRejectReason;
            _tmpRejectReason = _cursor.getString(_cursorIndexOfRejectReason);
            final boolean _tmpHasContextualSpeedBeenCalled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasContextualSpeedBeenCalled);
            // Any nonzero integer counts as true. For example, 1 and 2 both read as true, and only
            // 0 reads as false.
            _tmpHasContextualSpeedBeenCalled = _tmp_1 != 0;
            final String _tmpContextualSpeedDistance;
            _tmpContextualSpeedDistance = _cursor.getString(_cursorIndexOfContextualSpeedDistance);
            // The arguments are passed in the order of the constructor's parameters, which follows
            // the insert's column order. Because the constructor is positional, that order is
            // shared between this code and TripEntity.
            _item = new TripEntity(_tmpId,_tmpTripId,_tmpIdleTimeInSeconds,_tmpTripTerminateId,_tmpTripTerminateReason,_tmpProgramCode,_tmpDemVersion,_tmpGrade,_tmpStartTime,_tmpStartTimeString,_tmpEndTime,_tmpEndTimeString,_tmpDistanceInMiles,_tmpDurationInSeconds,_tmpAverageSpeedMph,_tmpMaxSpeedMph,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLatitude,_tmpEndLongitude,_tmpStartAddress,_tmpEndAddress,_tmpMemberDeviceId,_tmpMobileAppDevice,_tmpMobileOsVersion,_tmpMobileAppVersion,_tmpVehicleModePrediction,_tmpDriverPassengerPrediction,_tmpUserLabeledVehicleMode,_tmpUserLabeledDriverPassenger,_tmpRejectCode,_tmpRejectReason,_tmpHasContextualSpeedBeenCalled,_tmpContextualSpeedDistance);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor's memory even when a column lookup or the enum
          // conversion throws.
          _cursor.close();
        }
      }

      // The Flow may run call() many times, so the pooled query cannot be released after a single
      // run. It is returned in finalize, which waits until the Callable itself is garbage
      // collected and no run can need the query again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits only the tripId values, newest startTime first, and emits again whenever trips changes.
   * The sort uses startTime even though that column is not selected.
   */
  @NonNull
  @Override
  public Flow<List<String>> fetchAllTripIds() {
    final String _sql = "SELECT tripId FROM trips ORDER BY startTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"trips"}, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // With a single selected column, position 0 is tripId, so no lookup by name is needed.
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the tripIds of trips that started strictly before the given millisecond time, newest
   * first. For example, with a bound of 1000 a trip starting at 999 is listed and one starting at
   * exactly 1000 is not.
   */
  @NonNull
  @Override
  public Flow<List<String>> fetchAllTripIdsBeforeRetentionDate(final long retentionDateInMillis) {
    final String _sql = "SELECT tripId FROM trips WHERE startTime < ? ORDER BY startTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The cutoff is bound once, when the Flow is built, so every later run after a table change
    // uses the same cutoff. A different cutoff needs a new call.
    _statement.bindLong(_argIndex, retentionDateInMillis);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"trips"}, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the number of trips and emits again after each change to the table. COUNT(id) skips rows
   * whose id is NULL, which COUNT(*) would count.
   */
  @NonNull
  @Override
  public Flow<Integer> fetchTripCount() {
    final String _sql = "SELECT COUNT(id) FROM trips";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"trips"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // An aggregate with no GROUP BY returns one row even for an empty table, so this branch
          // is the normal path. The else only covers a cursor that has no row.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            // Falls back to 0, so the Flow emits a number in both branches and never null.
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits every trip's startTime in ascending order, oldest first. This is the reverse of the
   * newest-first order used by the listing reads above.
   */
  @NonNull
  @Override
  public Flow<List<Long>> fetchTripTimestamps() {
    final String _sql = "SELECT startTime FROM trips  ORDER BY startTime ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"trips"}, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Long _item;
            // getLong returns a primitive, which is boxed into the Long element type of the list.
            _item = _cursor.getLong(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the trips whose startTimeString lies between the two strings, both ends included, newest
   * startTime first. The bounds are compared as text, so they must use the same format as the
   * stored strings.
   */
  @NonNull
  @Override
  public Flow<List<TripEntity>> fetchByDates(final String startDate, final String endDate) {
    // The range test is on startTimeString, not startTime, so it compares character by character.
    // For example, "10" sorts before "9". A bound shorter than the stored values also cuts rows
    // off: with an upper bound of "5", a stored "5x" sorts above it and is left out.
    final String _sql = "SELECT * FROM trips where startTimeString >= ? AND startTimeString <= ? ORDER BY startTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // startDate fills the lower bound and endDate the upper bound. Passing them the other way
    // round gives an empty list, not an error.
    _statement.bindString(_argIndex, startDate);
    _argIndex = 2;
    _statement.bindString(_argIndex, endDate);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"trips"}, new Callable<List<TripEntity>>() {
      @Override
      @NonNull
      public List<TripEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
          final int _cursorIndexOfIdleTimeInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "idleTimeInSeconds");
          final int _cursorIndexOfTripTerminateId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripTerminateId");
          final int _cursorIndexOfTripTerminateReason = CursorUtil.getColumnIndexOrThrow(_cursor, "tripTerminateReason");
          final int _cursorIndexOfProgramCode = CursorUtil.getColumnIndexOrThrow(_cursor, "programCode");
          final int _cursorIndexOfDemVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "demVersion");
          final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfStartTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeString");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfEndTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeString");
          final int _cursorIndexOfDistanceInMiles = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceInMiles");
          final int _cursorIndexOfDurationInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "durationInSeconds");
          final int _cursorIndexOfAverageSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSpeedMph");
          final int _cursorIndexOfMaxSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeedMph");
          final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLatitude");
          final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLongitude");
          final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLatitude");
          final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLongitude");
          final int _cursorIndexOfStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddress");
          final int _cursorIndexOfEndAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddress");
          final int _cursorIndexOfMemberDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberDeviceId");
          final int _cursorIndexOfMobileAppDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileAppDevice");
          final int _cursorIndexOfMobileOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileOsVersion");
          final int _cursorIndexOfMobileAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileAppVersion");
          final int _cursorIndexOfVehicleModePrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleModePrediction");
          final int _cursorIndexOfDriverPassengerPrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "driverPassengerPrediction");
          final int _cursorIndexOfUserLabeledVehicleMode = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabeledVehicleMode");
          final int _cursorIndexOfUserLabeledDriverPassenger = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabeledDriverPassenger");
          final int _cursorIndexOfRejectCode = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectCode");
          final int _cursorIndexOfRejectReason = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectReason");
          final int _cursorIndexOfHasContextualSpeedBeenCalled = CursorUtil.getColumnIndexOrThrow(_cursor, "hasContextualSpeedBeenCalled");
          final int _cursorIndexOfContextualSpeedDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualSpeedDistance");
          final List<TripEntity> _result = new ArrayList<TripEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TripEntity _item_1;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTripId;
            _tmpTripId = _cursor.getString(_cursorIndexOfTripId);
            final int _tmpIdleTimeInSeconds;
            _tmpIdleTimeInSeconds = _cursor.getInt(_cursorIndexOfIdleTimeInSeconds);
            final String _tmpTripTerminateId;
            _tmpTripTerminateId = _cursor.getString(_cursorIndexOfTripTerminateId);
            final TerminationReason _tmpTripTerminateReason;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTripTerminateReason);
            _tmpTripTerminateReason = __TerminationReason_stringToEnum(_tmp);
            final String _tmpProgramCode;
            _tmpProgramCode = _cursor.getString(_cursorIndexOfProgramCode);
            final String _tmpDemVersion;
            _tmpDemVersion = _cursor.getString(_cursorIndexOfDemVersion);
            final String _tmpGrade;
            _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final String _tmpStartTimeString;
            _tmpStartTimeString = _cursor.getString(_cursorIndexOfStartTimeString);
            final long _tmpEndTime;
            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            final String _tmpEndTimeString;
            _tmpEndTimeString = _cursor.getString(_cursorIndexOfEndTimeString);
            final double _tmpDistanceInMiles;
            _tmpDistanceInMiles = _cursor.getDouble(_cursorIndexOfDistanceInMiles);
            final double _tmpDurationInSeconds;
            _tmpDurationInSeconds = _cursor.getDouble(_cursorIndexOfDurationInSeconds);
            final double _tmpAverageSpeedMph;
            _tmpAverageSpeedMph = _cursor.getDouble(_cursorIndexOfAverageSpeedMph);
            final double _tmpMaxSpeedMph;
            _tmpMaxSpeedMph = _cursor.getDouble(_cursorIndexOfMaxSpeedMph);
            final Double _tmpStartLatitude;
            if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
              _tmpStartLatitude = null;
            } else {
              _tmpStartLatitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
            }
            final Double _tmpStartLongitude;
            if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
              _tmpStartLongitude = null;
            } else {
              _tmpStartLongitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
            }
            final Double _tmpEndLatitude;
            if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
              _tmpEndLatitude = null;
            } else {
              _tmpEndLatitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
            }
            final Double _tmpEndLongitude;
            if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
              _tmpEndLongitude = null;
            } else {
              _tmpEndLongitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
            }
            final String _tmpStartAddress;
            _tmpStartAddress = _cursor.getString(_cursorIndexOfStartAddress);
            final String _tmpEndAddress;
            _tmpEndAddress = _cursor.getString(_cursorIndexOfEndAddress);
            final String _tmpMemberDeviceId;
            _tmpMemberDeviceId = _cursor.getString(_cursorIndexOfMemberDeviceId);
            final String _tmpMobileAppDevice;
            _tmpMobileAppDevice = _cursor.getString(_cursorIndexOfMobileAppDevice);
            final String _tmpMobileOsVersion;
            _tmpMobileOsVersion = _cursor.getString(_cursorIndexOfMobileOsVersion);
            final String _tmpMobileAppVersion;
            _tmpMobileAppVersion = _cursor.getString(_cursorIndexOfMobileAppVersion);
            final String _tmpVehicleModePrediction;
            _tmpVehicleModePrediction = _cursor.getString(_cursorIndexOfVehicleModePrediction);
            final String _tmpDriverPassengerPrediction;
            _tmpDriverPassengerPrediction = _cursor.getString(_cursorIndexOfDriverPassengerPrediction);
            final String _tmpUserLabeledVehicleMode;
            _tmpUserLabeledVehicleMode = _cursor.getString(_cursorIndexOfUserLabeledVehicleMode);
            final String _tmpUserLabeledDriverPassenger;
            _tmpUserLabeledDriverPassenger = _cursor.getString(_cursorIndexOfUserLabeledDriverPassenger);
            final String _tmpRejectCode;
            _tmpRejectCode = _cursor.getString(_cursorIndexOfRejectCode);
            final String _tmpRejectReason;
            _tmpRejectReason = _cursor.getString(_cursorIndexOfRejectReason);
            final boolean _tmpHasContextualSpeedBeenCalled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasContextualSpeedBeenCalled);
            _tmpHasContextualSpeedBeenCalled = _tmp_1 != 0;
            final String _tmpContextualSpeedDistance;
            _tmpContextualSpeedDistance = _cursor.getString(_cursorIndexOfContextualSpeedDistance);
            _item_1 = new TripEntity(_tmpId,_tmpTripId,_tmpIdleTimeInSeconds,_tmpTripTerminateId,_tmpTripTerminateReason,_tmpProgramCode,_tmpDemVersion,_tmpGrade,_tmpStartTime,_tmpStartTimeString,_tmpEndTime,_tmpEndTimeString,_tmpDistanceInMiles,_tmpDurationInSeconds,_tmpAverageSpeedMph,_tmpMaxSpeedMph,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLatitude,_tmpEndLongitude,_tmpStartAddress,_tmpEndAddress,_tmpMemberDeviceId,_tmpMobileAppDevice,_tmpMobileOsVersion,_tmpMobileAppVersion,_tmpVehicleModePrediction,_tmpDriverPassengerPrediction,_tmpUserLabeledVehicleMode,_tmpUserLabeledDriverPassenger,_tmpRejectCode,_tmpRejectReason,_tmpHasContextualSpeedBeenCalled,_tmpContextualSpeedDistance);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the trip with the given tripId, or null when there is none. It emits again on any change
   * to trips, including changes to other trips.
   */
  @NonNull
  @Override
  public Flow<TripEntity> fetchByTripId(final String tripId) {
    final String _sql = "SELECT * FROM trips where tripId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, tripId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"trips"}, new Callable<TripEntity>() {
      @Override
      @Nullable
      public TripEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
          final int _cursorIndexOfIdleTimeInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "idleTimeInSeconds");
          final int _cursorIndexOfTripTerminateId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripTerminateId");
          final int _cursorIndexOfTripTerminateReason = CursorUtil.getColumnIndexOrThrow(_cursor, "tripTerminateReason");
          final int _cursorIndexOfProgramCode = CursorUtil.getColumnIndexOrThrow(_cursor, "programCode");
          final int _cursorIndexOfDemVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "demVersion");
          final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfStartTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeString");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfEndTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeString");
          final int _cursorIndexOfDistanceInMiles = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceInMiles");
          final int _cursorIndexOfDurationInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "durationInSeconds");
          final int _cursorIndexOfAverageSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSpeedMph");
          final int _cursorIndexOfMaxSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeedMph");
          final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLatitude");
          final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLongitude");
          final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLatitude");
          final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLongitude");
          final int _cursorIndexOfStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddress");
          final int _cursorIndexOfEndAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddress");
          final int _cursorIndexOfMemberDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberDeviceId");
          final int _cursorIndexOfMobileAppDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileAppDevice");
          final int _cursorIndexOfMobileOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileOsVersion");
          final int _cursorIndexOfMobileAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileAppVersion");
          final int _cursorIndexOfVehicleModePrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleModePrediction");
          final int _cursorIndexOfDriverPassengerPrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "driverPassengerPrediction");
          final int _cursorIndexOfUserLabeledVehicleMode = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabeledVehicleMode");
          final int _cursorIndexOfUserLabeledDriverPassenger = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabeledDriverPassenger");
          final int _cursorIndexOfRejectCode = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectCode");
          final int _cursorIndexOfRejectReason = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectReason");
          final int _cursorIndexOfHasContextualSpeedBeenCalled = CursorUtil.getColumnIndexOrThrow(_cursor, "hasContextualSpeedBeenCalled");
          final int _cursorIndexOfContextualSpeedDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualSpeedDistance");
          final TripEntity _result;
          // Only the first matching row is read. If several rows share the tripId, which one comes
          // first is not fixed, because the SQL has no ORDER BY.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTripId;
            _tmpTripId = _cursor.getString(_cursorIndexOfTripId);
            final int _tmpIdleTimeInSeconds;
            _tmpIdleTimeInSeconds = _cursor.getInt(_cursorIndexOfIdleTimeInSeconds);
            final String _tmpTripTerminateId;
            _tmpTripTerminateId = _cursor.getString(_cursorIndexOfTripTerminateId);
            final TerminationReason _tmpTripTerminateReason;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTripTerminateReason);
            _tmpTripTerminateReason = __TerminationReason_stringToEnum(_tmp);
            final String _tmpProgramCode;
            _tmpProgramCode = _cursor.getString(_cursorIndexOfProgramCode);
            final String _tmpDemVersion;
            _tmpDemVersion = _cursor.getString(_cursorIndexOfDemVersion);
            final String _tmpGrade;
            _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final String _tmpStartTimeString;
            _tmpStartTimeString = _cursor.getString(_cursorIndexOfStartTimeString);
            final long _tmpEndTime;
            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            final String _tmpEndTimeString;
            _tmpEndTimeString = _cursor.getString(_cursorIndexOfEndTimeString);
            final double _tmpDistanceInMiles;
            _tmpDistanceInMiles = _cursor.getDouble(_cursorIndexOfDistanceInMiles);
            final double _tmpDurationInSeconds;
            _tmpDurationInSeconds = _cursor.getDouble(_cursorIndexOfDurationInSeconds);
            final double _tmpAverageSpeedMph;
            _tmpAverageSpeedMph = _cursor.getDouble(_cursorIndexOfAverageSpeedMph);
            final double _tmpMaxSpeedMph;
            _tmpMaxSpeedMph = _cursor.getDouble(_cursorIndexOfMaxSpeedMph);
            final Double _tmpStartLatitude;
            if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
              _tmpStartLatitude = null;
            } else {
              _tmpStartLatitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
            }
            final Double _tmpStartLongitude;
            if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
              _tmpStartLongitude = null;
            } else {
              _tmpStartLongitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
            }
            final Double _tmpEndLatitude;
            if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
              _tmpEndLatitude = null;
            } else {
              _tmpEndLatitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
            }
            final Double _tmpEndLongitude;
            if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
              _tmpEndLongitude = null;
            } else {
              _tmpEndLongitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
            }
            final String _tmpStartAddress;
            _tmpStartAddress = _cursor.getString(_cursorIndexOfStartAddress);
            final String _tmpEndAddress;
            _tmpEndAddress = _cursor.getString(_cursorIndexOfEndAddress);
            final String _tmpMemberDeviceId;
            _tmpMemberDeviceId = _cursor.getString(_cursorIndexOfMemberDeviceId);
            final String _tmpMobileAppDevice;
            _tmpMobileAppDevice = _cursor.getString(_cursorIndexOfMobileAppDevice);
            final String _tmpMobileOsVersion;
            _tmpMobileOsVersion = _cursor.getString(_cursorIndexOfMobileOsVersion);
            final String _tmpMobileAppVersion;
            _tmpMobileAppVersion = _cursor.getString(_cursorIndexOfMobileAppVersion);
            final String _tmpVehicleModePrediction;
            _tmpVehicleModePrediction = _cursor.getString(_cursorIndexOfVehicleModePrediction);
            final String _tmpDriverPassengerPrediction;
            _tmpDriverPassengerPrediction = _cursor.getString(_cursorIndexOfDriverPassengerPrediction);
            final String _tmpUserLabeledVehicleMode;
            _tmpUserLabeledVehicleMode = _cursor.getString(_cursorIndexOfUserLabeledVehicleMode);
            final String _tmpUserLabeledDriverPassenger;
            _tmpUserLabeledDriverPassenger = _cursor.getString(_cursorIndexOfUserLabeledDriverPassenger);
            final String _tmpRejectCode;
            _tmpRejectCode = _cursor.getString(_cursorIndexOfRejectCode);
            final String _tmpRejectReason;
            _tmpRejectReason = _cursor.getString(_cursorIndexOfRejectReason);
            final boolean _tmpHasContextualSpeedBeenCalled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasContextualSpeedBeenCalled);
            _tmpHasContextualSpeedBeenCalled = _tmp_1 != 0;
            final String _tmpContextualSpeedDistance;
            _tmpContextualSpeedDistance = _cursor.getString(_cursorIndexOfContextualSpeedDistance);
            _result = new TripEntity(_tmpId,_tmpTripId,_tmpIdleTimeInSeconds,_tmpTripTerminateId,_tmpTripTerminateReason,_tmpProgramCode,_tmpDemVersion,_tmpGrade,_tmpStartTime,_tmpStartTimeString,_tmpEndTime,_tmpEndTimeString,_tmpDistanceInMiles,_tmpDurationInSeconds,_tmpAverageSpeedMph,_tmpMaxSpeedMph,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLatitude,_tmpEndLongitude,_tmpStartAddress,_tmpEndAddress,_tmpMemberDeviceId,_tmpMobileAppDevice,_tmpMobileOsVersion,_tmpMobileAppVersion,_tmpVehicleModePrediction,_tmpDriverPassengerPrediction,_tmpUserLabeledVehicleMode,_tmpUserLabeledDriverPassenger,_tmpRejectCode,_tmpRejectReason,_tmpHasContextualSpeedBeenCalled,_tmpContextualSpeedDistance);
          } else {
            // When no row matches, the result is null, and the Flow emits that null as a value, so
            // collectors must handle null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the trip with the largest startTime, or null when the table is empty, and emits again
   * whenever trips changes.
   */
  @NonNull
  @Override
  public Flow<TripEntity> fetchMostRecentTrip() {
    // LIMIT 1 after the descending sort keeps the single newest row. When two trips share the
    // newest startTime, either one may be returned.
    final String _sql = "SELECT * FROM trips ORDER BY startTime DESC Limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"trips"}, new Callable<TripEntity>() {
      @Override
      @Nullable
      public TripEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
          final int _cursorIndexOfIdleTimeInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "idleTimeInSeconds");
          final int _cursorIndexOfTripTerminateId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripTerminateId");
          final int _cursorIndexOfTripTerminateReason = CursorUtil.getColumnIndexOrThrow(_cursor, "tripTerminateReason");
          final int _cursorIndexOfProgramCode = CursorUtil.getColumnIndexOrThrow(_cursor, "programCode");
          final int _cursorIndexOfDemVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "demVersion");
          final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfStartTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeString");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfEndTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeString");
          final int _cursorIndexOfDistanceInMiles = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceInMiles");
          final int _cursorIndexOfDurationInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "durationInSeconds");
          final int _cursorIndexOfAverageSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSpeedMph");
          final int _cursorIndexOfMaxSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeedMph");
          final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLatitude");
          final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLongitude");
          final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLatitude");
          final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLongitude");
          final int _cursorIndexOfStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddress");
          final int _cursorIndexOfEndAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddress");
          final int _cursorIndexOfMemberDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberDeviceId");
          final int _cursorIndexOfMobileAppDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileAppDevice");
          final int _cursorIndexOfMobileOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileOsVersion");
          final int _cursorIndexOfMobileAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileAppVersion");
          final int _cursorIndexOfVehicleModePrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleModePrediction");
          final int _cursorIndexOfDriverPassengerPrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "driverPassengerPrediction");
          final int _cursorIndexOfUserLabeledVehicleMode = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabeledVehicleMode");
          final int _cursorIndexOfUserLabeledDriverPassenger = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabeledDriverPassenger");
          final int _cursorIndexOfRejectCode = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectCode");
          final int _cursorIndexOfRejectReason = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectReason");
          final int _cursorIndexOfHasContextualSpeedBeenCalled = CursorUtil.getColumnIndexOrThrow(_cursor, "hasContextualSpeedBeenCalled");
          final int _cursorIndexOfContextualSpeedDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualSpeedDistance");
          final TripEntity _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTripId;
            _tmpTripId = _cursor.getString(_cursorIndexOfTripId);
            final int _tmpIdleTimeInSeconds;
            _tmpIdleTimeInSeconds = _cursor.getInt(_cursorIndexOfIdleTimeInSeconds);
            final String _tmpTripTerminateId;
            _tmpTripTerminateId = _cursor.getString(_cursorIndexOfTripTerminateId);
            final TerminationReason _tmpTripTerminateReason;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTripTerminateReason);
            _tmpTripTerminateReason = __TerminationReason_stringToEnum(_tmp);
            final String _tmpProgramCode;
            _tmpProgramCode = _cursor.getString(_cursorIndexOfProgramCode);
            final String _tmpDemVersion;
            _tmpDemVersion = _cursor.getString(_cursorIndexOfDemVersion);
            final String _tmpGrade;
            _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final String _tmpStartTimeString;
            _tmpStartTimeString = _cursor.getString(_cursorIndexOfStartTimeString);
            final long _tmpEndTime;
            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            final String _tmpEndTimeString;
            _tmpEndTimeString = _cursor.getString(_cursorIndexOfEndTimeString);
            final double _tmpDistanceInMiles;
            _tmpDistanceInMiles = _cursor.getDouble(_cursorIndexOfDistanceInMiles);
            final double _tmpDurationInSeconds;
            _tmpDurationInSeconds = _cursor.getDouble(_cursorIndexOfDurationInSeconds);
            final double _tmpAverageSpeedMph;
            _tmpAverageSpeedMph = _cursor.getDouble(_cursorIndexOfAverageSpeedMph);
            final double _tmpMaxSpeedMph;
            _tmpMaxSpeedMph = _cursor.getDouble(_cursorIndexOfMaxSpeedMph);
            final Double _tmpStartLatitude;
            if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
              _tmpStartLatitude = null;
            } else {
              _tmpStartLatitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
            }
            final Double _tmpStartLongitude;
            if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
              _tmpStartLongitude = null;
            } else {
              _tmpStartLongitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
            }
            final Double _tmpEndLatitude;
            if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
              _tmpEndLatitude = null;
            } else {
              _tmpEndLatitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
            }
            final Double _tmpEndLongitude;
            if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
              _tmpEndLongitude = null;
            } else {
              _tmpEndLongitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
            }
            final String _tmpStartAddress;
            _tmpStartAddress = _cursor.getString(_cursorIndexOfStartAddress);
            final String _tmpEndAddress;
            _tmpEndAddress = _cursor.getString(_cursorIndexOfEndAddress);
            final String _tmpMemberDeviceId;
            _tmpMemberDeviceId = _cursor.getString(_cursorIndexOfMemberDeviceId);
            final String _tmpMobileAppDevice;
            _tmpMobileAppDevice = _cursor.getString(_cursorIndexOfMobileAppDevice);
            final String _tmpMobileOsVersion;
            _tmpMobileOsVersion = _cursor.getString(_cursorIndexOfMobileOsVersion);
            final String _tmpMobileAppVersion;
            _tmpMobileAppVersion = _cursor.getString(_cursorIndexOfMobileAppVersion);
            final String _tmpVehicleModePrediction;
            _tmpVehicleModePrediction = _cursor.getString(_cursorIndexOfVehicleModePrediction);
            final String _tmpDriverPassengerPrediction;
            _tmpDriverPassengerPrediction = _cursor.getString(_cursorIndexOfDriverPassengerPrediction);
            final String _tmpUserLabeledVehicleMode;
            _tmpUserLabeledVehicleMode = _cursor.getString(_cursorIndexOfUserLabeledVehicleMode);
            final String _tmpUserLabeledDriverPassenger;
            _tmpUserLabeledDriverPassenger = _cursor.getString(_cursorIndexOfUserLabeledDriverPassenger);
            final String _tmpRejectCode;
            _tmpRejectCode = _cursor.getString(_cursorIndexOfRejectCode);
            final String _tmpRejectReason;
            _tmpRejectReason = _cursor.getString(_cursorIndexOfRejectReason);
            final boolean _tmpHasContextualSpeedBeenCalled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasContextualSpeedBeenCalled);
            _tmpHasContextualSpeedBeenCalled = _tmp_1 != 0;
            final String _tmpContextualSpeedDistance;
            _tmpContextualSpeedDistance = _cursor.getString(_cursorIndexOfContextualSpeedDistance);
            _result = new TripEntity(_tmpId,_tmpTripId,_tmpIdleTimeInSeconds,_tmpTripTerminateId,_tmpTripTerminateReason,_tmpProgramCode,_tmpDemVersion,_tmpGrade,_tmpStartTime,_tmpStartTimeString,_tmpEndTime,_tmpEndTimeString,_tmpDistanceInMiles,_tmpDurationInSeconds,_tmpAverageSpeedMph,_tmpMaxSpeedMph,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLatitude,_tmpEndLongitude,_tmpStartAddress,_tmpEndAddress,_tmpMemberDeviceId,_tmpMobileAppDevice,_tmpMobileOsVersion,_tmpMobileAppVersion,_tmpVehicleModePrediction,_tmpDriverPassengerPrediction,_tmpUserLabeledVehicleMode,_tmpUserLabeledDriverPassenger,_tmpRejectCode,_tmpRejectReason,_tmpHasContextualSpeedBeenCalled,_tmpContextualSpeedDistance);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits up to numberOfTrips trips with the smallest startTime, oldest first. For example, with 5
   * trips stored and numberOfTrips set to 3, the three oldest are returned.
   */
  @NonNull
  @Override
  public Flow<List<TripEntity>> fetchNumberOfTripsInAscendingOrder(final int numberOfTrips) {
    final String _sql = "SELECT * FROM trips ORDER BY startTime ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The count is bound as a long into LIMIT. A value of 0 gives an empty list, and by SQLite's
    // rule a negative value removes the limit, so every trip is returned.
    _statement.bindLong(_argIndex, numberOfTrips);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"trips"}, new Callable<List<TripEntity>>() {
      @Override
      @NonNull
      public List<TripEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
          final int _cursorIndexOfIdleTimeInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "idleTimeInSeconds");
          final int _cursorIndexOfTripTerminateId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripTerminateId");
          final int _cursorIndexOfTripTerminateReason = CursorUtil.getColumnIndexOrThrow(_cursor, "tripTerminateReason");
          final int _cursorIndexOfProgramCode = CursorUtil.getColumnIndexOrThrow(_cursor, "programCode");
          final int _cursorIndexOfDemVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "demVersion");
          final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfStartTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeString");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfEndTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeString");
          final int _cursorIndexOfDistanceInMiles = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceInMiles");
          final int _cursorIndexOfDurationInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "durationInSeconds");
          final int _cursorIndexOfAverageSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSpeedMph");
          final int _cursorIndexOfMaxSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeedMph");
          final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLatitude");
          final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLongitude");
          final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLatitude");
          final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLongitude");
          final int _cursorIndexOfStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddress");
          final int _cursorIndexOfEndAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddress");
          final int _cursorIndexOfMemberDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberDeviceId");
          final int _cursorIndexOfMobileAppDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileAppDevice");
          final int _cursorIndexOfMobileOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileOsVersion");
          final int _cursorIndexOfMobileAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileAppVersion");
          final int _cursorIndexOfVehicleModePrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleModePrediction");
          final int _cursorIndexOfDriverPassengerPrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "driverPassengerPrediction");
          final int _cursorIndexOfUserLabeledVehicleMode = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabeledVehicleMode");
          final int _cursorIndexOfUserLabeledDriverPassenger = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabeledDriverPassenger");
          final int _cursorIndexOfRejectCode = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectCode");
          final int _cursorIndexOfRejectReason = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectReason");
          final int _cursorIndexOfHasContextualSpeedBeenCalled = CursorUtil.getColumnIndexOrThrow(_cursor, "hasContextualSpeedBeenCalled");
          final int _cursorIndexOfContextualSpeedDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualSpeedDistance");
          final List<TripEntity> _result = new ArrayList<TripEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TripEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTripId;
            _tmpTripId = _cursor.getString(_cursorIndexOfTripId);
            final int _tmpIdleTimeInSeconds;
            _tmpIdleTimeInSeconds = _cursor.getInt(_cursorIndexOfIdleTimeInSeconds);
            final String _tmpTripTerminateId;
            _tmpTripTerminateId = _cursor.getString(_cursorIndexOfTripTerminateId);
            final TerminationReason _tmpTripTerminateReason;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTripTerminateReason);
            _tmpTripTerminateReason = __TerminationReason_stringToEnum(_tmp);
            final String _tmpProgramCode;
            _tmpProgramCode = _cursor.getString(_cursorIndexOfProgramCode);
            final String _tmpDemVersion;
            _tmpDemVersion = _cursor.getString(_cursorIndexOfDemVersion);
            final String _tmpGrade;
            _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final String _tmpStartTimeString;
            _tmpStartTimeString = _cursor.getString(_cursorIndexOfStartTimeString);
            final long _tmpEndTime;
            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            final String _tmpEndTimeString;
            _tmpEndTimeString = _cursor.getString(_cursorIndexOfEndTimeString);
            final double _tmpDistanceInMiles;
            _tmpDistanceInMiles = _cursor.getDouble(_cursorIndexOfDistanceInMiles);
            final double _tmpDurationInSeconds;
            _tmpDurationInSeconds = _cursor.getDouble(_cursorIndexOfDurationInSeconds);
            final double _tmpAverageSpeedMph;
            _tmpAverageSpeedMph = _cursor.getDouble(_cursorIndexOfAverageSpeedMph);
            final double _tmpMaxSpeedMph;
            _tmpMaxSpeedMph = _cursor.getDouble(_cursorIndexOfMaxSpeedMph);
            final Double _tmpStartLatitude;
            if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
              _tmpStartLatitude = null;
            } else {
              _tmpStartLatitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
            }
            final Double _tmpStartLongitude;
            if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
              _tmpStartLongitude = null;
            } else {
              _tmpStartLongitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
            }
            final Double _tmpEndLatitude;
            if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
              _tmpEndLatitude = null;
            } else {
              _tmpEndLatitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
            }
            final Double _tmpEndLongitude;
            if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
              _tmpEndLongitude = null;
            } else {
              _tmpEndLongitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
            }
            final String _tmpStartAddress;
            _tmpStartAddress = _cursor.getString(_cursorIndexOfStartAddress);
            final String _tmpEndAddress;
            _tmpEndAddress = _cursor.getString(_cursorIndexOfEndAddress);
            final String _tmpMemberDeviceId;
            _tmpMemberDeviceId = _cursor.getString(_cursorIndexOfMemberDeviceId);
            final String _tmpMobileAppDevice;
            _tmpMobileAppDevice = _cursor.getString(_cursorIndexOfMobileAppDevice);
            final String _tmpMobileOsVersion;
            _tmpMobileOsVersion = _cursor.getString(_cursorIndexOfMobileOsVersion);
            final String _tmpMobileAppVersion;
            _tmpMobileAppVersion = _cursor.getString(_cursorIndexOfMobileAppVersion);
            final String _tmpVehicleModePrediction;
            _tmpVehicleModePrediction = _cursor.getString(_cursorIndexOfVehicleModePrediction);
            final String _tmpDriverPassengerPrediction;
            _tmpDriverPassengerPrediction = _cursor.getString(_cursorIndexOfDriverPassengerPrediction);
            final String _tmpUserLabeledVehicleMode;
            _tmpUserLabeledVehicleMode = _cursor.getString(_cursorIndexOfUserLabeledVehicleMode);
            final String _tmpUserLabeledDriverPassenger;
            _tmpUserLabeledDriverPassenger = _cursor.getString(_cursorIndexOfUserLabeledDriverPassenger);
            final String _tmpRejectCode;
            _tmpRejectCode = _cursor.getString(_cursorIndexOfRejectCode);
            final String _tmpRejectReason;
            _tmpRejectReason = _cursor.getString(_cursorIndexOfRejectReason);
            final boolean _tmpHasContextualSpeedBeenCalled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasContextualSpeedBeenCalled);
            _tmpHasContextualSpeedBeenCalled = _tmp_1 != 0;
            final String _tmpContextualSpeedDistance;
            _tmpContextualSpeedDistance = _cursor.getString(_cursorIndexOfContextualSpeedDistance);
            _item = new TripEntity(_tmpId,_tmpTripId,_tmpIdleTimeInSeconds,_tmpTripTerminateId,_tmpTripTerminateReason,_tmpProgramCode,_tmpDemVersion,_tmpGrade,_tmpStartTime,_tmpStartTimeString,_tmpEndTime,_tmpEndTimeString,_tmpDistanceInMiles,_tmpDurationInSeconds,_tmpAverageSpeedMph,_tmpMaxSpeedMph,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLatitude,_tmpEndLongitude,_tmpStartAddress,_tmpEndAddress,_tmpMemberDeviceId,_tmpMobileAppDevice,_tmpMobileOsVersion,_tmpMobileAppVersion,_tmpVehicleModePrediction,_tmpDriverPassengerPrediction,_tmpUserLabeledVehicleMode,_tmpUserLabeledDriverPassenger,_tmpRejectCode,_tmpRejectReason,_tmpHasContextualSpeedBeenCalled,_tmpContextualSpeedDistance);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits trips where either address is the literal '{}' or equals emptyAddressJson, highest id
   * first. For example, a trip with a real start address and '{}' as its end address is included.
   */
  @NonNull
  @Override
  public Flow<List<TripEntity>> fetchTripsWithMissingAddresses(final String emptyAddressJson) {
    // The four conditions are joined by OR, so one match in either column is enough. This query
    // orders by id, not by startTime as the other listing reads do.
    final String _sql = "SELECT * FROM trips where startAddress = '{}' OR endAddress = '{}' OR startAddress = ? OR  endAddress = ?  ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The same string fills both placeholders because the SQL compares it with startAddress and
    // with endAddress separately.
    _statement.bindString(_argIndex, emptyAddressJson);
    _argIndex = 2;
    _statement.bindString(_argIndex, emptyAddressJson);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"trips"}, new Callable<List<TripEntity>>() {
      @Override
      @NonNull
      public List<TripEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
          final int _cursorIndexOfIdleTimeInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "idleTimeInSeconds");
          final int _cursorIndexOfTripTerminateId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripTerminateId");
          final int _cursorIndexOfTripTerminateReason = CursorUtil.getColumnIndexOrThrow(_cursor, "tripTerminateReason");
          final int _cursorIndexOfProgramCode = CursorUtil.getColumnIndexOrThrow(_cursor, "programCode");
          final int _cursorIndexOfDemVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "demVersion");
          final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfStartTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeString");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfEndTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeString");
          final int _cursorIndexOfDistanceInMiles = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceInMiles");
          final int _cursorIndexOfDurationInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "durationInSeconds");
          final int _cursorIndexOfAverageSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSpeedMph");
          final int _cursorIndexOfMaxSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeedMph");
          final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLatitude");
          final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLongitude");
          final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLatitude");
          final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLongitude");
          final int _cursorIndexOfStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddress");
          final int _cursorIndexOfEndAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddress");
          final int _cursorIndexOfMemberDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberDeviceId");
          final int _cursorIndexOfMobileAppDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileAppDevice");
          final int _cursorIndexOfMobileOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileOsVersion");
          final int _cursorIndexOfMobileAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileAppVersion");
          final int _cursorIndexOfVehicleModePrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleModePrediction");
          final int _cursorIndexOfDriverPassengerPrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "driverPassengerPrediction");
          final int _cursorIndexOfUserLabeledVehicleMode = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabeledVehicleMode");
          final int _cursorIndexOfUserLabeledDriverPassenger = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabeledDriverPassenger");
          final int _cursorIndexOfRejectCode = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectCode");
          final int _cursorIndexOfRejectReason = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectReason");
          final int _cursorIndexOfHasContextualSpeedBeenCalled = CursorUtil.getColumnIndexOrThrow(_cursor, "hasContextualSpeedBeenCalled");
          final int _cursorIndexOfContextualSpeedDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualSpeedDistance");
          final List<TripEntity> _result = new ArrayList<TripEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TripEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTripId;
            _tmpTripId = _cursor.getString(_cursorIndexOfTripId);
            final int _tmpIdleTimeInSeconds;
            _tmpIdleTimeInSeconds = _cursor.getInt(_cursorIndexOfIdleTimeInSeconds);
            final String _tmpTripTerminateId;
            _tmpTripTerminateId = _cursor.getString(_cursorIndexOfTripTerminateId);
            final TerminationReason _tmpTripTerminateReason;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTripTerminateReason);
            _tmpTripTerminateReason = __TerminationReason_stringToEnum(_tmp);
            final String _tmpProgramCode;
            _tmpProgramCode = _cursor.getString(_cursorIndexOfProgramCode);
            final String _tmpDemVersion;
            _tmpDemVersion = _cursor.getString(_cursorIndexOfDemVersion);
            final String _tmpGrade;
            _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final String _tmpStartTimeString;
            _tmpStartTimeString = _cursor.getString(_cursorIndexOfStartTimeString);
            final long _tmpEndTime;
            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            final String _tmpEndTimeString;
            _tmpEndTimeString = _cursor.getString(_cursorIndexOfEndTimeString);
            final double _tmpDistanceInMiles;
            _tmpDistanceInMiles = _cursor.getDouble(_cursorIndexOfDistanceInMiles);
            final double _tmpDurationInSeconds;
            _tmpDurationInSeconds = _cursor.getDouble(_cursorIndexOfDurationInSeconds);
            final double _tmpAverageSpeedMph;
            _tmpAverageSpeedMph = _cursor.getDouble(_cursorIndexOfAverageSpeedMph);
            final double _tmpMaxSpeedMph;
            _tmpMaxSpeedMph = _cursor.getDouble(_cursorIndexOfMaxSpeedMph);
            final Double _tmpStartLatitude;
            if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
              _tmpStartLatitude = null;
            } else {
              _tmpStartLatitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
            }
            final Double _tmpStartLongitude;
            if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
              _tmpStartLongitude = null;
            } else {
              _tmpStartLongitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
            }
            final Double _tmpEndLatitude;
            if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
              _tmpEndLatitude = null;
            } else {
              _tmpEndLatitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
            }
            final Double _tmpEndLongitude;
            if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
              _tmpEndLongitude = null;
            } else {
              _tmpEndLongitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
            }
            final String _tmpStartAddress;
            _tmpStartAddress = _cursor.getString(_cursorIndexOfStartAddress);
            final String _tmpEndAddress;
            _tmpEndAddress = _cursor.getString(_cursorIndexOfEndAddress);
            final String _tmpMemberDeviceId;
            _tmpMemberDeviceId = _cursor.getString(_cursorIndexOfMemberDeviceId);
            final String _tmpMobileAppDevice;
            _tmpMobileAppDevice = _cursor.getString(_cursorIndexOfMobileAppDevice);
            final String _tmpMobileOsVersion;
            _tmpMobileOsVersion = _cursor.getString(_cursorIndexOfMobileOsVersion);
            final String _tmpMobileAppVersion;
            _tmpMobileAppVersion = _cursor.getString(_cursorIndexOfMobileAppVersion);
            final String _tmpVehicleModePrediction;
            _tmpVehicleModePrediction = _cursor.getString(_cursorIndexOfVehicleModePrediction);
            final String _tmpDriverPassengerPrediction;
            _tmpDriverPassengerPrediction = _cursor.getString(_cursorIndexOfDriverPassengerPrediction);
            final String _tmpUserLabeledVehicleMode;
            _tmpUserLabeledVehicleMode = _cursor.getString(_cursorIndexOfUserLabeledVehicleMode);
            final String _tmpUserLabeledDriverPassenger;
            _tmpUserLabeledDriverPassenger = _cursor.getString(_cursorIndexOfUserLabeledDriverPassenger);
            final String _tmpRejectCode;
            _tmpRejectCode = _cursor.getString(_cursorIndexOfRejectCode);
            final String _tmpRejectReason;
            _tmpRejectReason = _cursor.getString(_cursorIndexOfRejectReason);
            final boolean _tmpHasContextualSpeedBeenCalled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasContextualSpeedBeenCalled);
            _tmpHasContextualSpeedBeenCalled = _tmp_1 != 0;
            final String _tmpContextualSpeedDistance;
            _tmpContextualSpeedDistance = _cursor.getString(_cursorIndexOfContextualSpeedDistance);
            _item = new TripEntity(_tmpId,_tmpTripId,_tmpIdleTimeInSeconds,_tmpTripTerminateId,_tmpTripTerminateReason,_tmpProgramCode,_tmpDemVersion,_tmpGrade,_tmpStartTime,_tmpStartTimeString,_tmpEndTime,_tmpEndTimeString,_tmpDistanceInMiles,_tmpDurationInSeconds,_tmpAverageSpeedMph,_tmpMaxSpeedMph,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLatitude,_tmpEndLongitude,_tmpStartAddress,_tmpEndAddress,_tmpMemberDeviceId,_tmpMobileAppDevice,_tmpMobileOsVersion,_tmpMobileAppVersion,_tmpVehicleModePrediction,_tmpDriverPassengerPrediction,_tmpUserLabeledVehicleMode,_tmpUserLabeledDriverPassenger,_tmpRejectCode,_tmpRejectReason,_tmpHasContextualSpeedBeenCalled,_tmpContextualSpeedDistance);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits every trip together with its events, newest first, and emits again when either the trips
   * table or the events table changes.
   */
  @NonNull
  @Override
  public Flow<List<TripWithEvents>> getTripsWithEventsFlow() {
    final String _sql = "SELECT * FROM trips ORDER BY startTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The true flag runs the Callable on Room's transaction path. Listing events as well as trips
    // means a new or deleted event also makes this Flow run its query and emit again.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"events",
        "trips"}, new Callable<List<TripWithEvents>>() {
      @Override
      @NonNull
      public List<TripWithEvents> call() throws Exception {
        // The transaction opens before the first query, so both the trip query and the events
        // query run inside it and see the same database state. The outer finally ends it on every
        // path.
        __db.beginTransaction();
        try {
          // The true flag lets DBUtil copy the rows into an in-memory cursor when they do not fit
          // in one window. That matters here because the cursor is walked twice, once to collect
          // keys and once to build results.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
            final int _cursorIndexOfIdleTimeInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "idleTimeInSeconds");
            final int _cursorIndexOfTripTerminateId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripTerminateId");
            final int _cursorIndexOfTripTerminateReason = CursorUtil.getColumnIndexOrThrow(_cursor, "tripTerminateReason");
            final int _cursorIndexOfProgramCode = CursorUtil.getColumnIndexOrThrow(_cursor, "programCode");
            final int _cursorIndexOfDemVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "demVersion");
            final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfStartTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeString");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfEndTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeString");
            final int _cursorIndexOfDistanceInMiles = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceInMiles");
            final int _cursorIndexOfDurationInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "durationInSeconds");
            final int _cursorIndexOfAverageSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSpeedMph");
            final int _cursorIndexOfMaxSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeedMph");
            final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLatitude");
            final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLongitude");
            final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLatitude");
            final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLongitude");
            final int _cursorIndexOfStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddress");
            final int _cursorIndexOfEndAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddress");
            final int _cursorIndexOfMemberDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberDeviceId");
            final int _cursorIndexOfMobileAppDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileAppDevice");
            final int _cursorIndexOfMobileOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileOsVersion");
            final int _cursorIndexOfMobileAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileAppVersion");
            final int _cursorIndexOfVehicleModePrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleModePrediction");
            final int _cursorIndexOfDriverPassengerPrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "driverPassengerPrediction");
            final int _cursorIndexOfUserLabeledVehicleMode = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabeledVehicleMode");
            final int _cursorIndexOfUserLabeledDriverPassenger = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabeledDriverPassenger");
            final int _cursorIndexOfRejectCode = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectCode");
            final int _cursorIndexOfRejectReason = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectReason");
            final int _cursorIndexOfHasContextualSpeedBeenCalled = CursorUtil.getColumnIndexOrThrow(_cursor, "hasContextualSpeedBeenCalled");
            final int _cursorIndexOfContextualSpeedDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualSpeedDistance");
            // Maps each tripId to the list that will hold its events. The lists are created here
            // and then filled in place by the relation fetch.
            final ArrayMap<String, ArrayList<EventEntity>> _collectionEvents = new ArrayMap<String, ArrayList<EventEntity>>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfTripId);
              // Seeds an empty list for each distinct tripId, so a trip with no events ends up
              // with an empty list, never null. A repeated tripId is added only once, so rows that
              // share it also share one list.
              if (!_collectionEvents.containsKey(_tmpKey)) {
                _collectionEvents.put(_tmpKey, new ArrayList<EventEntity>());
              }
            }
            // Rewinds to before the first row, so the moveToNext loop below starts again at row
            // one. Without this the second pass would find no rows and the result would be empty.
            _cursor.moveToPosition(-1);
            // Fills the seeded lists in place with every event whose tripId is one of the keys. It
            // must run after the key pass, which creates the lists, and before the result pass,
            // which reads them.
            __fetchRelationshipeventsAscomArityAritytripssdkInternalRepositoryRoomEventsModelsEventEntity(_collectionEvents);
            // The count is unchanged by the rewind, so the list is sized to the number of trip
            // rows.
            final List<TripWithEvents> _result = new ArrayList<TripWithEvents>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final TripWithEvents _item;
              final TripEntity _tmpTrip;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpTripId;
              _tmpTripId = _cursor.getString(_cursorIndexOfTripId);
              final int _tmpIdleTimeInSeconds;
              _tmpIdleTimeInSeconds = _cursor.getInt(_cursorIndexOfIdleTimeInSeconds);
              final String _tmpTripTerminateId;
              _tmpTripTerminateId = _cursor.getString(_cursorIndexOfTripTerminateId);
              final TerminationReason _tmpTripTerminateReason;
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfTripTerminateReason);
              _tmpTripTerminateReason = __TerminationReason_stringToEnum(_tmp_1);
              final String _tmpProgramCode;
              _tmpProgramCode = _cursor.getString(_cursorIndexOfProgramCode);
              final String _tmpDemVersion;
              _tmpDemVersion = _cursor.getString(_cursorIndexOfDemVersion);
              final String _tmpGrade;
              _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
              final long _tmpStartTime;
              _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
              final String _tmpStartTimeString;
              _tmpStartTimeString = _cursor.getString(_cursorIndexOfStartTimeString);
              final long _tmpEndTime;
              _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
              final String _tmpEndTimeString;
              _tmpEndTimeString = _cursor.getString(_cursorIndexOfEndTimeString);
              final double _tmpDistanceInMiles;
              _tmpDistanceInMiles = _cursor.getDouble(_cursorIndexOfDistanceInMiles);
              final double _tmpDurationInSeconds;
              _tmpDurationInSeconds = _cursor.getDouble(_cursorIndexOfDurationInSeconds);
              final double _tmpAverageSpeedMph;
              _tmpAverageSpeedMph = _cursor.getDouble(_cursorIndexOfAverageSpeedMph);
              final double _tmpMaxSpeedMph;
              _tmpMaxSpeedMph = _cursor.getDouble(_cursorIndexOfMaxSpeedMph);
              final Double _tmpStartLatitude;
              if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
                _tmpStartLatitude = null;
              } else {
                _tmpStartLatitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
              }
              final Double _tmpStartLongitude;
              if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
                _tmpStartLongitude = null;
              } else {
                _tmpStartLongitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
              }
              final Double _tmpEndLatitude;
              if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
                _tmpEndLatitude = null;
              } else {
                _tmpEndLatitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
              }
              final Double _tmpEndLongitude;
              if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
                _tmpEndLongitude = null;
              } else {
                _tmpEndLongitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
              }
              final String _tmpStartAddress;
              _tmpStartAddress = _cursor.getString(_cursorIndexOfStartAddress);
              final String _tmpEndAddress;
              _tmpEndAddress = _cursor.getString(_cursorIndexOfEndAddress);
              final String _tmpMemberDeviceId;
              _tmpMemberDeviceId = _cursor.getString(_cursorIndexOfMemberDeviceId);
              final String _tmpMobileAppDevice;
              _tmpMobileAppDevice = _cursor.getString(_cursorIndexOfMobileAppDevice);
              final String _tmpMobileOsVersion;
              _tmpMobileOsVersion = _cursor.getString(_cursorIndexOfMobileOsVersion);
              final String _tmpMobileAppVersion;
              _tmpMobileAppVersion = _cursor.getString(_cursorIndexOfMobileAppVersion);
              final String _tmpVehicleModePrediction;
              _tmpVehicleModePrediction = _cursor.getString(_cursorIndexOfVehicleModePrediction);
              final String _tmpDriverPassengerPrediction;
              _tmpDriverPassengerPrediction = _cursor.getString(_cursorIndexOfDriverPassengerPrediction);
              final String _tmpUserLabeledVehicleMode;
              _tmpUserLabeledVehicleMode = _cursor.getString(_cursorIndexOfUserLabeledVehicleMode);
              final String _tmpUserLabeledDriverPassenger;
              _tmpUserLabeledDriverPassenger = _cursor.getString(_cursorIndexOfUserLabeledDriverPassenger);
              final String _tmpRejectCode;
              _tmpRejectCode = _cursor.getString(_cursorIndexOfRejectCode);
              final String _tmpRejectReason;
              _tmpRejectReason = _cursor.getString(_cursorIndexOfRejectReason);
              final boolean _tmpHasContextualSpeedBeenCalled;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfHasContextualSpeedBeenCalled);
              _tmpHasContextualSpeedBeenCalled = _tmp_2 != 0;
              final String _tmpContextualSpeedDistance;
              _tmpContextualSpeedDistance = _cursor.getString(_cursorIndexOfContextualSpeedDistance);
              _tmpTrip = new TripEntity(_tmpId,_tmpTripId,_tmpIdleTimeInSeconds,_tmpTripTerminateId,_tmpTripTerminateReason,_tmpProgramCode,_tmpDemVersion,_tmpGrade,_tmpStartTime,_tmpStartTimeString,_tmpEndTime,_tmpEndTimeString,_tmpDistanceInMiles,_tmpDurationInSeconds,_tmpAverageSpeedMph,_tmpMaxSpeedMph,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLatitude,_tmpEndLongitude,_tmpStartAddress,_tmpEndAddress,_tmpMemberDeviceId,_tmpMobileAppDevice,_tmpMobileOsVersion,_tmpMobileAppVersion,_tmpVehicleModePrediction,_tmpDriverPassengerPrediction,_tmpUserLabeledVehicleMode,_tmpUserLabeledDriverPassenger,_tmpRejectCode,_tmpRejectReason,_tmpHasContextualSpeedBeenCalled,_tmpContextualSpeedDistance);
              final ArrayList<EventEntity> _tmpEventsCollection;
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfTripId);
              // Looks up the list filled above using this row's tripId. Every key was seeded in
              // the first pass, so the lookup finds a list.
              _tmpEventsCollection = _collectionEvents.get(_tmpKey_1);
              _item = new TripWithEvents(_tmpTrip,_tmpEventsCollection);
              _result.add(_item);
            }
            // Marked successful only after every row has been built. An exception while mapping
            // skips this line, and endTransaction then rolls the read transaction back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          // Ends the transaction on every path, including when closing the cursor above throws.
          __db.endTransaction();
        }
      }

      // As in the single-table Flows, the pooled query stays held across runs and goes back to the
      // pool only when the Callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking counterpart of getTripsWithEventsFlow. It runs the same two-pass load once, on the
   * calling thread, and returns the list directly.
   */
  @NonNull
  @Override
  public List<TripWithEvents> getTripsWithEvents() {
    final String _sql = "SELECT * FROM trips ORDER BY startTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws when called from inside a suspending Room transaction on this thread, where a
    // blocking call could wait on a connection that the suspended transaction holds.
    __db.assertNotSuspendingTransaction();
    // The transaction begins on the caller's thread. Room's beginTransaction refuses the main
    // thread unless main-thread queries were allowed when the database was built.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
        final int _cursorIndexOfIdleTimeInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "idleTimeInSeconds");
        final int _cursorIndexOfTripTerminateId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripTerminateId");
        final int _cursorIndexOfTripTerminateReason = CursorUtil.getColumnIndexOrThrow(_cursor, "tripTerminateReason");
        final int _cursorIndexOfProgramCode = CursorUtil.getColumnIndexOrThrow(_cursor, "programCode");
        final int _cursorIndexOfDemVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "demVersion");
        final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
        final int _cursorIndexOfStartTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeString");
        final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
        final int _cursorIndexOfEndTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeString");
        final int _cursorIndexOfDistanceInMiles = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceInMiles");
        final int _cursorIndexOfDurationInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "durationInSeconds");
        final int _cursorIndexOfAverageSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSpeedMph");
        final int _cursorIndexOfMaxSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeedMph");
        final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLatitude");
        final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLongitude");
        final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLatitude");
        final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLongitude");
        final int _cursorIndexOfStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddress");
        final int _cursorIndexOfEndAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddress");
        final int _cursorIndexOfMemberDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberDeviceId");
        final int _cursorIndexOfMobileAppDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileAppDevice");
        final int _cursorIndexOfMobileOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileOsVersion");
        final int _cursorIndexOfMobileAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileAppVersion");
        final int _cursorIndexOfVehicleModePrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleModePrediction");
        final int _cursorIndexOfDriverPassengerPrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "driverPassengerPrediction");
        final int _cursorIndexOfUserLabeledVehicleMode = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabeledVehicleMode");
        final int _cursorIndexOfUserLabeledDriverPassenger = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabeledDriverPassenger");
        final int _cursorIndexOfRejectCode = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectCode");
        final int _cursorIndexOfRejectReason = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectReason");
        final int _cursorIndexOfHasContextualSpeedBeenCalled = CursorUtil.getColumnIndexOrThrow(_cursor, "hasContextualSpeedBeenCalled");
        final int _cursorIndexOfContextualSpeedDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualSpeedDistance");
        final ArrayMap<String, ArrayList<EventEntity>> _collectionEvents = new ArrayMap<String, ArrayList<EventEntity>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfTripId);
          if (!_collectionEvents.containsKey(_tmpKey)) {
            _collectionEvents.put(_tmpKey, new ArrayList<EventEntity>());
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipeventsAscomArityAritytripssdkInternalRepositoryRoomEventsModelsEventEntity(_collectionEvents);
        // The second pass turns each row into a trip paired with its filled events list, keeping
        // the query's newest-first order.
        final List<TripWithEvents> _result = new ArrayList<TripWithEvents>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final TripWithEvents _item;
          final TripEntity _tmpTrip;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpTripId;
          _tmpTripId = _cursor.getString(_cursorIndexOfTripId);
          final int _tmpIdleTimeInSeconds;
          _tmpIdleTimeInSeconds = _cursor.getInt(_cursorIndexOfIdleTimeInSeconds);
          final String _tmpTripTerminateId;
          _tmpTripTerminateId = _cursor.getString(_cursorIndexOfTripTerminateId);
          final TerminationReason _tmpTripTerminateReason;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfTripTerminateReason);
          _tmpTripTerminateReason = __TerminationReason_stringToEnum(_tmp);
          final String _tmpProgramCode;
          _tmpProgramCode = _cursor.getString(_cursorIndexOfProgramCode);
          final String _tmpDemVersion;
          _tmpDemVersion = _cursor.getString(_cursorIndexOfDemVersion);
          final String _tmpGrade;
          _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
          final long _tmpStartTime;
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
          final String _tmpStartTimeString;
          _tmpStartTimeString = _cursor.getString(_cursorIndexOfStartTimeString);
          final long _tmpEndTime;
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
          final String _tmpEndTimeString;
          _tmpEndTimeString = _cursor.getString(_cursorIndexOfEndTimeString);
          final double _tmpDistanceInMiles;
          _tmpDistanceInMiles = _cursor.getDouble(_cursorIndexOfDistanceInMiles);
          final double _tmpDurationInSeconds;
          _tmpDurationInSeconds = _cursor.getDouble(_cursorIndexOfDurationInSeconds);
          final double _tmpAverageSpeedMph;
          _tmpAverageSpeedMph = _cursor.getDouble(_cursorIndexOfAverageSpeedMph);
          final double _tmpMaxSpeedMph;
          _tmpMaxSpeedMph = _cursor.getDouble(_cursorIndexOfMaxSpeedMph);
          final Double _tmpStartLatitude;
          if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
            _tmpStartLatitude = null;
          } else {
            _tmpStartLatitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
          }
          final Double _tmpStartLongitude;
          if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
            _tmpStartLongitude = null;
          } else {
            _tmpStartLongitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
          }
          final Double _tmpEndLatitude;
          if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
            _tmpEndLatitude = null;
          } else {
            _tmpEndLatitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
          }
          final Double _tmpEndLongitude;
          if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
            _tmpEndLongitude = null;
          } else {
            _tmpEndLongitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
          }
          final String _tmpStartAddress;
          _tmpStartAddress = _cursor.getString(_cursorIndexOfStartAddress);
          final String _tmpEndAddress;
          _tmpEndAddress = _cursor.getString(_cursorIndexOfEndAddress);
          final String _tmpMemberDeviceId;
          _tmpMemberDeviceId = _cursor.getString(_cursorIndexOfMemberDeviceId);
          final String _tmpMobileAppDevice;
          _tmpMobileAppDevice = _cursor.getString(_cursorIndexOfMobileAppDevice);
          final String _tmpMobileOsVersion;
          _tmpMobileOsVersion = _cursor.getString(_cursorIndexOfMobileOsVersion);
          final String _tmpMobileAppVersion;
          _tmpMobileAppVersion = _cursor.getString(_cursorIndexOfMobileAppVersion);
          final String _tmpVehicleModePrediction;
          _tmpVehicleModePrediction = _cursor.getString(_cursorIndexOfVehicleModePrediction);
          final String _tmpDriverPassengerPrediction;
          _tmpDriverPassengerPrediction = _cursor.getString(_cursorIndexOfDriverPassengerPrediction);
          final String _tmpUserLabeledVehicleMode;
          _tmpUserLabeledVehicleMode = _cursor.getString(_cursorIndexOfUserLabeledVehicleMode);
          final String _tmpUserLabeledDriverPassenger;
          _tmpUserLabeledDriverPassenger = _cursor.getString(_cursorIndexOfUserLabeledDriverPassenger);
          final String _tmpRejectCode;
          _tmpRejectCode = _cursor.getString(_cursorIndexOfRejectCode);
          final String _tmpRejectReason;
          _tmpRejectReason = _cursor.getString(_cursorIndexOfRejectReason);
          final boolean _tmpHasContextualSpeedBeenCalled;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasContextualSpeedBeenCalled);
          _tmpHasContextualSpeedBeenCalled = _tmp_1 != 0;
          final String _tmpContextualSpeedDistance;
          _tmpContextualSpeedDistance = _cursor.getString(_cursorIndexOfContextualSpeedDistance);
          _tmpTrip = new TripEntity(_tmpId,_tmpTripId,_tmpIdleTimeInSeconds,_tmpTripTerminateId,_tmpTripTerminateReason,_tmpProgramCode,_tmpDemVersion,_tmpGrade,_tmpStartTime,_tmpStartTimeString,_tmpEndTime,_tmpEndTimeString,_tmpDistanceInMiles,_tmpDurationInSeconds,_tmpAverageSpeedMph,_tmpMaxSpeedMph,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLatitude,_tmpEndLongitude,_tmpStartAddress,_tmpEndAddress,_tmpMemberDeviceId,_tmpMobileAppDevice,_tmpMobileOsVersion,_tmpMobileAppVersion,_tmpVehicleModePrediction,_tmpDriverPassengerPrediction,_tmpUserLabeledVehicleMode,_tmpUserLabeledDriverPassenger,_tmpRejectCode,_tmpRejectReason,_tmpHasContextualSpeedBeenCalled,_tmpContextualSpeedDistance);
          final ArrayList<EventEntity> _tmpEventsCollection;
          final String _tmpKey_1;
          _tmpKey_1 = _cursor.getString(_cursorIndexOfTripId);
          _tmpEventsCollection = _collectionEvents.get(_tmpKey_1);
          _item = new TripWithEvents(_tmpTrip,_tmpEventsCollection);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Released here rather than in a finalize because this method runs the query exactly once.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Loads one trip by tripId, together with its events and trail points, while blocking the
   * caller. Returns null when no trip has that tripId.
   */
  @Nullable
  @Override
  public TripWithEventsAndTrails getTripsWithEventsAndTrails(final String tripId) {
    final String _sql = "SELECT * FROM trips where tripId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once, since this blocking call runs the trip query a single time and then the two
    // relation queries keyed by the tripId values it returns.
    _statement.bindString(_argIndex, tripId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the same two-pass pattern as the list methods, applied only to the rows that match
      // tripId.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
        final int _cursorIndexOfIdleTimeInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "idleTimeInSeconds");
        final int _cursorIndexOfTripTerminateId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripTerminateId");
        final int _cursorIndexOfTripTerminateReason = CursorUtil.getColumnIndexOrThrow(_cursor, "tripTerminateReason");
        final int _cursorIndexOfProgramCode = CursorUtil.getColumnIndexOrThrow(_cursor, "programCode");
        final int _cursorIndexOfDemVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "demVersion");
        final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
        final int _cursorIndexOfStartTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeString");
        final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
        final int _cursorIndexOfEndTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeString");
        final int _cursorIndexOfDistanceInMiles = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceInMiles");
        final int _cursorIndexOfDurationInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "durationInSeconds");
        final int _cursorIndexOfAverageSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSpeedMph");
        final int _cursorIndexOfMaxSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeedMph");
        final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLatitude");
        final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLongitude");
        final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLatitude");
        final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLongitude");
        final int _cursorIndexOfStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddress");
        final int _cursorIndexOfEndAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddress");
        final int _cursorIndexOfMemberDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberDeviceId");
        final int _cursorIndexOfMobileAppDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileAppDevice");
        final int _cursorIndexOfMobileOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileOsVersion");
        final int _cursorIndexOfMobileAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileAppVersion");
        final int _cursorIndexOfVehicleModePrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleModePrediction");
        final int _cursorIndexOfDriverPassengerPrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "driverPassengerPrediction");
        final int _cursorIndexOfUserLabeledVehicleMode = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabeledVehicleMode");
        final int _cursorIndexOfUserLabeledDriverPassenger = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabeledDriverPassenger");
        final int _cursorIndexOfRejectCode = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectCode");
        final int _cursorIndexOfRejectReason = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectReason");
        final int _cursorIndexOfHasContextualSpeedBeenCalled = CursorUtil.getColumnIndexOrThrow(_cursor, "hasContextualSpeedBeenCalled");
        final int _cursorIndexOfContextualSpeedDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualSpeedDistance");
        final ArrayMap<String, ArrayList<EventEntity>> _collectionEvents = new ArrayMap<String, ArrayList<EventEntity>>();
        // A second map, keyed the same way, for trail rows. The two relations are filled
        // independently, each by its own query.
        final ArrayMap<String, ArrayList<TrailEntity>> _collectionTrail = new ArrayMap<String, ArrayList<TrailEntity>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfTripId);
          if (!_collectionEvents.containsKey(_tmpKey)) {
            _collectionEvents.put(_tmpKey, new ArrayList<EventEntity>());
          }
          // The trail key is read again from the same column, so both maps receive the same keys
          // in the same pass.
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfTripId);
          if (!_collectionTrail.containsKey(_tmpKey_1)) {
            _collectionTrail.put(_tmpKey_1, new ArrayList<TrailEntity>());
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipeventsAscomArityAritytripssdkInternalRepositoryRoomEventsModelsEventEntity(_collectionEvents);
        // Trail rows are fetched after events, and both fetches finish before the result is built.
        // Each runs its own IN query inside the transaction opened above.
        __fetchRelationshiptrailAscomArityAritytripssdkInternalRepositoryRoomTrailModelsTrailEntity(_collectionTrail);
        final TripWithEventsAndTrails _result;
        // moveToFirst positions the cursor on the first matching row, and later rows are ignored.
        // It works whatever the cursor position left by the rewind.
        if (_cursor.moveToFirst()) {
          final TripEntity _tmpTrip;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpTripId_1;
          _tmpTripId_1 = _cursor.getString(_cursorIndexOfTripId);
          final int _tmpIdleTimeInSeconds;
          _tmpIdleTimeInSeconds = _cursor.getInt(_cursorIndexOfIdleTimeInSeconds);
          final String _tmpTripTerminateId;
          _tmpTripTerminateId = _cursor.getString(_cursorIndexOfTripTerminateId);
          final TerminationReason _tmpTripTerminateReason;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfTripTerminateReason);
          _tmpTripTerminateReason = __TerminationReason_stringToEnum(_tmp);
          final String _tmpProgramCode;
          _tmpProgramCode = _cursor.getString(_cursorIndexOfProgramCode);
          final String _tmpDemVersion;
          _tmpDemVersion = _cursor.getString(_cursorIndexOfDemVersion);
          final String _tmpGrade;
          _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
          final long _tmpStartTime;
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
          final String _tmpStartTimeString;
          _tmpStartTimeString = _cursor.getString(_cursorIndexOfStartTimeString);
          final long _tmpEndTime;
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
          final String _tmpEndTimeString;
          _tmpEndTimeString = _cursor.getString(_cursorIndexOfEndTimeString);
          final double _tmpDistanceInMiles;
          _tmpDistanceInMiles = _cursor.getDouble(_cursorIndexOfDistanceInMiles);
          final double _tmpDurationInSeconds;
          _tmpDurationInSeconds = _cursor.getDouble(_cursorIndexOfDurationInSeconds);
          final double _tmpAverageSpeedMph;
          _tmpAverageSpeedMph = _cursor.getDouble(_cursorIndexOfAverageSpeedMph);
          final double _tmpMaxSpeedMph;
          _tmpMaxSpeedMph = _cursor.getDouble(_cursorIndexOfMaxSpeedMph);
          final Double _tmpStartLatitude;
          if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
            _tmpStartLatitude = null;
          } else {
            _tmpStartLatitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
          }
          final Double _tmpStartLongitude;
          if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
            _tmpStartLongitude = null;
          } else {
            _tmpStartLongitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
          }
          final Double _tmpEndLatitude;
          if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
            _tmpEndLatitude = null;
          } else {
            _tmpEndLatitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
          }
          final Double _tmpEndLongitude;
          if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
            _tmpEndLongitude = null;
          } else {
            _tmpEndLongitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
          }
          final String _tmpStartAddress;
          _tmpStartAddress = _cursor.getString(_cursorIndexOfStartAddress);
          final String _tmpEndAddress;
          _tmpEndAddress = _cursor.getString(_cursorIndexOfEndAddress);
          final String _tmpMemberDeviceId;
          _tmpMemberDeviceId = _cursor.getString(_cursorIndexOfMemberDeviceId);
          final String _tmpMobileAppDevice;
          _tmpMobileAppDevice = _cursor.getString(_cursorIndexOfMobileAppDevice);
          final String _tmpMobileOsVersion;
          _tmpMobileOsVersion = _cursor.getString(_cursorIndexOfMobileOsVersion);
          final String _tmpMobileAppVersion;
          _tmpMobileAppVersion = _cursor.getString(_cursorIndexOfMobileAppVersion);
          final String _tmpVehicleModePrediction;
          _tmpVehicleModePrediction = _cursor.getString(_cursorIndexOfVehicleModePrediction);
          final String _tmpDriverPassengerPrediction;
          _tmpDriverPassengerPrediction = _cursor.getString(_cursorIndexOfDriverPassengerPrediction);
          final String _tmpUserLabeledVehicleMode;
          _tmpUserLabeledVehicleMode = _cursor.getString(_cursorIndexOfUserLabeledVehicleMode);
          final String _tmpUserLabeledDriverPassenger;
          _tmpUserLabeledDriverPassenger = _cursor.getString(_cursorIndexOfUserLabeledDriverPassenger);
          final String _tmpRejectCode;
          _tmpRejectCode = _cursor.getString(_cursorIndexOfRejectCode);
          final String _tmpRejectReason;
          _tmpRejectReason = _cursor.getString(_cursorIndexOfRejectReason);
          final boolean _tmpHasContextualSpeedBeenCalled;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasContextualSpeedBeenCalled);
          _tmpHasContextualSpeedBeenCalled = _tmp_1 != 0;
          final String _tmpContextualSpeedDistance;
          _tmpContextualSpeedDistance = _cursor.getString(_cursorIndexOfContextualSpeedDistance);
          _tmpTrip = new TripEntity(_tmpId,_tmpTripId_1,_tmpIdleTimeInSeconds,_tmpTripTerminateId,_tmpTripTerminateReason,_tmpProgramCode,_tmpDemVersion,_tmpGrade,_tmpStartTime,_tmpStartTimeString,_tmpEndTime,_tmpEndTimeString,_tmpDistanceInMiles,_tmpDurationInSeconds,_tmpAverageSpeedMph,_tmpMaxSpeedMph,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLatitude,_tmpEndLongitude,_tmpStartAddress,_tmpEndAddress,_tmpMemberDeviceId,_tmpMobileAppDevice,_tmpMobileOsVersion,_tmpMobileAppVersion,_tmpVehicleModePrediction,_tmpDriverPassengerPrediction,_tmpUserLabeledVehicleMode,_tmpUserLabeledDriverPassenger,_tmpRejectCode,_tmpRejectReason,_tmpHasContextualSpeedBeenCalled,_tmpContextualSpeedDistance);
          final ArrayList<EventEntity> _tmpEventsCollection;
          final String _tmpKey_2;
          // Both collections are looked up with this row's tripId, so the result carries the
          // events and trail points of this one trip.
          _tmpKey_2 = _cursor.getString(_cursorIndexOfTripId);
          _tmpEventsCollection = _collectionEvents.get(_tmpKey_2);
          final ArrayList<TrailEntity> _tmpTrailCollection;
          final String _tmpKey_3;
          _tmpKey_3 = _cursor.getString(_cursorIndexOfTripId);
          _tmpTrailCollection = _collectionTrail.get(_tmpKey_3);
          _result = new TripWithEventsAndTrails(_tmpTrip,_tmpEventsCollection,_tmpTrailCollection);
        } else {
          // With no matching trip, null is returned. Both relation fetches were handed empty maps,
          // which return without querying.
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Loads every trip with its events and trail points, newest first, while blocking the caller.
   * Each trip's two lists are empty, not null, when it has no related rows.
   */
  @NonNull
  @Override
  public List<TripWithEventsAndTrails> getTripsWithEventsAndTrails() {
    final String _sql = "SELECT * FROM trips ORDER BY startTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One cursor serves the whole method: a key-collection pass, a rewind, and the result loop
      // below.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
        final int _cursorIndexOfIdleTimeInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "idleTimeInSeconds");
        final int _cursorIndexOfTripTerminateId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripTerminateId");
        final int _cursorIndexOfTripTerminateReason = CursorUtil.getColumnIndexOrThrow(_cursor, "tripTerminateReason");
        final int _cursorIndexOfProgramCode = CursorUtil.getColumnIndexOrThrow(_cursor, "programCode");
        final int _cursorIndexOfDemVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "demVersion");
        final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
        final int _cursorIndexOfStartTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeString");
        final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
        final int _cursorIndexOfEndTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeString");
        final int _cursorIndexOfDistanceInMiles = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceInMiles");
        final int _cursorIndexOfDurationInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "durationInSeconds");
        final int _cursorIndexOfAverageSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSpeedMph");
        final int _cursorIndexOfMaxSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeedMph");
        final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLatitude");
        final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLongitude");
        final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLatitude");
        final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLongitude");
        final int _cursorIndexOfStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddress");
        final int _cursorIndexOfEndAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddress");
        final int _cursorIndexOfMemberDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberDeviceId");
        final int _cursorIndexOfMobileAppDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileAppDevice");
        final int _cursorIndexOfMobileOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileOsVersion");
        final int _cursorIndexOfMobileAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileAppVersion");
        final int _cursorIndexOfVehicleModePrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleModePrediction");
        final int _cursorIndexOfDriverPassengerPrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "driverPassengerPrediction");
        final int _cursorIndexOfUserLabeledVehicleMode = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabeledVehicleMode");
        final int _cursorIndexOfUserLabeledDriverPassenger = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabeledDriverPassenger");
        final int _cursorIndexOfRejectCode = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectCode");
        final int _cursorIndexOfRejectReason = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectReason");
        final int _cursorIndexOfHasContextualSpeedBeenCalled = CursorUtil.getColumnIndexOrThrow(_cursor, "hasContextualSpeedBeenCalled");
        final int _cursorIndexOfContextualSpeedDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualSpeedDistance");
        final ArrayMap<String, ArrayList<EventEntity>> _collectionEvents = new ArrayMap<String, ArrayList<EventEntity>>();
        final ArrayMap<String, ArrayList<TrailEntity>> _collectionTrail = new ArrayMap<String, ArrayList<TrailEntity>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfTripId);
          if (!_collectionEvents.containsKey(_tmpKey)) {
            _collectionEvents.put(_tmpKey, new ArrayList<EventEntity>());
          }
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfTripId);
          if (!_collectionTrail.containsKey(_tmpKey_1)) {
            _collectionTrail.put(_tmpKey_1, new ArrayList<TrailEntity>());
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipeventsAscomArityAritytripssdkInternalRepositoryRoomEventsModelsEventEntity(_collectionEvents);
        __fetchRelationshiptrailAscomArityAritytripssdkInternalRepositoryRoomTrailModelsTrailEntity(_collectionTrail);
        // In this second pass every tripId has been seeded in both maps, so each lookup below
        // finds a list.
        final List<TripWithEventsAndTrails> _result = new ArrayList<TripWithEventsAndTrails>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final TripWithEventsAndTrails _item;
          final TripEntity _tmpTrip;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpTripId;
          _tmpTripId = _cursor.getString(_cursorIndexOfTripId);
          final int _tmpIdleTimeInSeconds;
          _tmpIdleTimeInSeconds = _cursor.getInt(_cursorIndexOfIdleTimeInSeconds);
          final String _tmpTripTerminateId;
          _tmpTripTerminateId = _cursor.getString(_cursorIndexOfTripTerminateId);
          final TerminationReason _tmpTripTerminateReason;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfTripTerminateReason);
          _tmpTripTerminateReason = __TerminationReason_stringToEnum(_tmp);
          final String _tmpProgramCode;
          _tmpProgramCode = _cursor.getString(_cursorIndexOfProgramCode);
          final String _tmpDemVersion;
          _tmpDemVersion = _cursor.getString(_cursorIndexOfDemVersion);
          final String _tmpGrade;
          _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
          final long _tmpStartTime;
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
          final String _tmpStartTimeString;
          _tmpStartTimeString = _cursor.getString(_cursorIndexOfStartTimeString);
          final long _tmpEndTime;
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
          final String _tmpEndTimeString;
          _tmpEndTimeString = _cursor.getString(_cursorIndexOfEndTimeString);
          final double _tmpDistanceInMiles;
          _tmpDistanceInMiles = _cursor.getDouble(_cursorIndexOfDistanceInMiles);
          final double _tmpDurationInSeconds;
          _tmpDurationInSeconds = _cursor.getDouble(_cursorIndexOfDurationInSeconds);
          final double _tmpAverageSpeedMph;
          _tmpAverageSpeedMph = _cursor.getDouble(_cursorIndexOfAverageSpeedMph);
          final double _tmpMaxSpeedMph;
          _tmpMaxSpeedMph = _cursor.getDouble(_cursorIndexOfMaxSpeedMph);
          final Double _tmpStartLatitude;
          if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
            _tmpStartLatitude = null;
          } else {
            _tmpStartLatitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
          }
          final Double _tmpStartLongitude;
          if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
            _tmpStartLongitude = null;
          } else {
            _tmpStartLongitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
          }
          final Double _tmpEndLatitude;
          if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
            _tmpEndLatitude = null;
          } else {
            _tmpEndLatitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
          }
          final Double _tmpEndLongitude;
          if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
            _tmpEndLongitude = null;
          } else {
            _tmpEndLongitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
          }
          final String _tmpStartAddress;
          _tmpStartAddress = _cursor.getString(_cursorIndexOfStartAddress);
          final String _tmpEndAddress;
          _tmpEndAddress = _cursor.getString(_cursorIndexOfEndAddress);
          final String _tmpMemberDeviceId;
          _tmpMemberDeviceId = _cursor.getString(_cursorIndexOfMemberDeviceId);
          final String _tmpMobileAppDevice;
          _tmpMobileAppDevice = _cursor.getString(_cursorIndexOfMobileAppDevice);
          final String _tmpMobileOsVersion;
          _tmpMobileOsVersion = _cursor.getString(_cursorIndexOfMobileOsVersion);
          final String _tmpMobileAppVersion;
          _tmpMobileAppVersion = _cursor.getString(_cursorIndexOfMobileAppVersion);
          final String _tmpVehicleModePrediction;
          _tmpVehicleModePrediction = _cursor.getString(_cursorIndexOfVehicleModePrediction);
          final String _tmpDriverPassengerPrediction;
          _tmpDriverPassengerPrediction = _cursor.getString(_cursorIndexOfDriverPassengerPrediction);
          final String _tmpUserLabeledVehicleMode;
          _tmpUserLabeledVehicleMode = _cursor.getString(_cursorIndexOfUserLabeledVehicleMode);
          final String _tmpUserLabeledDriverPassenger;
          _tmpUserLabeledDriverPassenger = _cursor.getString(_cursorIndexOfUserLabeledDriverPassenger);
          final String _tmpRejectCode;
          _tmpRejectCode = _cursor.getString(_cursorIndexOfRejectCode);
          final String _tmpRejectReason;
          _tmpRejectReason = _cursor.getString(_cursorIndexOfRejectReason);
          final boolean _tmpHasContextualSpeedBeenCalled;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasContextualSpeedBeenCalled);
          _tmpHasContextualSpeedBeenCalled = _tmp_1 != 0;
          final String _tmpContextualSpeedDistance;
          _tmpContextualSpeedDistance = _cursor.getString(_cursorIndexOfContextualSpeedDistance);
          _tmpTrip = new TripEntity(_tmpId,_tmpTripId,_tmpIdleTimeInSeconds,_tmpTripTerminateId,_tmpTripTerminateReason,_tmpProgramCode,_tmpDemVersion,_tmpGrade,_tmpStartTime,_tmpStartTimeString,_tmpEndTime,_tmpEndTimeString,_tmpDistanceInMiles,_tmpDurationInSeconds,_tmpAverageSpeedMph,_tmpMaxSpeedMph,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLatitude,_tmpEndLongitude,_tmpStartAddress,_tmpEndAddress,_tmpMemberDeviceId,_tmpMobileAppDevice,_tmpMobileOsVersion,_tmpMobileAppVersion,_tmpVehicleModePrediction,_tmpDriverPassengerPrediction,_tmpUserLabeledVehicleMode,_tmpUserLabeledDriverPassenger,_tmpRejectCode,_tmpRejectReason,_tmpHasContextualSpeedBeenCalled,_tmpContextualSpeedDistance);
          final ArrayList<EventEntity> _tmpEventsCollection;
          final String _tmpKey_2;
          _tmpKey_2 = _cursor.getString(_cursorIndexOfTripId);
          _tmpEventsCollection = _collectionEvents.get(_tmpKey_2);
          final ArrayList<TrailEntity> _tmpTrailCollection;
          final String _tmpKey_3;
          _tmpKey_3 = _cursor.getString(_cursorIndexOfTripId);
          _tmpTrailCollection = _collectionTrail.get(_tmpKey_3);
          _item = new TripWithEventsAndTrails(_tmpTrip,_tmpEventsCollection,_tmpTrailCollection);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Emits one trip with its events and trail points, or null when no trip has the tripId. It runs
   * again after changes to trips, events or trail.
   */
  @NonNull
  @Override
  public Flow<TripWithEventsAndTrails> getTripsWithEventsAndTrailsFlow(final String tripId) {
    final String _sql = "SELECT * FROM trips where tripId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, tripId);
    // All three tables are listed, so a new trail point for any trip, not only this one, makes the
    // Flow query again and emit.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"events", "trail",
        "trips"}, new Callable<TripWithEventsAndTrails>() {
      @Override
      @Nullable
      public TripWithEventsAndTrails call() throws Exception {
        // The transaction covers the trip query and both relation queries, so the emitted trip,
        // events and trail come from one database state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
            final int _cursorIndexOfIdleTimeInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "idleTimeInSeconds");
            final int _cursorIndexOfTripTerminateId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripTerminateId");
            final int _cursorIndexOfTripTerminateReason = CursorUtil.getColumnIndexOrThrow(_cursor, "tripTerminateReason");
            final int _cursorIndexOfProgramCode = CursorUtil.getColumnIndexOrThrow(_cursor, "programCode");
            final int _cursorIndexOfDemVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "demVersion");
            final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfStartTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeString");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfEndTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeString");
            final int _cursorIndexOfDistanceInMiles = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceInMiles");
            final int _cursorIndexOfDurationInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "durationInSeconds");
            final int _cursorIndexOfAverageSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSpeedMph");
            final int _cursorIndexOfMaxSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeedMph");
            final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLatitude");
            final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLongitude");
            final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLatitude");
            final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLongitude");
            final int _cursorIndexOfStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddress");
            final int _cursorIndexOfEndAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "endAddress");
            final int _cursorIndexOfMemberDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberDeviceId");
            final int _cursorIndexOfMobileAppDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileAppDevice");
            final int _cursorIndexOfMobileOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileOsVersion");
            final int _cursorIndexOfMobileAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileAppVersion");
            final int _cursorIndexOfVehicleModePrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleModePrediction");
            final int _cursorIndexOfDriverPassengerPrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "driverPassengerPrediction");
            final int _cursorIndexOfUserLabeledVehicleMode = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabeledVehicleMode");
            final int _cursorIndexOfUserLabeledDriverPassenger = CursorUtil.getColumnIndexOrThrow(_cursor, "userLabeledDriverPassenger");
            final int _cursorIndexOfRejectCode = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectCode");
            final int _cursorIndexOfRejectReason = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectReason");
            final int _cursorIndexOfHasContextualSpeedBeenCalled = CursorUtil.getColumnIndexOrThrow(_cursor, "hasContextualSpeedBeenCalled");
            final int _cursorIndexOfContextualSpeedDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "contextualSpeedDistance");
            final ArrayMap<String, ArrayList<EventEntity>> _collectionEvents = new ArrayMap<String, ArrayList<EventEntity>>();
            final ArrayMap<String, ArrayList<TrailEntity>> _collectionTrail = new ArrayMap<String, ArrayList<TrailEntity>>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfTripId);
              if (!_collectionEvents.containsKey(_tmpKey)) {
                _collectionEvents.put(_tmpKey, new ArrayList<EventEntity>());
              }
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfTripId);
              if (!_collectionTrail.containsKey(_tmpKey_1)) {
                _collectionTrail.put(_tmpKey_1, new ArrayList<TrailEntity>());
              }
            }
            // The rewind is needed even for a single-trip query, because the key pass left the
            // cursor after its last row.
            _cursor.moveToPosition(-1);
            __fetchRelationshipeventsAscomArityAritytripssdkInternalRepositoryRoomEventsModelsEventEntity(_collectionEvents);
            __fetchRelationshiptrailAscomArityAritytripssdkInternalRepositoryRoomTrailModelsTrailEntity(_collectionTrail);
            final TripWithEventsAndTrails _result;
            // As in the blocking version, only the first matching row becomes the result.
            if (_cursor.moveToFirst()) {
              final TripEntity _tmpTrip;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpTripId_1;
              _tmpTripId_1 = _cursor.getString(_cursorIndexOfTripId);
              final int _tmpIdleTimeInSeconds;
              _tmpIdleTimeInSeconds = _cursor.getInt(_cursorIndexOfIdleTimeInSeconds);
              final String _tmpTripTerminateId;
              _tmpTripTerminateId = _cursor.getString(_cursorIndexOfTripTerminateId);
              final TerminationReason _tmpTripTerminateReason;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfTripTerminateReason);
              _tmpTripTerminateReason = __TerminationReason_stringToEnum(_tmp);
              final String _tmpProgramCode;
              _tmpProgramCode = _cursor.getString(_cursorIndexOfProgramCode);
              final String _tmpDemVersion;
              _tmpDemVersion = _cursor.getString(_cursorIndexOfDemVersion);
              final String _tmpGrade;
              _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
              final long _tmpStartTime;
              _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
              final String _tmpStartTimeString;
              _tmpStartTimeString = _cursor.getString(_cursorIndexOfStartTimeString);
              final long _tmpEndTime;
              _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
              final String _tmpEndTimeString;
              _tmpEndTimeString = _cursor.getString(_cursorIndexOfEndTimeString);
              final double _tmpDistanceInMiles;
              _tmpDistanceInMiles = _cursor.getDouble(_cursorIndexOfDistanceInMiles);
              final double _tmpDurationInSeconds;
              _tmpDurationInSeconds = _cursor.getDouble(_cursorIndexOfDurationInSeconds);
              final double _tmpAverageSpeedMph;
              _tmpAverageSpeedMph = _cursor.getDouble(_cursorIndexOfAverageSpeedMph);
              final double _tmpMaxSpeedMph;
              _tmpMaxSpeedMph = _cursor.getDouble(_cursorIndexOfMaxSpeedMph);
              final Double _tmpStartLatitude;
              if (_cursor.isNull(_cursorIndexOfStartLatitude)) {
                _tmpStartLatitude = null;
              } else {
                _tmpStartLatitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
              }
              final Double _tmpStartLongitude;
              if (_cursor.isNull(_cursorIndexOfStartLongitude)) {
                _tmpStartLongitude = null;
              } else {
                _tmpStartLongitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
              }
              final Double _tmpEndLatitude;
              if (_cursor.isNull(_cursorIndexOfEndLatitude)) {
                _tmpEndLatitude = null;
              } else {
                _tmpEndLatitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
              }
              final Double _tmpEndLongitude;
              if (_cursor.isNull(_cursorIndexOfEndLongitude)) {
                _tmpEndLongitude = null;
              } else {
                _tmpEndLongitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
              }
              final String _tmpStartAddress;
              _tmpStartAddress = _cursor.getString(_cursorIndexOfStartAddress);
              final String _tmpEndAddress;
              _tmpEndAddress = _cursor.getString(_cursorIndexOfEndAddress);
              final String _tmpMemberDeviceId;
              _tmpMemberDeviceId = _cursor.getString(_cursorIndexOfMemberDeviceId);
              final String _tmpMobileAppDevice;
              _tmpMobileAppDevice = _cursor.getString(_cursorIndexOfMobileAppDevice);
              final String _tmpMobileOsVersion;
              _tmpMobileOsVersion = _cursor.getString(_cursorIndexOfMobileOsVersion);
              final String _tmpMobileAppVersion;
              _tmpMobileAppVersion = _cursor.getString(_cursorIndexOfMobileAppVersion);
              final String _tmpVehicleModePrediction;
              _tmpVehicleModePrediction = _cursor.getString(_cursorIndexOfVehicleModePrediction);
              final String _tmpDriverPassengerPrediction;
              _tmpDriverPassengerPrediction = _cursor.getString(_cursorIndexOfDriverPassengerPrediction);
              final String _tmpUserLabeledVehicleMode;
              _tmpUserLabeledVehicleMode = _cursor.getString(_cursorIndexOfUserLabeledVehicleMode);
              final String _tmpUserLabeledDriverPassenger;
              _tmpUserLabeledDriverPassenger = _cursor.getString(_cursorIndexOfUserLabeledDriverPassenger);
              final String _tmpRejectCode;
              _tmpRejectCode = _cursor.getString(_cursorIndexOfRejectCode);
              final String _tmpRejectReason;
              _tmpRejectReason = _cursor.getString(_cursorIndexOfRejectReason);
              final boolean _tmpHasContextualSpeedBeenCalled;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasContextualSpeedBeenCalled);
              _tmpHasContextualSpeedBeenCalled = _tmp_1 != 0;
              final String _tmpContextualSpeedDistance;
              _tmpContextualSpeedDistance = _cursor.getString(_cursorIndexOfContextualSpeedDistance);
              _tmpTrip = new TripEntity(_tmpId,_tmpTripId_1,_tmpIdleTimeInSeconds,_tmpTripTerminateId,_tmpTripTerminateReason,_tmpProgramCode,_tmpDemVersion,_tmpGrade,_tmpStartTime,_tmpStartTimeString,_tmpEndTime,_tmpEndTimeString,_tmpDistanceInMiles,_tmpDurationInSeconds,_tmpAverageSpeedMph,_tmpMaxSpeedMph,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLatitude,_tmpEndLongitude,_tmpStartAddress,_tmpEndAddress,_tmpMemberDeviceId,_tmpMobileAppDevice,_tmpMobileOsVersion,_tmpMobileAppVersion,_tmpVehicleModePrediction,_tmpDriverPassengerPrediction,_tmpUserLabeledVehicleMode,_tmpUserLabeledDriverPassenger,_tmpRejectCode,_tmpRejectReason,_tmpHasContextualSpeedBeenCalled,_tmpContextualSpeedDistance);
              final ArrayList<EventEntity> _tmpEventsCollection;
              final String _tmpKey_2;
              _tmpKey_2 = _cursor.getString(_cursorIndexOfTripId);
              _tmpEventsCollection = _collectionEvents.get(_tmpKey_2);
              final ArrayList<TrailEntity> _tmpTrailCollection;
              final String _tmpKey_3;
              _tmpKey_3 = _cursor.getString(_cursorIndexOfTripId);
              _tmpTrailCollection = _collectionTrail.get(_tmpKey_3);
              _result = new TripWithEventsAndTrails(_tmpTrip,_tmpEventsCollection,_tmpTrailCollection);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // Held until the Callable is garbage collected, since every new emission reuses the same
        // bound query.
        _statement.release();
      }
    });
  }

  /**
   * Reports that this store needs no TypeConverter classes. The enum-to-text mapping is done by
   * the two private methods below instead.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Maps each TerminationReason to its constant name as text for storage. The returned text is
   * exactly what __TerminationReason_stringToEnum expects when the row is read back.
   */
  private String __TerminationReason_enumToString(@NonNull final TerminationReason _value) {
    // Each case returns the constant's own name; for example, COLLISION becomes "COLLISION". Both
    // switches must list the same constants, or a value written by one cannot be read by the
    // other.
    switch (_value) {
      case AIRPLANE_MODE_ENABLED: return "AIRPLANE_MODE_ENABLED";
      case AIRPLANE_TRIP_DETECTED: return "AIRPLANE_TRIP_DETECTED";
      case APPLICATION_LOW_MEMORY: return "APPLICATION_LOW_MEMORY";
      case AUTOMATIC_TRIP_END: return "AUTOMATIC_TRIP_END";
      case BACKGROUND_APP_REFRESH_OFF: return "BACKGROUND_APP_REFRESH_OFF";
      case BATTERY_LOW: return "BATTERY_LOW";
      case DEVICE_TIME_CHANGED: return "DEVICE_TIME_CHANGED";
      case DRIVING_ENGINE_IN_SLEEP_MODE: return "DRIVING_ENGINE_IN_SLEEP_MODE";
      case DRIVING_ENGINE_SUSPENDED: return "DRIVING_ENGINE_SUSPENDED";
      case GPS_SIGNAL_LOST_FOR_LONG_DISTANCE: return "GPS_SIGNAL_LOST_FOR_LONG_DISTANCE";
      case GPS_SIGNAL_LOST_FOR_LONG_TIME: return "GPS_SIGNAL_LOST_FOR_LONG_TIME";
      case LOCATION_SERVICES_DISABLED: return "LOCATION_SERVICES_DISABLED";
      case LOW_DEVICE_STORAGE_OR_MEMORY: return "LOW_DEVICE_STORAGE_OR_MEMORY";
      case MANUAL_TRIP_STOP: return "MANUAL_TRIP_STOP";
      case MAX_TRIP_DISTANCE_OR_TIME_REACHED: return "MAX_TRIP_DISTANCE_OR_TIME_REACHED";
      case MOTION_BASED_TRIP_STOP: return "MOTION_BASED_TRIP_STOP";
      case PEDOMETER_BASED_TRIP_STOP: return "PEDOMETER_BASED_TRIP_STOP";
      case USER_QUIT_APPLICATION: return "USER_QUIT_APPLICATION";
      case ANR: return "ANR";
      case CRASH: return "CRASH";
      case CRASH_NATIVE: return "CRASH_NATIVE";
      case DEPENDENCY_DIED: return "DEPENDENCY_DIED";
      case EXCESSIVE_RESOURCE_USAGE: return "EXCESSIVE_RESOURCE_USAGE";
      case EXIT_SELF: return "EXIT_SELF";
      case APP_FREEZER: return "APP_FREEZER";
      case INITIALIZATION_FAILURE: return "INITIALIZATION_FAILURE";
      case LOW_MEMORY: return "LOW_MEMORY";
      case OTHER: return "OTHER";
      case PERMISSION_CHANGE: return "PERMISSION_CHANGE";
      case SIGNALED: return "SIGNALED";
      case DRIVING_ENGINE_UNKNOWN: return "DRIVING_ENGINE_UNKNOWN";
      case USER_REQUESTED: return "USER_REQUESTED";
      case USER_STOPPED: return "USER_STOPPED";
      case MOTION_TRANSITION_WALKING: return "MOTION_TRANSITION_WALKING";
      case COLLISION: return "COLLISION";
      case UNKNOWN: return "UNKNOWN";
      // Reached for any constant not listed above. The IllegalArgumentException stops the insert
      // or update before its statement runs.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Inverse of the method above. The match is exact and case-sensitive, so "CRASH" gives CRASH,
   * while "crash" or " CRASH" throws.
   */
  private TerminationReason __TerminationReason_stringToEnum(@NonNull final String _value) {
    // A switch on a String throws NullPointerException for a null argument before any case is
    // compared.
    switch (_value) {
      case "AIRPLANE_MODE_ENABLED": return TerminationReason.AIRPLANE_MODE_ENABLED;
      case "AIRPLANE_TRIP_DETECTED": return TerminationReason.AIRPLANE_TRIP_DETECTED;
      case "APPLICATION_LOW_MEMORY": return TerminationReason.APPLICATION_LOW_MEMORY;
      case "AUTOMATIC_TRIP_END": return TerminationReason.AUTOMATIC_TRIP_END;
      case "BACKGROUND_APP_REFRESH_OFF": return TerminationReason.BACKGROUND_APP_REFRESH_OFF;
      case "BATTERY_LOW": return TerminationReason.BATTERY_LOW;
      case "DEVICE_TIME_CHANGED": return TerminationReason.DEVICE_TIME_CHANGED;
      case "DRIVING_ENGINE_IN_SLEEP_MODE": return TerminationReason.DRIVING_ENGINE_IN_SLEEP_MODE;
      case "DRIVING_ENGINE_SUSPENDED": return TerminationReason.DRIVING_ENGINE_SUSPENDED;
      case "GPS_SIGNAL_LOST_FOR_LONG_DISTANCE": return TerminationReason.GPS_SIGNAL_LOST_FOR_LONG_DISTANCE;
      case "GPS_SIGNAL_LOST_FOR_LONG_TIME": return TerminationReason.GPS_SIGNAL_LOST_FOR_LONG_TIME;
      case "LOCATION_SERVICES_DISABLED": return TerminationReason.LOCATION_SERVICES_DISABLED;
      case "LOW_DEVICE_STORAGE_OR_MEMORY": return TerminationReason.LOW_DEVICE_STORAGE_OR_MEMORY;
      case "MANUAL_TRIP_STOP": return TerminationReason.MANUAL_TRIP_STOP;
      case "MAX_TRIP_DISTANCE_OR_TIME_REACHED": return TerminationReason.MAX_TRIP_DISTANCE_OR_TIME_REACHED;
      case "MOTION_BASED_TRIP_STOP": return TerminationReason.MOTION_BASED_TRIP_STOP;
      case "PEDOMETER_BASED_TRIP_STOP": return TerminationReason.PEDOMETER_BASED_TRIP_STOP;
      case "USER_QUIT_APPLICATION": return TerminationReason.USER_QUIT_APPLICATION;
      case "ANR": return TerminationReason.ANR;
      case "CRASH": return TerminationReason.CRASH;
      case "CRASH_NATIVE": return TerminationReason.CRASH_NATIVE;
      case "DEPENDENCY_DIED": return TerminationReason.DEPENDENCY_DIED;
      case "EXCESSIVE_RESOURCE_USAGE": return TerminationReason.EXCESSIVE_RESOURCE_USAGE;
      case "EXIT_SELF": return TerminationReason.EXIT_SELF;
      case "APP_FREEZER": return TerminationReason.APP_FREEZER;
      case "INITIALIZATION_FAILURE": return TerminationReason.INITIALIZATION_FAILURE;
      case "LOW_MEMORY": return TerminationReason.LOW_MEMORY;
      case "OTHER": return TerminationReason.OTHER;
      case "PERMISSION_CHANGE": return TerminationReason.PERMISSION_CHANGE;
      case "SIGNALED": return TerminationReason.SIGNALED;
      case "DRIVING_ENGINE_UNKNOWN": return TerminationReason.DRIVING_ENGINE_UNKNOWN;
      case "USER_REQUESTED": return TerminationReason.USER_REQUESTED;
      case "USER_STOPPED": return TerminationReason.USER_STOPPED;
      case "MOTION_TRANSITION_WALKING": return TerminationReason.MOTION_TRANSITION_WALKING;
      case "COLLISION": return TerminationReason.COLLISION;
      case "UNKNOWN": return TerminationReason.UNKNOWN;
      // Unknown text ends the read with an IllegalArgumentException that names the value. Callers
      // see the query fail, not a row with some default reason.
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * Fills each list in _map with the events rows whose tripId equals that list's key. It returns
   * nothing and works only by adding to the lists the caller seeded.
   */
  private void __fetchRelationshipeventsAscomArityAritytripssdkInternalRepositoryRoomEventsModelsEventEntity(
      @NonNull final ArrayMap<String, ArrayList<EventEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set means no trips were read, so no events query is issued.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch in batches below SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // recursiveFetchArrayMap splits the keys into smaller maps within the limit and calls this
      // method again for each. For example, 1500 keys become one call with at most 999 keys and
      // another with the rest. The smaller maps hold the same list objects, so lists filled
      // through them are the ones in _map.
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        __fetchRelationshipeventsAscomArityAritytripssdkInternalRepositoryRoomEventsModelsEventEntity(map);
        return Unit.INSTANCE;
      });
      // Returns after the batches, so the single-query path below never runs with too many
      // parameters.
      return;
    }
    // The IN query text is built at run time because the number of placeholders depends on how
    // many trip ids were collected.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SELECT names its columns in a fixed order, and the hard-coded positions 0 to 14 below
    // depend on it. Adding or moving a column here requires renumbering those positions.
    _stringBuilder.append("SELECT `tripId`,`type`,`nonDisplayDescription`,`durationInSeconds`,`startLatitude`,`startLongitude`,`endLatitude`,`endLongitude`,`startTimeString`,`endTimeString`,`sampleSpeedInMph`,`speedChangeInMph`,`milesDriven`,`sensorMethod`,`gpsSignalStrengthInMetres` FROM `events` WHERE `tripId` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one placeholder per key, separated by commas. For example, 3 keys give "?,?,?", and
    // the finished text ends with "IN (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the key count, 3 in that example, and sizes the pooled query's
    // binding slots.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      // Keys are bound in the key set's iteration order, starting at 1. Order does not matter for
      // IN; each key only has to fill one slot.
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    // Runs without opening a transaction of its own. In this class it is called only from methods
    // that already hold one.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 instead of throwing when tripId is absent from the result. The
      // method then returns with every list left empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "tripId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Positions are fixed from the SELECT list, not looked up by name. For example, position 3
      // reads the durationInSeconds column even though its variable is named for duration.
      final int _cursorIndexOfTripId = 0;
      final int _cursorIndexOfType = 1;
      final int _cursorIndexOfNonDisplayDescription = 2;
      final int _cursorIndexOfDuration = 3;
      final int _cursorIndexOfStartLatitude = 4;
      final int _cursorIndexOfStartLongitude = 5;
      final int _cursorIndexOfEndLatitude = 6;
      final int _cursorIndexOfEndLongitude = 7;
      // Positions 8 and 9 are startTimeString and endTimeString from the SELECT. They are read as
      // text and passed as the event's start and end times.
      final int _cursorIndexOfStartTime = 8;
      final int _cursorIndexOfEndTime = 9;
      // Position 10 is the sampleSpeedInMph column. Because the mapping is by position, the
      // variable name can differ from the column name.
      final int _cursorIndexOfSpeedInMph = 10;
      final int _cursorIndexOfSpeedChangeInMph = 11;
      final int _cursorIndexOfMilesDriven = 12;
      final int _cursorIndexOfSensorMethod = 13;
      final int _cursorIndexOfGpsSignalStrengthInMetres = 14;
      // Routes each events row to the list for its own tripId. Since the IN filter returns only
      // keys that were bound, every row normally finds a list.
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        final ArrayList<EventEntity> _tmpRelation = _map.get(_tmpKey);
        // A row whose tripId has no list is skipped rather than given a new one, so the map never
        // gains keys the caller did not seed.
        if (_tmpRelation != null) {
          final EventEntity _item_1;
          final String _tmpTripId;
          _tmpTripId = _cursor.getString(_cursorIndexOfTripId);
          final int _tmpType;
          _tmpType = _cursor.getInt(_cursorIndexOfType);
          final String _tmpNonDisplayDescription;
          _tmpNonDisplayDescription = _cursor.getString(_cursorIndexOfNonDisplayDescription);
          final double _tmpDuration;
          _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
          final double _tmpStartLatitude;
          _tmpStartLatitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
          final double _tmpStartLongitude;
          _tmpStartLongitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
          final double _tmpEndLatitude;
          _tmpEndLatitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
          final double _tmpEndLongitude;
          _tmpEndLongitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
          final String _tmpStartTime;
          _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
          final String _tmpEndTime;
          _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
          final double _tmpSpeedInMph;
          _tmpSpeedInMph = _cursor.getDouble(_cursorIndexOfSpeedInMph);
          final double _tmpSpeedChangeInMph;
          _tmpSpeedChangeInMph = _cursor.getDouble(_cursorIndexOfSpeedChangeInMph);
          final double _tmpMilesDriven;
          _tmpMilesDriven = _cursor.getDouble(_cursorIndexOfMilesDriven);
          final int _tmpSensorMethod;
          _tmpSensorMethod = _cursor.getInt(_cursorIndexOfSensorMethod);
          final int _tmpGpsSignalStrengthInMetres;
          _tmpGpsSignalStrengthInMetres = _cursor.getInt(_cursorIndexOfGpsSignalStrengthInMetres);
          // Arguments are passed in the SELECT's column order, so EventEntity's constructor
          // parameters are expected in that same order.
          _item_1 = new EventEntity(_tmpTripId,_tmpType,_tmpNonDisplayDescription,_tmpDuration,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLatitude,_tmpEndLongitude,_tmpStartTime,_tmpEndTime,_tmpSpeedInMph,_tmpSpeedChangeInMph,_tmpMilesDriven,_tmpSensorMethod,_tmpGpsSignalStrengthInMetres);
          // Adds to the caller's list object directly, which is how events reach
          // getTripsWithEvents and the other callers without a return value.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closes the cursor on every exit, including the early return taken when the tripId column
      // is not found.
      _cursor.close();
    }
  }

  /**
   * Same fill-in-place routine, applied to trail rows keyed by tripId. It is used by the three
   * methods that return trails.
   */
  private void __fetchRelationshiptrailAscomArityAritytripssdkInternalRepositoryRoomTrailModelsTrailEntity(
      @NonNull final ArrayMap<String, ArrayList<TrailEntity>> _map) {
    // With an empty key set the trail query is skipped, and every list stays as the caller seeded
    // it.
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch in batches below SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Large key sets are split into batches exactly as for events, calling this method again for
      // each batch of shared lists.
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        __fetchRelationshiptrailAscomArityAritytripssdkInternalRepositoryRoomTrailModelsTrailEntity(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Ten columns in a fixed order, and positions 0 to 9 below are tied to that order.
    _stringBuilder.append("SELECT `id`,`tripId`,`time`,`timeString`,`latitude`,`longitude`,`speedMph`,`accuracy`,`bearing`,`speedLimitMph` FROM `trail` WHERE `tripId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Looked up by name even though position 1 also holds tripId. A result of -1 would end the
      // method with the lists unfilled.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "tripId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Here id is read at position 0 and tripId at 1, the reverse of the events query, where
      // tripId comes first. Code copied between the two routines must keep each routine's own
      // numbering.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfTripId = 1;
      final int _cursorIndexOfTime = 2;
      final int _cursorIndexOfTimeString = 3;
      final int _cursorIndexOfLatitude = 4;
      final int _cursorIndexOfLongitude = 5;
      final int _cursorIndexOfSpeedMph = 6;
      final int _cursorIndexOfAccuracy = 7;
      final int _cursorIndexOfBearing = 8;
      final int _cursorIndexOfSpeedLimitMph = 9;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        final ArrayList<TrailEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final TrailEntity _item_1;
          final long _tmpId;
          // time is read as a long from position 2, and timeString as text from position 3. Both
          // are passed to TrailEntity unchanged.
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpTripId;
          _tmpTripId = _cursor.getString(_cursorIndexOfTripId);
          final long _tmpTime;
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
          final String _tmpTimeString;
          _tmpTimeString = _cursor.getString(_cursorIndexOfTimeString);
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          final double _tmpSpeedMph;
          _tmpSpeedMph = _cursor.getDouble(_cursorIndexOfSpeedMph);
          final double _tmpAccuracy;
          _tmpAccuracy = _cursor.getDouble(_cursorIndexOfAccuracy);
          final double _tmpBearing;
          _tmpBearing = _cursor.getDouble(_cursorIndexOfBearing);
          final int _tmpSpeedLimitMph;
          _tmpSpeedLimitMph = _cursor.getInt(_cursorIndexOfSpeedLimitMph);
          // The argument order follows the SELECT list, so TrailEntity's constructor parameters
          // are expected in that same column order.
          _item_1 = new TrailEntity(_tmpId,_tmpTripId,_tmpTime,_tmpTimeString,_tmpLatitude,_tmpLongitude,_tmpSpeedMph,_tmpAccuracy,_tmpBearing,_tmpSpeedLimitMph);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closes the cursor on every exit, including the early return taken when tripId is absent.
      _cursor.close();
    }
  }
}
