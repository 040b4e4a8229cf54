// Stand-in for ShareSDK (not served by any registry): an app-defined payload of a WeChat
// message.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
    public String filePath;
    public byte[] fileData;

    public WXAppExtendObject() {
    }

    public WXAppExtendObject(String extInfo, String filePath) {
        this.extInfo = extInfo;
        this.filePath = filePath;
    }
}
