// Stand-in for ShareSDK (not served by any registry): fills the share content for the chosen
// platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
