// Small working replacement for the ActiveAndroid ORM: base class of stored models (row id and save).
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * A model's public {@code @Column} fields are its row; {@link #getId()} is the row's Id, null
 * until the model is first saved or when it was not loaded from the database.
 */
public abstract class Model {

    Long id;

    public final Long getId() {
        return id;
    }

    /** Inserts the row the first time, and replaces the row with the same Id afterwards. */
    public final Long save() {
        TableInfo info = TableInfo.of(getClass());
        SQLiteDatabase db = ActiveAndroid.database();
        ContentValues values = info.toValues(this);
        if (id == null) {
            id = db.insertOrThrow(info.getName(), null, values);
        } else {
            values.put(TableInfo.ID, id);
            // Replace inserts the row if its Id is absent, where ActiveAndroid's update would
            // change nothing.
            db.replaceOrThrow(info.getName(), null, values);
        }
        return id;
    }
}
