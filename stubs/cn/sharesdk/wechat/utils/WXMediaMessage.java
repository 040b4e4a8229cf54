// Stand-in for ShareSDK (not served by any registry): a message exchanged with WeChat.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    /** The payload of a message. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
