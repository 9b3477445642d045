/*
 * Shares an image or text to WeChat through its open SDK and passes WeChat's reply code to the
 * caller's callback. For images, a worker thread turns the bitmap into a thumbnail byte array of
 * at most 32 KB, plus a scaled-down copy of at most 800 KB when needed, while a loading dialog
 * shows. A handler then dismisses the dialog and sends the request. All share state lives in
 * fields of the one shared instance, so each new share call overwrites the previous one's. The
 * instance registers itself with WXEntryActivity so replies arrive in onResp.
 */
package com.tortatix.easdk_lib.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.ui.view.LoadingDialog;
import com.tortatix.easdk_base.utils.Logger;
import com.weldelio.fk.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;

public class WeChatShareManager implements IWXAPIEventHandler {

    private static WeChatShareManager INSTANCE;
    private static final String TAG = "WeChatShareManager";
    private IWXAPI api;
    private IWeChatShareCallback mCallback;
    private LoadingDialog loadingDialog;
    /**
     * Thumbnail bytes written by the worker thread and read by shareImage.
     */
    private byte[] result;
    /**
     * Scene value copied unchanged into the request's scene.
     */
    private int type ;
    /**
     * Image to send; replaced by a scaled copy when the original's full-quality JPEG is above 800
     * KB.
     */
    private Bitmap bitmap;

    private final int MAX_THUMB_SIZE = 32 * 1024; //目标大小为32k
    private final int MAX_BITMAP_SIZE = 800 * 1024; //目标大小为800k

    private WeChatShareManager() {
    }

    /**
     * 将原始bitmap位图转为byte字节数组，最终微信平台需要的缩略图是小于32k的byte字节数组
     */
    private byte[] bmpToByteArray(Bitmap origin, boolean needRecycle) {

        //1.先以PNG格式转成byte字节输出流
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Thumbnail attempts go in order: PNG at quality 100, then JPEG 100, then JPEG 50; each
        // later try runs only while the output is still above 32 KB.
        origin.compress(Bitmap.CompressFormat.PNG, 100, output);
        Bitmap newBitmap = null;
        boolean isBitmap = true; //标记位，表示bitmap源不需要经过缩放
        Logger.error(TAG + "bitmap size = " + output.toByteArray().length);
        if (output.toByteArray().length > MAX_THUMB_SIZE) { //如果大于32k，进行二次裁剪
            output.reset();
            origin.compress(Bitmap.CompressFormat.JPEG, 100, output); //改用jpeg格式压缩

            if (output.toByteArray().length > MAX_THUMB_SIZE){ //如果还是大于32k，进行三次裁剪
                output.reset(); //清空输出流，重置
                origin.compress(Bitmap.CompressFormat.JPEG, 50, output); //压缩到50%质量
                if (output.toByteArray().length > MAX_THUMB_SIZE) {
                    isBitmap = false; //标记位为false，表示进行缩放
                }
            }
        }
        // Scaled copies are tried at 1/2, 1/3, 1/4 and so on of the original size, each as JPEG
        // 50, until one fits. Example: a 1000x800 image still too big at JPEG 50 is tried at
        // 500x400, then 333x266.
        if (!isBitmap) { //如果标记位为fasle表示需要进行缩放
            float scale = 2;
            //如果没有满足要求，则对图片进行等比缩放，再循环压缩直到结果不大于32k
            while (output.toByteArray().length > MAX_THUMB_SIZE) {
                output.reset();
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(origin, (int) (origin.getWidth() / scale), (int) (origin.getHeight() / scale), true);
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 50, output);
                scale += 1;
                scaledBitmap.recycle();
                Logger.error(TAG + "length = " + output.toByteArray().length);
            }
        }

