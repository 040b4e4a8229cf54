/*
 * Search result entry pairing a type string with a goods item and a shop, both stored raw so their
 * generic image types go unchecked; nothing here ties which of the two is set to the type value.
 */
package com.renranor.starofseaapp.bean;

public class SearchBean {
    private String type;
    private GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity goodsitemEntity;
    private ShopBean shopBean;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity getGoodsitemEntity() {
        return goodsitemEntity;
    }

    public void setGoodsitemEntity(GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity goodsitemEntity) {
        this.goodsitemEntity = goodsitemEntity;
    }

    public ShopBean getShopBean() {
        return shopBean;
    }

    public void setShopBean(ShopBean shopBean) {
        this.shopBean = shopBean;
    }
}
