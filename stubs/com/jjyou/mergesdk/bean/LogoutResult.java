package com.jjyou.mergesdk.bean;

/** Stand-in for the channel SDK's LogoutResult. */
public class LogoutResult extends CodeResult {
    public LogoutResult(int code, String msg) {
        super(code, msg);
    }
}