        //2.到了这步的时候，微信平台要的缩略图已经转成小于32k的byte字节数组输出流的形式，但是原来的源bitmap位图数据过大，需要进行裁剪
        ByteArrayOutputStream output1 = new ByteArrayOutputStream();
        // The second pass starts again from the original. If its full-quality JPEG is already 800
        // KB or less, the loop is skipped and the bitmap field keeps the original.
        origin.compress(Bitmap.CompressFormat.JPEG, 100, output1); //转化成jpeg成byte字节输出流
        float scale = 2;
        while (output1.toByteArray().length > MAX_BITMAP_SIZE) {//循环判断如果压缩后图片是否大于800kb,大于继续压缩
            Logger.error(TAG + " bitmap scaled times = " + scale);
            output1.reset(); //重置清空字节输出流
            //第一个参数 ：图片源
            //第二个参数 ： 压缩后图片宽度
            //第三个参数 ： 压缩后图片高度
            newBitmap = Bitmap.createScaledBitmap(origin, (int) (origin.getWidth() / scale), (int) (origin.getHeight() / scale), true);
            //第一个参数 ：图片格式
            //第二个参数 ： 图片质量，100为最高，0为最差
            //第三个参数 ： 字节输出流
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 50, output1);//把压缩后的数据存到output1中
            scale += 1;
            if (output1.toByteArray().length <= MAX_BITMAP_SIZE) {
                // Keeps the first copy that fits for shareImage; copies that are too large are
                // recycled at once.
                bitmap = newBitmap;
                break;
            } else {
                newBitmap.recycle(); //回收newBitmap，防止oom
            }
        }
        if (needRecycle) { //回收源origin位图，防止oom
            origin.recycle();
        }
        // The 800 KB stream is used only for measuring; only the thumbnail bytes are returned.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            output1.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 初始化一个唯一标志
     */
    private String buildTransaction(final String type) {
        // Appends the current millisecond count to the tag, for example "image" followed by the
        // count; a null tag gives the count alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 获取单例对象
     */
    public static WeChatShareManager getInstance() {
        if (INSTANCE == null) {
            synchronized (WeChatShareManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WeChatShareManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 获取合适的缩略图
     * @param source 原始缩略图
     * @param recycle 是否回收
     */
    private void getProperThumb(final Context context, final Bitmap source, final boolean recycle) {
        // The dialog is kept in a field so the handler can dismiss it when the worker posts
        // message 0.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        // Compression runs off the calling thread; its results go into fields, and the handler is
        // signalled to continue on its own looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                result = bmpToByteArray(source, recycle); //将原始bitmap位图转成符合微信平台要求的byte缩略图字节数组，大小不大于32k
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * 调起微信分享，分享图片
     */
    private void shareImage() {
        // Relies on api, type, bitmap and result, which wxShareImage and the worker set before
        // message 0 arrives.
        Logger.error(TAG + " result = " + result.length + " type = " + type);
        WXImageObject imgObj = new WXImageObject(bitmap); //最终上传的bitmap数据不要超过800k
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.thumbData = result; //微信平台要求缩略图大小不能超过32k

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("image");
        req.message = msg;
        req.scene = type; // 分享场景，值为0调起会话列表
        api.sendReq(req);
        // Recycled once the request is handed to the SDK; when no scaled copy was made, this is
        // the bitmap the caller passed in.
        bitmap.recycle();
    }

    /**
     * 获取微信分享回调
     */
    public IWeChatShareCallback getCallback() {
        return mCallback;
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * WeChat's answer to a share request, handed over by WXEntryActivity.
     */
    @Override
    public void onResp(BaseResp resp) {
        // The error code is passed on unchanged; with no callback the reply is dropped.
        if (mCallback != null) {
            mCallback.onShareResult(resp.errCode);
        }
    }

    /**
     * 分享回调
     */
    public interface IWeChatShareCallback {
        void onShareResult(int code);
    }

    /**
     * 微信分享图片
     */
    public void wxShareImage(Context context, Bitmap bitmap, int type, IWeChatShareCallback callback) {
        // The app id comes from the string resource "wx_app_id" and is registered again on each
        // call.
        api = WXAPIFactory.createWXAPI(context, ResourceUtils.getString(context, "wx_app_id"));
        api.registerApp(ResourceUtils.getString(context, "wx_app_id"));
        this.mCallback = callback;
        // Must come before any send so that the reply is routed to onResp.
        WXEntryActivity.setResultHandler(this);
        this.bitmap = bitmap; //将原始bitmap传递过去
        this.type = type;
        getProperThumb(context, bitmap, false); //这里不回收，以免下面还要继续使用
    }

    /**
     * Sends at once with no thumbnail and no worker; the text serves as both the object's text and
     * the message description, and type becomes the scene.
     */
    public void wxShareText(Context context, String context_msg, int type, IWeChatShareCallback callback) {
        api = WXAPIFactory.createWXAPI(context, ResourceUtils.getString(context, "wx_app_id"));
        api.registerApp(ResourceUtils.getString(context, "wx_app_id"));
        this.mCallback = callback;
        WXEntryActivity.setResultHandler(this);
        WXTextObject textObject = new WXTextObject();
        textObject.text = context_msg;
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = textObject;
        wxMediaMessage.description = context_msg;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction=buildTransaction("message");
        req.message=wxMediaMessage;
        req.scene=type;
        api.sendReq(req);
    }
    /**
     * Created together with the instance, so it uses the looper of the thread that first calls
     * getInstance. Message 0 is the only one handled; an error while dismissing is logged and the
     * share still goes ahead.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error(TAG + " : " + e.getMessage());
                    }
                    shareImage();
                    break;
            }
            return false;
        }
    });
}
