/*
 * Serializable address record with public fields and a toString that prints every one of them.
 * province, city and district start as empty strings, so a fresh bean prints them as '' while
 * name, phone, detial, Latitude, Longitude and id print as null until assigned. Coordinates are
 * kept as strings, so any numeric use must parse them first.
 */
package com.renranor.starofseaapp.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {
    public String name;
    public String phone;
    public String detial;
    public String province = "";
    public String city = "";
    public String district = "";
    public String Latitude;
    public String Longitude;
    public boolean isDefault;
    public String id;

    @Override
    public String toString() {
        return "AddressBean{" +
                "name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", detial='" + detial + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", isDefault=" + isDefault +
                ", id='" + id + '\'' +
                '}';
    }
}
