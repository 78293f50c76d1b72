package com.jjyou.mergesdk.plugin;

import android.content.Context;
import android.content.SharedPreferences;

import com.jjyou.mergesdk.JJYXSDK;
import com.jjyou.mergesdk.bean.LogoutResult;
import com.jjyou.mergesdk.bean.UToken;
import com.jjyou.mergesdk.bean.UserExtraData;
import com.jjyou.mergesdk.interfaces.IUserExtraCallback;
import com.jjyou.mergesdk.interfaces.IexitCallback;

import java.util.UUID;

/**
 * Stand-in for the channel SDK's sign-in (not rebuilt): a guest account kept on the device, an
 * id made once and stored, a fresh token at each login. failNextLogin, sdkLogout and
 * switchAccount are there for tests to play the SDK's own side.
 */
public class JJYXUser {
    private static final String PREFS = "jjyx_guest";
    private static final String KEY_UID = "uid";
    private static JJYXUser sInstance;
    private String signedInUser = null;
    private boolean failNextLogin = false;

    public static JJYXUser getInstance() {
        if (sInstance == null) {
            sInstance = new JJYXUser();
        }
        return sInstance;
    }

    public void login() {
        final UToken token;
        if (failNextLogin) {
            failNextLogin = false;
            token = new UToken(1, "login failed", "", "", "", "");
        } else {
            token = signIn(false);
        }
        JJYXSDK.getInstance().notifyListener(listener -> listener.onLoginResult(token));
    }

    public void logout() {
        final LogoutResult result = signedInUser == null
                ? new LogoutResult(1, "nobody is signed in")
                : new LogoutResult(0, "ok");
        signedInUser = null;
        JJYXSDK.getInstance().notifyListener(listener -> listener.cpLogout(result));
    }

    /** 109: the channel has no exit dialog of its own, the game shows its own. */
    public void exit(final IexitCallback callback) {
        JJYXSDK.getInstance().notifyListener(listener -> callback.onExitFinish(109));
    }

    public void submitExtraData(final UserExtraData data, final IUserExtraCallback callback) {
        final boolean hasUser = data.getUserId() != null && !data.getUserId().isEmpty();
        JJYXSDK.getInstance().notifyListener(listener -> {
            listener.debugMothod("submitExtraData " + data);
            callback.onUserExtraCallback(hasUser ? 106 : 105);
        });
    }

    /** For tests: the next login fails. */
    public void failNextLogin() {
        failNextLogin = true;
    }

    /** For tests: the SDK's own logout, as from its floating menu. */
    public void sdkLogout() {
        signedInUser = null;
        JJYXSDK.getInstance().notifyListener(listener -> listener.sdkLogout());
    }

    /** For tests: the SDK switches to a new guest account. */
    public void switchAccount() {
        final UToken token = signIn(true);
        JJYXSDK.getInstance().notifyListener(listener -> listener.onSdkSwitchAccount(token));
    }

    private UToken signIn(boolean newAccount) {
        JJYXSDK sdk = JJYXSDK.getInstance();
        SharedPreferences prefs = sdk.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null || newAccount) {
            uid = "guest_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            prefs.edit().putString(KEY_UID, uid).apply();
        }
        signedInUser = uid;
        return new UToken(0, "ok", uid, UUID.randomUUID().toString(), sdk.getCurrChannel(), "");
    }
}
