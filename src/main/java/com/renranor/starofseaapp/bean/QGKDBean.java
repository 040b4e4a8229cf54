package com.renranor.starofseaapp.bean;

/**
 * One step of a parcel's tracking history: when it happened and what happened.
 */
public class QGKDBean {
    /**
     * The time is text as received. Sorting steps by it compares strings, not moments.
     */
    private String time;
    private String content;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "QGKDBean{" +
                "time='" + time + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
