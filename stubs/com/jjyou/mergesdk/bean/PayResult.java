package com.jjyou.mergesdk.bean;

/** Stand-in for the channel SDK's payment result: 103 paid, 104 cancelled, others failed. */
public class PayResult extends CodeResult {
    private final String orderID;

    public PayResult(int code, String msg, String orderID) {
        super(code, msg);
        this.orderID = orderID;
    }

    public String getOrderID() {
        return orderID;
    }
}
