/*
 * Named group of GoodsStandardBean entries with plain accessors and a toString of both fields.
 */
package com.renranor.starofseaapp.bean;

import java.util.ArrayList;

public class GroupGoodsStandardBean {
    private String name;
    /**
     * Null until setStandardList is called; the getter returns the stored list itself.
     */
    private ArrayList<GoodsStandardBean> standardList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<GoodsStandardBean> getStandardList() {
        return standardList;
    }

    public void setStandardList(ArrayList<GoodsStandardBean> standardList) {
        this.standardList = standardList;
    }

    @Override
    public String toString() {
        return "GroupGoodsStandardBean{" +
                "name='" + name + '\'' +
                ", standardList=" + standardList +
                '}';
    }
}
