package com.renranor.starofseaapp.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One member of one group, stored in the tb_groupmember table; a user in two groups has two
 * rows. DbGroupMemberDao queries by the columns contactId and groupid, so those field names must
 * not change. nickname is the member's name within the group, and ismanager is "1" for the
 * group's manager.
 */
@DatabaseTable(tableName = "tb_groupmember")
public class GroupMemberEntity {

    /**
     * Local row id only. A member is identified by the pair groupid and contactId, because the
     * same contactId appears once per group.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String groupid;

    /* 成员的用户id */
    @DatabaseField
    private String contactId;

    /**
     * Can differ from the nickname in tb_contacts for the same contactId, since this one is the
     * name within this group.
     */
    @DatabaseField
    private String nickname;

    @DatabaseField
    private String headUrl;

    /* 头像更新时间 */
    @DatabaseField
    private String imagetime;

    /**
     * Text, not a flag. Only "1" marks the manager; null or any other value means an ordinary
     * member.
     */
    @DatabaseField
    private String ismanager;

    /**
     * ORMLite needs this no-argument constructor to build rows it reads.
     */
    public GroupMemberEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getImagetime() {
        return imagetime;
    }

    public void setImagetime(String imagetime) {
        this.imagetime = imagetime;
    }

    public String getIsmanager() {
        return ismanager;
    }

    public void setIsmanager(String ismanager) {
        this.ismanager = ismanager;
    }

    @Override
    public String toString() {
        return "GroupMemberEntity{" +
                "id=" + id +
                ", groupid='" + groupid + '\'' +
                ", contactId='" + contactId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", imagetime='" + imagetime + '\'' +
                ", ismanager='" + ismanager + '\'' +
                '}';
    }
}
