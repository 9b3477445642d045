/*
 * The concrete class behind SDKBase's shared instance. Its package-private constructor limits
 * creation to this package, the three Impl hooks do nothing, and channel id and name come from
 * a.a() instead of OneSDKDevFacade.
 */
package com.tortatix.sdk.core.open;

import com.brimemex.onesdk.onesdkcore.framework.a;
import com.tortatix.sdk.core.param.OrderParams;

@Deprecated
public class SDKBaseImpl extends SDKBase {
    SDKBaseImpl() {
    }

    @Override
    protected void initImpl() {
    }

    @Override
    public int getChannelId() {
        return a.a().w();
    }

    @Override
    public String getChannelName() {
        return a.a().p();
    }

    @Override
    protected void doPayImpl(OrderParams orderParams) {
    }

    @Override
    protected void doLogoutImpl() {
    }

    @Override
    protected void doLoginImpl() {
    }
}
