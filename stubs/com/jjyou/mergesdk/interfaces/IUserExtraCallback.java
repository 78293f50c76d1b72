package com.jjyou.mergesdk.interfaces;

/** Stand-in for the channel SDK's role-record callback: 106 submitted, 105 failed. */
public interface IUserExtraCallback {
    void onUserExtraCallback(int code);
}
