// Stand-in for ShareSDK (not served by any registry): look of the one-key share dialog.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC, SKYBLUE
}
