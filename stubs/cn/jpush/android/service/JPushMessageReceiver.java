package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

/**
 * Stand-in for JPush's receiver base: the broadcast that JCommonService's notification sends when
 * it is opened reaches onNotifyMessageOpened.
 */
public class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_EVENT = "event";
    public static final String EVENT_OPENED = "notification_opened";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the opened event reaches a callback here, always with an empty message; JPush's
        // receiver also reports arrivals and custom messages.
        if (EVENT_OPENED.equals(intent.getStringExtra(EXTRA_EVENT))) {
            onNotifyMessageOpened(context, new NotificationMessage());
        }
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
