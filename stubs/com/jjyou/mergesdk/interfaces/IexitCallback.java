package com.jjyou.mergesdk.interfaces;

/** Stand-in for the channel SDK's exit callback. */
public interface IexitCallback {
    void onExitFinish(int code);
}
