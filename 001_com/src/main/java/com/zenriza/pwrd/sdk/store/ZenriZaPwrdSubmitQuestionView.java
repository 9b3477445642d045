/*
 * Collects a question text and an optional gallery picture, and sends them to the wallet server. A
 * tap on the picture chooses a target file in currentPath and opens the gallery through the
 * hosting Activity. result() then copies the picked content into that file on a background thread
 * and sets isSetImg on the UI thread. Submitting with empty text only shows an alert. Otherwise
 * event 15 is posted and the request goes out, uploading the picture first when one is set. Every
 * upload or submit answer posts event 14, except an upload with code "0", which hands over to
 * submit instead.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.LibIOUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.UploadUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import org.greenrobot.eventbus.EventBus;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Question form (index 13): the player describes a problem (about the help topic problemId, when
 * one was chosen) and may add a picture from the gallery; the picture is uploaded first, then the
 * question goes to the wallet server with the picture's id, and the player's questions open. The
 * hosting Activity must pass its onActivityResult calls to result().
 */
public class ZenriZaPwrdSubmitQuestionView extends RelativeLayout {
    /**
     * Cast from the constructor's Context. startActivityForResult, runOnUiThread and finish all
     * need an Activity.
     */
    public Activity context;
    /**
     * The help topic the question is about; null for a question on anything else.
     */
    public String problemId;
    SdkHeadTitleView head;
    EditText question_content;
    ImageView question_img;
    Button question_submit;
    /**
     * The file the picked picture is written to, chosen anew on each tap of the picture. uploadImg
     * later sends this same file.
     */
    private String currentPath;
    /**
     * Set true only on the UI thread after a copy completes. Once true, submitting takes the
     * upload path instead of sending an empty picture id.
     */
    private boolean isSetImg = false;
    /**
     * Passed to startActivityForResult and checked in result(), so results from other requests of
     * the Activity are ignored.
     */
    private static final int REQUEST_CODE_GALLERY = 21;

    public ZenriZaPwrdSubmitQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_submit_question"), this, true);
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        head.setLeftVisibility(View.VISIBLE);
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "wallet_submitquestion_title"));
        question_content = (EditText) findViewById(ZenriZaPwrdResourceUtil.getId(context, "question_content"));
        question_img = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "question_img"));
        question_submit = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(context, "question_submit"));
        question_content.setHint(ZenriZaPwrdResourceUtil.getString(context, "wallet_submitquestion_hint"));
        question_submit.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_submitquestion_submit"));
        question_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is chosen before the gallery opens so result() knows where to write. A
                // second tap replaces it.
                currentPath = LibIOUtil.getUploadCameraPath(context.getApplicationContext());
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                context.startActivityForResult(intent, REQUEST_CODE_GALLERY);
            }
        });
        question_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means text of only whitespace counts as empty. Both alert buttons do
                // nothing, so the alert only informs and the form stays as typed.
                if (TextUtils.isEmpty(question_content.getText().toString().trim())) {
                    AlertDialogUtil.showSingleAlert(context, ZenriZaPwrdResourceUtil.getString(context, "wallet_customuploadinfo_problemisnil"),
                            new AlertDialogUtil.AlertListener() {
                                @Override
                                public void onClickOKButton() {
                                }

                                @Override
                                public void onClickCancleButton() {
                                }
                            });
                    return;
                }
                // Posted only after the text passes the check, so an empty question never posts
                // it. Each branch below ends by posting event 14.
                EventBus.getDefault().post(new MessageReceiverEvent(15));
                if (isSetImg) {
                    uploadImg();
                } else {
                    // With no picture the request carries an empty "img" value.
                    submit("");
                }
            }
        });
    }

    /**
     * Replaces the hint set in initView. The hint is display text only and is not sent with the
     * question.
     */
    public void updateHint(String hint) {
        question_content.setHint(hint);
    }

    /**
     * The gallery's answer: the picked picture is copied to currentPath (off the UI thread) and
     * shown.
     */
    public void result(int requestCode, int resultCode, Intent data) {
        // Goes on only for this view's gallery request that returned OK with a picture URI. A
        // cancelled pick changes nothing.
        if (requestCode != REQUEST_CODE_GALLERY || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final Uri picked = data.getData();
        // The thread captures the path current when the answer arrived, so a later tap that
        // changes currentPath can't redirect this copy.
        final String path = currentPath;
        new Thread() {
            public void run() {
                try {
                    InputStream in = context.getContentResolver().openInputStream(picked);
                    FileOutputStream out = new FileOutputStream(path);
                    // Uses the stream copy helper of ZenriZaPwrdSubmitInfoView. Both streams are
                    // closed afterwards, before the UI is updated.
                    ZenriZaPwrdSubmitInfoView.copyStream(in, out);
                    out.close();
                    in.close();
                    // The flag and the ImageView are touched only on the UI thread, never from the
                    // copying thread.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isSetImg = true;
                            ImageLoader.getInstance().displayImage("file://" + path, question_img);
                        }
                    });
                } catch (Exception e) {
                    // A failed copy is only logged. isSetImg and the picture shown stay as they
                    // were.
                    LogUtil.debugLog("Error while copying the picked picture " + e);
                }
            }
        }.start();
    }

    /**
     * Sends the file at currentPath as the multipart part "file", with gameId and type
     * "wholesale", to the upload URL saved in preferences.
     */
    private void uploadImg() {
        Map<String, String> files = new HashMap<String, String>();
        files.put("file", currentPath);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("gameId", "" + RITAIPWRDPlatform.getInstance().getGameId(context));
        paramMap.put("type", "wholesale");
        new UploadUtil(context).excute(ZenrizaPwrdSharePreferencUtil.getUpLoapPictrueUrl(context), paramMap, files, new UploadUtil.UploadListener() {
            @Override
            public void Success(String response) {
                // The reply is read as a flat JSON object of strings. Code "0" means the picture
                // was stored, and imgId carries its id.
                Map<String, String> map = new Gson().fromJson(response, new TypeToken<Map<String, String>>() {}.getType());
                if ("0".equals(map.get("code"))) {
                    submit(map.get("imgId"));
                } else {
                    // Any other code ends the flow here: the spinner event is posted and no
                    // message is shown.
                    EventBus.getDefault().post(new MessageReceiverEvent(14));
                }
            }

            @Override
            public void Fail(String msg) {
                EventBus.getDefault().post(new MessageReceiverEvent(14));
            }
        });
    }

    /**
     * Builds the question request. The "" + prefix makes each value a String for the map, and
     * "source" is always "android".
     */
    private void submit(String imgId) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("gameId", "" + RITAIPWRDPlatform.getInstance().getGameId(context));
        paramMap.put("token", "" + WalletManager.getInstance().token);
        // A null problemId is sent as an empty string, so the key is always present.
        paramMap.put("problemId", problemId == null ? "" : problemId);
        paramMap.put("content", question_content.getText().toString());
        paramMap.put("img", "" + imgId);
        paramMap.put("serverId", "" + ZenriZaPwrdUserInfo.getIntantce().serverId);
        paramMap.put("source", "android");
        WalletManager.getInstance().submitQuestion(context, paramMap, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
                // Posted first on every reply, so a reply with another code ends here with nothing
                // more shown.
                EventBus.getDefault().post(new MessageReceiverEvent(14));
                // The wallet server answers its writes with 200 (see the remittance submit); 0 is
                // taken as well.
                if (response != null && ("0".equals(response.getCode()) || "200".equals(response.getCode()))) {
                    // Only on success does an alert appear. Its OK opens the question records and
                    // finishes this Activity, so Back doesn't return to the sent form.
                    AlertDialogUtil.showSingleAlert(context, ZenriZaPwrdResourceUtil.getString(context, "wallet_submitquestion_success"),
                            new AlertDialogUtil.AlertListener() {
                                @Override
                                public void onClickOKButton() {
                                    Intent go = new Intent(context, ZenriZaPwrdBigRActivity.class);
                                    go.setType("zenriza_pwrd_sdk_store_question_record");
                                    context.startActivity(go);
                                    context.finish();
                                }

                                @Override
                                public void onClickCancleButton() {
                                }
                            });
                }
            }

            @Override
            public void failByDialog(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(14));
            }
        });
    }
}
