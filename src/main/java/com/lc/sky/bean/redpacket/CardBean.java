package com.lc.sky.bean.redpacket;

/**
 * A bank card bound to the user's wallet, one row of CardsAdapter: the bank (bankBrandId picks the
 * card picture, bankBrandName names it), the card number as shown and the holder's name.
 */
public class CardBean {
    /**
     * This is a boxed Integer, so it can be null. Check it before unboxing it or using it to pick
     * a picture.
     */
    private Integer bankBrandId;
    private String bankBrandName;
    /**
     * Kept as text, exactly as it is shown.
     */
    private String cardNo;
    /**
     * Name of the card holder.
     */
    private String userName;

    public Integer getBankBrandId() {
        return bankBrandId;
    }

    public void setBankBrandId(Integer bankBrandId) {
        this.bankBrandId = bankBrandId;
    }

    public String getBankBrandName() {
        return bankBrandName;
    }

    public void setBankBrandName(String bankBrandName) {
        this.bankBrandName = bankBrandName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
