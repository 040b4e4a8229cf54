/*
 * Plain record for one selectable list row whose isChecked flag starts false; toString prints the
 * flag wrapped in quotes like the string fields.
 */
package com.renranor.starofseaapp.bean;

public class DialogListBean {
    public String id;
    public String position;
    public String name;
    public boolean isChecked;

    @Override
    public String toString() {
        return "DialogListBean{" +
                "id='" + id + '\'' +
                ", position='" + position + '\'' +
                ", name='" + name + '\'' +
                ", isChecked='" + isChecked + '\'' +
                '}';
    }
}
