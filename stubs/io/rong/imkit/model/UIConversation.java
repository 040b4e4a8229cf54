// Stand-in for the RongCloud IM kit (not served by any registry): a row of the conversation list,
// as handed to the listener set with RongIM.setConversationListBehaviorListener.
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

public class UIConversation {
    private final MessageContent messageContent;

    public UIConversation(MessageContent messageContent) {
        this.messageContent = messageContent;
    }

    /** The body of the conversation's latest message. */
    public MessageContent getMessageContent() {
        return messageContent;
    }
}
