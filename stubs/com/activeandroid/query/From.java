// Stand-in for ActiveAndroid (not served): FROM, WHERE and ORDER BY of a Select or Delete; values bound as parameters.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class From {
    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private String mWhere;
    private String mOrderBy;
    private final List<Object> mArgs = new ArrayList<Object>();

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        mWhere = clause;
        mArgs.addAll(Arrays.asList(args));
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /** The rows found (an empty list when none), or null for a Delete. */
    public <T extends Model> List<T> execute() {
        if (mDelete) {
            ActiveAndroid.getDatabase().delete(tableName(mType), mWhere, bindArgs(mArgs));
            return null;
        }
        return query(null);
    }

    /**
     * On a Delete this still selects and returns the first row and deletes nothing; ActiveAndroid
     * deletes one row and returns null.
     */
    public <T extends Model> T executeSingle() {
        List<T> list = query("1");
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query(String limit) {
        String sql = "SELECT * FROM " + tableName(mType) + (mWhere != null ? " WHERE " + mWhere : "")
                + (mOrderBy != null ? " ORDER BY " + mOrderBy : "") + (limit != null ? " LIMIT " + limit : "");
        List<T> rows = new ArrayList<T>();
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(sql, bindArgs(mArgs));
        try {
            while (cursor.moveToNext()) {
                Model row = mType.getConstructor().newInstance();
                row.loadFromCursor(cursor);
                rows.add((T) row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    static String tableName(Class<? extends Model> type) {
        return type.getAnnotation(Table.class).name();
    }

    static String[] bindArgs(List<Object> args) {
        String[] bound = new String[args.size()];
        for (int i = 0; i < bound.length; i++) {
            Object arg = args.get(i);
            if (arg instanceof Boolean) {
                bound[i] = (Boolean) arg ? "1" : "0";
            } else {
                bound[i] = String.valueOf(arg);
            }
        }
        return bound;
    }
}
