/*
 * Opens the ShareSDK one-key share dialog filled from a ShareModel. showShare sets silent mode, an
 * optional fixed platform, the classic dialog theme and disabled SSO. It registers an empty result
 * callback and a per-platform customizer, then show() launches the UI. The customizer copies
 * title, text, image and link from the model into the fields each platform uses. It runs when a
 * platform is chosen, so the model's getters are read then rather than when showShare is called.
 */
package com.renranor.starofseaapp.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lc.sky.R;

import java.util.HashMap;

public class ShareUtils {

    public final static String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.renranor.starofseaapp";//分享的内容跳转链接

    /**
     * @param context    上下文
     * @param platform   指定分享的平台，为null时显示平台列表
     * @param bShowEdit  是否显示编辑页面
     * @param shareModel 分享内容
     */
    public static void showShare(final Context context, String platform, boolean bShowEdit,
                                 final ShareModel shareModel) {
        final OnekeyShare oks = new OnekeyShare();
        // bShowEdit false makes the share silent, skipping the edit page.
        oks.setSilent(!bShowEdit);
        // With a null platform the platform list is shown for the user to pick from.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 经典模式
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();

        oks.disableSSOWhenAuthorize();

        // 通过回调捕获分享的处理结果
        oks.setCallback(new PlatformActionListener() {

            public void onError(Platform platform, int action, Throwable t) {
                // 分享失败的回调

            }

            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> res) {
                // 分享成功的回调
            }

            public void onCancel(Platform platform, int action) {
                // 取消分享的回调
            }
        });
        // 自定义不同平台的字段内容
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            // Platforms are matched by name; any platform not listed here gets no fields from the
            // model.
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // 平台微信好友
                if (Wechat.NAME.equals(platform.getName())) {
                    // WeChat friends get a web-page share with title, text, image URL and link.
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setTitle(shareModel.getTitle());
                    paramsToShare.setText(shareModel.getText());
                    paramsToShare.setImageUrl(shareModel.getImageUrl());
                    if ("qr".equals(shareModel.getType())) {
                        paramsToShare.setUrl(shareModel.getUrl());
                    } else {
                        paramsToShare.setUrl(shareModel.getUrl());
                    }
                }
                // 平台朋友圈
                else if (WechatMoments.NAME.equals(platform.getName())) {
                    // Moments uses the same web-page fields as WeChat friends.
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setTitle(shareModel.getTitle());
                    paramsToShare.setText(shareModel.getText());
                    paramsToShare.setImageUrl(shareModel.getImageUrl());
                    if ("qr".equals(shareModel.getType())) {
                        paramsToShare.setUrl(shareModel.getUrl());
                    } else {
                        paramsToShare.setUrl(shareModel.getUrl());
                    }
                }
                // 腾讯微博分享
                else if (TencentWeibo.NAME.equals(platform.getName())) {
                    // Tencent Weibo gets only text and image, without title or link.
                    paramsToShare.setText(shareModel.getText());
                    paramsToShare.setImageUrl(shareModel.getImageUrl());

                } // QQ分享
                else if (QQ.NAME.equals(platform.getName())) {
                    // QQ carries the link in titleUrl rather than a url field.
                    paramsToShare.setTitle(shareModel.getTitle());
                    if ("qr".equals(shareModel.getType())) {
                        paramsToShare.setTitleUrl(shareModel.getUrl());
                    } else {
                        paramsToShare.setTitleUrl(shareModel.getUrl());
                    }
                    paramsToShare.setText(shareModel.getText());
                    paramsToShare.setImageUrl(shareModel.getImageUrl());
                } // QQ空间分享
                else if (QZone.NAME.equals(platform.getName())) {
                    paramsToShare.setTitle(shareModel.getTitle());
                    if ("qr".equals(shareModel.getType())) {
                        paramsToShare.setTitleUrl(shareModel.getUrl());
                    } else {
                        paramsToShare.setTitleUrl(shareModel.getUrl());
                    }
                    paramsToShare.setText(shareModel.getText());
                    // QZone shows the app name from resources as its site name.
                    paramsToShare.setSite(context.getString(R.string.app_name));
                    if ("qr".equals(shareModel.getType())) {
                        paramsToShare.setTitleUrl(shareModel.getUrl());
                    } else {
                        paramsToShare.setSiteUrl(shareModel.getUrl());
                    }
                    paramsToShare.setImageUrl(shareModel.getImageUrl());
                } // 新浪微博分享
                else if (SinaWeibo.NAME.equals(platform.getName())) {
                    // Sina Weibo gets no separate link field here, so a fixed link is appended to
                    // the text after a space.
                    paramsToShare.setText(shareModel.getText() + " http://203.0.113.10/wbbs/wbbs.html");
                    paramsToShare.setImageUrl(shareModel.getImageUrl());
                }
            }
        });

        // 启动分享GUI
        oks.show(context);
    }
}
