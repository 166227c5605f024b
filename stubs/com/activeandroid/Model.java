// Stand-in for ActiveAndroid (not served): a row object stored through its @Column fields.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;

public abstract class Model {
    private Long mId;

    /** Inserts the row when it has no id yet (the table's unique groups may replace), else updates it. */
    public Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : info.fields) {
                put(values, TableInfo.columnName(f), f.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insert(info.name, null, values);
        } else {
            ActiveAndroid.getDatabase().update(info.name, values, "Id=?", new String[] { mId.toString() });
        }
        return mId;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    /** Fills the id and @Column fields from the cursor's current row. */
    public void loadFromCursor(Cursor cursor) throws IllegalAccessException {
        TableInfo info = Cache.getTableInfo(getClass());
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        for (Field f : info.fields) {
            int i = cursor.getColumnIndex(TableInfo.columnName(f));
            if (i < 0) {
                continue;
            }
            // The models' columns are int, long, boolean or String.
            Class<?> t = f.getType();
            if (t == int.class) {
                f.set(this, cursor.getInt(i));
            } else if (t == long.class) {
                f.set(this, cursor.getLong(i));
            } else if (t == boolean.class) {
                f.set(this, cursor.getInt(i) != 0);
            } else {
                f.set(this, cursor.getString(i));
            }
        }
    }
}
