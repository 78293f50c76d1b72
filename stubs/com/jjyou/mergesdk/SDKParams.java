package com.jjyou.mergesdk;

import android.os.Bundle;

/** Stand-in for the channel SDK's settings: the manifest meta-data, "" for a missing key. */
public class SDKParams {
    private final Bundle values;

    public SDKParams(Bundle values) {
        this.values = values;
    }

    public String getString(String key) {
        Object value = values == null ? null : values.get(key);
        return value == null ? "" : value.toString();
    }
}
