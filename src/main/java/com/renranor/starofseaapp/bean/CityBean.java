package com.renranor.starofseaapp.bean;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * One row of the city picker. The index bar sorts and groups rows by the pinyin of city, so city
 * must be set before the list is handed to the index bar.
 */
public class CityBean extends BaseIndexPinyinBean {
    private String city;
    /**
     * Only shown; it plays no part in sorting.
     */
    private String province;

    public CityBean() {
    }

    public CityBean(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * The text the index bar turns into pinyin for sorting and grouping, so a row with a null city
     * has nothing to sort by.
     */
    @Override
    public String getTarget() {
        return city;
    }

    @Override
    public String toString() {
        return "CityBean{" +
                "city='" + city + '\'' +
                ", province='" + province + '\'' +
                '}';
    }
}
