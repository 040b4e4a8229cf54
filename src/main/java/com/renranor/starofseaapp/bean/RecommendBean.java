/*
 * Holds a recommended user's name and registration time as text, with plain getters and setters.
 * The time is not parsed, so ordering rows by it is a text comparison.
 */
package com.renranor.starofseaapp.bean;

/**
 * A user this user recommended: the name and when they registered.
 */
public class RecommendBean {
    private String name;
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "RecommendBean{" +
                "name='" + name + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
