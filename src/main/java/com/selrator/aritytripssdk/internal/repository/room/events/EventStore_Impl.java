/*
 * Stores trip events in the SQLite `events` table and reads them back through Room, mapping each
 * `EventEntity` to fifteen columns and back. Writes are suspend-style methods: each one wraps a
 * single statement in an explicit transaction on the shared `db` handle, commits it, and hands the
 * work to Room's coroutine helper. Two reads return a `Flow` that runs its query again whenever
 * Room reports a change to `events`, so writes made through this class reach collectors without
 * further calls. A third read is a blocking one-shot lookup. The two insert adapters and the three
 * delete statements are built once in the constructor and reused for the life of the object.
 */
package com.selrator.aritytripssdk.internal.repository.room.events;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selrator.aritytripssdk.internal.repository.room.events.models.EventEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Bridges the `EventStore` contract to Room, and every member uses the same `db` instance, so one
 * store must not be shared across two different databases.
 */
@SuppressWarnings("unchecked")
public final class EventStore_Impl implements EventStore {
  /**
   * The one database handle behind every transaction, statement, cursor and flow here; flows watch
   * its invalidation tracker for changes to `events`.
   */
  private final RoomDatabase db;

  /**
   * Used only by `insert`: the ABORT conflict rule makes a row that breaks a table constraint fail
   * the statement, so the transaction rolls back and the exception reaches the caller's coroutine.
   */
  private final EntityInsertionAdapter<EventEntity> insertionAdapterOfEventEntity;

  /**
   * Used only by `insertAll`: the REPLACE conflict rule deletes any existing row that clashes on a
   * unique or primary-key constraint of the table and then writes the new one, so re-saving a
   * trail overwrites rather than fails.
   */
  private final EntityInsertionAdapter<EventEntity> insertOrReplaceAdapter;

  /**
   * Compiled once and lent out through acquire/release; a caller must release it, or later calls
   * cannot reuse the compiled statement.
   */
  private final SharedSQLiteStatement deleteByTripIdStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement deleteDebugStatement;

