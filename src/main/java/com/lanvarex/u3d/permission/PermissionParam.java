/*
 * Immutable pair of a permission name and the text that the denial dialog shows for it.
 */
package com.lanvarex.u3d.permission;

/**
 * A permission and the text that tells the player what it is for.
 */
public class PermissionParam {
    private final String permission;
    private final String info;

    public PermissionParam(String permission, String info) {
        this.permission = permission;
        this.info = info;
    }

    public String getPermission() {
        return permission;
    }

    public String getInfo() {
        return info;
    }
}
