// Stand-in for the RongCloud IM kit (not served by any registry): a plain text message, sent from
// the stand-in chat screen (io.rong.imkit.ConversationActivity).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {
    private String content;

    public static TextMessage obtain(String text) {
        TextMessage m = new TextMessage();
        m.content = text;
        return m;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String describe() {
        return content == null ? "" : content;
    }
}
