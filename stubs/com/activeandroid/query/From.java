// Small working replacement for the ActiveAndroid ORM: the FROM/WHERE part of a Select or Delete, run on SQLite.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Several where(...) calls are joined with AND. Values always travel as bind arguments for the
 * clause's ? placeholders, never inside the SQL text. Rows come back in Id order.
 */
public final class From {

    private final Class<? extends Model> type;
    private final boolean delete;
    private final List<String> clauses = new ArrayList<>();
    private final List<Object> args = new ArrayList<>();

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... values) {
        clauses.add("(" + clause + ")");
        if (values != null) {
            Collections.addAll(args, values);
        }
        return this;
    }

    /** A select returns every matching row; a delete removes them and returns an empty list. */
    public <T extends Model> List<T> execute() {
        TableInfo info = TableInfo.of(type);
        if (delete) {
            run("DELETE FROM " + TableInfo.quote(info.getName()) + whereSql());
            // ActiveAndroid's execute returns null after a delete, not an empty list.
            return new ArrayList<>();
        }
        return query(info, "");
    }

    /** A select returns the first matching row or null; a delete removes the first one and returns null. */
    public <T extends Model> T executeSingle() {
        TableInfo info = TableInfo.of(type);
        if (delete) {
            String table = TableInfo.quote(info.getName());
            run("DELETE FROM " + table + " WHERE " + TableInfo.ID + " IN (SELECT "
                    + TableInfo.ID + " FROM " + table + whereSql() + " ORDER BY " + TableInfo.ID + " LIMIT 1)");
            return null;
        }
        List<T> rows = query(info, " LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private String whereSql() {
        return clauses.isEmpty() ? "" : " WHERE " + String.join(" AND ", clauses);
    }

    private void run(String sql) {
        SQLiteStatement statement = TableInfo.database().compileStatement(sql);
        try {
            TableInfo.bind(statement, args.toArray());
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private <T extends Model> List<T> query(TableInfo info, String limit) {
        final Object[] values = args.toArray();
        String sql = "SELECT * FROM " + TableInfo.quote(info.getName()) + whereSql()
                + " ORDER BY " + TableInfo.ID + limit;
        SQLiteDatabase.CursorFactory binder = (db, driver, editTable, query) -> {
            TableInfo.bind(query, values);
            return new SQLiteCursor(driver, editTable, query);
        };
        Cursor cursor = TableInfo.database().rawQueryWithFactory(binder, sql, null, null);
        List<T> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                rows.add(info.<T>load(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
