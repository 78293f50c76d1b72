/*
 * Builder-style requester: build clears earlier settings, the setters fill in the list and the
 * callback, and start splits the list by the current grant state. When nothing is missing, the
 * callback gets code 0 right away. Otherwise both lists and the callback are handed to
 * PermissionActivity, which finishes the request.
 */
package com.lanvarex.u3d.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.lanvarex.u3d.permission.api.IAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests a list of permissions. Those already granted are not asked again; the missing ones are
 * asked of the system through PermissionActivity, which reports the answer to the callback.
 */
public class AgentPermission {
    private List<PermissionParam> mPermissionList = new ArrayList<>();
    private IAction mCallback;

    /**
     * Resets the list and the callback, so one instance can be reused for another request.
     */
    public AgentPermission build() {
        mPermissionList = new ArrayList<>();
        mCallback = null;
        return this;
    }

    public AgentPermission setPermissionList(List<PermissionParam> permissionList) {
        mPermissionList = permissionList;
        return this;
    }

    public AgentPermission setRequestCallback(IAction callback) {
        mCallback = callback;
        return this;
    }

    /**
     * With nothing missing (an empty list too) the callback runs at once.
     */
    public void start(Context context) {
        List<PermissionParam> grant = new ArrayList<>();
        List<PermissionParam> missing = new ArrayList<>();
        // Each entry lands in exactly one of the two lists, in input order.
        for (PermissionParam param : mPermissionList) {
            if (ContextCompat.checkSelfPermission(context, param.getPermission()) == PackageManager.PERMISSION_GRANTED) {
                grant.add(param);
            } else {
                missing.add(param);
            }
        }
        if (missing.isEmpty()) {
            // The callback is called without a null check, so setRequestCallback must come before
            // start.
            mCallback.onAction(0, grant, missing);
        } else {
            PermissionActivity.request(context, grant, missing, mCallback);
        }
    }
}
