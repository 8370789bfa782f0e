// Stand-in for the channel SDK's order: the fields of one purchase.
package com.shunwan.pay.entity;

public class OrderInfo {

    private final String serialId;
    private final String amount;
    private final String productName;
    private final String productDesc;

    public OrderInfo(String serialId, String amount, String productName, String productDesc) {
        this.serialId = serialId;
        this.amount = amount;
        this.productName = productName;
        this.productDesc = productDesc;
    }

    @Override
    public String toString() {
        return serialId + "|" + amount + "|" + productName + "|" + productDesc;
    }
}
