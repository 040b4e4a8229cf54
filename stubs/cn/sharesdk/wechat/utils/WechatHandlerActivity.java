// Stand-in for ShareSDK (not served by any registry): the activity WeChat calls back into. No
// WeChat app exists on this side to send requests, so it has nothing to hand to the two
// handlers and finishes at once.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** WeChat asked this app for content (a message from WeChat). */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat asked this app to show a message. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
