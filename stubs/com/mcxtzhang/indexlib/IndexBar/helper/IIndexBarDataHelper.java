// Stand-in for the IndexBar / SuspensionDecoration library (com.mcxtzhang indexlib, not served by any registry):
// prepares the items of an index bar.
package com.mcxtzhang.indexlib.IndexBar.helper;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

public interface IIndexBarDataHelper {
    /** Fills pinyin and index tag of the items that need them. */
    IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas);

    /** Converts, then sorts the list in place: untagged-by-pinyin items first, A to Z, then #. */
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas);

    /** Adds to indexDatas each distinct tag of the (sorted) items, in order. */
    IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> datas, List<String> indexDatas);
}
