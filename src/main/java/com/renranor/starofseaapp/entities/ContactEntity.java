package com.renranor.starofseaapp.entities;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * A friend, or a user met through search or a group, stored in the tb_contacts table of the
 * signed-in user's database. DbContactDao queries by the columns contactId, nickname and
 * isfriend, so those field names are the column names and must not change.
 * The list screens index rows by the pinyin of the shown name: the note name when there is one,
 * else the nickname. top rows (the fixed entries at the head of the contact list) are left out of
 * the pinyin sorting and get no floating title; their index tag is set by the screen.
 */
@DatabaseTable(tableName = "tb_contacts")
public class ContactEntity extends BaseIndexPinyinBean {

    /**
     * ORMLite assigns this on insert; a new object holds 0 until it is created. The contact's own
     * user id is contactId.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /* 好友的用户id */
    @DatabaseField
    private String contactId;

    @DatabaseField
    private String headUrl;

    @DatabaseField
    private String nickname;

    /* 备注名 */
    @DatabaseField
    private String notesname;

    @DatabaseField
    private String phone;

    /* 头像更新时间，用于刷新同一地址下换过的头像 */
    @DatabaseField
    private String imagetime;

    @DatabaseField
    private boolean isfriend;

    /* 选择好友时的勾选状态 */
    @DatabaseField
    private boolean checked;

    /* 置顶的固定项 */
    @DatabaseField
    private boolean top;

    /**
     * ORMLite builds rows read back from tb_contacts through this no-argument constructor, so it
     * must stay.
     */
    public ContactEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNotesname() {
        return notesname;
    }

    public void setNotesname(String notesname) {
        this.notesname = notesname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImagetime() {
        return imagetime;
    }

    public void setImagetime(String imagetime) {
        this.imagetime = imagetime;
    }

    public boolean getIsfriend() {
        return isfriend;
    }

    public void setIsfriend(boolean isfriend) {
        this.isfriend = isfriend;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    @Override
    public String getTarget() {
        // A null or "" note name falls back to the nickname, which may itself be null. For
        // example, note "Mum" and nickname "Li" are indexed under "Mum", while an empty note and
        // nickname "Li" are indexed under "Li".
        return TextUtils.isEmpty(notesname) ? nickname : notesname;
    }

    @Override
    public boolean isNeedToPinyin() {
        // Top rows are not converted to pinyin, so the screen's own tag stays and they do not move
        // in the sorting.
        return !top;
    }

    @Override
    public boolean isShowSuspension() {
        // Top rows get no floating section title, in line with the pinyin rule above.
        return !top;
    }

    @Override
    public String toString() {
        return "ContactEntity{" +
                "id=" + id +
                ", contactId='" + contactId + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", nickname='" + nickname + '\'' +
                ", notesname='" + notesname + '\'' +
                ", phone='" + phone + '\'' +
                ", imagetime='" + imagetime + '\'' +
                ", isfriend=" + isfriend +
                ", checked=" + checked +
                ", top=" + top +
                '}';
    }
}
