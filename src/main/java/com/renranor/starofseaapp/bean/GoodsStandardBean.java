package com.renranor.starofseaapp.bean;

import java.io.Serializable;

/**
 * One spec (size, colour...) of a good. price is the sale price and oldprice the list price.
 * clickable is UI state: false greys the spec out in the picker, for example when it is out of
 * stock. T is the image reference type, as in GoodsitemEntity.
 */
public class GoodsStandardBean<T> implements Serializable {
    /**
     * Serializable so a spec can be put in an Intent or a Bundle. Serializing fails with
     * NotSerializableException if imageUrl holds a T that is not Serializable.
     */
    private String id;
    private String name;
    /**
     * Sale price. oldprice is the list price shown next to it.
     */
    private double price;
    private double oldprice;
    /**
     * Stock left for this spec; the picker can grey the spec out when this is 0.
     */
    private int stocknum;
    private int salesnum;
    /**
     * The most of this spec one order may take.
     */
    private int limitnum;
    private T imageUrl;
    /**
     * Defaults to false, so a newly made spec is greyed out until setClickable(true) is called.
     */
    private boolean clickable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getOldprice() {
        return oldprice;
    }

    public void setOldprice(double oldprice) {
        this.oldprice = oldprice;
    }

    public int getStocknum() {
        return stocknum;
    }

    public void setStocknum(int stocknum) {
        this.stocknum = stocknum;
    }

    public int getSalesnum() {
        return salesnum;
    }

    public void setSalesnum(int salesnum) {
        this.salesnum = salesnum;
    }

    public int getLimitnum() {
        return limitnum;
    }

    public void setLimitnum(int limitnum) {
        this.limitnum = limitnum;
    }

    public T getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(T imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public String toString() {
        return "GoodsStandardBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", oldprice=" + oldprice +
                ", stocknum=" + stocknum +
                ", salesnum=" + salesnum +
                ", limitnum=" + limitnum +
                ", imageUrl=" + imageUrl +
                ", clickable=" + clickable +
                '}';
    }
}
