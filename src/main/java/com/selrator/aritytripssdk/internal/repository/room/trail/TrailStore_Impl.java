/*
 * Stores and reads GPS trail points for trips in SQLite through Room, one row per point, with rows
 * grouped only by the tripId text. The constructor builds three entity adapters and four shared
 * statements over one database. Each suspending write runs through CoroutinesRoom.execute, opens
 * its own explicit transaction, and commits only when the write returns; otherwise the finally
 * block rolls it back. Reads come in two forms: fetchTrailsByTripId blocks and returns one list,
 * while fetchByTripId and fetchAll return Flows that rerun their query whenever the trail table is
 * written. Every read orders points by time ascending, oldest first.
 */
package com.selrator.aritytripssdk.internal.repository.room.trail;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selrator.aritytripssdk.internal.repository.room.trail.models.TrailEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room-backed implementation of TrailStore over the `trail` table, in the style of the other
 * generated stores (Room 2.6). A trail point refers to its trip by the tripId text only.
 */
@SuppressWarnings("unchecked")
public final class TrailStore_Impl implements TrailStore {
  /**
   * Database that every adapter, statement and query below is bound to; the transactions begun on
   * it are the ones each write method commits or rolls back.
   */
  private final RoomDatabase db;

  /**
   * Backs insert. With OR ABORT, a row that breaks a constraint makes SQLite throw, and that
   * exception leaves insert.
   */
  private final EntityInsertionAdapter<TrailEntity> insertionAdapterOfTrailEntity;

  private final EntityInsertionAdapter<TrailEntity> insertOrReplaceAdapter;

  /**
   * Backs update; the UPDATE binds eleven slots, one more than the column count.
   */
  private final EntityDeletionOrUpdateAdapter<TrailEntity> updateAdapterOfTrailEntity;

  /**
   * Reusable DELETE by tripId. acquire hands out the compiled statement, and release in a finally
   * block returns it for the next call.
   */
  private final SharedSQLiteStatement deleteByTripIdStatement;

  private final SharedSQLiteStatement deleteDebugStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Takes four arguments, in order: speed limit, tripId, latitude, longitude.
   */
  private final SharedSQLiteStatement updateSpeedLimitStatement;

