// Stand-in for ActiveAndroid (not served): the SET and WHERE parts of an UPDATE; SET args bind first.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Set {
    private final Class<? extends Model> mType;
    private final String mSet;
    private String mWhere;
    private final List<Object> mArgs = new ArrayList<Object>();

    Set(Class<? extends Model> type, String set, Object[] args) {
        mType = type;
        mSet = set;
        mArgs.addAll(Arrays.asList(args));
    }

    /**
     * A second where call here keeps the earlier call's arguments; ActiveAndroid's where clears
     * them first.
     */
    public Set where(String where, Object... args) {
        mWhere = where;
        mArgs.addAll(Arrays.asList(args));
        return this;
    }

    public void execute() {
        String sql = "UPDATE " + From.tableName(mType) + " SET " + mSet + (mWhere != null ? " WHERE " + mWhere : "");
        ActiveAndroid.getDatabase().execSQL(sql, From.bindArgs(mArgs));
    }
}
