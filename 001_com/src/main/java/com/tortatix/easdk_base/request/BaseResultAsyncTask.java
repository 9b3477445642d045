/*
 * Runs an AsyncTask whose background result is a StandardBaseResult and routes that result to
 * overridable callbacks on the UI thread. onPreExecute can show a non-cancelable LoadingDialog.
 * The subclass supplies doInBackground and must return a StandardBaseResult<T> or null, because
 * onPostExecute casts it before calling handleResult. handleResult dismisses the dialog, then
 * calls onSuccess for code 0 and onFailure for code -1 or a null result. For other codes it shows
 * the server message as a toast or alert and calls onMessageHandled.
 */
package com.tortatix.easdk_base.request;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import com.tortatix.easdk_base.bean.StandardBaseResult;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.ui.view.LoadingDialog;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.RegexUtil;
import com.tortatix.easdk_base.utils.ToastManager;

/**
 * 基础接口返回数据task封装
 * T为对应的data model
 */
public abstract class BaseResultAsyncTask<T> extends AsyncTask
{
    private Context     context;
    private boolean     showLoading;
    private LoadingDialog  loadingDialog;


    /**
     * Shows the loading dialog by default.
     */
    public BaseResultAsyncTask(Context context)
    {
        this(context, true);
    }

    public BaseResultAsyncTask(Context context, boolean showLoading)
    {
        this.context = context;
        this.showLoading = showLoading;
    }

    /**
     * The three callbacks do nothing unless a subclass overrides them.
     */
    protected void onSuccess(StandardBaseResult<T> result)
    {

    }

    protected void onFailure()
    {

    }

    /**
     * Called for codes other than 0 and -1 once the server message has been shown, and right away
     * for an unknown message_type; for an alert it runs only when OK is tapped.
     */
    protected void onMessageHandled(StandardBaseResult<T> result)
    {

    }


    @Override
    protected void onPostExecute(Object o)
    {
        // Unchecked cast: any other object returned from doInBackground fails here with a
        // ClassCastException.
        StandardBaseResult<T> result = (StandardBaseResult<T>) o;
        handleResult(result);
    }

    protected void handleResult(final StandardBaseResult<T> result)
    {
        //hide loading
        try
        {
            if (null != loadingDialog && loadingDialog.isShowing())
            {
                loadingDialog.dismiss();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // With no context nothing is shown and no callback fires, not even onFailure.
        if(context == null)
        {
            return;
        }
        if (null == result)
        {
            onFailure();
            return;
        }
        
        Logger.debug("BaseResultAsyncTask---onPostExecute(): result:code=" + result.getCode());
        //handle code
        switch (result.getCode())
        {
            case 0://success
                onSuccess(result);
                break;

            case -1://failure
                onFailure();
                break;

            default://errors
                // Codes other than 0 and -1 that lack a message or a message_type get no callback
                // at all.
                if(!RegexUtil.isEmpty(result.getMessage()) && !RegexUtil.isEmpty(result.getMessage_type()))
                {
                    //handle message_type
                    switch (result.getMessage_type())
                    {
                        case "toast":
                            //show toast
                            ToastManager.getInstance(context).showToast(result.getMessage());
                            onMessageHandled(result);
                            break;

                        case "alert":
                            //show alert
                            try
                            {
                            // The dialog is not cancelable, so its positive button is the only way
                            // to close it and reach onMessageHandled. If building or showing it
                            // throws, onMessageHandled is never called.
                            new AlertDialog.Builder(context)
                                    .setMessage(result.getMessage())
                                    .setCancelable(false)
                                    .setPositiveButton(ResourceUtils.getString(context, "ea_lib_alert_ok_text"), new
                                            DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            onMessageHandled(result);
                                        }
                                    })
                                    .show();
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            break;

                        default:
                            onMessageHandled(result);
                            Logger.error("BaseResultAsyncTask---message type 不存在");
                            break;
                    }
                    break;
                }
        }
    }

    @Override
    protected void onPreExecute()
    {
        if(context == null)
        {
            // Once the task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so
            // handleResult is not reached.
            cancel(true);
        }

        //show loading
        if (showLoading)
        {
            if (null == loadingDialog)
            {
                loadingDialog = new LoadingDialog(context);
                loadingDialog.setCancelable(false);
            }
            
            // A failure to show the dialog is printed and ignored, so the background work still
            // runs.
            try
            {
                loadingDialog.show();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

}
