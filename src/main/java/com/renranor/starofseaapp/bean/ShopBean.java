/*
 * Serializable shop record with public fields, generic in T, the type of shopImg, shoplistpic,
 * license, orgcode, taxreg and threelicense. Serializing a shop needs every T value and every item
 * in goodsList to be Serializable at run time, and with no serialVersionUID, changing the fields
 * changes the one the JVM computes.
 */
package com.renranor.starofseaapp.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopBean<T> implements Serializable {
    public String shopname;//店铺名称
    public T shopImg;//店铺banner图路径
    public T shoplistpic;//店铺列表显示图
    public String shopid;//店铺id
    public String salesVolume;//销售额
    public String totalNum;//总数
    public String address;//详细地址
    public String district;//地区
    public String type;//状态
    public String distance;//距离
    public String cardid;//身份证
    public String content;//简介
    public String lng;//经度
    public String lat;//纬度
    public String phone;//电话
    public String unit;//公司名称
    public String certtype;//证件类型
    public T license;//营业执照
    public T orgcode;//组织结构代码证
    public T taxreg;//税务登记证
    public T threelicense;//三证合一
    public String shopclassname;//店铺类别
    public String zytype;//主营商品
    /**
     * Starts empty rather than null; items are raw GoodsitemEntity, so their image type goes
     * unchecked, and the public field can be replaced or set to null by any caller.
     */
    public List<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> goodsList = new ArrayList<>();

    /**
     * Prints every field, goodsList included, so each item's full toString is nested in the
     * output.
     */
    @Override
    public String toString() {
        return "ShopBean{" +
                "shopname='" + shopname + '\'' +
                ", shopImg=" + shopImg +
                ", shoplistpic=" + shoplistpic +
                ", shopid='" + shopid + '\'' +
                ", salesVolume='" + salesVolume + '\'' +
                ", totalNum='" + totalNum + '\'' +
                ", address='" + address + '\'' +
                ", district='" + district + '\'' +
                ", type='" + type + '\'' +
                ", distance='" + distance + '\'' +
                ", cardid='" + cardid + '\'' +
                ", content='" + content + '\'' +
                ", lng='" + lng + '\'' +
                ", lat='" + lat + '\'' +
                ", phone='" + phone + '\'' +
                ", unit='" + unit + '\'' +
                ", certtype='" + certtype + '\'' +
                ", license=" + license +
                ", orgcode=" + orgcode +
                ", taxreg=" + taxreg +
                ", threelicense=" + threelicense +
                ", shopclassname='" + shopclassname + '\'' +
                ", zytype='" + zytype + '\'' +
                ", goodsList=" + goodsList +
                '}';
    }
}
