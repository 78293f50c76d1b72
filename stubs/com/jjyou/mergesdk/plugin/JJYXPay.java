package com.jjyou.mergesdk.plugin;

import com.jjyou.mergesdk.JJYXSDK;
import com.jjyou.mergesdk.bean.PayParams;
import com.jjyou.mergesdk.bean.PayResult;

/**
 * Stand-in for the channel SDK's billing (not rebuilt): it answers unpaid (code 102) unless a
 * test has set the next result to 103 (paid) or 104 (cancelled).
 */
public class JJYXPay {
    private static final int UNPAID = 102;
    private static JJYXPay sInstance;
    private int nextResult = UNPAID;

    public static JJYXPay getInstance() {
        if (sInstance == null) {
            sInstance = new JJYXPay();
        }
        return sInstance;
    }

    public void pay(final PayParams params) {
        final int code = nextResult;
        nextResult = UNPAID;
        JJYXSDK.getInstance().notifyListener(listener -> {
            listener.debugMothod("pay " + params);
            listener.onPayResult(new PayResult(code, code == UNPAID ? "not paid" : "", params.getCporderID()));
        });
    }

    /** For tests only: 103 (paid) or 104 (cancelled) for the next payment. */
    public void setNextResult(int code) {
        if (code == 103 || code == 104) {
            nextResult = code;
        }
    }
}
