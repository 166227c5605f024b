// Stand-in for ActiveAndroid (not served): database name, version and model classes.
package com.activeandroid;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Configuration {
    private final Context mContext;
    private final String mDatabaseName;
    private final int mDatabaseVersion;
    private final List<Class<? extends Model>> mModelClasses;

    private Configuration(Builder b) {
        mContext = b.mContext;
        mDatabaseName = b.mDatabaseName;
        mDatabaseVersion = b.mDatabaseVersion;
        mModelClasses = Collections.unmodifiableList(new ArrayList<Class<? extends Model>>(b.mModelClasses));
    }

    public Context getContext() {
        return mContext;
    }

    public String getDatabaseName() {
        return mDatabaseName;
    }

    public int getDatabaseVersion() {
        return mDatabaseVersion;
    }

    public List<Class<? extends Model>> getModelClasses() {
        return mModelClasses;
    }

    public static class Builder {
        private final Context mContext;
        /**
         * These are fixed defaults; ActiveAndroid's builder reads an unset name and version from
         * the manifest's AA_DB_NAME and AA_DB_VERSION metadata.
         */
        private String mDatabaseName = "Application.db";
        private int mDatabaseVersion = 1;
        /**
         * Only the classes added here get tables, whereas ActiveAndroid scans the app for Model
         * subclasses when none are given.
         */
        private final List<Class<? extends Model>> mModelClasses = new ArrayList<Class<? extends Model>>();

        public Builder(Context context) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setDatabaseName(String name) {
            mDatabaseName = name;
            return this;
        }

        public Builder setDatabaseVersion(int version) {
            mDatabaseVersion = version;
            return this;
        }

        @SafeVarargs
        public final Builder addModelClasses(Class<? extends Model>... classes) {
            mModelClasses.addAll(Arrays.asList(classes));
            return this;
        }

        public Configuration create() {
            return new Configuration(this);
        }
    }
}
