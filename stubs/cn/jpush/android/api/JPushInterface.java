// Stand-in for the push SDK's cn.jpush.android.api.JPushInterface (the push service can't be had
// here): constants only, the action and extra names of the broadcast the push service sends to the
// app when a custom message arrives. A push is that broadcast sent to the app.
package cn.jpush.android.api;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
}
