// Small working replacement for the ActiveAndroid ORM: owns the one SQLite database and its transactions.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Every model lives in the one database file {@link #DATABASE_NAME}, so rows saved by one
 * Application instance are read back by the next. Tables are created on first use of a model.
 */
public final class ActiveAndroid {

    static final String DATABASE_NAME = "Application.db";

    private static SQLiteOpenHelper helper;
    /** Tables already checked against their model in the open database. */
    private static final Set<String> readyTables = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        // Calling initialize again closes and reopens the database here, whereas ActiveAndroid
        // ignores a second initialize and keeps its open database.
        dispose();
        helper = new SQLiteOpenHelper(context.getApplicationContext() != null
                ? context.getApplicationContext() : context, DATABASE_NAME, null, 1) {
            // ActiveAndroid creates the tables of all its scanned models when the database file is
            // first created; here this hook does nothing.
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are made lazily by TableInfo.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized void dispose() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        readyTables.clear();
    }

    public static void beginTransaction() {
        database().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        database().setTransactionSuccessful();
    }

    public static void endTransaction() {
        database().endTransaction();
    }

    static synchronized SQLiteDatabase database() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        return helper.getWritableDatabase();
    }

    /** Whether the table was already checked against its model since the database was opened. */
    static synchronized boolean isReady(String table) {
        return readyTables.contains(table);
    }

    static synchronized void markReady(String table) {
        readyTables.add(table);
    }
}
