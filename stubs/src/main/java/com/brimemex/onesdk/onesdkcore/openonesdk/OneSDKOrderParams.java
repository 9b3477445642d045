// Stand-in for the OneSDK framework (com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams), which
// can't be had here: the game's order (price in the smallest money unit).
package com.brimemex.onesdk.onesdkcore.openonesdk;

public class OneSDKOrderParams {

    private String mOrderNum;
    private String mRoleId;
    private int mPrice;
    private String mProductId;
    private int mServerId;
    private String mProductName;
    private String mProductDesc;
    private String mExt;

    public String getOrderNum() {
        return mOrderNum;
    }

    public void setOrderNum(String orderNum) {
        mOrderNum = orderNum;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public void setRoleId(String roleId) {
        mRoleId = roleId;
    }

    public int getPrice() {
        return mPrice;
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public int getServerId() {
        return mServerId;
    }

    public void setServerId(int serverId) {
        mServerId = serverId;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public void setProductDesc(String productDesc) {
        mProductDesc = productDesc;
    }

    public String getExt() {
        return mExt;
    }

    public void setExt(String ext) {
        mExt = ext;
    }
}
