// Stand-in for ShareSDK (not served by any registry): start-up and the platform registry.
package cn.sharesdk.framework;

import android.content.Context;

import com.mob.MobSDK;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new LinkedHashMap<>();

    public static void initSDK(Context context) {
        MobSDK.init(context);
    }

    /** The platform of that name (one instance each), or null for an unknown name. */
    public static synchronized Platform getPlatform(String name) {
        if (platforms.isEmpty()) {
            // Always these six, whatever the app's ShareSDK configuration enables.
            for (Platform p : new Platform[]{new Wechat(), new WechatMoments(), new QQ(), new QZone(),
                    new SinaWeibo(), new TencentWeibo()}) {
                platforms.put(p.getName(), p);
            }
        }
        return name == null ? null : platforms.get(name);
    }

    public static synchronized Platform[] getPlatformList() {
        getPlatform(null);
        return platforms.values().toArray(new Platform[0]);
    }
}
