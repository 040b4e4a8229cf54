package com.renranor.starofseaapp.pay;

/**
 * What is being paid for, as handed to the Alipay or WeChat pay helpers. orderNo is the merchant
 * order number, totalamount the sum in yuan, and attach free text that the pay notification
 * carries back to the server for reconciliation.
 */
public class OrderInfo {
    private String orderNo;
    private String productname;
    private String desccontext;
    /**
     * The amount in yuan as a double. WeChat Pay takes whole fen, so 12.5 yuan is 1250 fen. A
     * double cannot hold every two-decimal amount exactly, so round when converting, not truncate.
     */
    private double totalamount;
    private String attach;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getDesccontext() {
        return desccontext;
    }

    public void setDesccontext(String desccontext) {
        this.desccontext = desccontext;
    }

    public double getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(double totalamount) {
        this.totalamount = totalamount;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    @Override
    public String toString() {
        return "OrderInfo{" +
                "orderNo='" + orderNo + '\'' +
                ", productname='" + productname + '\'' +
                ", desccontext='" + desccontext + '\'' +
                ", totalamount=" + totalamount +
                ", attach='" + attach + '\'' +
                '}';
    }
}
