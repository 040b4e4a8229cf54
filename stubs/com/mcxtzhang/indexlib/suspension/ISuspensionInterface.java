// Stand-in for the IndexBar / SuspensionDecoration library (com.mcxtzhang indexlib, not served by any registry):
// an item that may head a floating group title.
package com.mcxtzhang.indexlib.suspension;

public interface ISuspensionInterface {
    /** Whether this item takes part in group titles at all. */
    boolean isShowSuspension();

    /** The group title of this item (its index letter). */
    String getSuspensionTag();
}
