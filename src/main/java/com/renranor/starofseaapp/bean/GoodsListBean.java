/*
 * Serializable three-level model for a goods listing: the top object holds a list of DataEntity,
 * each DataEntity wraps one GoodscatrgoryEntity, and each of those holds a list of GoodsitemEntity
 * items with prices, counts, images and standards. Every level stores what its setters receive and
 * its getters return those same references, so a caller that edits a returned list changes the
 * bean. None of these classes declares serialVersionUID, so the JVM derives one from each class's
 * shape and adding or renaming a field breaks reading streams written before the change.
 */
package com.renranor.starofseaapp.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsListBean implements Serializable {

    /**
     * Null until setData is called; nothing here creates an empty list, so callers must check for
     * null.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GoodsListBean{" +
                "data=" + data +
                '}';
    }

    /**
     * Holds exactly one GoodscatrgoryEntity reference, null until set; its toString prints that
     * category's own summary.
     */
    public static class DataEntity implements Serializable {

        private GoodscatrgoryEntity goodscatrgory;

        public GoodscatrgoryEntity getGoodscatrgory() {
            return goodscatrgory;
        }

        public void setGoodscatrgory(GoodscatrgoryEntity goodscatrgory) {
            this.goodscatrgory = goodscatrgory;
        }

        @Override
        public String toString() {
            return "DataEntity{" +
                    "goodscatrgory=" + goodscatrgory +
                    '}';
        }

        /**
         * One category: identity fields, two boolean flags, a buy counter and the list of items
         * that belong to it.
         */
        public static class GoodscatrgoryEntity implements Serializable {
            /**
             * Protected rather than private, so subclasses and the package can read the flag
             * directly; both flags start false and buyNum starts at 0 on a new instance, and only
             * their own setters change them.
             */
            protected boolean isChoosed;
            private String icon;
            private String id;
            private String name;
            private int buyNum;
            private boolean isEdtor;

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

            /**
             * Declared between accessors; null until setGoodsitem gives a list, and the getter
             * hands back that same list.
             */
            private List<GoodsitemEntity> goodsitem;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public int getBuyNum() {
                return buyNum;
            }

            public void setBuyNum(int buyNum) {
                this.buyNum = buyNum;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<GoodsitemEntity> getGoodsitem() {
                return goodsitem;
            }

            public void setGoodsitem(List<GoodsitemEntity> goodsitem) {
                this.goodsitem = goodsitem;
            }

            /**
             * Prints only name, buyNum and goodsitem; icon, id and both flags are left out, so
             * logs of two categories can look identical while they differ in those fields.
             */
            @Override
            public String toString() {
                return "GoodscatrgoryEntity{" +
                        "name='" + name + '\'' +
                        ", buyNum=" + buyNum +
                        ", goodsitem=" + goodsitem +
                        '}';
            }

            /**
             * One item. T is the type of its images: goodsImgUrl, detailImages and lunbopic all
             * use it, while standards and selectStandard use GoodsStandardBean. SearchBean and
             * ShopBean refer to this class raw, so T goes unchecked there. Serializing an item
             * also needs each T value and each GoodsStandardBean object it holds to be
             * Serializable at run time.
             */
            public static class GoodsitemEntity<T> implements Serializable {

                /**
                 * id is an int while goodsid is a String; the two are stored and read separately
                 * and nothing here keeps them in step.
                 */
                private int id;
                private String name;
                private String saleTitle;
                /**
                 * price is a double, so values are binary approximations: 0.1 + 0.2 gives
                 * 0.30000000000000004, and summing many prices can drift by such amounts.
                 */
                private double price;
                private String introduce;
                private T goodsImgUrl;
                private int showNum;
                private int salesNum;
                /**
                 * shengYu and stockNum are separate counters with separate accessors; neither
                 * setter checks the other or rejects negative values.
                 */
                private int shengYu;
                private int evalNum;
                private ArrayList<GoodsStandardBean> standards;
                private ArrayList<T> detailImages;
                private ArrayList<T> lunbopic;

                public int getEvalNum() {
                    return evalNum;
                }

                public void setEvalNum(int evalNum) {
                    this.evalNum = evalNum;
                }

                public int getStockNum() {
                    return stockNum;
                }

                public int getShengYu() {
                    return shengYu;
                }

                public void setShengYu(int shengYu) {
                    this.shengYu = shengYu;
                }

                public void setStockNum(int stockNum) {
                    this.stockNum = stockNum;
                }

                /**
                 * Declared after its accessors; Java resolves fields regardless of position, so
                 * the methods above compile against it.
                 */
                private int stockNum;
                private String goodsid;
                /**
                 * Held apart from the standards list; setSelectStandard does not check that the
                 * value is one of the list's elements.
                 */
                private GoodsStandardBean selectStandard;

                public int getShowNum() {
                    return showNum;
                }

                public void setShowNum(int showNum) {
                    this.showNum = showNum;
                }

                public String getSaleTitle() {
                    return saleTitle;
                }

                public void setSaleTitle(String saleTitle) {
                    this.saleTitle = saleTitle;
                }

                public GoodsStandardBean getSelectStandard() {
                    return selectStandard;
                }

                public void setSelectStandard(GoodsStandardBean selectStandard) {
                    this.selectStandard = selectStandard;
                }

                public ArrayList<GoodsStandardBean> getStandards() {
                    return standards;
                }

                public void setStandards(ArrayList<GoodsStandardBean> standards) {
                    this.standards = standards;
                }

                public ArrayList<T> getDetailImages() {
                    return detailImages;
                }

                public void setDetailImages(ArrayList<T> detailImages) {
                    this.detailImages = detailImages;
                }

                public ArrayList<T> getLunbopic() {
                    return lunbopic;
                }

                public void setLunbopic(ArrayList<T> lunbopic) {
                    this.lunbopic = lunbopic;
                }

                public String getGoodsid() {
                    return goodsid;
                }

                public void setGoodsid(String goodsid) {
                    this.goodsid = goodsid;
                }

                public int getSalesNum() {
                    return salesNum;
                }

                public void setSalesNum(int salesNum) {
                    this.salesNum = salesNum;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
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

                public String getIntroduce() {
                    return introduce;
                }

                public void setIntroduce(String introduce) {
                    this.introduce = introduce;
                }

                public T getGoodsImgUrl() {
                    return goodsImgUrl;
                }

                public void setGoodsImgUrl(T goodsImgUrl) {
                    this.goodsImgUrl = goodsImgUrl;
                }

                /**
                 * Prints every field, whole lists included, so a long detailImages list makes the
                 * log line equally long.
                 */
                @Override
                public String toString() {
                    return "GoodsitemEntity{" +
                            "id=" + id +
                            ", name='" + name + '\'' +
                            ", saleTitle='" + saleTitle + '\'' +
                            ", price=" + price +
                            ", introduce='" + introduce + '\'' +
                            ", goodsImgUrl=" + goodsImgUrl +
                            ", showNum=" + showNum +
                            ", salesNum=" + salesNum +
                            ", shengYu=" + shengYu +
                            ", evalNum=" + evalNum +
                            ", stockNum=" + stockNum +
                            ", goodsid='" + goodsid + '\'' +
                            ", selectStandard=" + selectStandard +
                            ", standards=" + standards +
                            ", detailImages=" + detailImages +
                            ", lunbopic=" + lunbopic +
                            '}';
                }
            }
        }
    }
}
