package com.renranor.starofseaapp.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One shop's part of the cart or of an order: the shop and its goods lines. goodsList starts
 * empty rather than null, so lines can be added to a new group straight away. totalNum and
 * totalPrice are filled by whoever builds the group; deliveryCost is kept apart and is not part
 * of totalPrice. isChoosed and isEdtor are UI state for selection and edit mode.
 */
public class ShopCartGroupBean implements Serializable {
    /**
     * The UI flags are not transient, so they are serialized with the group.
     */
    protected boolean isChoosed;
    private boolean isEdtor;
    /**
     * The shop is serialized with the group, so ShopBean must be Serializable as well.
     */
    private ShopBean shopBean;
    private List<ShopCartChildBean> goodsList = new ArrayList<>();
    /**
     * totalNum and totalPrice are not recomputed when goodsList changes. Whoever edits the lines
     * must set them again.
     */
    private int totalNum;
    /**
     * A total that includes delivery has to add the two fields, e.g. 25.5 + 5.0 = 30.5. Format
     * double sums for display, because 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double totalPrice;
    private double deliveryCost;

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public boolean isEdtor() {
        return isEdtor;
    }

    public void setEdtor(boolean edtor) {
        isEdtor = edtor;
    }

    public ShopBean getShopBean() {
        return shopBean;
    }

    public void setShopBean(ShopBean shopBean) {
        this.shopBean = shopBean;
    }

    public List<ShopCartChildBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<ShopCartChildBean> goodsList) {
        // This stores whatever is passed, including null, so the empty starting list no longer
        // holds after a set.
        this.goodsList = goodsList;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getDeliveryCost() {
        return deliveryCost;
    }

    public void setDeliveryCost(double deliveryCost) {
        this.deliveryCost = deliveryCost;
    }

    @Override
    public String toString() {
        return "ShopCartGroupBean{" +
                "isChoosed=" + isChoosed +
                ", isEdtor=" + isEdtor +
                ", shopBean=" + shopBean +
                ", goodsList=" + goodsList +
                ", totalNum=" + totalNum +
                ", totalPrice=" + totalPrice +
                ", deliveryCost=" + deliveryCost +
                '}';
    }
}
