/*
 * A plain holder filled either by the two-argument constructor or by the setters. Nothing checks
 * the values, so name and districtList stay null until they are set.
 */
package com.renranor.starofseaapp.bean;

import java.util.List;

/**
 * A city of a province, with its districts in file order.
 */
public class CityModel {
    private String name;
    private List<DistrictModel> districtList;

    public CityModel() {
    }

    public CityModel(String name, List<DistrictModel> districtList) {
        this.name = name;
        this.districtList = districtList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }

    @Override
    public String toString() {
        // The list's own toString prints each DistrictModel in order.
        return "CityModel{" +
                "name='" + name + '\'' +
                ", districtList=" + districtList +
                '}';
    }
}
