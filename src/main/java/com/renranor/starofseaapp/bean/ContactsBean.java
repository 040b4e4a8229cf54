package com.renranor.starofseaapp.bean;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * A person from the phone's address book or SIM card. id is the address book contact id and
 * imgByte the contact photo as bytes. type says how the person stands with this app: "0" not a
 * user, "1" a user who can be added, "2" already added; userrid and imageUrl are then that user's
 * id and avatar. Rows are indexed by the pinyin of name.
 */
public class ContactsBean extends BaseIndexPinyinBean {
    /**
     * Address book contact id, for looking the person up again.
     */
    private long id;
    private String name;
    private String phone;
    /**
     * Can be null when the contact has no photo.
     */
    private byte[] imgByte;
    /**
     * Compared as text: "0", "1" or "2".
     */
    private String type;
    /**
     * Set only when type is "1" or "2".
     */
    private String userrid;
    private String imageUrl;
    /**
     * A separate flag from type; the code does not keep the two in step.
     */
    private boolean isfriend;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public byte[] getImgByte() {
        return imgByte;
    }

    public void setImgByte(byte[] imgByte) {
        this.imgByte = imgByte;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserrid() {
        return userrid;
    }

    public void setUserrid(String userrid) {
        this.userrid = userrid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isfriend() {
        return isfriend;
    }

    public void setIsfriend(boolean isfriend) {
        this.isfriend = isfriend;
    }

    /**
     * The index bar sorts and groups rows by the pinyin of this name.
     */
    @Override
    public String getTarget() {
        return name;
    }

    @Override
    public String toString() {
        return "ContactsBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", imgByte=" + (imgByte == null ? "null" : imgByte.length + " bytes") +
                ", type='" + type + '\'' +
                ", userrid='" + userrid + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", isfriend=" + isfriend +
                '}';
    }
}