  /**
   * Only SQL text and bind rules are set up here; nothing touches the table until a method below
   * calls an adapter or acquires a statement.
   */
  public TrailStore_Impl(final RoomDatabase db) {
    this.db = db;
    // An id of 0 is bound as NULL, so SQLite assigns the next autoincrement id.
    this.insertionAdapterOfTrailEntity = new EntityInsertionAdapter<TrailEntity>(db) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `trail` (`id`,`tripId`,`time`,`timeString`,`latitude`,`longitude`,`speedMph`,`accuracy`,`bearing`,`speedLimitMph`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final TrailEntity entity) {
        // Slot order must follow the column list in createQuery. A swapped bind, such as latitude
        // and longitude, would store wrong values with no error, because both are doubles.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTripId());
        statement.bindLong(3, entity.getTime());
        statement.bindString(4, entity.getTimeString());
        statement.bindDouble(5, entity.getLatitude());
        statement.bindDouble(6, entity.getLongitude());
        statement.bindDouble(7, entity.getSpeedMph());
        statement.bindDouble(8, entity.getAccuracy());
        statement.bindDouble(9, entity.getBearing());
        statement.bindLong(10, entity.getSpeedLimitMph());
      }
    };
    // Used by insertAll: a row clashing with a stored id replaces it.
    this.insertOrReplaceAdapter = new EntityInsertionAdapter<TrailEntity>(db) {
      @Override
      protected String createQuery() {
        // With ids 0 and 7 in one list, the first row gets a fresh id, while the second takes
        // stored row 7's place and its old values are gone.
        return "INSERT OR REPLACE INTO `trail` (`id`,`tripId`,`time`,`timeString`,`latitude`,`longitude`,`speedMph`,`accuracy`,`bearing`,`speedLimitMph`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final TrailEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTripId());
        statement.bindLong(3, entity.getTime());
        statement.bindString(4, entity.getTimeString());
        statement.bindDouble(5, entity.getLatitude());
        statement.bindDouble(6, entity.getLongitude());
        statement.bindDouble(7, entity.getSpeedMph());
        statement.bindDouble(8, entity.getAccuracy());
        statement.bindDouble(9, entity.getBearing());
        statement.bindLong(10, entity.getSpeedLimitMph());
      }
    };
    this.updateAdapterOfTrailEntity = new EntityDeletionOrUpdateAdapter<TrailEntity>(db) {
      @Override
      protected String createQuery() {
        // OR ABORT: a change that breaks a constraint throws rather than skipping the row.
        return "UPDATE OR ABORT `trail` SET `id` = ?,`tripId` = ?,`time` = ?,`timeString` = ?,`latitude` = ?,`longitude` = ?,`speedMph` = ?,`accuracy` = ?,`bearing` = ?,`speedLimitMph` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final TrailEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTripId());
        statement.bindLong(3, entity.getTime());
        statement.bindString(4, entity.getTimeString());
        statement.bindDouble(5, entity.getLatitude());
        statement.bindDouble(6, entity.getLongitude());
        statement.bindDouble(7, entity.getSpeedMph());
        statement.bindDouble(8, entity.getAccuracy());
        statement.bindDouble(9, entity.getBearing());
        statement.bindLong(10, entity.getSpeedLimitMph());
        // Slot 11 feeds the WHERE clause and repeats the id from slot 1. An entity with id 42
        // rewrites row 42 in place, and an id absent from the table changes nothing.
        statement.bindLong(11, entity.getId());
      }
    };
    this.deleteByTripIdStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Exact match on the tripId text; the debug cleanup below uses a pattern match instead.
        return "DELETE FROM trail WHERE tripId = ?";
      }
    };
    this.deleteDebugStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Matches DEBUG anywhere in tripId. SQLite's LIKE ignores ASCII case by default, so
        // "trip-debug-1" is removed as well as "TRIP-DEBUG".
        return "DELETE FROM trail WHERE tripId LIKE '%DEBUG%'";
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every trip's points go at once.
        return "DELETE FROM trail";
      }
    };
    // Points are matched on the coordinates they were stored with.
    this.updateSpeedLimitStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Slots 1 to 4 are bound by updateSpeedLimit in this order; changing the SQL order means
        // changing those binds too.
        return "UPDATE trail SET speedLimitMph = ? WHERE tripId = ? AND latitude = ? AND longitude = ?";
      }
    };
  }

  /**
   * TrailStore's suspending methods are implemented from Java here. Each takes the caller's
   * Continuation and returns what CoroutinesRoom.execute returns, which suspends the caller until
   * the Callable finishes. Passing true runs the Callable on Room's transaction path.
   */
  @Override
  public Object insert(final TrailEntity trail, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful is reached only after insert returns. A thrown constraint error
        // skips it, so endTransaction in the finally block rolls back and the table is left as it
        // was.
        db.beginTransaction();
        try {
          insertionAdapterOfTrailEntity.insert(trail);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final TrailEntity trail, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        db.beginTransaction();
        try {
          // handle returns how many rows the UPDATE changed, 0 when no row has the entity's id.
          // That count becomes the method's result.
          final int _tmp = updateAdapterOfTrailEntity.handle(trail);
          db.setTransactionSuccessful();
          return _tmp;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * The whole list is written in one transaction, so a failure part way keeps none of its rows. An
   * empty list commits with no change.
   */
  @Override
  public Object insertAll(final List<TrailEntity> trail, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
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
   * Returns how many points were deleted: for example, 120 for a trip with 120 stored points, and
   * 0 for an unknown tripId.
   */
  @Override
  public Object deleteByTripId(final String tripId, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The statement is acquired and bound before the transaction starts. The inner finally
        // ends the transaction first, then the outer one releases the statement, whether the
        // delete commits or throws.
        final SupportSQLiteStatement _stmt = deleteByTripIdStatement.acquire();
        _stmt.bindString(1, tripId);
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
          deleteByTripIdStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * The count of removed rows is discarded; callers only get Unit.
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
   * Empties the table for every trip. When it held rows, collectors of fetchByTripId and fetchAll
   * are rerun and receive empty lists.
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
   * Returns the number of rows changed. That is 0 when no point of tripId has exactly these
   * coordinates. When several points of the trip share them, it is more than 1, and all of them
   * get the new limit.
   */
  @Override
  public Object updateSpeedLimit(final String tripId, final double latitude, final double longitude, final int speedLimitMph, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = updateSpeedLimitStatement.acquire();
        _stmt.bindLong(1, speedLimitMph);
        _stmt.bindString(2, tripId);
        _stmt.bindDouble(3, latitude);
        _stmt.bindDouble(4, longitude);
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
          updateSpeedLimitStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Blocking read that returns a new list, empty when tripId has no points. Room's query path
   * rejects calls on the main thread unless the database was built to allow them.
   */
  @Override
  public List<TrailEntity> fetchTrailsByTripId(final String tripId) {
    final String _sql = "SELECT * FROM trail WHERE tripId = ? ORDER BY time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, tripId);
    // Room throws here if this thread is inside a suspending transaction, instead of letting this
    // blocking read wait on it.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query. A missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "timeString");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "speedMph");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final int _cursorIndexOfBearing = CursorUtil.getColumnIndexOrThrow(_cursor, "bearing");
      final int _cursorIndexOfSpeedLimitMph = CursorUtil.getColumnIndexOrThrow(_cursor, "speedLimitMph");
      // getCount presizes the list to the number of matched rows.
      final List<TrailEntity> _result = new ArrayList<TrailEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpTripId = _cursor.getString(_cursorIndexOfTripId);
        final long _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpTimeString = _cursor.getString(_cursorIndexOfTimeString);
        final double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final double _tmpSpeedMph = _cursor.getDouble(_cursorIndexOfSpeedMph);
        final double _tmpAccuracy = _cursor.getDouble(_cursorIndexOfAccuracy);
        final double _tmpBearing = _cursor.getDouble(_cursorIndexOfBearing);
        // speedLimitMph is read as an int, matching TrailEntity's constructor and the bindLong
        // used when writing it.
        final int _tmpSpeedLimitMph = _cursor.getInt(_cursorIndexOfSpeedLimitMph);
        _result.add(new TrailEntity(_tmpId,_tmpTripId,_tmpTime,_tmpTimeString,_tmpLatitude,_tmpLongitude,_tmpSpeedMph,_tmpAccuracy,_tmpBearing,_tmpSpeedLimitMph));
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws. _statement
      // must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Unlike fetchTrailsByTripId, the query is bound once here and reused on every rerun, so the
   * tripId is fixed for the Flow's life. Passing false means each run is not wrapped in a
   * transaction.
   */
  @Override
  public Flow<List<TrailEntity>> fetchByTripId(final String tripId) {
    final String _sql = "SELECT * FROM trail WHERE tripId = ? ORDER BY time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, tripId);
    // Re-runs and emits a new list each time the `trail` table is written.
    return CoroutinesRoom.createFlow(db, false, new String[] {"trail"}, new Callable<List<TrailEntity>>() {
      @Override
      public List<TrailEntity> call() throws Exception {
        // Runs once per emission; the cursor is closed after each pass, while _statement stays
        // held for the next one.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "timeString");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "speedMph");
          final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
          final int _cursorIndexOfBearing = CursorUtil.getColumnIndexOrThrow(_cursor, "bearing");
          final int _cursorIndexOfSpeedLimitMph = CursorUtil.getColumnIndexOrThrow(_cursor, "speedLimitMph");
          final List<TrailEntity> _result = new ArrayList<TrailEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTripId = _cursor.getString(_cursorIndexOfTripId);
            final long _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpTimeString = _cursor.getString(_cursorIndexOfTimeString);
            final double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final double _tmpSpeedMph = _cursor.getDouble(_cursorIndexOfSpeedMph);
            final double _tmpAccuracy = _cursor.getDouble(_cursorIndexOfAccuracy);
            final double _tmpBearing = _cursor.getDouble(_cursorIndexOfBearing);
            final int _tmpSpeedLimitMph = _cursor.getInt(_cursorIndexOfSpeedLimitMph);
            _result.add(new TrailEntity(_tmpId,_tmpTripId,_tmpTime,_tmpTimeString,_tmpLatitude,_tmpLongitude,_tmpSpeedMph,_tmpAccuracy,_tmpBearing,_tmpSpeedLimitMph));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this Callable is garbage collected, after the
        // Flow no longer refers to it; until then it stays out of Room's pool.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<TrailEntity>> fetchAll() {
    final String _sql = "SELECT * FROM trail ORDER BY time ASC";
    // Zero argument slots, because this SQL has no placeholder; it returns every trip's points,
    // oldest first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(db, false, new String[] {"trail"}, new Callable<List<TrailEntity>>() {
      @Override
      public List<TrailEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "timeString");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfSpeedMph = CursorUtil.getColumnIndexOrThrow(_cursor, "speedMph");
          final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
          final int _cursorIndexOfBearing = CursorUtil.getColumnIndexOrThrow(_cursor, "bearing");
          final int _cursorIndexOfSpeedLimitMph = CursorUtil.getColumnIndexOrThrow(_cursor, "speedLimitMph");
          final List<TrailEntity> _result = new ArrayList<TrailEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTripId = _cursor.getString(_cursorIndexOfTripId);
            final long _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpTimeString = _cursor.getString(_cursorIndexOfTimeString);
            final double _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final double _tmpSpeedMph = _cursor.getDouble(_cursorIndexOfSpeedMph);
            final double _tmpAccuracy = _cursor.getDouble(_cursorIndexOfAccuracy);
            final double _tmpBearing = _cursor.getDouble(_cursorIndexOfBearing);
            final int _tmpSpeedLimitMph = _cursor.getInt(_cursorIndexOfSpeedLimitMph);
            _result.add(new TrailEntity(_tmpId,_tmpTripId,_tmpTime,_tmpTimeString,_tmpLatitude,_tmpLongitude,_tmpSpeedMph,_tmpAccuracy,_tmpBearing,_tmpSpeedLimitMph));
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
   * Every mapped field is a primitive or String, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
