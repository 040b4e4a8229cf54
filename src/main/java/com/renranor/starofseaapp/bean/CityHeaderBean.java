package com.renranor.starofseaapp.bean;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * A header block above the city list, such as the located city. It is not sorted by pinyin: its
 * index bar letter is the fixed indexBarTag, and its floating title is suspensionTag.
 */
public class CityHeaderBean extends BaseIndexPinyinBean {
    /**
     * The city names shown inside the header block.
     */
    private List<String> cityList;
    private String suspensionTag;

    public CityHeaderBean() {
    }

    /**
     * indexBarTag is stored as the base index tag here. The no-argument constructor leaves that
     * tag unset.
     */
    public CityHeaderBean(List<String> cityList, String suspensionTag, String indexBarTag) {
        this.cityList = cityList;
        this.suspensionTag = suspensionTag;
        setBaseIndexTag(indexBarTag);
    }

    public List<String> getCityList() {
        return cityList;
    }

    public void setCityList(List<String> cityList) {
        this.cityList = cityList;
    }

    public void setSuspensionTag(String suspensionTag) {
        this.suspensionTag = suspensionTag;
    }

    /**
     * The header's target is its title, not a city name.
     */
    @Override
    public String getTarget() {
        return suspensionTag;
    }

    /**
     * The tag is given in the constructor, so no pinyin is worked out for a header.
     */
    @Override
    public boolean isNeedToPinyin() {
        // Returning true would make the index bar work out pinyin from suspensionTag and overwrite
        // the tag set in the constructor.
        return false;
    }

    @Override
    public String getSuspensionTag() {
        return suspensionTag;
    }

    @Override
    public String toString() {
        return "CityHeaderBean{" +
                "cityList=" + cityList +
                ", suspensionTag='" + suspensionTag + '\'' +
                '}';
    }
}
