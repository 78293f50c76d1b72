package com.jjyou.mergesdk.bean;

/** Stand-in for the channel SDK's role record; toString lists what the game filled in. */
public class UserExtraData {
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private long roleCreatetimer;
    private long moneyNum;
    private int dataType;
    private String userId;

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleCreatetimer(long roleCreatetimer) {
        this.roleCreatetimer = roleCreatetimer;
    }

    public void setMoneyNum(long moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "UserExtraData{dataType=" + dataType + ", userId=" + userId + ", serverID=" + serverID
                + ", serverName=" + serverName + ", roleID=" + roleID + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", roleCreatetimer=" + roleCreatetimer
                + ", moneyNum=" + moneyNum + "}";
    }
}
