/*
 * Holds one notice row as four text fields with plain getters and setters. Nothing is checked, so
 * each field is null until set.
 */
package com.renranor.starofseaapp.bean;

/**
 * One notice in the notice list. id is what the detail screen asks the server for.
 */
public class NoticeListBean {
    /**
     * Being a String, the id is compared with equals, not ==, and stays null if the row never set
     * it.
     */
    private String id;
    private String title;
    private String time;
    private String pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    @Override
    public String toString() {
        return "NoticeListBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", time='" + time + '\'' +
                ", pic='" + pic + '\'' +
                '}';
    }
}
