// Stand-in for the RongCloud IM client library (not served by any registry): conversation kinds.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP, SYSTEM
    }
}
