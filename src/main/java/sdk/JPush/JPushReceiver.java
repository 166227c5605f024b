/*
 * Receives JPush callbacks and brings up AppActivity when the user taps a pushed notification.
 * Only the opened event is handled here; other callbacks keep the base class behaviour.
 */
package sdk.JPush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import sh.galvadex.hgame.AppActivity;

public class JPushReceiver extends JPushMessageReceiver
{
    public static final String TAG = "JPushReceiver";

    /**
     * 用户点击了通知
     **/
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message)
    {
        Log.d(TAG, "用户点击打开了通知");
        Intent mainIntent = new Intent(context, AppActivity.class);
        // NEW_TASK is required when starting an activity from a non-activity context. CLEAR_TOP
        // removes activities above an existing AppActivity, so that instance comes to the front.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mainIntent);
    }
}
