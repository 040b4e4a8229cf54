// Stand-in for ShareSDK (not served by any registry): the one-key share helper. show() lets the
// user pick a platform in a plain list dialog (or uses the preset platform), has the customize
// callback fill the content, and shares through that platform, whose answer (an error here: no
// platform client exists) goes to the callback.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private boolean silent;
    private String platform;
    private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;
    private boolean dialogMode;
    private boolean disableSSO;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    /** true shares without the edit page. */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTheme(OnekeyShareTheme theme) {
        this.theme = theme;
    }

    public void setDialogMode() {
        dialogMode = true;
    }

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        ShareSDK.initSDK(context);
        if (platform != null) {
            share(ShareSDK.getPlatform(platform));
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Log.w("OnekeyShare", "the platform list needs an activity; nothing shared");
            return;
        }
        final Platform[] list = ShareSDK.getPlatformList();
        String[] names = new String[list.length];
        for (int i = 0; i < list.length; i++) names[i] = list[i].getName();
        // Theme, dialog mode and silent are never read: always a plain list, never ShareSDK's grid
        // or edit page.
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(names, (dialog, which) -> share(list[which]))
                .setNegativeButton("取消", null)
                .show();
    }

    private void share(Platform p) {
        if (p == null) {
            Log.w("OnekeyShare", "unknown platform " + platform + "; nothing shared");
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        if (customizeCallback != null) customizeCallback.onShare(p, params);
        p.SSOSetting(disableSSO);
        p.setPlatformActionListener(callback);
        p.share(params);
    }
}