  public EventStore_Impl(final RoomDatabase db) {
    this.db = db;
    // The fifteen placeholders are filled by position, so the `bind` indices below must follow the
    // column list in `createQuery` exactly; reordering one without the other silently writes
    // values into the wrong columns.
    this.insertionAdapterOfEventEntity = new EntityInsertionAdapter<EventEntity>(db) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `events` (`tripId`,`type`,`nonDisplayDescription`,`durationInSeconds`,`startLatitude`,`startLongitude`,`endLatitude`,`endLongitude`,`startTimeString`,`endTimeString`,`sampleSpeedInMph`,`speedChangeInMph`,`milesDriven`,`sensorMethod`,`gpsSignalStrengthInMetres`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final EventEntity entity) {
        statement.bindString(1, entity.getTripId());
        // Integer fields such as `type` are widened to long for SQLite, and `fetch*` reads them
        // back with `getInt`, so values outside int range would not round-trip.
        statement.bindLong(2, entity.getType());
        statement.bindString(3, entity.getNonDisplayDescription());
        statement.bindDouble(4, entity.getDurationInSeconds());
        statement.bindDouble(5, entity.getStartLatitude());
        statement.bindDouble(6, entity.getStartLongitude());
        statement.bindDouble(7, entity.getEndLatitude());
        statement.bindDouble(8, entity.getEndLongitude());
        statement.bindString(9, entity.getStartTimeString());
        statement.bindString(10, entity.getEndTimeString());
        statement.bindDouble(11, entity.getSampleSpeedInMph());
        statement.bindDouble(12, entity.getSpeedChangeInMph());
        statement.bindDouble(13, entity.getMilesDriven());
        statement.bindLong(14, entity.getSensorMethod());
        statement.bindLong(15, entity.getGpsSignalStrengthInMetres());
      }
    };
    // Uses the same column order and binding as the ABORT adapter; only the conflict clause
    // differs, so any schema change must be made in both adapters.
    this.insertOrReplaceAdapter = new EntityInsertionAdapter<EventEntity>(db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `events` (`tripId`,`type`,`nonDisplayDescription`,`durationInSeconds`,`startLatitude`,`startLongitude`,`endLatitude`,`endLongitude`,`startTimeString`,`endTimeString`,`sampleSpeedInMph`,`speedChangeInMph`,`milesDriven`,`sensorMethod`,`gpsSignalStrengthInMetres`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final EventEntity entity) {
        statement.bindString(1, entity.getTripId());
        statement.bindLong(2, entity.getType());
        statement.bindString(3, entity.getNonDisplayDescription());
        statement.bindDouble(4, entity.getDurationInSeconds());
        statement.bindDouble(5, entity.getStartLatitude());
        statement.bindDouble(6, entity.getStartLongitude());
        statement.bindDouble(7, entity.getEndLatitude());
        statement.bindDouble(8, entity.getEndLongitude());
        statement.bindString(9, entity.getStartTimeString());
        statement.bindString(10, entity.getEndTimeString());
        statement.bindDouble(11, entity.getSampleSpeedInMph());
        statement.bindDouble(12, entity.getSpeedChangeInMph());
        statement.bindDouble(13, entity.getMilesDriven());
        statement.bindLong(14, entity.getSensorMethod());
        statement.bindLong(15, entity.getGpsSignalStrengthInMetres());
      }
    };
    // One positional parameter; `deleteByTripId` binds the trip id to index 1 before each use.
    this.deleteByTripIdStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM  events WHERE tripId = ?";
        return _query;
      }
    };
    // Has no WHERE clause and removes every row in `events`.
    this.deleteAllStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM events";
        return _query;
      }
    };
    this.deleteDebugStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // LIKE with `%` on both sides matches "DEBUG" anywhere in the trip id, and SQLite's
        // default LIKE ignores ASCII case, so ids containing "debug" or "Debug" are removed too.
        final String _query = "DELETE FROM events WHERE tripId LIKE '%DEBUG%'";
        return _query;
      }
    };
  }

  /**
   * Suspend-style entry point: the `Object` return is either the coroutine-suspended marker or
   * `Unit`, and `CoroutinesRoom.execute` runs the callable off the caller's thread with `true`
   * marking it as a transactional write.
   */
  @Override
  public Object insert(final EventEntity event, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction ties the single insert to commit or rollback, so a failed
        // insert leaves no partial row behind.
        db.beginTransaction();
        try {
          insertionAdapterOfEventEntity.insert(event);
          // Must come before `endTransaction`; if an exception skips this line, the `finally`
          // block ends the transaction and rolls it back.
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Writes the whole list in one transaction, so either every event is stored or, on an exception,
   * none are; an empty list binds nothing and simply commits.
   */
  @Override
  public Object insertAll(final List<EventEntity> trail,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // The adapter reuses one compiled statement, binding and executing it once per element
          // in list order; if two elements clash, the later one replaces the earlier.
          insertOrReplaceAdapter.insert(trail);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Completes with the number of rows removed. For example, three rows with tripId "T1" give 3 for
   * "T1", and an id with no rows gives 0.
   */
  @Override
  public Object deleteByTripId(final String tripId, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteByTripIdStatement.acquire();
        // The id is bound before the transaction opens; the statement keeps this binding until it
        // is released.
        int _argIndex = 1;
        _stmt.bindString(_argIndex, tripId);
        try {
          db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return _result;
          } finally {
            db.endTransaction();
          }
        } finally {
          // Release sits in the outer `finally`, so the shared statement goes back to the pool
          // even when binding the transaction or executing the delete throws.
          deleteByTripIdStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Removes every event, commits, and discards the affected-row count, so callers cannot learn how
   * many rows were deleted.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          deleteAllStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Clears only rows whose trip id contains "DEBUG" in any case, leaving all other trips as they
   * are, and, like `deleteAll`, discards the row count.
   */
  @Override
  public Object deleteDebug(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteDebugStatement.acquire();
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          deleteDebugStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Emits the full table as a list when collected, then emits again after each committed change to
   * `events`. Rows are ordered by `startTimeString` compared as text, so "10" sorts before "09" in
   * descending order, and the order follows time only when the stored strings share a fixed-width
   * format.
   */
  @Override
  public Flow<List<EventEntity>> fetchAll() {
    final String _sql = "SELECT * FROM events ORDER By startTimeString DESC";
    // Takes a pooled query with zero arguments; it stays held for as long as the returned flow can
    // re-run it and is released only in `finalize`.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // `false` means each read is not wrapped in a transaction; the table array names `events` as
    // the only table whose invalidation triggers a re-query.
    return CoroutinesRoom.createFlow(db, false, new String[] {"events"}, new Callable<List<EventEntity>>() {
      @Override
      public List<EventEntity> call() throws Exception {
        // Runs the query without copying the cursor and with no cancellation signal, so the cursor
        // must be closed here once the rows are read.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up once per run and not once per row;
          // `getColumnIndexOrThrow` throws if the table no longer has one of these columns.
          final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfNonDisplayDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "nonDisplayDescription");
          final int _cursorIndexOfDurationInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "durationInSeconds");
          final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLatitude");
          final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLongitude");
          final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLatitude");
          final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLongitude");
          final int _cursorIndexOfStartTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeString");
          final int _cursorIndexOfEndTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeString");
          final int _cursorIndexOfSampleSpeedInMph = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleSpeedInMph");
          final int _cursorIndexOfSpeedChangeInMph = CursorUtil.getColumnIndexOrThrow(_cursor, "speedChangeInMph");
          final int _cursorIndexOfMilesDriven = CursorUtil.getColumnIndexOrThrow(_cursor, "milesDriven");
          final int _cursorIndexOfSensorMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorMethod");
          final int _cursorIndexOfGpsSignalStrengthInMetres = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsSignalStrengthInMetres");
          // The capacity comes from the row count; a table with no rows yields an empty list,
          // never null.
          final List<EventEntity> _result = new ArrayList<EventEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EventEntity _item;
            final String _tmpTripId;
            _tmpTripId = _cursor.getString(_cursorIndexOfTripId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpNonDisplayDescription;
            _tmpNonDisplayDescription = _cursor.getString(_cursorIndexOfNonDisplayDescription);
            final double _tmpDurationInSeconds;
            _tmpDurationInSeconds = _cursor.getDouble(_cursorIndexOfDurationInSeconds);
            final double _tmpStartLatitude;
            _tmpStartLatitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
            final double _tmpStartLongitude;
            _tmpStartLongitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
            final double _tmpEndLatitude;
            _tmpEndLatitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
            final double _tmpEndLongitude;
            _tmpEndLongitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
            final String _tmpStartTimeString;
            _tmpStartTimeString = _cursor.getString(_cursorIndexOfStartTimeString);
            final String _tmpEndTimeString;
            _tmpEndTimeString = _cursor.getString(_cursorIndexOfEndTimeString);
            final double _tmpSampleSpeedInMph;
            _tmpSampleSpeedInMph = _cursor.getDouble(_cursorIndexOfSampleSpeedInMph);
            final double _tmpSpeedChangeInMph;
            _tmpSpeedChangeInMph = _cursor.getDouble(_cursorIndexOfSpeedChangeInMph);
            final double _tmpMilesDriven;
            _tmpMilesDriven = _cursor.getDouble(_cursorIndexOfMilesDriven);
            final int _tmpSensorMethod;
            _tmpSensorMethod = _cursor.getInt(_cursorIndexOfSensorMethod);
            final int _tmpGpsSignalStrengthInMetres;
            _tmpGpsSignalStrengthInMetres = _cursor.getInt(_cursorIndexOfGpsSignalStrengthInMetres);
            // Constructor arguments are positional and must follow the same field order that
            // `EventEntity` declares.
            _item = new EventEntity(_tmpTripId,_tmpType,_tmpNonDisplayDescription,_tmpDurationInSeconds,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLatitude,_tmpEndLongitude,_tmpStartTimeString,_tmpEndTimeString,_tmpSampleSpeedInMph,_tmpSpeedChangeInMph,_tmpMilesDriven,_tmpSensorMethod,_tmpGpsSignalStrengthInMetres);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The flow may call this `Callable` any number of times, so the pooled query cannot be
      // released after one run; it is returned to the pool only when the callable itself is
      // garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits every event of one trip and re-emits after each change to any row of `events`, not only
   * rows of this trip. With no ORDER BY, row order is whatever SQLite returns.
   */
  @Override
  public Flow<List<EventEntity>> fetchByTripId(final String tripId) {
    final String _sql = "SELECT * FROM events where tripId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The trip id is bound once when the flow is created, so every later re-run reads the same
    // trip; a different trip needs a new call.
    _statement.bindString(_argIndex, tripId);
    return CoroutinesRoom.createFlow(db, false, new String[] {"events"}, new Callable<List<EventEntity>>() {
      @Override
      public List<EventEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfNonDisplayDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "nonDisplayDescription");
          final int _cursorIndexOfDurationInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "durationInSeconds");
          final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLatitude");
          final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLongitude");
          final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLatitude");
          final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLongitude");
          final int _cursorIndexOfStartTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeString");
          final int _cursorIndexOfEndTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeString");
          final int _cursorIndexOfSampleSpeedInMph = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleSpeedInMph");
          final int _cursorIndexOfSpeedChangeInMph = CursorUtil.getColumnIndexOrThrow(_cursor, "speedChangeInMph");
          final int _cursorIndexOfMilesDriven = CursorUtil.getColumnIndexOrThrow(_cursor, "milesDriven");
          final int _cursorIndexOfSensorMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorMethod");
          final int _cursorIndexOfGpsSignalStrengthInMetres = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsSignalStrengthInMetres");
          final List<EventEntity> _result = new ArrayList<EventEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EventEntity _item;
            final String _tmpTripId;
            _tmpTripId = _cursor.getString(_cursorIndexOfTripId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpNonDisplayDescription;
            _tmpNonDisplayDescription = _cursor.getString(_cursorIndexOfNonDisplayDescription);
            final double _tmpDurationInSeconds;
            _tmpDurationInSeconds = _cursor.getDouble(_cursorIndexOfDurationInSeconds);
            final double _tmpStartLatitude;
            _tmpStartLatitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
            final double _tmpStartLongitude;
            _tmpStartLongitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
            final double _tmpEndLatitude;
            _tmpEndLatitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
            final double _tmpEndLongitude;
            _tmpEndLongitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
            final String _tmpStartTimeString;
            _tmpStartTimeString = _cursor.getString(_cursorIndexOfStartTimeString);
            final String _tmpEndTimeString;
            _tmpEndTimeString = _cursor.getString(_cursorIndexOfEndTimeString);
            final double _tmpSampleSpeedInMph;
            _tmpSampleSpeedInMph = _cursor.getDouble(_cursorIndexOfSampleSpeedInMph);
            final double _tmpSpeedChangeInMph;
            _tmpSpeedChangeInMph = _cursor.getDouble(_cursorIndexOfSpeedChangeInMph);
            final double _tmpMilesDriven;
            _tmpMilesDriven = _cursor.getDouble(_cursorIndexOfMilesDriven);
            final int _tmpSensorMethod;
            _tmpSensorMethod = _cursor.getInt(_cursorIndexOfSensorMethod);
            final int _tmpGpsSignalStrengthInMetres;
            _tmpGpsSignalStrengthInMetres = _cursor.getInt(_cursorIndexOfGpsSignalStrengthInMetres);
            _item = new EventEntity(_tmpTripId,_tmpType,_tmpNonDisplayDescription,_tmpDurationInSeconds,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLatitude,_tmpEndLongitude,_tmpStartTimeString,_tmpEndTimeString,_tmpSampleSpeedInMph,_tmpSpeedChangeInMph,_tmpMilesDriven,_tmpSensorMethod,_tmpGpsSignalStrengthInMetres);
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
   * Blocking counterpart to `fetchByTripId`: it runs the query on the calling thread and returns
   * one list, with no change tracking after it returns.
   */
  @Override
  public List<EventEntity> fetchEventsByTripId(final String tripId) {
    final String _sql = "SELECT * FROM events where tripId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, tripId);
    // Makes Room throw if this blocking read is made from inside a suspending Room transaction,
    // where it could wait on a connection that the transaction already holds.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfNonDisplayDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "nonDisplayDescription");
      final int _cursorIndexOfDurationInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "durationInSeconds");
      final int _cursorIndexOfStartLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLatitude");
      final int _cursorIndexOfStartLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "startLongitude");
      final int _cursorIndexOfEndLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLatitude");
      final int _cursorIndexOfEndLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "endLongitude");
      final int _cursorIndexOfStartTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeString");
      final int _cursorIndexOfEndTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeString");
      final int _cursorIndexOfSampleSpeedInMph = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleSpeedInMph");
      final int _cursorIndexOfSpeedChangeInMph = CursorUtil.getColumnIndexOrThrow(_cursor, "speedChangeInMph");
      final int _cursorIndexOfMilesDriven = CursorUtil.getColumnIndexOrThrow(_cursor, "milesDriven");
      final int _cursorIndexOfSensorMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorMethod");
      final int _cursorIndexOfGpsSignalStrengthInMetres = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsSignalStrengthInMetres");
      // Sized from the cursor's count; a trip with no events returns an empty list.
      final List<EventEntity> _result = new ArrayList<EventEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EventEntity _item;
        final String _tmpTripId;
        _tmpTripId = _cursor.getString(_cursorIndexOfTripId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpNonDisplayDescription;
        _tmpNonDisplayDescription = _cursor.getString(_cursorIndexOfNonDisplayDescription);
        final double _tmpDurationInSeconds;
        _tmpDurationInSeconds = _cursor.getDouble(_cursorIndexOfDurationInSeconds);
        final double _tmpStartLatitude;
        _tmpStartLatitude = _cursor.getDouble(_cursorIndexOfStartLatitude);
        final double _tmpStartLongitude;
        _tmpStartLongitude = _cursor.getDouble(_cursorIndexOfStartLongitude);
        final double _tmpEndLatitude;
        _tmpEndLatitude = _cursor.getDouble(_cursorIndexOfEndLatitude);
        final double _tmpEndLongitude;
        _tmpEndLongitude = _cursor.getDouble(_cursorIndexOfEndLongitude);
        final String _tmpStartTimeString;
        _tmpStartTimeString = _cursor.getString(_cursorIndexOfStartTimeString);
        final String _tmpEndTimeString;
        _tmpEndTimeString = _cursor.getString(_cursorIndexOfEndTimeString);
        final double _tmpSampleSpeedInMph;
        _tmpSampleSpeedInMph = _cursor.getDouble(_cursorIndexOfSampleSpeedInMph);
        final double _tmpSpeedChangeInMph;
        _tmpSpeedChangeInMph = _cursor.getDouble(_cursorIndexOfSpeedChangeInMph);
        final double _tmpMilesDriven;
        _tmpMilesDriven = _cursor.getDouble(_cursorIndexOfMilesDriven);
        final int _tmpSensorMethod;
        _tmpSensorMethod = _cursor.getInt(_cursorIndexOfSensorMethod);
        final int _tmpGpsSignalStrengthInMetres;
        _tmpGpsSignalStrengthInMetres = _cursor.getInt(_cursorIndexOfGpsSignalStrengthInMetres);
        _item = new EventEntity(_tmpTripId,_tmpType,_tmpNonDisplayDescription,_tmpDurationInSeconds,_tmpStartLatitude,_tmpStartLongitude,_tmpEndLatitude,_tmpEndLongitude,_tmpStartTimeString,_tmpEndTimeString,_tmpSampleSpeedInMph,_tmpSpeedChangeInMph,_tmpMilesDriven,_tmpSensorMethod,_tmpGpsSignalStrengthInMetres);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after the single run, unlike the flow variants, because nothing can reuse
      // this bound query once the method returns.
      _statement.release();
    }
  }

  /**
   * Returns an empty list: every column maps straight to a String, int or double, so Room needs no
   * type converters for this store.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
