package com.renranor.starofseaapp.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.renranor.starofseaapp.db.DbBaseParams;

import java.io.Serializable;

/**
 * A pushed message kept on the device, in the tb_pushmessage table. Column names are the ones
 * DbBaseParams lists, which DbPushMessageDao queries by. type is the kind of message ("1", "2"
 * platform messages, "3" to "5" reminders), state whether it has been read, and datetime the
 * time as text, which the lists sort by. Serializable so a message can be handed to the detail
 * screen in an Intent.
 */
@DatabaseTable(tableName = "tb_pushmessage")
public class PushMessageEntity implements Serializable {

    /**
     * The annotation and DbPushMessageDao share the DbBaseParams constant, so changing a constant
     * changes the column for both at once.
     */
    @DatabaseField(generatedId = true, columnName = DbBaseParams.TABLE_ID)
    private int id;

    @DatabaseField(columnName = DbBaseParams.TABLE_TITLE)
    private String title;

    @DatabaseField(columnName = DbBaseParams.TABLE_CONTENT)
    private String content;

    /**
     * Sorted as text. The fixed, zero-padded "yyyy-MM-dd HH:mm:ss" form that JPushReceiver writes
     * makes text order match time order, e.g. "09:05:00" before "10:00:00". A shorter form such as
     * "9:05" would sort after "10:00".
     */
    @DatabaseField(columnName = DbBaseParams.TABLE_DATETIME)
    private String datetime;

    @DatabaseField(columnName = DbBaseParams.TABLE_COMEFROM)
    private String comefrom;

    @DatabaseField(columnName = DbBaseParams.TABLE_TYPE)
    private String type;

    @DatabaseField(columnName = DbBaseParams.TABLE_MESSAGEID)
    private String messageid;

    @DatabaseField(columnName = DbBaseParams.TABLE_IMAGEURL)
    private String imgurl;

    /**
     * "0" is unread, as JPushReceiver stores it; another value means read.
     */
    @DatabaseField(columnName = DbBaseParams.TABLE_STATE)
    private String state;

    /**
     * ORMLite needs this no-argument constructor to build rows it reads.
     */
    public PushMessageEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "PushMessageEntity{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", datetime='" + datetime + '\'' +
                ", comefrom='" + comefrom + '\'' +
                ", type='" + type + '\'' +
                ", messageid='" + messageid + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", state='" + state + '\'' +
                '}';
    }
}
