// Stand-in for the IndexBar / SuspensionDecoration library (com.mcxtzhang indexlib, not served by any registry):
// the pinyin of a target is read with pinyin4j (com.belerweb:pinyin4j), one syllable per Chinese
// character, other characters kept as they are; the index tag is the first letter of the pinyin
// when it is A-Z, otherwise "#".
package com.mcxtzhang.indexlib.IndexBar.helper;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class IndexBarDataHelperImpl implements IIndexBarDataHelper {
    public static final String OTHER_TAG = "#";

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public IndexBarDataHelperImpl() {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /** The upper-case pinyin of text (non-Chinese characters upper-cased as they are). */
    public String toPinyin(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] syllables = null;
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                try {
                    syllables = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    syllables = null;
                }
            }
            if (syllables != null && syllables.length > 0) sb.append(syllables[0]);
            else sb.append(String.valueOf(c).toUpperCase(Locale.ROOT));
        }
        return sb.toString();
    }

    public static String tagOf(String pinyin) {
        if (pinyin != null && !pinyin.isEmpty()) {
            char first = pinyin.charAt(0);
            if (first >= 'A' && first <= 'Z') return String.valueOf(first);
        }
        return OTHER_TAG;
    }

    @Override
    public IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) return this;
        for (BaseIndexPinyinBean bean : datas) {
            if (bean == null || !bean.isNeedToPinyin()) continue;
            String pinyin = toPinyin(bean.getTarget() == null ? "" : bean.getTarget().trim());
            bean.setBaseIndexPinyin(pinyin);
            bean.setBaseIndexTag(tagOf(pinyin));
        }
        return this;
    }

    private static int group(BaseIndexPinyinBean bean) {
        if (!bean.isNeedToPinyin()) return 0;
        return OTHER_TAG.equals(bean.getBaseIndexTag()) ? 2 : 1;
    }

    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null || datas.isEmpty()) return this;
        convert(datas);
        Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                int ga = group(a), gb = group(b);
                if (ga != gb) return ga - gb;
                if (ga == 0) return 0; // keep the given order of the fixed-tag items
                String pa = a.getBaseIndexPinyin() == null ? "" : a.getBaseIndexPinyin();
                String pb = b.getBaseIndexPinyin() == null ? "" : b.getBaseIndexPinyin();
                return pa.compareTo(pb);
            }
        });
        return this;
    }

    @Override
    public IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> datas, List<String> indexDatas) {
        if (datas == null || indexDatas == null) return this;
        for (BaseIndexPinyinBean bean : datas) {
            String tag = bean.getBaseIndexTag();
            if (tag != null && !indexDatas.contains(tag)) indexDatas.add(tag);
        }
        return this;
    }
}
