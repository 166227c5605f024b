/*
 * Wraps a click listener so that rapid repeat clicks are dropped: a click is passed on only when
 * more than the interval, in milliseconds, has elapsed since the previous click.
 */
package com.galnotra.uni.sdk.yingyongbao;

import android.os.SystemClock;
import android.view.View;

public class SingleClickListener implements View.OnClickListener{

    private View.OnClickListener mListener;
    private long mClickInterval = 0;
    private long mLastClick = 0;


    public SingleClickListener(View.OnClickListener listener, long interval){
        this.mListener = listener;
        this.mClickInterval = interval;
    }

    public SingleClickListener(View.OnClickListener listener){
        this(listener, 200);
    }

    @Override
    public final void onClick(View view) {

        long current = SystemClock.elapsedRealtime();

        // Forward the click only if enough time has passed since the previous one
        if((current - mLastClick) > mClickInterval){
            if(mListener != null){
                mListener.onClick(view);
            }
        }
        // Set even when the click was dropped, so tapping every 150 ms with the 200 ms default
        // keeps ignoring every tap after the first.
        mLastClick = current;
    }
}
