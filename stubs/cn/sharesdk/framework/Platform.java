// Stand-in for ShareSDK (not served by any registry): a share / sign-in platform (WeChat, QQ,
// Weibo...). No platform client or network account exists on this side, so sign-in and sharing
// are refused, never faked: authorize, showUser and share report onError to the listener,
// asynchronously on the main thread, and the platform's PlatformDb stays empty.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    /** What to share; the setters used by the app, each with its getter. */
    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<>();

        private void put(String key, Object value) {
            values.put(key, value);
        }

        private String str(String key) {
            Object v = values.get(key);
            return v == null ? null : String.valueOf(v);
        }

        public void setShareType(int type) { put("shareType", type); }
        public int getShareType() { Object v = values.get("shareType"); return v == null ? 0 : (Integer) v; }
        public void setTitle(String title) { put("title", title); }
        public String getTitle() { return str("title"); }
        public void setText(String text) { put("text", text); }
        public String getText() { return str("text"); }
        public void setImageUrl(String url) { put("imageUrl", url); }
        public String getImageUrl() { return str("imageUrl"); }
        public void setUrl(String url) { put("url", url); }
        public String getUrl() { return str("url"); }
        public void setTitleUrl(String url) { put("titleUrl", url); }
        public String getTitleUrl() { return str("titleUrl"); }
        public void setSite(String site) { put("site", site); }
        public String getSite() { return str("site"); }
        public void setSiteUrl(String url) { put("siteUrl", url); }
        public String getSiteUrl() { return str("siteUrl"); }

        public HashMap<String, Object> toMap() {
            return new HashMap<>(values);
        }
    }

    private final PlatformDb db = new PlatformDb();
    private volatile PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    /** true turns single sign-on through the platform's app off (web sign-in only). */
    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public boolean isSSODisabled() {
        return ssoDisabled;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void authorize() {
        refuse(ACTION_AUTHORIZING);
    }

    /** Asks for a user's profile (null: the signing-in user), which first needs sign-in. */
    public void showUser(String account) {
        refuse(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        refuse(ACTION_SHARE);
    }

    /**
     * removeCookie is ignored; ShareSDK also clears the platform's web sign-in cookies when it is
     * true.
     */
    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    private void refuse(final int action) {
        final PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onError(Platform.this, action,
                            new IllegalStateException(getName() + " is not available on this device"));
                }
            }
        });
    }
}
