package com.jjyou.mergesdk.bean;

/** Stand-in for the channel SDK's payment order; toString lists what the game filled in. */
public class PayParams {
    private int buyNum;
    private int coinNum;
    private String extension;
    private String icon;
    private String cporderID;
    private String payNotifyUrl;
    private int price;
    private String productDesc;
    private String productId;
    private String productName;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    private long time;
    private String userID;

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setCporderID(String cporderID) {
        this.cporderID = cporderID;
    }

    public String getCporderID() {
        return cporderID;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        return "PayParams{cporderID=" + cporderID + ", userID=" + userID + ", price=" + price
                + ", buyNum=" + buyNum + ", coinNum=" + coinNum + ", productId=" + productId
                + ", productName=" + productName + ", productDesc=" + productDesc
                + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId + ", serverName=" + serverName + ", extension=" + extension
                + ", payNotifyUrl=" + payNotifyUrl + ", icon=" + icon + ", time=" + time + "}";
    }
}
