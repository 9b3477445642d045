/*
 * Loads the list of regions from ApiClient in the background and hands the location list, or an
 * error signal, to a LocationsCallback. Each of the three result hooks ends in exactly one
 * callback call, either onSuccess with the list or onError.
 */
package com.tortatix.easdk_lib.task;

import android.content.Context;

import com.tortatix.easdk_base.bean.LocationBean;
import com.tortatix.easdk_base.bean.LocationListBean;
import com.tortatix.easdk_base.bean.StandardBaseResult;
import com.tortatix.easdk_base.request.ApiClient;
import com.tortatix.easdk_base.request.BaseResultAsyncTask;
import com.tortatix.easdk_base.utils.Logger;

import java.util.List;

/**
 * 获取地区列表的线程
 */
public class GetLocationsTask extends BaseResultAsyncTask {

    private Context context;
    /**
     * Used without a null check in every hook, unlike the other tasks, so it must not be null.
     */
    private LocationsCallback callback;

    public GetLocationsTask(Context context, LocationsCallback callback){
        super(context);
        this.context = context;
        this.callback = callback;
    }

    protected StandardBaseResult<LocationListBean> request(Object... args) {
        return new ApiClient(context).getLocations();
    }

    @Override
    protected void onFailure() {
        super.onFailure();
        Logger.debug("GetLocationsAsyncTask---onError");
        callback.onError();
    }

    @Override
    protected void onSuccess(StandardBaseResult result) {
        super.onSuccess(result);
        Logger.debug("GetLocationsAsyncTask---onSuccess" + result);
        // A missing payload is reported as onError instead of passing null; the list itself is
        // passed as the bean returns it and may still be null or empty.
        if(result != null && result.getResult() != null) {
            callback.onSuccess(((LocationListBean) result.getResult()).getLocation_list());
        } else {
            callback.onError();
        }
    }

    @Override
    protected void onMessageHandled(StandardBaseResult result){
        super.onMessageHandled(result);
        Logger.debug("GetLocationsAsyncTask---onFail" + result);
        callback.onError();
    }

    public interface LocationsCallback{
        void onSuccess(List<LocationBean> locationList);
        void onError();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return request(objects);
    }
}
