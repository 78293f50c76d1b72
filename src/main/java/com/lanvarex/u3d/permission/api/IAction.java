/*
 * Receives the outcome of a request, with the granted list and the still-denied list alongside the
 * code.
 */
package com.lanvarex.u3d.permission.api;

import com.lanvarex.u3d.permission.PermissionParam;

import java.util.List;

/**
 * Result of a permission request: code 0 when every permission is granted, non-zero otherwise.
 */
public interface IAction {
    void onAction(int code, List<PermissionParam> grant, List<PermissionParam> denyList);
}
