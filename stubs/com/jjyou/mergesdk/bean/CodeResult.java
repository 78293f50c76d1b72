package com.jjyou.mergesdk.bean;

/** Stand-in for the channel SDK's results: a code (0 is success) and a message. */
public class CodeResult {
    private final int code;
    private final String msg;

    public CodeResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
