/*
 * Keeps a plain counter that starts at zero and only goes up by one per call.
 */
package com.galnotra.uni.sdk.yingyongbao;

public class TimerTaskCounts {

    private int mCount = 0;

    public void addTimerTaskCounts(){
        mCount++;
    }

    public int getTimerTaskCounts(){
        return mCount;
    }
}
