package com.renranor.starofseaapp.bean;

/**
 * A selectable amount. checked marks the amount picked in the list; it is UI state, not data
 * from the server.
 */
public class MoneyBean {
    /**
     * The amount is text, so parse it before doing any arithmetic.
     */
    private String money;
    /**
     * This starts false. Nothing here clears the other amounts when one is checked, so the list
     * code has to keep a single choice.
     */
    private boolean checked;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "MoneyBean{" +
                "money='" + money + '\'' +
                ", checked=" + checked +
                '}';
    }
}
