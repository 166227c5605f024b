package cn.jpush.android.api;

/**
 * Stand-in for JPush's description of a pushed notification; the app reads none of it.
 */
public class NotificationMessage {
}
