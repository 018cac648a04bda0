/*
 * Keeps the rows of one SQLite table and pages through them by time, breaking ties with SQLite's
 * rowid so rows with equal times keep their insertion order. The helper field is the shared state:
 * it stays null until open gets a Context, and until then the reads and clear return nothing.
 * Subclasses supply the column definitions and turn a cursor row into T through fromCursor. Both
 * reads go through query, which fetches newest first under a limit and then reverses the page.
 */
package com.belralio.mechatlibrary.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One SQLite table of rows keyed by id and ordered by time, shared by ChatMessageDao and EventDao.
 * Lists come oldest first. It holds nothing until a Context is known.
 */
abstract class TimeOrderedStore<T> {
    final String table;
    private final String databaseName;
    /**
     * Pasted into CREATE TABLE as given, so it must define the id and time columns that before and
     * query filter and sort on.
     */
    private final String columns;
    SQLiteOpenHelper helper;

    TimeOrderedStore(String databaseName, String table, String columns) {
        this.databaseName = databaseName;
        this.table = table;
        this.columns = columns;
    }

    final void open(Context context) {
        if (helper != null || context == null) {
            return;
        }
        // Built only once, and from the application context rather than the context passed in.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), databaseName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + table + " (" + columns + ")");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // The version is fixed at 1, so this runs only for a database with another
                // version, and it drops every stored row.
                db.execSQL("DROP TABLE IF EXISTS " + table);
                onCreate(db);
            }
        };
    }

    abstract T fromCursor(Cursor cursor);

    /** Stores the row, replacing the stored one with the same id. */
    final void replace(ContentValues values) {
        helper.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The newest count rows, oldest first. */
    final List<T> newest(int count) {
        return query(null, null, count);
    }

    /** Up to count rows older than the row with this id, oldest first; none when the id is unknown. */
    final List<T> before(String id, int count) {
        if (helper == null) {
            return new ArrayList<T>();
        }
        Cursor cursor = helper.getReadableDatabase().query(table, new String[]{"time", "rowid"}, "id = ?",
                new String[]{id}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return new ArrayList<T>();
            }
            String time = String.valueOf(cursor.getLong(0));
            String rowId = String.valueOf(cursor.getLong(1));
            // Example: an anchor at time 1000 with rowid 7 selects every row before time 1000 plus
            // the rows at 1000 with rowid below 7, so rows with equal times are neither repeated
            // nor skipped.
            return query("time < ? OR (time = ? AND rowid < ?)", new String[]{time, time, rowId}, count);
        } finally {
            cursor.close();
        }
    }

    /** Forgets every stored row. */
    public void clear() {
        if (helper != null) {
            helper.getWritableDatabase().delete(table, null, null);
        }
    }

    private List<T> query(String selection, String[] args, int count) {
        List<T> rows = new ArrayList<T>();
        if (helper == null || count <= 0) {
            return rows;
        }
        Cursor cursor = helper.getReadableDatabase().query(table, null, selection, args, null, null,
                "time DESC, rowid DESC", String.valueOf(count));
        try {
            while (cursor.moveToNext()) {
                rows.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        Collections.reverse(rows);
        return rows;
    }

    static long parseTime(String time) {
        try {
            // Null or non-numeric text such as "12a" falls back to the current time.
            return Long.parseLong(time);
        } catch (NumberFormatException e) {
            return System.currentTimeMillis();
        }
    }
}
