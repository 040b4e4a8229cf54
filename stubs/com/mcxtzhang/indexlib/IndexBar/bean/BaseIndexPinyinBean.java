// Stand-in for the IndexBar / SuspensionDecoration library (com.mcxtzhang indexlib, not served by any registry):
// an item whose index tag comes from the pinyin of its target text (see IndexBarDataHelperImpl).
// An item that returns false from isNeedToPinyin keeps the tag it was given and sorts ahead of
// the lettered items.
package com.mcxtzhang.indexlib.IndexBar.bean;

public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    public boolean isNeedToPinyin() {
        return true;
    }

    /** The text the index letter is taken from, e.g. a contact's name or a city. */
    public abstract String getTarget();
}
