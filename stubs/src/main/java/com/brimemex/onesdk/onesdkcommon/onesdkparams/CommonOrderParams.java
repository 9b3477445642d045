// Stand-in for the OneSDK framework (com.brimemex.onesdk.onesdkcommon.onesdkparams.CommonOrderParams), which
// can't be had here: the plain channel order.
package com.brimemex.onesdk.onesdkcommon.onesdkparams;

import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;

public class CommonOrderParams extends BaseOrderParams {

    private final String mOrderNum;
    private final int mPrice;
    private final int mServerId;
    private final String mProductName;
    private final String mProductId;
    private final String mExt;

    public CommonOrderParams(String orderNum, int price, int serverId, String productName, String productId, String ext) {
        mOrderNum = orderNum;
        mPrice = price;
        mServerId = serverId;
        mProductName = productName;
        mProductId = productId;
        mExt = ext;
    }

    @Override
    public String toString() {
        return "order " + mOrderNum + ": product " + mProductId + " (" + mProductName + "), price " + mPrice
                + ", server " + mServerId + ", ext " + mExt;
    }
}
