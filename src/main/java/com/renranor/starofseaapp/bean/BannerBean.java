/*
 * Serializable record for one banner entry; T is the type of imageUrl, so the same class can carry
 * whatever image reference its callers choose.
 */
package com.renranor.starofseaapp.bean;

import java.io.Serializable;

public class BannerBean<T> implements Serializable {
    /**
     * A fixed serialVersionUID keeps streams written earlier readable after compatible changes
     * such as adding a field.
     */
    private static final long serialVersionUID = 1L;
    public T imageUrl;
    public String title;
    public String jumpid;
    public String type;
    public String skipUrl;
    public String lunbo_id;
    public String num;
    public String time;
    @Override
    public String toString() {
        return "BannerBean{" +
                "imageUrl=" + imageUrl +
                ", title='" + title + '\'' +
                ", jumpid=" + jumpid +
                ", type='" + type + '\'' +
                ", skipUrl='" + skipUrl + '\'' +
                ", lunbo_id='" + lunbo_id + '\'' +
                ", num='" + num + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
