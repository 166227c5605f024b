/*
 * Base for observers that choose the thread update runs on and unpack a command array for
 * onUpdate. A null handler runs onUpdate synchronously on the notifying thread; otherwise the call
 * is posted to that Handler's looper. Data must be an Object[] whose first element is an Integer
 * command; the remaining elements become onUpdate's params.
 */
package com.galnotra.uni.sdk.observer;

import android.os.Handler;
import android.os.Looper;

public abstract class BaseObserver {
    public static final int TYPE_MAIN_THREAD_ASYNC = 0;
    public static final int TYPE_CURRENT_THREAD_SYNC = 1;
    public static final int TYPE_CURRENT_THREAD_ASYNC = 2;

    /**
     * Defaults to posting on the main thread, the same as TYPE_MAIN_THREAD_ASYNC.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper());
    public BaseObserver() {

    }

    public void setType(int type) {
        // An unknown type value leaves the current handler unchanged.
        switch (type) {
            case TYPE_CURRENT_THREAD_SYNC:
                mHandler=null;
                break;
            case TYPE_MAIN_THREAD_ASYNC:
                mHandler=new Handler(Looper.getMainLooper());
                break;
            case TYPE_CURRENT_THREAD_ASYNC:
                // Uses the looper of the thread calling setType, which for addObserver is the
                // registering thread.
                mHandler=new Handler(Looper.myLooper());
                break;
        }
    }

    public void setHandler(Handler handler) {
        mHandler= handler;
    }

    public final void update(final BaseObservable observable, final Object data) {
        // Read once into a local so a concurrent setType or setHandler can't change the handler
        // between the null check and post.
        Handler handler = mHandler;
        if (null == handler) {
            updateInternal(observable, data);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateInternal(observable, data);
                }
            });
        }
    }

    protected abstract void onUpdate(int cmd, Object[] params);

    private void updateInternal(BaseObservable observable, Object data) {
        if (!(observable instanceof BaseObservable))
            return;
        // Data of any other shape is dropped silently and never reaches onUpdate.
        if (!(data instanceof Object[]))
            return;
        Object[] objs= (Object[]) data;
        if (objs.length <= 0)
            return;
        Object cmdObj = objs[0];
        if (!(cmdObj instanceof Integer))
            return;
        // Example: data {5, user} gives cmd 5 and params {user}; data {5} gives an empty params
        // array.
        Object[] params = new Object[objs.length -1];
        for (int i=1; i<objs.length; ++i)
        {
            params[i-1] = objs[i];
        }
        onUpdate((Integer)cmdObj, params);
    }
}
