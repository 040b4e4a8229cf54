/*
 * Plain record of five string fields with a toString listing them all; price is a String, so
 * arithmetic needs parsing first.
 */
package com.renranor.starofseaapp.bean;

public class CardBean {
    public String id;
    public String name;
    public String top;
    public String bottom;
    public String price;

    @Override
    public String toString() {
        return "CardBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", top='" + top + '\'' +
                ", bottom='" + bottom + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
