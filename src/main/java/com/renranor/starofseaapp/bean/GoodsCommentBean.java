/*
 * Plain record for one goods comment, generic in the image type; star is a float and toString
 * prints all five fields.
 */
package com.renranor.starofseaapp.bean;

public class GoodsCommentBean<T> {
    public T imageUrl;
    public String name;
    public String time;
    public float star;
    public String content;

    @Override
    public String toString() {
        return "GoodsCommentBean{" +
                "imageUrl=" + imageUrl +
                ", name='" + name + '\'' +
                ", time='" + time + '\'' +
                ", star=" + star +
                ", content='" + content + '\'' +
                '}';
    }
}
