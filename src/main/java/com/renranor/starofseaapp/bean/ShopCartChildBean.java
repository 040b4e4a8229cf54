package com.renranor.starofseaapp.bean;

import java.io.Serializable;

/**
 * One line of a shop's cart or order: the good (with its chosen spec in selectStandard) and how
 * many. cartid is the cart line id, or for an order line the sub-order number. returngoodsflag,
 * returngoodstime and checkorder describe a return request on an order line and the shop's
 * decision on it. isChoosed is UI state for the cart's check boxes. T is the goods item type;
 * most code uses the raw type, which reads the item as a plain GoodsitemEntity.
 */
public class ShopCartChildBean<T extends GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> implements Serializable {
    /**
     * The check box state is serialized along with the line, because the field is not transient.
     */
    protected boolean isChoosed;
    private String cartid;
    /**
     * This starts at 0 until it is set.
     */
    private int goodsNum;
    /**
     * Serializing a line also serializes this item, so the item's type must itself be Serializable
     * or writing fails.
     */
    private T goodsitemEntity;
    /**
     * The three return fields stay null on cart lines. They only describe order lines.
     */
    private String returngoodsflag;
    private String returngoodstime;
    private String checkorder;

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public String getCartid() {
        return cartid;
    }

    public void setCartid(String cartid) {
        this.cartid = cartid;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public T getGoodsitemEntity() {
        return goodsitemEntity;
    }

    public void setGoodsitemEntity(T goodsitemEntity) {
        this.goodsitemEntity = goodsitemEntity;
    }

    public String getReturngoodsflag() {
        return returngoodsflag;
    }

    public void setReturngoodsflag(String returngoodsflag) {
        this.returngoodsflag = returngoodsflag;
    }

    public String getReturngoodstime() {
        return returngoodstime;
    }

    public void setReturngoodstime(String returngoodstime) {
        this.returngoodstime = returngoodstime;
    }

    public String getCheckorder() {
        return checkorder;
    }

    public void setCheckorder(String checkorder) {
        this.checkorder = checkorder;
    }

    @Override
    public String toString() {
        // This prints the whole goods item through its own toString.
        return "ShopCartChildBean{" +
                "isChoosed=" + isChoosed +
                ", cartid='" + cartid + '\'' +
                ", goodsNum=" + goodsNum +
                ", goodsitemEntity=" + goodsitemEntity +
                ", returngoodsflag='" + returngoodsflag + '\'' +
                ", returngoodstime='" + returngoodstime + '\'' +
                ", checkorder='" + checkorder + '\'' +
                '}';
    }
}
