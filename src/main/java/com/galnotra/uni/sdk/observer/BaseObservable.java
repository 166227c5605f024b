/*
 * Keeps weak references to observers, so registering here does not keep an observer from being
 * garbage collected, and passes a data object to each live observer on notifyObservers.
 * Registering sets the observer's delivery mode (a type constant or a Handler) before the
 * duplicate check, so re-adding an observer that is already registered only changes how it is
 * called. List changes and snapshots happen under this instance's monitor. notifyObservers copies
 * the live observers under that lock and calls them outside it, so a callback may add or remove
 * observers.
 */
package com.galnotra.uni.sdk.observer;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BaseObservable<T extends BaseObserver> {
    /**
     * Cleared references stay here and are counted by countObservers until deleteObservers clears
     * the list; deleteObserver never matches them because it compares against a non-null observer.
     */
    List<WeakReference<T>> observers = new ArrayList<WeakReference<T>>();

    public void addObserver(T observer) {
        addObserver(observer, BaseObserver.TYPE_MAIN_THREAD_ASYNC);
    }

    public void addObserver(T observer, int type) {
        if(observer == null)
            throw new NullPointerException("observer == null");

        synchronized (this) {
            observer.setType(type);

            if(!containsObserver(observer)) {
                observers.add(new WeakReference<T>(observer));
            }
        }
    }

    public void addObserver(T observer, Handler handler) {
        if(observer == null)
            throw new NullPointerException("observer == null");

        synchronized (this) {
            observer.setHandler(handler);

            if(!containsObserver(observer)) {
                observers.add(new WeakReference<T>(observer));
            }
        }
    }

    public int countObservers() {
        return observers.size();
    }

    public void deleteObserver(T observer) {
        synchronized (this) {
            if(observer != null)
                for(int i=0; i < observers.size(); i++) {
                    WeakReference<T> obj = observers.get(i);
                    if(obj != null && obj.get() == observer) {
                        observers.remove(i);
                        // Step back after a removal so the element shifted into slot i is also
                        // checked; this drops every duplicate entry for the observer, not just the
                        // first.
                        i--;
                    }
                }
        }
    }

    public synchronized void deleteObservers() {
        observers.clear();
    }

    public void notifyObservers(Object data) {
        List<T> temp = new ArrayList<T>();
        synchronized (this) {
            addAllObservers(temp, observers);
        }
        for (T observer : temp) {
            observer.update(this, data);
        }
    }

    public boolean containsObserver(T observer) {
        synchronized (this) {
            if(observer != null) {
                for(WeakReference<T> obj:observers) {
                    if(obj != null && obj.get() == observer)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * 讲source的元素全部添加到target中，使用时，target为动态数组
     * @param target 被添加数据的数组
     * @param source 数据源（其元素为弱引用）
     */
    private void addAllObservers(List<T> target, List<WeakReference<T>> source) {
        // Entries whose referent has been collected are skipped, so the snapshot holds only
        // observers that were still alive when it was taken.
        if (null == target || null == source)
            return;

        for(WeakReference<T> obj : source) {
            if(null != obj) {
                T t=obj.get();
                if(null != t)
                    target.add(t);
            }
        }
    }
}
