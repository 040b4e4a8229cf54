/*
 * Plain notice record with four public strings; toString leaves out type.
 */
package com.renranor.starofseaapp.bean;

public class NoticeBean {
    public String title;
    public String id;
    public String content;
    public String type;

    @Override
    public String toString() {
        return "NoticeBean{" +
                "title='" + title + '\'' +
                ", id='" + id + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
