package com.jjyou.mergesdk.bean;

/** Stand-in for the channel SDK's sign-in result. */
public class UToken extends CodeResult {
    private final String userID;
    private final String token;
    private final String channelid;
    private final String extra;

    public UToken(int code, String msg, String userID, String token, String channelid, String extra) {
        super(code, msg);
        this.userID = userID;
        this.token = token;
        this.channelid = channelid;
        this.extra = extra;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getExtra() {
        return extra;
    }
}
