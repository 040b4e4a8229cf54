/*
 * Groups ClassificationBean entries under a class name, id and image through private fields with
 * plain accessors. toString prints name, id and the list but not classImg.
 */
package com.renranor.starofseaapp.bean;

import java.util.ArrayList;

public class GroupClassificationBean {
    private String className;
    private String classId;
    /**
     * Starts as an empty list so getClassificationList is non-null on a new bean; the setter swaps
     * in the caller's list itself, and ClassificationBean is used raw here.
     */
    private ArrayList<ClassificationBean> classificationList = new ArrayList<>();
    private String classImg;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public ArrayList<ClassificationBean> getClassificationList() {
        return classificationList;
    }

    public void setClassificationList(ArrayList<ClassificationBean> classificationList) {
        this.classificationList = classificationList;
    }

    public String getClassImg() {
        return classImg;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }

    @Override
    public String toString() {
        return "GroupClassificationBean{" +
                "className='" + className + '\'' +
                ", classId='" + classId + '\'' +
                ", classificationList=" + classificationList +
                '}';
    }
}
