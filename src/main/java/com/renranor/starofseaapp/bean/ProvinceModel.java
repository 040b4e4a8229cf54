/*
 * Pairs a province name with its city list. The no-argument constructor leaves both null, so
 * getCityList() returns null until a list is set.
 */
package com.renranor.starofseaapp.bean;

import java.util.List;

/**
 * A province read from the province/city/district asset file, with its cities in file order.
 */
public class ProvinceModel {
    private String name;
    private List<CityModel> cityList;

    public ProvinceModel() {
    }

    public ProvinceModel(String name, List<CityModel> cityList) {
        this.name = name;
        // The list reference is kept, not copied, so later changes to the caller's list show up
        // here.
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String toString() {
        return "ProvinceModel{" +
                "name='" + name + '\'' +
                ", cityList=" + cityList +
                '}';
    }
}
