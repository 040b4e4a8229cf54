package com.renranor.starofseaapp.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A group chat or a discussion the user is in, stored in the tb_groups table. type tells the two
 * kinds apart (as text, e.g. "0" for discussions); DbGroupDao queries by the columns groupid,
 * groupname and type, so those field names must not change.
 */
@DatabaseTable(tableName = "tb_groups")
public class GroupEntity {

    /**
     * Local row id set by ORMLite on insert. The group's own id is groupid, and the two are
     * unrelated.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /* 群组id */
    @DatabaseField
    private String groupid;

    @DatabaseField
    private String groupname;

    /* 群头像地址 */
    @DatabaseField
    private String groupimg;

    /**
     * Stored as text, so compare it with strings such as "0". An int comparison would never match.
     */
    @DatabaseField
    private String type;

    @DatabaseField
    private boolean top;

    /**
     * ORMLite needs this no-argument constructor to build rows it reads.
     */
    public GroupEntity() {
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

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getGroupimg() {
        return groupimg;
    }

    public void setGroupimg(String groupimg) {
        this.groupimg = groupimg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    @Override
    public String toString() {
        return "GroupEntity{" +
                "id=" + id +
                ", groupid='" + groupid + '\'' +
                ", groupname='" + groupname + '\'' +
                ", groupimg='" + groupimg + '\'' +
                ", type='" + type + '\'' +
                ", top=" + top +
                '}';
    }
}
