package com.renranor.starofseaapp.bean;

/**
 * The review the user is writing for one good of an order: stars and text, with the good's id,
 * name and picture. T is the picture reference type, as in GoodsitemEntity.
 */
public class OrderGoodsEvaluationBean<T> {
    /**
     * The id is text and is compared with equals.
     */
    private String goodsid;
    private String goodsName;
    /**
     * Typed T so it holds whatever picture reference the goods item uses. toString prints it
     * through its own toString.
     */
    private T goodsImg;
    /**
     * A float, so fractional ratings such as 3.5 fit. It is 0 until set, which cannot be told
     * apart from a good that was not rated.
     */
    private float starNum;
    /**
     * This stays null until the user writes something.
     */
    private String content;

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public T getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(T goodsImg) {
        this.goodsImg = goodsImg;
    }

    public float getStarNum() {
        return starNum;
    }

    public void setStarNum(float starNum) {
        this.starNum = starNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "OrderGoodsEvaluationBean{" +
                "goodsid='" + goodsid + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", goodsImg=" + goodsImg +
                ", starNum=" + starNum +
                ", content='" + content + '\'' +
                '}';
    }
}
