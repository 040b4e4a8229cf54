package com.renranor.starofseaapp.bean;

/**
 * One extra tool offered on the tools screen. type picks the screen the tool opens, and price is
 * the text of the tool's fee, passed on to that screen.
 */
public class ExtrasBean {
    /**
     * Compared as text to pick the screen the tool opens.
     */
    private String type;
    /**
     * Address of the picture shown for the tool.
     */
    private String imgUrl;
    private String title;
    private String sid;
    /**
     * This is the fee as text, passed on unchanged. Parse it before doing any arithmetic with it.
     */
    private String price;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "ExtrasBean{" +
                "type='" + type + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", title='" + title + '\'' +
                ", sid='" + sid + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
