/*
 * Sets up the JPush SDK with a stored context and reports this device's push registration id. init
 * saves the context, turns SDK logging off, starts the SDK and then installs a custom notification
 * builder built from that context. init must run before setNotificationBuilder or
 * getJPushClientId, because both read the stored context.
 */
package sdk.JPush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import sh.galvadex.hgame.tools.AutoR;

public class JPushMessage
{
    private static JPushMessage mInstance;
    private Context context;

    public static JPushMessage getInstance()
    {
        if(mInstance == null)
            mInstance = new JPushMessage();
        return mInstance;
    }

    public void init(Context context)
    {
        this.context = context;
        // 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(false);
        //极光推送初始化
        JPushInterface.init(context);
        // Runs after the context field is set, because the builder is created from it.
        setNotificationBuilder();
    }

    public void setNotificationBuilder()
    {
        CustomPushNotificationBuilder customPushNotificationBuilder = new CustomPushNotificationBuilder(context,
            AutoR.getResId("layout", "customer_notitfication_layout"),
            AutoR.getResId("id", "icon"),
            AutoR.getResId("id", "title"),
            AutoR.getResId("id", "text"));
        customPushNotificationBuilder.statusBarDrawable = AutoR.getResId("drawable", "status_bar_notification");
        customPushNotificationBuilder.layoutIconDrawable = AutoR.getResId("drawable", "notification_icon");
        // Makes this builder the SDK default, so pushed notifications use this layout and these
        // icons.
        JPushInterface.setDefaultPushNotificationBuilder(customPushNotificationBuilder);
    }

    public String getJPushClientId()
    {
        String clientId = JPushInterface.getRegistrationID(context);
        // Callers never get null: a missing id comes back as the empty string and is not logged.
        if(clientId == null)
        {
            return "";
        }
        else
        {
            Log.d("app","push client id:" + clientId);
            return clientId;
        }
    }
}
