/*
 * Sends a recover-code update through ApiClient.updateRecoverCode on a background thread and
 * passes the returned ResetRecoverBean to an optional callback. A network failure shows a toast; a
 * handled error message is only logged.
 */
package com.tortatix.easdk_lib.task;

import android.content.Context;

import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.bean.ResetRecoverBean;
import com.tortatix.easdk_base.bean.StandardBaseResult;
import com.tortatix.easdk_base.request.ApiClient;
import com.tortatix.easdk_base.request.BaseResultAsyncTask;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.ToastManager;

/**
 * 执行{@link ApiClient#updateRecoverCode(String)}方法的AsyncTask
 */

public class ResetRecoverTask extends BaseResultAsyncTask {

    public interface ResetRecoverCallback {
        void onResetRecoverResult(ResetRecoverBean bean);
    }

    private Context context;
    private ResetRecoverCallback callback;

    private String recoverCode;

    public ResetRecoverTask(Context context, ResetRecoverCallback callback, String recoverCode) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.recoverCode = recoverCode;
    }

    /**
     * Uses only the code given at construction; args are ignored.
     */
    protected StandardBaseResult<ResetRecoverBean> requestResetRecover(Object... args) {
        return new ApiClient(this.context).updateRecoverCode(this.recoverCode);
    }


    @Override
    protected void onFailure() {
        super.onFailure();
        Logger.debug("ResetRecoverAsyncTask---onError: ");
        // Shares its message key with PlayerRecoverTask.
        ToastManager.getInstance(this.context).showToast(
                ResourceUtils.getString(this.context, "ea_lib_find_guest_net_error_text"));
    }

    @Override
    protected void onSuccess(StandardBaseResult result) {
        super.onSuccess(result);
        Logger.debug("ResetRecoverAsyncTask---onSuccess: " + result);
        // The callback fires only when the response, its body and the callback are all non-null;
        // otherwise nothing visible happens.
        if ((result != null) && (result.getResult() != null) && (this.callback != null))
            this.callback.onResetRecoverResult((ResetRecoverBean) result.getResult());
    }

    @Override
    protected void onMessageHandled(StandardBaseResult result) {
        super.onMessageHandled(result);
        Logger.debug("ResetRecoverAsyncTask---onFail: " + result);
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return requestResetRecover(args);
    }

}
