/*
 * Process-wide singleton that holds the Application through a weak reference, so holding it does
 * not keep the Application alive. Only package code can set or clear the reference, while
 * getApplication is public.
 */
package com.galnotra.uni.sdk;

import android.app.Application;

import java.lang.ref.WeakReference;

public class ItemHolder {

    private static ItemHolder INSTANCE;

    /**
     * Uses lazy creation with double-checked locking: the outer check skips the lock once the
     * instance exists, and the inner check stops two threads that both saw null from each creating
     * an instance.
     */
    public static final ItemHolder getInstance() {
        if (INSTANCE == null) {
            synchronized (ItemHolder.class){
                if (INSTANCE == null) {
                    INSTANCE = new ItemHolder();
                }
            }
        }

        return INSTANCE;
    }

    private ItemHolder() {
    }


    private WeakReference<Application> mAppRef;

    void holdApplication(Application application) {
        mAppRef = new WeakReference<Application>(application);
    }
    void releaseApplication() {
        if (mAppRef != null) {
            mAppRef.clear();
        }
    }

    public Application getApplication() {
        // Returns null before holdApplication is called, and also after releaseApplication or
        // after garbage collection, because a cleared reference yields null.
        if (mAppRef == null) return null;
        return mAppRef.get();
    }
}
