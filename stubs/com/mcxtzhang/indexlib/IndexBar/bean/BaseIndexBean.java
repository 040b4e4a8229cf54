// Stand-in for the IndexBar / SuspensionDecoration library (com.mcxtzhang indexlib, not served by any registry):
// an item with an index tag (its letter in the index bar and its group title).
package com.mcxtzhang.indexlib.IndexBar.bean;

import com.mcxtzhang.indexlib.suspension.ISuspensionInterface;

public abstract class BaseIndexBean implements ISuspensionInterface {
    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public BaseIndexBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }
}
