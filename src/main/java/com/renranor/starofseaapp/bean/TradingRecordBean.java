package com.renranor.starofseaapp.bean;

/**
 * One money record row: a trade, a withdrawal or one step of a withdrawal's progress. type is
 * the state code the list shows it by; money is kept as text.
 */
public class TradingRecordBean {
    /**
     * Every field is text and stays null until set.
     */
    private String id;
    private String title;
    private String time;
    /**
     * The amount is text, so parse it before adding amounts or comparing their sizes.
     */
    private String money;
    /**
     * The state code is text. Compare it with equals, since the same code can arrive in a
     * different String object.
     */
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "TradingRecordBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", time='" + time + '\'' +
                ", money='" + money + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
