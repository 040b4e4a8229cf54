/*
 * Holds the five share values as plain mutable fields with getters and setters; nothing is checked
 * or defaulted, so a field that was never set reads as null.
 */
package com.renranor.starofseaapp.share;

/**
 * What to share: title, text, picture URL and the link opened from the share. type "qr" marks a
 * share of the app's download page.
 */
public class ShareModel {
    private String title;
    private String text;
    private String imageUrl;
    private String url;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Each value is written between single quotes; an unset field prints as the text null, so
        // here it looks the same as the string "null".
        return "ShareModel{" +
                "title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
