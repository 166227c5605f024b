// Stand-in for ActiveAndroid (not served): opens the database and creates every model's table.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public final class ActiveAndroid {
    private static SQLiteOpenHelper sHelper;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(final Configuration configuration) {
        if (Cache.isInitialized()) {
            return;
        }
        sHelper = new SQLiteOpenHelper(configuration.getContext(), configuration.getDatabaseName(), null,
                configuration.getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<? extends Model> type : configuration.getModelClasses()) {
                    List<String> ddl = Cache.getTableInfo(type).ddl();
                    for (String sql : ddl) {
                        db.execSQL(sql);
                    }
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // This re-runs only the create statements, so existing tables keep their old
                // columns; ActiveAndroid's upgrade also runs the app's SQL migration scripts.
                onCreate(db);
            }
        };
        sHelper.getWritableDatabase();
        Cache.setInitialized(true);
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return sHelper.getWritableDatabase();
    }

    public static synchronized void dispose() {
        Cache.setInitialized(false);
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
        }
    }
}
