package com.jjyou.mergesdk.interfaces;

import com.jjyou.mergesdk.bean.InitResult;
import com.jjyou.mergesdk.bean.LogoutResult;
import com.jjyou.mergesdk.bean.PayResult;
import com.jjyou.mergesdk.bean.UToken;

/** Stand-in for the channel SDK's listener: empty callbacks for the game to override. */
public class DefaultJJYSDKListener {
    public void onInitResult(InitResult result) {
    }

    public void onLoginResult(UToken token) {
    }

    public void onSdkSwitchAccount(UToken token) {
    }

    public void sdkLogout() {
    }

    public void cpLogout(LogoutResult result) {
    }

    public void onPayResult(PayResult result) {
    }

    public void onNewMessageReminder(int count) {
    }

    public void debugMothod(String message) {
    }
}
