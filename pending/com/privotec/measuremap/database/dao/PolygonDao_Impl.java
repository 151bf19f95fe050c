/*
 * Stores and loads PolygonData records in an SQLite table called polygons through Room, turning
 * each record into 35 columns on write and rebuilding it from those columns on read. Writes
 * (insert, bulk insert, update and three kinds of delete) are suspending calls that each run
 * inside their own database transaction. Reads come in three forms: blocking calls for all rows,
 * one id or a title search; a LiveData list that is re-queried whenever the table changes; and a
 * caller-supplied raw query. Every path shares one RoomDatabase, one Converters instance for the
 * title position text, and statements prepared once in the constructor. The blocking readers check
 * that they are not called from inside a suspending Room transaction before they open their own.
 */
package com.privotec.measuremap.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.privotec.measuremap.database.model.GridData;
import com.privotec.measuremap.database.model.PolygonData;
import com.privotec.measuremap.database.util.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Implements PolygonDao by pairing each interface method with a fixed SQL string, a binder that
 * copies PolygonData getters into numbered placeholders, and a reader that copies cursor columns
 * back through PolygonData setters. The suppressed warnings cover the raw casts and deprecated
 * Room helpers used below; the class is final, so behaviour can only be changed here, not by
 * subclassing.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PolygonDao_Impl implements PolygonDao {

    // The database every statement is compiled against and every transaction is begun and ended
    // on; it is passed once to the constructor and shared by all adapters, shared statements and
    // query methods, so they all see the same connection pool and invalidation tracker.
    private final RoomDatabase db;

    // Binder for the full-row insert; it is reused for both insert and insertAll, so any column
    // added to the table must be added to its SQL text and its bind method in the same positions,
    // or the placeholders and values will fall out of step.
    private final EntityInsertionAdapter<PolygonData> insertionAdapter;

    // Binder for deleting by entity; only the id of the passed object reaches the SQL, so every
    // other field of the object is ignored when a row is deleted this way.
    private final EntityDeletionOrUpdateAdapter<PolygonData> deletionAdapter;

    // Binder for the full-row update; it binds the same 35 values as the insertion adapter plus a
    // 36th for the WHERE clause, so its bind method must stay in step with the insertion adapter's
    // when columns change.
    private final EntityDeletionOrUpdateAdapter<PolygonData> updateAdapter;

    // Reusable statement for deleting by a bare id string; callers acquire it, bind the id, run it
    // and release it, so that the compiled statement can be handed to the next caller.
    private final SharedSQLiteStatement deleteStatement;

    // Reusable statement that empties the whole polygons table; it has no placeholders, so callers
    // acquire and run it without binding anything.
    private final SharedSQLiteStatement deleteAllStatement;

    // Single converter instance used both by the two write binders, to turn the title position
    // into text, and by every reader, to turn that text back; writes and reads therefore always go
    // through the same pair of conversions.
    private final Converters converters = new Converters();

    // Builds all write helpers from the given database; no SQL runs here, since each anonymous
    // class only supplies query text and binding logic that Room uses later when a statement is
    // acquired.
    public PolygonDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<PolygonData>(db) {
            @Override
            public String createQuery() {
                // Lists 35 columns and 35 placeholders; placeholder n receives the value bound at
                // index n below, so the column order here is the contract with the bind method. OR
                // REPLACE means that a row clashing with a uniqueness constraint is deleted and
                // the new row is inserted in its place rather than the insert failing. The
                // totalArea column is fed from getArea and read back into setArea.
                return "INSERT OR REPLACE INTO `polygons` (`id`,`type`,`createdOn`,`updatedOn`,`parentId`,`title`,`description`,`shape`,`numPoints`,`fillColor`,`strokeColor`,`strokeWidth`,`totalArea`,`perimeter`,`isLocked`,`isHole`,`isBuffer`,`showPinsWhenUnlocked`,`showPinsAlways`,`noSurface`,`showDistances`,`showTitle`,`showAreaMeasure`,`showPerimeterMeasure`,`showTitleLabelBackground`,`descriptionTextSize`,`distancesTextSize`,`descriptionAlpha`,`distancesAlpha`,`titlePosition`,`gridPivotLat`,`gridPivotLng`,`gridCellHeight`,`gridCellWidth`,`gridHeading`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PolygonData value) {
                // Nullable strings are bound with bindNull when absent because bindString does not
                // accept a null value; the same check is repeated below for parentId, title,
                // description, fillColor and strokeColor.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                // Type and the two timestamps are primitive values and are bound as 64-bit
                // integers without a null check; createdOn is the column that the list queries
                // sort on and updatedOn the one that search sorts on.
                stmt.bindLong(2, value.getType());
                stmt.bindLong(3, value.getCreatedOn());
                stmt.bindLong(4, value.getUpdatedOn());
                if (value.getParentId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getParentId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTitle());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDescription());
                }
                // Shape and point count are plain integers; nothing here checks their range, so
                // whatever the object holds is stored as is, including zero or negative values.
                stmt.bindLong(8, value.getShape());
                stmt.bindLong(9, value.getNumPoints());
                if (value.getFillColor() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFillColor());
                }
                if (value.getStrokeColor() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getStrokeColor());
                }
                // Stroke width is widened from float to double for binding and is narrowed back
                // with getFloat when read, so a value such as 2.5f round-trips unchanged; area and
                // perimeter are doubles in both directions.
                stmt.bindDouble(12, value.getStrokeWidth());
                stmt.bindDouble(13, value.getArea());
                stmt.bindDouble(14, value.getPerimeter());
                // Each boolean flag is stored as 1 for true and 0 for false; the readers treat any
                // non-zero integer as true, so a row holding 2 in one of these columns would still
                // read back as true. Eleven flags occupy placeholders 15 to 25.
                final int _tmp;
                _tmp = value.isLocked() ? 1 : 0;
                stmt.bindLong(15, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isHole() ? 1 : 0;
                stmt.bindLong(16, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isBuffer() ? 1 : 0;
                stmt.bindLong(17, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.getShowPinsWhenUnlocked() ? 1 : 0;
                stmt.bindLong(18, _tmp_3);
                final int _tmp_4;
                _tmp_4 = value.getShowPinsAlways() ? 1 : 0;
                stmt.bindLong(19, _tmp_4);
                final int _tmp_5;
                _tmp_5 = value.getNoSurface() ? 1 : 0;
                stmt.bindLong(20, _tmp_5);
                final int _tmp_6;
                _tmp_6 = value.getShowDistances() ? 1 : 0;
                stmt.bindLong(21, _tmp_6);
                final int _tmp_7;
                _tmp_7 = value.getShowTitle() ? 1 : 0;
                stmt.bindLong(22, _tmp_7);
                final int _tmp_8;
                _tmp_8 = value.getShowAreaMeasure() ? 1 : 0;
                stmt.bindLong(23, _tmp_8);
                final int _tmp_9;
                _tmp_9 = value.getShowPerimeterMeasure() ? 1 : 0;
                stmt.bindLong(24, _tmp_9);
                final int _tmp_10;
                _tmp_10 = value.getShowTitleLabelBackground() ? 1 : 0;
                stmt.bindLong(25, _tmp_10);
                // Text sizes and alpha values are ints bound as longs in placeholders 26 to 29;
                // they are read back with getInt, so only values that fit in an int survive a
                // round trip unchanged.
                stmt.bindLong(26, value.getDescriptionTextSize());
                stmt.bindLong(27, value.getDistancesTextSize());
                stmt.bindLong(28, value.getDescriptionAlpha());
                stmt.bindLong(29, value.getDistancesAlpha());
                // The title position object is turned into text by the shared converter; if the
                // converter returns null the column is set to NULL, and the readers pass that NULL
                // back to the converter's reverse method.
                final String _tmp_11 = converters.fromLatLng(value.getTitlePosition());
                if (_tmp_11 == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, _tmp_11);
                }
                // The grid is flattened into five REAL columns. A null grid writes NULL into all
                // five, which is exactly the pattern the readers test for to rebuild a null grid;
                // a grid whose five values are all present is written as five numbers.
                final GridData _tmpGrid = value.getGrid();
                if (_tmpGrid != null) {
                    stmt.bindDouble(31, _tmpGrid.getGridPivotLat());
                    stmt.bindDouble(32, _tmpGrid.getGridPivotLng());
                    stmt.bindDouble(33, _tmpGrid.getGridCellHeight());
                    stmt.bindDouble(34, _tmpGrid.getGridCellWidth());
                    stmt.bindDouble(35, _tmpGrid.getGridHeading());
                } else {
                    stmt.bindNull(31);
                    stmt.bindNull(32);
                    stmt.bindNull(33);
                    stmt.bindNull(34);
                    stmt.bindNull(35);
                }
            }
        };
        // Deletes exactly the rows whose id equals the object's id; an object whose id is null
        // binds NULL, and since id = NULL is never true in SQL, such a delete removes nothing.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PolygonData>(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `polygons` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PolygonData value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        // The update binder rewrites all 35 columns of the row matched by id, using the same value
        // encoding as the insertion binder.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<PolygonData>(db) {
            @Override
            public String createQuery() {
                // Thirty-five SET placeholders are followed by a 36th in the WHERE clause. OR
                // REPLACE means that if the new values clash with another row's uniqueness
                // constraint, SQLite removes that other row instead of failing the update. If no
                // row has the id, nothing changes and the reported count is 0.
                return "UPDATE OR REPLACE `polygons` SET `id` = ?,`type` = ?,`createdOn` = ?,`updatedOn` = ?,`parentId` = ?,`title` = ?,`description` = ?,`shape` = ?,`numPoints` = ?,`fillColor` = ?,`strokeColor` = ?,`strokeWidth` = ?,`totalArea` = ?,`perimeter` = ?,`isLocked` = ?,`isHole` = ?,`isBuffer` = ?,`showPinsWhenUnlocked` = ?,`showPinsAlways` = ?,`noSurface` = ?,`showDistances` = ?,`showTitle` = ?,`showAreaMeasure` = ?,`showPerimeterMeasure` = ?,`showTitleLabelBackground` = ?,`descriptionTextSize` = ?,`distancesTextSize` = ?,`descriptionAlpha` = ?,`distancesAlpha` = ?,`titlePosition` = ?,`gridPivotLat` = ?,`gridPivotLng` = ?,`gridCellHeight` = ?,`gridCellWidth` = ?,`gridHeading` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PolygonData value) {
                // Indices 1 to 35 mirror the insertion binder line for line, including the null
                // checks, the 1/0 flag encoding and the five-column grid; keeping the two
                // identical is what makes an updated row read back the same as an inserted one.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                stmt.bindLong(2, value.getType());
                stmt.bindLong(3, value.getCreatedOn());
                stmt.bindLong(4, value.getUpdatedOn());
                if (value.getParentId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getParentId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTitle());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDescription());
                }
                stmt.bindLong(8, value.getShape());
                stmt.bindLong(9, value.getNumPoints());
                if (value.getFillColor() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFillColor());
                }
                if (value.getStrokeColor() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getStrokeColor());
                }
                stmt.bindDouble(12, value.getStrokeWidth());
                stmt.bindDouble(13, value.getArea());
                stmt.bindDouble(14, value.getPerimeter());
                final int _tmp;
                _tmp = value.isLocked() ? 1 : 0;
                stmt.bindLong(15, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isHole() ? 1 : 0;
                stmt.bindLong(16, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isBuffer() ? 1 : 0;
                stmt.bindLong(17, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.getShowPinsWhenUnlocked() ? 1 : 0;
                stmt.bindLong(18, _tmp_3);
                final int _tmp_4;
                _tmp_4 = value.getShowPinsAlways() ? 1 : 0;
                stmt.bindLong(19, _tmp_4);
                final int _tmp_5;
                _tmp_5 = value.getNoSurface() ? 1 : 0;
                stmt.bindLong(20, _tmp_5);
                final int _tmp_6;
                _tmp_6 = value.getShowDistances() ? 1 : 0;
                stmt.bindLong(21, _tmp_6);
                final int _tmp_7;
                _tmp_7 = value.getShowTitle() ? 1 : 0;
                stmt.bindLong(22, _tmp_7);
                final int _tmp_8;
                _tmp_8 = value.getShowAreaMeasure() ? 1 : 0;
                stmt.bindLong(23, _tmp_8);
                final int _tmp_9;
                _tmp_9 = value.getShowPerimeterMeasure() ? 1 : 0;
                stmt.bindLong(24, _tmp_9);
                final int _tmp_10;
                _tmp_10 = value.getShowTitleLabelBackground() ? 1 : 0;
                stmt.bindLong(25, _tmp_10);
                stmt.bindLong(26, value.getDescriptionTextSize());
                stmt.bindLong(27, value.getDistancesTextSize());
                stmt.bindLong(28, value.getDescriptionAlpha());
                stmt.bindLong(29, value.getDistancesAlpha());
                final String _tmp_11 = converters.fromLatLng(value.getTitlePosition());
                if (_tmp_11 == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, _tmp_11);
                }
                final GridData _tmpGrid = value.getGrid();
                if (_tmpGrid != null) {
                    stmt.bindDouble(31, _tmpGrid.getGridPivotLat());
                    stmt.bindDouble(32, _tmpGrid.getGridPivotLng());
                    stmt.bindDouble(33, _tmpGrid.getGridCellHeight());
                    stmt.bindDouble(34, _tmpGrid.getGridCellWidth());
                    stmt.bindDouble(35, _tmpGrid.getGridHeading());
                } else {
                    stmt.bindNull(31);
                    stmt.bindNull(32);
                    stmt.bindNull(33);
                    stmt.bindNull(34);
                    stmt.bindNull(35);
                }
                // The WHERE key is bound from the same getId call as index 1, so an update sets id
                // to the value it already has and never renames a row; a null id matches no row.
                if (value.getId() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.getId());
                }
            }
        };
        // Deletes by a raw id string without needing a PolygonData object; the column and table
        // names are unquoted here but name the same table and key as the entity adapters.
        this.deleteStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM polygons WHERE id = ?";
            }
        };
        // Removes every row of the table in one statement; the number of deleted rows is what
        // deleteAll reports back.
        this.deleteAllStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM polygons";
            }
        };
    }

    // Suspending insert of one polygon. The Object return type is how a Kotlin suspend function
    // looks from Java: the call returns either the finished result or a marker that it has
    // suspended, and the continuation later receives the row id. The true argument tells Room's
    // coroutine helper to run the work as a transaction.
    @Override
    public Object insert(final PolygonData polygon, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(db, true,
                new Callable<Long>() {
                    @Override
                    public Long call() throws Exception {
                        // The transaction wraps the single insert so that the begin, success mark
                        // and end pattern is the same as for the batch writes; without
                        // setTransactionSuccessful being reached, endTransaction rolls the insert
                        // back.
                        db.beginTransaction();
                        try {
                            // Binds the object through the insertion adapter and returns the row
                            // id of the inserted row; with OR REPLACE, replacing an existing row
                            // yields the id of the newly written row.
                            long _result = insertionAdapter.insertAndReturnId(polygon);
                            // Marking success must come after the insert and before leaving the
                            // try block; if the insert throws, this line is skipped and the
                            // finally block's endTransaction rolls the change back, so the
                            // exception reaches the caller with nothing written.
                            db.setTransactionSuccessful();
                            return _result;
                        } finally {
                            db.endTransaction();
                        }
                    }
                }, continuation);
    }

    // Inserts a whole list inside one transaction and returns one row id per element, in list
    // order; an empty list inserts nothing and yields an empty id list.
    @Override
    public Object insertAll(final List<PolygonData> polygons,
                            Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(db, true,
                new Callable<List<Long>>() {
                    @Override
                    public List<Long> call() throws Exception {
                        db.beginTransaction();
                        try {
                            // All inserts share the transaction begun above, so if any element
                            // fails, for example on a constraint that OR REPLACE does not cover,
                            // the whole batch is rolled back and none of the earlier elements
                            // remain.
                            List<Long> _result = insertionAdapter.insertAndReturnIdsList(polygons);
                            db.setTransactionSuccessful();
                            return _result;
                        } finally {
                            db.endTransaction();
                        }
                    }
                }, continuation);
    }

    // Deletes the row matching the object's id and returns how many rows were removed, which is 0
    // when no row has that id and at most the number of rows sharing it.
    @Override
    public Object delete(final PolygonData polygon, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(db, true,
                new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        db.beginTransaction();
                        try {
                            int _total = 0;
                            // The handle call runs the DELETE bound by the deletion adapter and
                            // returns the changed-row count; the running total starts at 0 so that
                            // the value returned is exactly that count.
                            _total += deletionAdapter.handle(polygon);
                            db.setTransactionSuccessful();
                            return _total;
                        } finally {
                            db.endTransaction();
                        }
                    }
                }, continuation);
    }

    // Rewrites the stored row whose id matches the object and returns the number of rows changed,
    // 0 when the id is not in the table; it never inserts a missing row.
    @Override
    public Object update(final PolygonData polygon, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(db, true,
                new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        db.beginTransaction();
                        try {
                            int _total = 0;
                            // The update adapter binds all 36 placeholders from the one object and
                            // runs the statement; the count it returns is the method's result once
                            // the transaction is marked successful.
                            _total += updateAdapter.handle(polygon);
                            db.setTransactionSuccessful();
                            return _total;
                        } finally {
                            db.endTransaction();
                        }
                    }
                }, continuation);
    }

    // Deletes by id string inside a transaction and returns the number of rows removed; a null id
    // binds NULL, which matches no row, so the result is then 0.
    @Override
    public Object delete(final String id, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(db, true,
                new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        // The shared statement is acquired and bound before the transaction
                        // begins; binding does not touch the table, and the statement must be
                        // released in the finally block below on every path.
                        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
                        if (id == null) {
                            _stmt.bindNull(1);
                        } else {
                            _stmt.bindString(1, id);
                        }
                        db.beginTransaction();
                        try {
                            // executeUpdateDelete returns how many rows the DELETE changed; the
                            // int is boxed to Integer because the callable's type is Integer.
                            final Integer _result = _stmt.executeUpdateDelete();
                            db.setTransactionSuccessful();
                            return _result;
                        }
                        finally {
                            // The transaction is ended before the statement is released, so the
                            // statement is not handed to another caller while this transaction is
                            // still open; release runs even if the delete threw.
                            db.endTransaction();
                            deleteStatement.release(_stmt);
                        }
                    }
                }, continuation);
    }

    // Empties the polygons table in a transaction and returns the number of rows that were
    // deleted, 0 for a table that is already empty.
    @Override
    public Object deleteAll(Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(db, true,
                new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
                        db.beginTransaction();
                        try {
                            // The statement has no placeholders, so it runs directly after
                            // acquisition; the row count is the result passed back through the
                            // continuation.
                            final Integer _result = _stmt.executeUpdateDelete();
                            db.setTransactionSuccessful();
                            return _result;
                        }
                        finally {
                            db.endTransaction();
                            deleteAllStatement.release(_stmt);
                        }
                    }
                }, continuation);
    }

    // Returns a LiveData holding every polygon, ordered by creation time, that reloads the whole
    // list each time the polygons table is invalidated by a write through this database. The query
    // runs on Room's background executor rather than on the caller's thread, and only while the
    // LiveData is active.
    @Override
    public LiveData<List<PolygonData>> getAllLive() {
        // Rows are sorted by createdOn ascending, so the oldest polygon comes first; rows with
        // equal createdOn values come back in an order SQLite does not specify.
        final String _sql = "SELECT * from polygons ORDER BY createdOn ASC";
        // The query object is acquired once here and reused by every reload of the LiveData, which
        // is why it is released only when the callable is finalized rather than after each run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table name array tells the invalidation tracker which table to watch, and the true
        // flag asks Room to run the callable inside a transaction; the callable below also opens
        // its own transaction around the read.
        return db.getInvalidationTracker().createLiveData(new String[]{"polygons"}, true, new Callable<List<PolygonData>>() {
            @Override
            public List<PolygonData> call() throws Exception {
                // The read runs inside a transaction so the cursor walks one consistent state of
                // the table even if a write is waiting; the transaction is marked successful only
                // after the list is fully built.
                db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                    try {
                        // Column positions are looked up once per run and reused for every row;
                        // getColumnIndexOrThrow throws if a name is missing from the result, which
                        // SELECT * rules out unless the table itself lacks the column.
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                        final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
                        final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedOn");
                        final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
                        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                        final int _cursorIndexOfShape = CursorUtil.getColumnIndexOrThrow(_cursor, "shape");
                        final int _cursorIndexOfNumPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "numPoints");
                        final int _cursorIndexOfFillColor = CursorUtil.getColumnIndexOrThrow(_cursor, "fillColor");
                        final int _cursorIndexOfStrokeColor = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeColor");
                        final int _cursorIndexOfStrokeWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeWidth");
                        final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "totalArea");
                        final int _cursorIndexOfPerimeter = CursorUtil.getColumnIndexOrThrow(_cursor, "perimeter");
                        final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocked");
                        final int _cursorIndexOfHole = CursorUtil.getColumnIndexOrThrow(_cursor, "isHole");
                        final int _cursorIndexOfBuffer = CursorUtil.getColumnIndexOrThrow(_cursor, "isBuffer");
                        final int _cursorIndexOfShowPinsWhenUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "showPinsWhenUnlocked");
                        final int _cursorIndexOfShowPinsAlways = CursorUtil.getColumnIndexOrThrow(_cursor, "showPinsAlways");
                        final int _cursorIndexOfNoSurface = CursorUtil.getColumnIndexOrThrow(_cursor, "noSurface");
                        final int _cursorIndexOfShowDistances = CursorUtil.getColumnIndexOrThrow(_cursor, "showDistances");
                        final int _cursorIndexOfShowTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "showTitle");
                        final int _cursorIndexOfShowAreaMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "showAreaMeasure");
                        final int _cursorIndexOfShowPerimeterMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "showPerimeterMeasure");
                        final int _cursorIndexOfShowTitleLabelBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "showTitleLabelBackground");
                        final int _cursorIndexOfDescriptionTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionTextSize");
                        final int _cursorIndexOfDistancesTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "distancesTextSize");
                        final int _cursorIndexOfDescriptionAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionAlpha");
                        final int _cursorIndexOfDistancesAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "distancesAlpha");
                        final int _cursorIndexOfTitlePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "titlePosition");
                        final int _cursorIndexOfGridPivotLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "gridPivotLat");
                        final int _cursorIndexOfGridPivotLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "gridPivotLng");
                        final int _cursorIndexOfGridCellHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "gridCellHeight");
                        final int _cursorIndexOfGridCellWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "gridCellWidth");
                        final int _cursorIndexOfGridHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "gridHeading");
                        // The list is sized to the cursor's row count to avoid regrowth; an empty
                        // table yields an empty list, never null.
                        final List<PolygonData> _result = new ArrayList<PolygonData>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final PolygonData _item;
                            final GridData _tmpGrid;
                            // A grid is rebuilt unless all five grid columns are NULL, which is
                            // the pattern the writers store for a null grid. If only some are
                            // NULL, the grid is still built from whatever getDouble returns for
                            // those columns.
                            if (! (_cursor.isNull(_cursorIndexOfGridPivotLatitude) && _cursor.isNull(_cursorIndexOfGridPivotLongitude) && _cursor.isNull(_cursorIndexOfGridCellHeight) && _cursor.isNull(_cursorIndexOfGridCellWidth) && _cursor.isNull(_cursorIndexOfGridHeading))) {
                                final double _tmpGridPivotLatitude;
                                _tmpGridPivotLatitude = _cursor.getDouble(_cursorIndexOfGridPivotLatitude);
                                final double _tmpGridPivotLongitude;
                                _tmpGridPivotLongitude = _cursor.getDouble(_cursorIndexOfGridPivotLongitude);
                                final double _tmpGridCellHeight;
                                _tmpGridCellHeight = _cursor.getDouble(_cursorIndexOfGridCellHeight);
                                final double _tmpGridCellWidth;
                                _tmpGridCellWidth = _cursor.getDouble(_cursorIndexOfGridCellWidth);
                                final double _tmpGridHeading;
                                _tmpGridHeading = _cursor.getDouble(_cursorIndexOfGridHeading);
                                _tmpGrid = new GridData(_tmpGridPivotLatitude,_tmpGridPivotLongitude,_tmpGridCellHeight,_tmpGridCellWidth,_tmpGridHeading);
                            }  else  {
                                _tmpGrid = null;
                            }
                            // Each row gets a fresh PolygonData filled only through setters, so
                            // PolygonData must have a no-argument constructor and a setter for
                            // every mapped column.
                            _item = new PolygonData();
                            final String _tmpId;
                            // Nullable text columns are checked with isNull first so that SQL NULL
                            // becomes Java null; the same check is repeated for parentId, title,
                            // description, the two colour strings and the title position.
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                            }
                            _item.setId(_tmpId);
                            final int _tmpType;
                            _tmpType = _cursor.getInt(_cursorIndexOfType);
                            _item.setType(_tmpType);
                            final long _tmpCreatedOn;
                            _tmpCreatedOn = _cursor.getLong(_cursorIndexOfCreatedOn);
                            _item.setCreatedOn(_tmpCreatedOn);
                            final long _tmpUpdatedOn;
                            _tmpUpdatedOn = _cursor.getLong(_cursorIndexOfUpdatedOn);
                            _item.setUpdatedOn(_tmpUpdatedOn);
                            final String _tmpParentId;
                            if (_cursor.isNull(_cursorIndexOfParentId)) {
                                _tmpParentId = null;
                            } else {
                                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                            }
                            _item.setParentId(_tmpParentId);
                            final String _tmpTitle;
                            if (_cursor.isNull(_cursorIndexOfTitle)) {
                                _tmpTitle = null;
                            } else {
                                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                            }
                            _item.setTitle(_tmpTitle);
                            final String _tmpDescription;
                            if (_cursor.isNull(_cursorIndexOfDescription)) {
                                _tmpDescription = null;
                            } else {
                                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                            }
                            _item.setDescription(_tmpDescription);
                            final int _tmpShape;
                            _tmpShape = _cursor.getInt(_cursorIndexOfShape);
                            _item.setShape(_tmpShape);
                            final int _tmpNumPoints;
                            _tmpNumPoints = _cursor.getInt(_cursorIndexOfNumPoints);
                            _item.setNumPoints(_tmpNumPoints);
                            final String _tmpFillColor;
                            if (_cursor.isNull(_cursorIndexOfFillColor)) {
                                _tmpFillColor = null;
                            } else {
                                _tmpFillColor = _cursor.getString(_cursorIndexOfFillColor);
                            }
                            _item.setFillColor(_tmpFillColor);
                            final String _tmpStrokeColor;
                            if (_cursor.isNull(_cursorIndexOfStrokeColor)) {
                                _tmpStrokeColor = null;
                            } else {
                                _tmpStrokeColor = _cursor.getString(_cursorIndexOfStrokeColor);
                            }
                            _item.setStrokeColor(_tmpStrokeColor);
                            final float _tmpStrokeWidth;
                            _tmpStrokeWidth = _cursor.getFloat(_cursorIndexOfStrokeWidth);
                            _item.setStrokeWidth(_tmpStrokeWidth);
                            final double _tmpArea;
                            _tmpArea = _cursor.getDouble(_cursorIndexOfArea);
                            _item.setArea(_tmpArea);
                            final double _tmpPerimeter;
                            _tmpPerimeter = _cursor.getDouble(_cursorIndexOfPerimeter);
                            _item.setPerimeter(_tmpPerimeter);
                            final boolean _tmpLocked;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfLocked);
                            // A flag is true for any non-zero stored integer, mirroring the 1/0
                            // encoding of the binders; a NULL flag column is read through getInt
                            // and ends up false when that yields 0.
                            _tmpLocked = _tmp != 0;
                            _item.setLocked(_tmpLocked);
                            final boolean _tmpHole;
                            final int _tmp_1;
                            _tmp_1 = _cursor.getInt(_cursorIndexOfHole);
                            _tmpHole = _tmp_1 != 0;
                            _item.setHole(_tmpHole);
                            final boolean _tmpBuffer;
                            final int _tmp_2;
                            _tmp_2 = _cursor.getInt(_cursorIndexOfBuffer);
                            _tmpBuffer = _tmp_2 != 0;
                            _item.setBuffer(_tmpBuffer);
                            final boolean _tmpShowPinsWhenUnlocked;
                            final int _tmp_3;
                            _tmp_3 = _cursor.getInt(_cursorIndexOfShowPinsWhenUnlocked);
                            _tmpShowPinsWhenUnlocked = _tmp_3 != 0;
                            _item.setShowPinsWhenUnlocked(_tmpShowPinsWhenUnlocked);
                            final boolean _tmpShowPinsAlways;
                            final int _tmp_4;
                            _tmp_4 = _cursor.getInt(_cursorIndexOfShowPinsAlways);
                            _tmpShowPinsAlways = _tmp_4 != 0;
                            _item.setShowPinsAlways(_tmpShowPinsAlways);
                            final boolean _tmpNoSurface;
                            final int _tmp_5;
                            _tmp_5 = _cursor.getInt(_cursorIndexOfNoSurface);
                            _tmpNoSurface = _tmp_5 != 0;
                            _item.setNoSurface(_tmpNoSurface);
                            final boolean _tmpShowDistances;
                            final int _tmp_6;
                            _tmp_6 = _cursor.getInt(_cursorIndexOfShowDistances);
                            _tmpShowDistances = _tmp_6 != 0;
                            _item.setShowDistances(_tmpShowDistances);
                            final boolean _tmpShowTitle;
                            final int _tmp_7;
                            _tmp_7 = _cursor.getInt(_cursorIndexOfShowTitle);
                            _tmpShowTitle = _tmp_7 != 0;
                            _item.setShowTitle(_tmpShowTitle);
                            final boolean _tmpShowAreaMeasure;
                            final int _tmp_8;
                            _tmp_8 = _cursor.getInt(_cursorIndexOfShowAreaMeasure);
                            _tmpShowAreaMeasure = _tmp_8 != 0;
                            _item.setShowAreaMeasure(_tmpShowAreaMeasure);
                            final boolean _tmpShowPerimeterMeasure;
                            final int _tmp_9;
                            _tmp_9 = _cursor.getInt(_cursorIndexOfShowPerimeterMeasure);
                            _tmpShowPerimeterMeasure = _tmp_9 != 0;
                            _item.setShowPerimeterMeasure(_tmpShowPerimeterMeasure);
                            final boolean _tmpShowTitleLabelBackground;
                            final int _tmp_10;
                            _tmp_10 = _cursor.getInt(_cursorIndexOfShowTitleLabelBackground);
                            _tmpShowTitleLabelBackground = _tmp_10 != 0;
                            _item.setShowTitleLabelBackground(_tmpShowTitleLabelBackground);
                            final int _tmpDescriptionTextSize;
                            _tmpDescriptionTextSize = _cursor.getInt(_cursorIndexOfDescriptionTextSize);
                            _item.setDescriptionTextSize(_tmpDescriptionTextSize);
                            final int _tmpDistancesTextSize;
                            _tmpDistancesTextSize = _cursor.getInt(_cursorIndexOfDistancesTextSize);
                            _item.setDistancesTextSize(_tmpDistancesTextSize);
                            final int _tmpDescriptionAlpha;
                            _tmpDescriptionAlpha = _cursor.getInt(_cursorIndexOfDescriptionAlpha);
                            _item.setDescriptionAlpha(_tmpDescriptionAlpha);
                            final int _tmpDistancesAlpha;
                            _tmpDistancesAlpha = _cursor.getInt(_cursorIndexOfDistancesAlpha);
                            _item.setDistancesAlpha(_tmpDistancesAlpha);
                            final String _tmp_11;
                            if (_cursor.isNull(_cursorIndexOfTitlePosition)) {
                                _tmp_11 = null;
                            } else {
                                _tmp_11 = _cursor.getString(_cursorIndexOfTitlePosition);
                            }
                            // The stored text is handed to the converter even when it is null, so
                            // what a missing title position becomes on the object is decided by
                            // the converter's reverse method, not here.
                            _item.setTitlePosition(converters.toLatLng(_tmp_11));
                            // The grid built or nulled before the item was created is attached
                            // last, once all scalar fields are set.
                            _item.setGrid(_tmpGrid);
                            _result.add(_item);
                        }
                        // The read-only transaction is marked successful only after every row has
                        // been copied; an exception from any setter or converter skips this and
                        // the transaction is rolled back.
                        db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Only the cursor is closed after each run; the shared query object stays
                        // alive for the next reload triggered by a table change.
                        _cursor.close();
                    }
                } finally {
                    db.endTransaction();
                }
            }

            // Releasing the query in finalize returns it to Room's pool when the callable itself
            // is garbage collected, which happens only after the LiveData holding it is no longer
            // referenced.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Blocking version of the full list: it runs on the calling thread, so it must not be called
    // on the main thread unless the database allows it; results and ordering match getAllLive.
    @Override
    public List<PolygonData> getAll() {
        final String _sql = "SELECT * from polygons ORDER BY createdOn ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Throws if called from a coroutine inside a suspending Room transaction, where a blocking
        // query on this thread could deadlock waiting for a connection the transaction holds.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // The false argument means the cursor is not copied into memory first and the null
            // means no cancellation signal; rows are read directly from the live cursor inside the
            // transaction.
            final Cursor _cursor = DBUtil.query(db, _statement, false, null);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
                final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedOn");
                final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
                final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                final int _cursorIndexOfShape = CursorUtil.getColumnIndexOrThrow(_cursor, "shape");
                final int _cursorIndexOfNumPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "numPoints");
                final int _cursorIndexOfFillColor = CursorUtil.getColumnIndexOrThrow(_cursor, "fillColor");
                final int _cursorIndexOfStrokeColor = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeColor");
                final int _cursorIndexOfStrokeWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeWidth");
                final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "totalArea");
                final int _cursorIndexOfPerimeter = CursorUtil.getColumnIndexOrThrow(_cursor, "perimeter");
                final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocked");
                final int _cursorIndexOfHole = CursorUtil.getColumnIndexOrThrow(_cursor, "isHole");
                final int _cursorIndexOfBuffer = CursorUtil.getColumnIndexOrThrow(_cursor, "isBuffer");
                final int _cursorIndexOfShowPinsWhenUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "showPinsWhenUnlocked");
                final int _cursorIndexOfShowPinsAlways = CursorUtil.getColumnIndexOrThrow(_cursor, "showPinsAlways");
                final int _cursorIndexOfNoSurface = CursorUtil.getColumnIndexOrThrow(_cursor, "noSurface");
                final int _cursorIndexOfShowDistances = CursorUtil.getColumnIndexOrThrow(_cursor, "showDistances");
                final int _cursorIndexOfShowTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "showTitle");
                final int _cursorIndexOfShowAreaMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "showAreaMeasure");
                final int _cursorIndexOfShowPerimeterMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "showPerimeterMeasure");
                final int _cursorIndexOfShowTitleLabelBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "showTitleLabelBackground");
                final int _cursorIndexOfDescriptionTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionTextSize");
                final int _cursorIndexOfDistancesTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "distancesTextSize");
                final int _cursorIndexOfDescriptionAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionAlpha");
                final int _cursorIndexOfDistancesAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "distancesAlpha");
                final int _cursorIndexOfTitlePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "titlePosition");
                final int _cursorIndexOfGridPivotLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "gridPivotLat");
                final int _cursorIndexOfGridPivotLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "gridPivotLng");
                final int _cursorIndexOfGridCellHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "gridCellHeight");
                final int _cursorIndexOfGridCellWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "gridCellWidth");
                final int _cursorIndexOfGridHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "gridHeading");
                // The list has one entry per row in createdOn order, and an empty table returns an
                // empty list rather than null.
                final List<PolygonData> _result = new ArrayList<PolygonData>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final PolygonData _item;
                    final GridData _tmpGrid;
                    // Same grid rule as the LiveData reader: the grid is null only when all five
                    // grid columns are NULL for this row.
                    if (! (_cursor.isNull(_cursorIndexOfGridPivotLatitude) && _cursor.isNull(_cursorIndexOfGridPivotLongitude) && _cursor.isNull(_cursorIndexOfGridCellHeight) && _cursor.isNull(_cursorIndexOfGridCellWidth) && _cursor.isNull(_cursorIndexOfGridHeading))) {
                        final double _tmpGridPivotLatitude;
                        _tmpGridPivotLatitude = _cursor.getDouble(_cursorIndexOfGridPivotLatitude);
                        final double _tmpGridPivotLongitude;
                        _tmpGridPivotLongitude = _cursor.getDouble(_cursorIndexOfGridPivotLongitude);
                        final double _tmpGridCellHeight;
                        _tmpGridCellHeight = _cursor.getDouble(_cursorIndexOfGridCellHeight);
                        final double _tmpGridCellWidth;
                        _tmpGridCellWidth = _cursor.getDouble(_cursorIndexOfGridCellWidth);
                        final double _tmpGridHeading;
                        _tmpGridHeading = _cursor.getDouble(_cursorIndexOfGridHeading);
                        _tmpGrid = new GridData(_tmpGridPivotLatitude,_tmpGridPivotLongitude,_tmpGridCellHeight,_tmpGridCellWidth,_tmpGridHeading);
                    }  else  {
                        _tmpGrid = null;
                    }
                    _item = new PolygonData();
                    final String _tmpId;
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                    }
                    _item.setId(_tmpId);
                    final int _tmpType;
                    _tmpType = _cursor.getInt(_cursorIndexOfType);
                    _item.setType(_tmpType);
                    final long _tmpCreatedOn;
                    _tmpCreatedOn = _cursor.getLong(_cursorIndexOfCreatedOn);
                    _item.setCreatedOn(_tmpCreatedOn);
                    final long _tmpUpdatedOn;
                    _tmpUpdatedOn = _cursor.getLong(_cursorIndexOfUpdatedOn);
                    _item.setUpdatedOn(_tmpUpdatedOn);
                    final String _tmpParentId;
                    if (_cursor.isNull(_cursorIndexOfParentId)) {
                        _tmpParentId = null;
                    } else {
                        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                    }
                    _item.setParentId(_tmpParentId);
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    _item.setTitle(_tmpTitle);
                    final String _tmpDescription;
                    if (_cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                    }
                    _item.setDescription(_tmpDescription);
                    final int _tmpShape;
                    _tmpShape = _cursor.getInt(_cursorIndexOfShape);
                    _item.setShape(_tmpShape);
                    final int _tmpNumPoints;
                    _tmpNumPoints = _cursor.getInt(_cursorIndexOfNumPoints);
                    _item.setNumPoints(_tmpNumPoints);
                    final String _tmpFillColor;
                    if (_cursor.isNull(_cursorIndexOfFillColor)) {
                        _tmpFillColor = null;
                    } else {
                        _tmpFillColor = _cursor.getString(_cursorIndexOfFillColor);
                    }
                    _item.setFillColor(_tmpFillColor);
                    final String _tmpStrokeColor;
                    if (_cursor.isNull(_cursorIndexOfStrokeColor)) {
                        _tmpStrokeColor = null;
                    } else {
                        _tmpStrokeColor = _cursor.getString(_cursorIndexOfStrokeColor);
                    }
                    _item.setStrokeColor(_tmpStrokeColor);
                    // Stroke width is read as a float to match the field the binders wrote from,
                    // narrowing the stored double back to the value it started as.
                    final float _tmpStrokeWidth;
                    _tmpStrokeWidth = _cursor.getFloat(_cursorIndexOfStrokeWidth);
                    _item.setStrokeWidth(_tmpStrokeWidth);
                    final double _tmpArea;
                    _tmpArea = _cursor.getDouble(_cursorIndexOfArea);
                    _item.setArea(_tmpArea);
                    final double _tmpPerimeter;
                    _tmpPerimeter = _cursor.getDouble(_cursorIndexOfPerimeter);
                    _item.setPerimeter(_tmpPerimeter);
                    final boolean _tmpLocked;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfLocked);
                    _tmpLocked = _tmp != 0;
                    _item.setLocked(_tmpLocked);
                    final boolean _tmpHole;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfHole);
                    _tmpHole = _tmp_1 != 0;
                    _item.setHole(_tmpHole);
                    final boolean _tmpBuffer;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfBuffer);
                    _tmpBuffer = _tmp_2 != 0;
                    _item.setBuffer(_tmpBuffer);
                    final boolean _tmpShowPinsWhenUnlocked;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfShowPinsWhenUnlocked);
                    _tmpShowPinsWhenUnlocked = _tmp_3 != 0;
                    _item.setShowPinsWhenUnlocked(_tmpShowPinsWhenUnlocked);
                    final boolean _tmpShowPinsAlways;
                    final int _tmp_4;
                    _tmp_4 = _cursor.getInt(_cursorIndexOfShowPinsAlways);
                    _tmpShowPinsAlways = _tmp_4 != 0;
                    _item.setShowPinsAlways(_tmpShowPinsAlways);
                    final boolean _tmpNoSurface;
                    final int _tmp_5;
                    _tmp_5 = _cursor.getInt(_cursorIndexOfNoSurface);
                    _tmpNoSurface = _tmp_5 != 0;
                    _item.setNoSurface(_tmpNoSurface);
                    final boolean _tmpShowDistances;
                    final int _tmp_6;
                    _tmp_6 = _cursor.getInt(_cursorIndexOfShowDistances);
                    _tmpShowDistances = _tmp_6 != 0;
                    _item.setShowDistances(_tmpShowDistances);
                    final boolean _tmpShowTitle;
                    final int _tmp_7;
                    _tmp_7 = _cursor.getInt(_cursorIndexOfShowTitle);
                    _tmpShowTitle = _tmp_7 != 0;
                    _item.setShowTitle(_tmpShowTitle);
                    final boolean _tmpShowAreaMeasure;
                    final int _tmp_8;
                    _tmp_8 = _cursor.getInt(_cursorIndexOfShowAreaMeasure);
                    _tmpShowAreaMeasure = _tmp_8 != 0;
                    _item.setShowAreaMeasure(_tmpShowAreaMeasure);
                    final boolean _tmpShowPerimeterMeasure;
                    final int _tmp_9;
                    _tmp_9 = _cursor.getInt(_cursorIndexOfShowPerimeterMeasure);
                    _tmpShowPerimeterMeasure = _tmp_9 != 0;
                    _item.setShowPerimeterMeasure(_tmpShowPerimeterMeasure);
                    final boolean _tmpShowTitleLabelBackground;
                    final int _tmp_10;
                    _tmp_10 = _cursor.getInt(_cursorIndexOfShowTitleLabelBackground);
                    _tmpShowTitleLabelBackground = _tmp_10 != 0;
                    _item.setShowTitleLabelBackground(_tmpShowTitleLabelBackground);
                    final int _tmpDescriptionTextSize;
                    _tmpDescriptionTextSize = _cursor.getInt(_cursorIndexOfDescriptionTextSize);
                    _item.setDescriptionTextSize(_tmpDescriptionTextSize);
                    final int _tmpDistancesTextSize;
                    _tmpDistancesTextSize = _cursor.getInt(_cursorIndexOfDistancesTextSize);
                    _item.setDistancesTextSize(_tmpDistancesTextSize);
                    final int _tmpDescriptionAlpha;
                    _tmpDescriptionAlpha = _cursor.getInt(_cursorIndexOfDescriptionAlpha);
                    _item.setDescriptionAlpha(_tmpDescriptionAlpha);
                    final int _tmpDistancesAlpha;
                    _tmpDistancesAlpha = _cursor.getInt(_cursorIndexOfDistancesAlpha);
                    _item.setDistancesAlpha(_tmpDistancesAlpha);
                    final String _tmp_11;
                    if (_cursor.isNull(_cursorIndexOfTitlePosition)) {
                        _tmp_11 = null;
                    } else {
                        _tmp_11 = _cursor.getString(_cursorIndexOfTitlePosition);
                    }
                    _item.setTitlePosition(converters.toLatLng(_tmp_11));
                    _item.setGrid(_tmpGrid);
                    _result.add(_item);
                }
                // Success is marked only after the loop completes, so a failure part way through
                // returns no partial list and ends the read transaction with a rollback.
                db.setTransactionSuccessful();
                return _result;
            } finally {
                // Unlike the LiveData reader, this one-shot query releases its query object right
                // after the cursor closes, since it will not be reused.
                _cursor.close();
                _statement.release();
            }
        } finally {
            db.endTransaction();
        }
    }

    // Looks up one polygon by id on the calling thread and returns it, or null when no row has
    // that id; a null id binds NULL, which never equals anything in SQL, so it also returns null.
    @Override
    public PolygonData get(final String id) {
        // LIMIT 1 caps the result at one row; if several rows shared an id, which row comes back
        // would be unspecified.
        final String _sql = "SELECT * from polygons WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // The argument index starts at 1 because SQLite placeholders are numbered from 1; the
        // query was acquired with one argument slot to match the single placeholder.
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // Same guard as getAll: blocking reads are refused inside a suspending Room transaction on
        // this thread.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(db, _statement, false, null);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
                final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedOn");
                final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
                final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                final int _cursorIndexOfShape = CursorUtil.getColumnIndexOrThrow(_cursor, "shape");
                final int _cursorIndexOfNumPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "numPoints");
                final int _cursorIndexOfFillColor = CursorUtil.getColumnIndexOrThrow(_cursor, "fillColor");
                final int _cursorIndexOfStrokeColor = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeColor");
                final int _cursorIndexOfStrokeWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeWidth");
                final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "totalArea");
                final int _cursorIndexOfPerimeter = CursorUtil.getColumnIndexOrThrow(_cursor, "perimeter");
                final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocked");
                final int _cursorIndexOfHole = CursorUtil.getColumnIndexOrThrow(_cursor, "isHole");
                final int _cursorIndexOfBuffer = CursorUtil.getColumnIndexOrThrow(_cursor, "isBuffer");
                final int _cursorIndexOfShowPinsWhenUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "showPinsWhenUnlocked");
                final int _cursorIndexOfShowPinsAlways = CursorUtil.getColumnIndexOrThrow(_cursor, "showPinsAlways");
                final int _cursorIndexOfNoSurface = CursorUtil.getColumnIndexOrThrow(_cursor, "noSurface");
                final int _cursorIndexOfShowDistances = CursorUtil.getColumnIndexOrThrow(_cursor, "showDistances");
                final int _cursorIndexOfShowTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "showTitle");
                final int _cursorIndexOfShowAreaMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "showAreaMeasure");
                final int _cursorIndexOfShowPerimeterMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "showPerimeterMeasure");
                final int _cursorIndexOfShowTitleLabelBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "showTitleLabelBackground");
                final int _cursorIndexOfDescriptionTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionTextSize");
                final int _cursorIndexOfDistancesTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "distancesTextSize");
                final int _cursorIndexOfDescriptionAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionAlpha");
                final int _cursorIndexOfDistancesAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "distancesAlpha");
                final int _cursorIndexOfTitlePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "titlePosition");
                final int _cursorIndexOfGridPivotLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "gridPivotLat");
                final int _cursorIndexOfGridPivotLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "gridPivotLng");
                final int _cursorIndexOfGridCellHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "gridCellHeight");
                final int _cursorIndexOfGridCellWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "gridCellWidth");
                final int _cursorIndexOfGridHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "gridHeading");
                final PolygonData _result;
                // moveToFirst returns false on an empty result, which is how a missing id turns
                // into a null return.
                if(_cursor.moveToFirst()) {
                    final GridData _tmpGrid;
                    // A row with all five grid columns NULL gets a null grid; any non-NULL grid
                    // column makes a GridData from all five.
                    if (! (_cursor.isNull(_cursorIndexOfGridPivotLatitude) && _cursor.isNull(_cursorIndexOfGridPivotLongitude) && _cursor.isNull(_cursorIndexOfGridCellHeight) && _cursor.isNull(_cursorIndexOfGridCellWidth) && _cursor.isNull(_cursorIndexOfGridHeading))) {
                        final double _tmpGridPivotLatitude;
                        _tmpGridPivotLatitude = _cursor.getDouble(_cursorIndexOfGridPivotLatitude);
                        final double _tmpGridPivotLongitude;
                        _tmpGridPivotLongitude = _cursor.getDouble(_cursorIndexOfGridPivotLongitude);
                        final double _tmpGridCellHeight;
                        _tmpGridCellHeight = _cursor.getDouble(_cursorIndexOfGridCellHeight);
                        final double _tmpGridCellWidth;
                        _tmpGridCellWidth = _cursor.getDouble(_cursorIndexOfGridCellWidth);
                        final double _tmpGridHeading;
                        _tmpGridHeading = _cursor.getDouble(_cursorIndexOfGridHeading);
                        _tmpGrid = new GridData(_tmpGridPivotLatitude,_tmpGridPivotLongitude,_tmpGridCellHeight,_tmpGridCellWidth,_tmpGridHeading);
                    }  else  {
                        _tmpGrid = null;
                    }
                    _result = new PolygonData();
                    final String _tmpId;
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                    }
                    _result.setId(_tmpId);
                    final int _tmpType;
                    _tmpType = _cursor.getInt(_cursorIndexOfType);
                    _result.setType(_tmpType);
                    final long _tmpCreatedOn;
                    _tmpCreatedOn = _cursor.getLong(_cursorIndexOfCreatedOn);
                    _result.setCreatedOn(_tmpCreatedOn);
                    final long _tmpUpdatedOn;
                    _tmpUpdatedOn = _cursor.getLong(_cursorIndexOfUpdatedOn);
                    _result.setUpdatedOn(_tmpUpdatedOn);
                    final String _tmpParentId;
                    if (_cursor.isNull(_cursorIndexOfParentId)) {
                        _tmpParentId = null;
                    } else {
                        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                    }
                    _result.setParentId(_tmpParentId);
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    _result.setTitle(_tmpTitle);
                    final String _tmpDescription;
                    if (_cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                    }
                    _result.setDescription(_tmpDescription);
                    final int _tmpShape;
                    _tmpShape = _cursor.getInt(_cursorIndexOfShape);
                    _result.setShape(_tmpShape);
                    final int _tmpNumPoints;
                    _tmpNumPoints = _cursor.getInt(_cursorIndexOfNumPoints);
                    _result.setNumPoints(_tmpNumPoints);
                    final String _tmpFillColor;
                    if (_cursor.isNull(_cursorIndexOfFillColor)) {
                        _tmpFillColor = null;
                    } else {
                        _tmpFillColor = _cursor.getString(_cursorIndexOfFillColor);
                    }
                    _result.setFillColor(_tmpFillColor);
                    final String _tmpStrokeColor;
                    if (_cursor.isNull(_cursorIndexOfStrokeColor)) {
                        _tmpStrokeColor = null;
                    } else {
                        _tmpStrokeColor = _cursor.getString(_cursorIndexOfStrokeColor);
                    }
                    _result.setStrokeColor(_tmpStrokeColor);
                    final float _tmpStrokeWidth;
                    _tmpStrokeWidth = _cursor.getFloat(_cursorIndexOfStrokeWidth);
                    _result.setStrokeWidth(_tmpStrokeWidth);
                    final double _tmpArea;
                    _tmpArea = _cursor.getDouble(_cursorIndexOfArea);
                    _result.setArea(_tmpArea);
                    final double _tmpPerimeter;
                    _tmpPerimeter = _cursor.getDouble(_cursorIndexOfPerimeter);
                    _result.setPerimeter(_tmpPerimeter);
                    final boolean _tmpLocked;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfLocked);
                    _tmpLocked = _tmp != 0;
                    _result.setLocked(_tmpLocked);
                    final boolean _tmpHole;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfHole);
                    _tmpHole = _tmp_1 != 0;
                    _result.setHole(_tmpHole);
                    final boolean _tmpBuffer;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfBuffer);
                    _tmpBuffer = _tmp_2 != 0;
                    _result.setBuffer(_tmpBuffer);
                    final boolean _tmpShowPinsWhenUnlocked;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfShowPinsWhenUnlocked);
                    _tmpShowPinsWhenUnlocked = _tmp_3 != 0;
                    _result.setShowPinsWhenUnlocked(_tmpShowPinsWhenUnlocked);
                    final boolean _tmpShowPinsAlways;
                    final int _tmp_4;
                    _tmp_4 = _cursor.getInt(_cursorIndexOfShowPinsAlways);
                    _tmpShowPinsAlways = _tmp_4 != 0;
                    _result.setShowPinsAlways(_tmpShowPinsAlways);
                    final boolean _tmpNoSurface;
                    final int _tmp_5;
                    _tmp_5 = _cursor.getInt(_cursorIndexOfNoSurface);
                    _tmpNoSurface = _tmp_5 != 0;
                    _result.setNoSurface(_tmpNoSurface);
                    final boolean _tmpShowDistances;
                    final int _tmp_6;
                    _tmp_6 = _cursor.getInt(_cursorIndexOfShowDistances);
                    _tmpShowDistances = _tmp_6 != 0;
                    _result.setShowDistances(_tmpShowDistances);
                    final boolean _tmpShowTitle;
                    final int _tmp_7;
                    _tmp_7 = _cursor.getInt(_cursorIndexOfShowTitle);
                    _tmpShowTitle = _tmp_7 != 0;
                    _result.setShowTitle(_tmpShowTitle);
                    final boolean _tmpShowAreaMeasure;
                    final int _tmp_8;
                    _tmp_8 = _cursor.getInt(_cursorIndexOfShowAreaMeasure);
                    _tmpShowAreaMeasure = _tmp_8 != 0;
                    _result.setShowAreaMeasure(_tmpShowAreaMeasure);
                    final boolean _tmpShowPerimeterMeasure;
                    final int _tmp_9;
                    _tmp_9 = _cursor.getInt(_cursorIndexOfShowPerimeterMeasure);
                    _tmpShowPerimeterMeasure = _tmp_9 != 0;
                    _result.setShowPerimeterMeasure(_tmpShowPerimeterMeasure);
                    final boolean _tmpShowTitleLabelBackground;
                    final int _tmp_10;
                    _tmp_10 = _cursor.getInt(_cursorIndexOfShowTitleLabelBackground);
                    _tmpShowTitleLabelBackground = _tmp_10 != 0;
                    _result.setShowTitleLabelBackground(_tmpShowTitleLabelBackground);
                    final int _tmpDescriptionTextSize;
                    _tmpDescriptionTextSize = _cursor.getInt(_cursorIndexOfDescriptionTextSize);
                    _result.setDescriptionTextSize(_tmpDescriptionTextSize);
                    final int _tmpDistancesTextSize;
                    _tmpDistancesTextSize = _cursor.getInt(_cursorIndexOfDistancesTextSize);
                    _result.setDistancesTextSize(_tmpDistancesTextSize);
                    final int _tmpDescriptionAlpha;
                    _tmpDescriptionAlpha = _cursor.getInt(_cursorIndexOfDescriptionAlpha);
                    _result.setDescriptionAlpha(_tmpDescriptionAlpha);
                    final int _tmpDistancesAlpha;
                    _tmpDistancesAlpha = _cursor.getInt(_cursorIndexOfDistancesAlpha);
                    _result.setDistancesAlpha(_tmpDistancesAlpha);
                    final String _tmp_11;
                    if (_cursor.isNull(_cursorIndexOfTitlePosition)) {
                        _tmp_11 = null;
                    } else {
                        _tmp_11 = _cursor.getString(_cursorIndexOfTitlePosition);
                    }
                    // The stored title position text goes through the converter's reverse method,
                    // including when it is null.
                    _result.setTitlePosition(converters.toLatLng(_tmp_11));
                    _result.setGrid(_tmpGrid);
                } else {
                    // No matching row: the result is null, yet the transaction is still marked
                    // successful because the read itself did not fail.
                    _result = null;
                }
                db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                // The query object is released together with the cursor in the same finally block,
                // whether or not a row was found.
                _statement.release();
            }
        } finally {
            db.endTransaction();
        }
    }

    // Finds a polygon whose title contains the given text and returns one row, or null when none
    // matches; a null search term makes the pattern NULL, so nothing matches and null comes back.
    @Override
    public PolygonData search(final String title) {
        // The pattern wraps the term in % on both sides, so "Field" matches "North Field 2"; % and
        // _ inside the term act as wildcards, and SQLite's LIKE ignores ASCII case by default.
        // GROUP BY keeps one row per distinct title, with the other columns taken from a row
        // SQLite picks; those groups are sorted by updatedOn ascending and only the first is
        // returned. With "Old Field" at updatedOn 100 and "Field A" at 200, searching "Field"
        // returns "Old Field".
        final String _sql = "SELECT * from polygons WHERE title LIKE '%' || ? || '%' GROUP BY title ORDER BY updatedOn";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (title == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, title);
        }
        // Same guard as the other blocking reads, checked before the read transaction is opened.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // The cursor may hold several grouped rows, but only the first is mapped below; the
            // rest are discarded when the cursor is closed.
            final Cursor _cursor = DBUtil.query(db, _statement, false, null);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
                final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedOn");
                final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
                final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                final int _cursorIndexOfShape = CursorUtil.getColumnIndexOrThrow(_cursor, "shape");
                final int _cursorIndexOfNumPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "numPoints");
                final int _cursorIndexOfFillColor = CursorUtil.getColumnIndexOrThrow(_cursor, "fillColor");
                final int _cursorIndexOfStrokeColor = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeColor");
                final int _cursorIndexOfStrokeWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "strokeWidth");
                final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "totalArea");
                final int _cursorIndexOfPerimeter = CursorUtil.getColumnIndexOrThrow(_cursor, "perimeter");
                final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocked");
                final int _cursorIndexOfHole = CursorUtil.getColumnIndexOrThrow(_cursor, "isHole");
                final int _cursorIndexOfBuffer = CursorUtil.getColumnIndexOrThrow(_cursor, "isBuffer");
                final int _cursorIndexOfShowPinsWhenUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "showPinsWhenUnlocked");
                final int _cursorIndexOfShowPinsAlways = CursorUtil.getColumnIndexOrThrow(_cursor, "showPinsAlways");
                final int _cursorIndexOfNoSurface = CursorUtil.getColumnIndexOrThrow(_cursor, "noSurface");
                final int _cursorIndexOfShowDistances = CursorUtil.getColumnIndexOrThrow(_cursor, "showDistances");
                final int _cursorIndexOfShowTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "showTitle");
                final int _cursorIndexOfShowAreaMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "showAreaMeasure");
                final int _cursorIndexOfShowPerimeterMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "showPerimeterMeasure");
                final int _cursorIndexOfShowTitleLabelBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "showTitleLabelBackground");
                final int _cursorIndexOfDescriptionTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionTextSize");
                final int _cursorIndexOfDistancesTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "distancesTextSize");
                final int _cursorIndexOfDescriptionAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionAlpha");
                final int _cursorIndexOfDistancesAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "distancesAlpha");
                final int _cursorIndexOfTitlePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "titlePosition");
                final int _cursorIndexOfGridPivotLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "gridPivotLat");
                final int _cursorIndexOfGridPivotLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "gridPivotLng");
                final int _cursorIndexOfGridCellHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "gridCellHeight");
                final int _cursorIndexOfGridCellWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "gridCellWidth");
                final int _cursorIndexOfGridHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "gridHeading");
                final PolygonData _result;
                // Only the first grouped row is turned into an object, which, given the ORDER BY,
                // is the group with the smallest updatedOn among the matches.
                if(_cursor.moveToFirst()) {
                    final GridData _tmpGrid;
                    // The grid rule matches the other readers: null only when all five grid
                    // columns are NULL.
                    if (! (_cursor.isNull(_cursorIndexOfGridPivotLatitude) && _cursor.isNull(_cursorIndexOfGridPivotLongitude) && _cursor.isNull(_cursorIndexOfGridCellHeight) && _cursor.isNull(_cursorIndexOfGridCellWidth) && _cursor.isNull(_cursorIndexOfGridHeading))) {
                        final double _tmpGridPivotLatitude;
                        _tmpGridPivotLatitude = _cursor.getDouble(_cursorIndexOfGridPivotLatitude);
                        final double _tmpGridPivotLongitude;
                        _tmpGridPivotLongitude = _cursor.getDouble(_cursorIndexOfGridPivotLongitude);
                        final double _tmpGridCellHeight;
                        _tmpGridCellHeight = _cursor.getDouble(_cursorIndexOfGridCellHeight);
                        final double _tmpGridCellWidth;
                        _tmpGridCellWidth = _cursor.getDouble(_cursorIndexOfGridCellWidth);
                        final double _tmpGridHeading;
                        _tmpGridHeading = _cursor.getDouble(_cursorIndexOfGridHeading);
                        _tmpGrid = new GridData(_tmpGridPivotLatitude,_tmpGridPivotLongitude,_tmpGridCellHeight,_tmpGridCellWidth,_tmpGridHeading);
                    }  else  {
                        _tmpGrid = null;
                    }
                    _result = new PolygonData();
                    final String _tmpId;
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                    }
                    _result.setId(_tmpId);
                    final int _tmpType;
                    _tmpType = _cursor.getInt(_cursorIndexOfType);
                    _result.setType(_tmpType);
                    final long _tmpCreatedOn;
                    _tmpCreatedOn = _cursor.getLong(_cursorIndexOfCreatedOn);
                    _result.setCreatedOn(_tmpCreatedOn);
                    final long _tmpUpdatedOn;
                    _tmpUpdatedOn = _cursor.getLong(_cursorIndexOfUpdatedOn);
                    _result.setUpdatedOn(_tmpUpdatedOn);
                    final String _tmpParentId;
                    if (_cursor.isNull(_cursorIndexOfParentId)) {
                        _tmpParentId = null;
                    } else {
                        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                    }
                    _result.setParentId(_tmpParentId);
                    final String _tmpTitle;
                    if (_cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    _result.setTitle(_tmpTitle);
                    final String _tmpDescription;
                    if (_cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                    }
                    _result.setDescription(_tmpDescription);
                    final int _tmpShape;
                    _tmpShape = _cursor.getInt(_cursorIndexOfShape);
                    _result.setShape(_tmpShape);
                    final int _tmpNumPoints;
                    _tmpNumPoints = _cursor.getInt(_cursorIndexOfNumPoints);
                    _result.setNumPoints(_tmpNumPoints);
                    final String _tmpFillColor;
                    if (_cursor.isNull(_cursorIndexOfFillColor)) {
                        _tmpFillColor = null;
                    } else {
                        _tmpFillColor = _cursor.getString(_cursorIndexOfFillColor);
                    }
                    _result.setFillColor(_tmpFillColor);
                    final String _tmpStrokeColor;
                    if (_cursor.isNull(_cursorIndexOfStrokeColor)) {
                        _tmpStrokeColor = null;
                    } else {
                        _tmpStrokeColor = _cursor.getString(_cursorIndexOfStrokeColor);
                    }
                    _result.setStrokeColor(_tmpStrokeColor);
                    final float _tmpStrokeWidth;
                    _tmpStrokeWidth = _cursor.getFloat(_cursorIndexOfStrokeWidth);
                    _result.setStrokeWidth(_tmpStrokeWidth);
                    final double _tmpArea;
                    _tmpArea = _cursor.getDouble(_cursorIndexOfArea);
                    _result.setArea(_tmpArea);
                    final double _tmpPerimeter;
                    _tmpPerimeter = _cursor.getDouble(_cursorIndexOfPerimeter);
                    _result.setPerimeter(_tmpPerimeter);
                    final boolean _tmpLocked;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfLocked);
                    _tmpLocked = _tmp != 0;
                    _result.setLocked(_tmpLocked);
                    final boolean _tmpHole;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfHole);
                    _tmpHole = _tmp_1 != 0;
                    _result.setHole(_tmpHole);
                    final boolean _tmpBuffer;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfBuffer);
                    _tmpBuffer = _tmp_2 != 0;
                    _result.setBuffer(_tmpBuffer);
                    final boolean _tmpShowPinsWhenUnlocked;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfShowPinsWhenUnlocked);
                    _tmpShowPinsWhenUnlocked = _tmp_3 != 0;
                    _result.setShowPinsWhenUnlocked(_tmpShowPinsWhenUnlocked);
                    final boolean _tmpShowPinsAlways;
                    final int _tmp_4;
                    _tmp_4 = _cursor.getInt(_cursorIndexOfShowPinsAlways);
                    _tmpShowPinsAlways = _tmp_4 != 0;
                    _result.setShowPinsAlways(_tmpShowPinsAlways);
                    final boolean _tmpNoSurface;
                    final int _tmp_5;
                    _tmp_5 = _cursor.getInt(_cursorIndexOfNoSurface);
                    _tmpNoSurface = _tmp_5 != 0;
                    _result.setNoSurface(_tmpNoSurface);
                    final boolean _tmpShowDistances;
                    final int _tmp_6;
                    _tmp_6 = _cursor.getInt(_cursorIndexOfShowDistances);
                    _tmpShowDistances = _tmp_6 != 0;
                    _result.setShowDistances(_tmpShowDistances);
                    final boolean _tmpShowTitle;
                    final int _tmp_7;
                    _tmp_7 = _cursor.getInt(_cursorIndexOfShowTitle);
                    _tmpShowTitle = _tmp_7 != 0;
                    _result.setShowTitle(_tmpShowTitle);
                    final boolean _tmpShowAreaMeasure;
                    final int _tmp_8;
                    _tmp_8 = _cursor.getInt(_cursorIndexOfShowAreaMeasure);
                    _tmpShowAreaMeasure = _tmp_8 != 0;
                    _result.setShowAreaMeasure(_tmpShowAreaMeasure);
                    final boolean _tmpShowPerimeterMeasure;
                    final int _tmp_9;
                    _tmp_9 = _cursor.getInt(_cursorIndexOfShowPerimeterMeasure);
                    _tmpShowPerimeterMeasure = _tmp_9 != 0;
                    _result.setShowPerimeterMeasure(_tmpShowPerimeterMeasure);
                    final boolean _tmpShowTitleLabelBackground;
                    final int _tmp_10;
                    _tmp_10 = _cursor.getInt(_cursorIndexOfShowTitleLabelBackground);
                    _tmpShowTitleLabelBackground = _tmp_10 != 0;
                    _result.setShowTitleLabelBackground(_tmpShowTitleLabelBackground);
                    final int _tmpDescriptionTextSize;
                    _tmpDescriptionTextSize = _cursor.getInt(_cursorIndexOfDescriptionTextSize);
                    _result.setDescriptionTextSize(_tmpDescriptionTextSize);
                    final int _tmpDistancesTextSize;
                    _tmpDistancesTextSize = _cursor.getInt(_cursorIndexOfDistancesTextSize);
                    _result.setDistancesTextSize(_tmpDistancesTextSize);
                    final int _tmpDescriptionAlpha;
                    _tmpDescriptionAlpha = _cursor.getInt(_cursorIndexOfDescriptionAlpha);
                    _result.setDescriptionAlpha(_tmpDescriptionAlpha);
                    final int _tmpDistancesAlpha;
                    _tmpDistancesAlpha = _cursor.getInt(_cursorIndexOfDistancesAlpha);
                    _result.setDistancesAlpha(_tmpDistancesAlpha);
                    final String _tmp_11;
                    if (_cursor.isNull(_cursorIndexOfTitlePosition)) {
                        _tmp_11 = null;
                    } else {
                        _tmp_11 = _cursor.getString(_cursorIndexOfTitlePosition);
                    }
                    // The title position is rebuilt by the converter from the stored text or from
                    // null, as in every other reader.
                    _result.setTitlePosition(converters.toLatLng(_tmp_11));
                    _result.setGrid(_tmpGrid);
                } else {
                    // No title matched the pattern, so the method returns null rather than an
                    // empty object.
                    _result = null;
                }
                db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            db.endTransaction();
        }
    }

    // Runs a caller-built query and maps its first row to a PolygonData, or returns null if it
    // produced no rows. Unlike the other readers it opens no transaction, and it does not release
    // the query object, which stays with the caller.
    @Override
    public PolygonData queryPolygon(SupportSQLiteQuery query) {
        // The suspending-transaction guard still applies, because the query runs on the calling
        // thread.
        db.assertNotSuspendingTransaction();
        PolygonData result = null;
        // The caller's query may select any subset of columns, or columns from other tables, which
        // is why mapping is done by the tolerant helper below rather than with the index-or-throw
        // lookups.
        Cursor cursor = DBUtil.query(db, query,
                false, null);
        try {
            // Only the first row is mapped, even if the query returns many.
            if (cursor.moveToFirst()) {
                result = entityFromCursor(cursor);
            }
        } finally {
            // The cursor is closed even if mapping throws, so the exception reaches the caller
            // without leaving the cursor open.
            cursor.close();
        }
        return result;
    }
    // Maps the current cursor row to a PolygonData, skipping any column the cursor lacks.
    // getColumnIndex returns -1 for an absent name instead of throwing, and each field is set only
    // when its column exists, so fields of unselected columns keep whatever a new PolygonData
    // holds.
    private PolygonData entityFromCursor(Cursor cursor) {
        final PolygonData item;
        final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
        final int _cursorIndexOfType = CursorUtil.getColumnIndex(cursor, "type");
        final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndex(cursor, "createdOn");
        final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndex(cursor, "updatedOn");
        final int _cursorIndexOfParentId = CursorUtil.getColumnIndex(cursor, "parentId");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(cursor, "title");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, "description");
        final int _cursorIndexOfShape = CursorUtil.getColumnIndex(cursor, "shape");
        final int _cursorIndexOfNumPoints = CursorUtil.getColumnIndex(cursor, "numPoints");
        final int _cursorIndexOfFillColor = CursorUtil.getColumnIndex(cursor, "fillColor");
        final int _cursorIndexOfStrokeColor = CursorUtil.getColumnIndex(cursor, "strokeColor");
        final int _cursorIndexOfStrokeWidth = CursorUtil.getColumnIndex(cursor, "strokeWidth");
        final int _cursorIndexOfArea = CursorUtil.getColumnIndex(cursor, "totalArea");
        final int _cursorIndexOfPerimeter = CursorUtil.getColumnIndex(cursor, "perimeter");
        final int _cursorIndexOfLocked = CursorUtil.getColumnIndex(cursor, "isLocked");
        final int _cursorIndexOfHole = CursorUtil.getColumnIndex(cursor, "isHole");
        final int _cursorIndexOfBuffer = CursorUtil.getColumnIndex(cursor, "isBuffer");
        final int _cursorIndexOfShowPinsWhenUnlocked = CursorUtil.getColumnIndex(cursor, "showPinsWhenUnlocked");
        final int _cursorIndexOfShowPinsAlways = CursorUtil.getColumnIndex(cursor, "showPinsAlways");
        final int _cursorIndexOfNoSurface = CursorUtil.getColumnIndex(cursor, "noSurface");
        final int _cursorIndexOfShowDistances = CursorUtil.getColumnIndex(cursor, "showDistances");
        final int _cursorIndexOfShowTitle = CursorUtil.getColumnIndex(cursor, "showTitle");
        final int _cursorIndexOfShowAreaMeasure = CursorUtil.getColumnIndex(cursor, "showAreaMeasure");
        final int _cursorIndexOfShowPerimeterMeasure = CursorUtil.getColumnIndex(cursor, "showPerimeterMeasure");
        final int _cursorIndexOfShowTitleLabelBackground = CursorUtil.getColumnIndex(cursor, "showTitleLabelBackground");
        final int _cursorIndexOfDescriptionTextSize = CursorUtil.getColumnIndex(cursor, "descriptionTextSize");
        final int _cursorIndexOfDistancesTextSize = CursorUtil.getColumnIndex(cursor, "distancesTextSize");
        final int _cursorIndexOfDescriptionAlpha = CursorUtil.getColumnIndex(cursor, "descriptionAlpha");
        final int _cursorIndexOfDistancesAlpha = CursorUtil.getColumnIndex(cursor, "distancesAlpha");
        final int _cursorIndexOfTitlePosition = CursorUtil.getColumnIndex(cursor, "titlePosition");
        final int _cursorIndexOfGridPivotLatitude = CursorUtil.getColumnIndex(cursor, "gridPivotLat");
        final int _cursorIndexOfGridPivotLongitude = CursorUtil.getColumnIndex(cursor, "gridPivotLng");
        final int _cursorIndexOfGridCellHeight = CursorUtil.getColumnIndex(cursor, "gridCellHeight");
        final int _cursorIndexOfGridCellWidth = CursorUtil.getColumnIndex(cursor, "gridCellWidth");
        final int _cursorIndexOfGridHeading = CursorUtil.getColumnIndex(cursor, "gridHeading");
        // With a query selecting only gridHeading as 45, the grid check passes, the four missing
        // columns fall back to 0.0 below, and the result is a grid of zeros with heading 45; a
        // query selecting no grid columns at all yields a null grid.
        final GridData _tmpGrid;
        // The embedded grid is built only if at least one of its columns is present and not null
        if ((_cursorIndexOfGridPivotLatitude != -1 && !cursor.isNull(_cursorIndexOfGridPivotLatitude)) || (_cursorIndexOfGridPivotLongitude != -1 && !cursor.isNull(_cursorIndexOfGridPivotLongitude)) || (_cursorIndexOfGridCellHeight != -1 && !cursor.isNull(_cursorIndexOfGridCellHeight)) || (_cursorIndexOfGridCellWidth != -1 && !cursor.isNull(_cursorIndexOfGridCellWidth)) || (_cursorIndexOfGridHeading != -1 && !cursor.isNull(_cursorIndexOfGridHeading))) {
            final double _tmpGridPivotLatitude;
            // A grid column absent from the cursor becomes 0.0; a column that is present but NULL
            // is still read through getDouble.
            if (_cursorIndexOfGridPivotLatitude == -1) {
                _tmpGridPivotLatitude = 0.0D;
            } else {
                _tmpGridPivotLatitude = cursor.getDouble(_cursorIndexOfGridPivotLatitude);
            }
            final double _tmpGridPivotLongitude;
            if (_cursorIndexOfGridPivotLongitude == -1) {
                _tmpGridPivotLongitude = 0.0D;
            } else {
                _tmpGridPivotLongitude = cursor.getDouble(_cursorIndexOfGridPivotLongitude);
            }
            final double _tmpGridCellHeight;
            if (_cursorIndexOfGridCellHeight == -1) {
                _tmpGridCellHeight = 0.0D;
            } else {
                _tmpGridCellHeight = cursor.getDouble(_cursorIndexOfGridCellHeight);
            }
            final double _tmpGridCellWidth;
            if (_cursorIndexOfGridCellWidth == -1) {
                _tmpGridCellWidth = 0.0D;
            } else {
                _tmpGridCellWidth = cursor.getDouble(_cursorIndexOfGridCellWidth);
            }
            final double _tmpGridHeading;
            if (_cursorIndexOfGridHeading == -1) {
                _tmpGridHeading = 0.0D;
            } else {
                _tmpGridHeading = cursor.getDouble(_cursorIndexOfGridHeading);
            }
            // The grid is assembled from the five values in constructor order: pivot latitude,
            // pivot longitude, cell height, cell width and heading.
            _tmpGrid = new GridData(_tmpGridPivotLatitude,_tmpGridPivotLongitude,_tmpGridCellHeight,_tmpGridCellWidth,_tmpGridHeading);
        }  else  {
            _tmpGrid = null;
        }
        // The item is created only after the grid values are read; all later setters touch only
        // the columns that the cursor actually contains.
        item = new PolygonData();
        // Each column is checked for presence before it is read; if id was not selected, setId is
        // never called and the object keeps its default id.
        if (_cursorIndexOfId != -1) {
            final String _tmpId;
            if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
            } else {
                _tmpId = cursor.getString(_cursorIndexOfId);
            }
            item.setId(_tmpId);
        }
        // Integer and long columns that are present are read without a null check, so a NULL in
        // them becomes whatever the cursor returns for NULL.
        if (_cursorIndexOfType != -1) {
            final int _tmpType;
            _tmpType = cursor.getInt(_cursorIndexOfType);
            item.setType(_tmpType);
        }
        if (_cursorIndexOfCreatedOn != -1) {
            final long _tmpCreatedOn;
            _tmpCreatedOn = cursor.getLong(_cursorIndexOfCreatedOn);
            item.setCreatedOn(_tmpCreatedOn);
        }
        if (_cursorIndexOfUpdatedOn != -1) {
            final long _tmpUpdatedOn;
            _tmpUpdatedOn = cursor.getLong(_cursorIndexOfUpdatedOn);
            item.setUpdatedOn(_tmpUpdatedOn);
        }
        if (_cursorIndexOfParentId != -1) {
            final String _tmpParentId;
            if (cursor.isNull(_cursorIndexOfParentId)) {
                _tmpParentId = null;
            } else {
                _tmpParentId = cursor.getString(_cursorIndexOfParentId);
            }
            item.setParentId(_tmpParentId);
        }
        if (_cursorIndexOfTitle != -1) {
            final String _tmpTitle;
            if (cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
            } else {
                _tmpTitle = cursor.getString(_cursorIndexOfTitle);
            }
            item.setTitle(_tmpTitle);
        }
        if (_cursorIndexOfDescription != -1) {
            final String _tmpDescription;
            if (cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
            } else {
                _tmpDescription = cursor.getString(_cursorIndexOfDescription);
            }
            item.setDescription(_tmpDescription);
        }
        if (_cursorIndexOfShape != -1) {
            final int _tmpShape;
            _tmpShape = cursor.getInt(_cursorIndexOfShape);
            item.setShape(_tmpShape);
        }
        if (_cursorIndexOfNumPoints != -1) {
            final int _tmpNumPoints;
            _tmpNumPoints = cursor.getInt(_cursorIndexOfNumPoints);
            item.setNumPoints(_tmpNumPoints);
        }
        if (_cursorIndexOfFillColor != -1) {
            final String _tmpFillColor;
            if (cursor.isNull(_cursorIndexOfFillColor)) {
                _tmpFillColor = null;
            } else {
                _tmpFillColor = cursor.getString(_cursorIndexOfFillColor);
            }
            item.setFillColor(_tmpFillColor);
        }
        if (_cursorIndexOfStrokeColor != -1) {
            final String _tmpStrokeColor;
            if (cursor.isNull(_cursorIndexOfStrokeColor)) {
                _tmpStrokeColor = null;
            } else {
                _tmpStrokeColor = cursor.getString(_cursorIndexOfStrokeColor);
            }
            item.setStrokeColor(_tmpStrokeColor);
        }
        // Stroke width is narrowed to float when present, matching the other readers.
        if (_cursorIndexOfStrokeWidth != -1) {
            final float _tmpStrokeWidth;
            _tmpStrokeWidth = cursor.getFloat(_cursorIndexOfStrokeWidth);
            item.setStrokeWidth(_tmpStrokeWidth);
        }
        if (_cursorIndexOfArea != -1) {
            final double _tmpArea;
            _tmpArea = cursor.getDouble(_cursorIndexOfArea);
            item.setArea(_tmpArea);
        }
        if (_cursorIndexOfPerimeter != -1) {
            final double _tmpPerimeter;
            _tmpPerimeter = cursor.getDouble(_cursorIndexOfPerimeter);
            item.setPerimeter(_tmpPerimeter);
        }
        // Present flag columns are decoded by the same non-zero rule as the other readers, so 1
        // and any other non-zero value both give true.
        if (_cursorIndexOfLocked != -1) {
            final boolean _tmpLocked;
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfLocked);
            _tmpLocked = _tmp != 0;
            item.setLocked(_tmpLocked);
        }
        if (_cursorIndexOfHole != -1) {
            final boolean _tmpHole;
            final int _tmp_1;
            _tmp_1 = cursor.getInt(_cursorIndexOfHole);
            _tmpHole = _tmp_1 != 0;
            item.setHole(_tmpHole);
        }
        if (_cursorIndexOfBuffer != -1) {
            final boolean _tmpBuffer;
            final int _tmp_2;
            _tmp_2 = cursor.getInt(_cursorIndexOfBuffer);
            _tmpBuffer = _tmp_2 != 0;
            item.setBuffer(_tmpBuffer);
        }
        if (_cursorIndexOfShowPinsWhenUnlocked != -1) {
            final boolean _tmpShowPinsWhenUnlocked;
            final int _tmp_3;
            _tmp_3 = cursor.getInt(_cursorIndexOfShowPinsWhenUnlocked);
            _tmpShowPinsWhenUnlocked = _tmp_3 != 0;
            item.setShowPinsWhenUnlocked(_tmpShowPinsWhenUnlocked);
        }
        if (_cursorIndexOfShowPinsAlways != -1) {
            final boolean _tmpShowPinsAlways;
            final int _tmp_4;
            _tmp_4 = cursor.getInt(_cursorIndexOfShowPinsAlways);
            _tmpShowPinsAlways = _tmp_4 != 0;
            item.setShowPinsAlways(_tmpShowPinsAlways);
        }
        if (_cursorIndexOfNoSurface != -1) {
            final boolean _tmpNoSurface;
            final int _tmp_5;
            _tmp_5 = cursor.getInt(_cursorIndexOfNoSurface);
            _tmpNoSurface = _tmp_5 != 0;
            item.setNoSurface(_tmpNoSurface);
        }
        if (_cursorIndexOfShowDistances != -1) {
            final boolean _tmpShowDistances;
            final int _tmp_6;
            _tmp_6 = cursor.getInt(_cursorIndexOfShowDistances);
            _tmpShowDistances = _tmp_6 != 0;
            item.setShowDistances(_tmpShowDistances);
        }
        if (_cursorIndexOfShowTitle != -1) {
            final boolean _tmpShowTitle;
            final int _tmp_7;
            _tmp_7 = cursor.getInt(_cursorIndexOfShowTitle);
            _tmpShowTitle = _tmp_7 != 0;
            item.setShowTitle(_tmpShowTitle);
        }
        if (_cursorIndexOfShowAreaMeasure != -1) {
            final boolean _tmpShowAreaMeasure;
            final int _tmp_8;
            _tmp_8 = cursor.getInt(_cursorIndexOfShowAreaMeasure);
            _tmpShowAreaMeasure = _tmp_8 != 0;
            item.setShowAreaMeasure(_tmpShowAreaMeasure);
        }
        if (_cursorIndexOfShowPerimeterMeasure != -1) {
            final boolean _tmpShowPerimeterMeasure;
            final int _tmp_9;
            _tmp_9 = cursor.getInt(_cursorIndexOfShowPerimeterMeasure);
            _tmpShowPerimeterMeasure = _tmp_9 != 0;
            item.setShowPerimeterMeasure(_tmpShowPerimeterMeasure);
        }
        if (_cursorIndexOfShowTitleLabelBackground != -1) {
            final boolean _tmpShowTitleLabelBackground;
            final int _tmp_10;
            _tmp_10 = cursor.getInt(_cursorIndexOfShowTitleLabelBackground);
            _tmpShowTitleLabelBackground = _tmp_10 != 0;
            item.setShowTitleLabelBackground(_tmpShowTitleLabelBackground);
        }
        if (_cursorIndexOfDescriptionTextSize != -1) {
            final int _tmpDescriptionTextSize;
            _tmpDescriptionTextSize = cursor.getInt(_cursorIndexOfDescriptionTextSize);
            item.setDescriptionTextSize(_tmpDescriptionTextSize);
        }
        if (_cursorIndexOfDistancesTextSize != -1) {
            final int _tmpDistancesTextSize;
            _tmpDistancesTextSize = cursor.getInt(_cursorIndexOfDistancesTextSize);
            item.setDistancesTextSize(_tmpDistancesTextSize);
        }
        if (_cursorIndexOfDescriptionAlpha != -1) {
            final int _tmpDescriptionAlpha;
            _tmpDescriptionAlpha = cursor.getInt(_cursorIndexOfDescriptionAlpha);
            item.setDescriptionAlpha(_tmpDescriptionAlpha);
        }
        if (_cursorIndexOfDistancesAlpha != -1) {
            final int _tmpDistancesAlpha;
            _tmpDistancesAlpha = cursor.getInt(_cursorIndexOfDistancesAlpha);
            item.setDistancesAlpha(_tmpDistancesAlpha);
        }
        // The title position is converted only when its column was selected; otherwise the
        // converter is not called at all.
        if (_cursorIndexOfTitlePosition != -1) {
            final String _tmp_11;
            if (cursor.isNull(_cursorIndexOfTitlePosition)) {
                _tmp_11 = null;
            } else {
                _tmp_11 = cursor.getString(_cursorIndexOfTitlePosition);
            }
            item.setTitlePosition(converters.toLatLng(_tmp_11));
        }
        // The grid is always set, so a query without grid columns overwrites any default grid on
        // the new object with null.
        item.setGrid(_tmpGrid);
        return item;
    }

    // Returns an empty list, meaning this DAO declares no converter types for Room to supply from
    // outside; the Converters instance it uses is one it creates itself in the field above.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
