// Stand-in for the RongCloud IM client library (not served by any registry): base of all
// message bodies.
package io.rong.imlib.model;

public abstract class MessageContent {
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** A one-line text for conversation screens. */
    public abstract String describe();
}
