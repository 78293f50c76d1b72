package com.jjyou.mergesdk.bean;

/** Stand-in for the channel SDK's InitResult. */
public class InitResult extends CodeResult {
    public InitResult(int code, String msg) {
        super(code, msg);
    }
}
