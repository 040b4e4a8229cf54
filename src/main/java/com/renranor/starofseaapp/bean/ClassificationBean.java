/*
 * Plain record for one classification entry, generic in the type of imgUrl; toString prints all
 * six fields. GroupClassificationBean stores these raw, so T is unchecked there.
 */
package com.renranor.starofseaapp.bean;

public class ClassificationBean<T> {
    public T imgUrl;
    public String id;
    public String title;
    public String content;
    public String skipUrl;
    public String type;

    @Override
    public String toString() {
        return "ClassificationBean{" +
                "imgUrl=" + imgUrl +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", skipUrl='" + skipUrl + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
