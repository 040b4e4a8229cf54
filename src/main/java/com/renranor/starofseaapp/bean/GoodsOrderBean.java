/*
 * Serializable order record holding delivery, address, timing, state and express strings plus a
 * goods group and two OrderState values. toString leaves out goodsGroupBean, isfee, expressname
 * and expressnumber.
 */
package com.renranor.starofseaapp.bean;

import java.io.Serializable;

public class GoodsOrderBean implements Serializable {
    public String deliveryMethod;
    public String address;
    public String orderno;
    /**
     * Created eagerly, so a new order never starts with a null group unless a caller assigns null.
     */
    public ShopCartGroupBean goodsGroupBean = new ShopCartGroupBean();
    public String payTime;
    public String buildTime;
    public OrderState orderState;
    public OrderState checkOrder;
    public String checkmark;
    public String isfee;
    public String expressname;
    public String expressnumber;

    @Override
    public String toString() {
        return "GoodsOrderBean{" +
                "deliveryMethod='" + deliveryMethod + '\'' +
                ", address='" + address + '\'' +
                ", orderno='" + orderno + '\'' +
                ", payTime='" + payTime + '\'' +
                ", buildTime='" + buildTime + '\'' +
                ", orderState=" + orderState +
                ", checkOrder=" + checkOrder +
                ", checkmark='" + checkmark + '\'' +
                '}';
    }
}
