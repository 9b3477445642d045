/*
 * Collects a bank-transfer remittance record in a form and sends it to the server in two steps.
 * The user fills five text fields, picks a currency, and attaches a receipt image taken with the
 * camera or picked from the gallery. Either route ends in a crop written to the file at
 * currentPath, and the fields type, outputImage, imageUri and pickedUri carry state across the
 * activity round trips. The hosting Activity must forward its activity results to result(),
 * because the camera, gallery and crop screens are started on it. On submit, check() validates the
 * form, getImgUrl() uploads the image, and on success submit() posts the form with the returned
 * image id, with EventBus events 15 and 14 around that work.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.AsyncImageLoader;
import com.zenriza.pwrd.sdk.util.LibIOUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.UploadUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Both constructors cast the given Context to Activity, so building this view from any other
 * Context throws ClassCastException.
 */
public class ZenriZaPwrdSubmitInfoView extends RelativeLayout {
	
	/**
	 * Host activity: it starts the camera, gallery and crop screens, shows the dialogs, and is
	 * finished after a successful submit.
	 */
	public Activity context;
	private EditText account_lats_five;
	private TextView choose_upload_photo ; 
	private EditText bank_name;
	private EditText girokonto_amount;
	private Spinner currency;
	private ArrayAdapter<String> adapter;
	private EditText phone_num;
	private Button confirm_submit;
	private AsyncImageLoader imageLoader;
	/**
	 * Image id from the last successful upload; submit() sends it as billUrl.
	 */
	private String imgId;
	private EditText email;
	/**
	 * DisplayImageOptions，用于自定义imageLoader样式
	 */
	public DisplayImageOptions avatarOptions;
	/**
	 * The five text fields that initView() gives input filters, in the order they are added.
	 */
	List<EditText> list = new ArrayList<EditText>();
	//判断是否选择出图片！默认值是false
	public boolean isSetImg = false;
	/**
	 * Spinner labels: the three currency strings read from resources, and the selected label is
	 * sent as currency by submit().
	 */
	private List<String> strList = new ArrayList<String>();

	public ZenriZaPwrdSubmitInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = (Activity) context;
		initView();
	}

	public ZenriZaPwrdSubmitInfoView(Context context) {
		super(context);
		this.context = (Activity) context;
		initView();

	}
	/**
	 *  控件监听事件
	 */
	private void click() {

        //选择照片
		choose_upload_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh upload path is fetched on every tap, so the pick or shot, the crop and
				// the upload that follow all use the path current at that moment.
				currentPath = LibIOUtil.getUploadCameraPath(context.getApplicationContext());
				showImageClickDailog(currentPath, context);
			}
		});
		//信息提交
		confirm_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uploading starts only when every check passes, because check() shows its own
				// message on the first failure and returns false.
				if (check()) {
					getImgUrl();
				}
			}
		});
	}

	/** 值的初始化 */
	private void initView() {
		// Inflates the layout by resource name and binds the widgets, then adds filters, focus
		// hints and spinner data; click listeners are wired last, once every widget they use is
		// bound.
		avatarOptions = AssistManager.getInstance().getOptions(context);
		imageLoader = new AsyncImageLoader();
		LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_submit_info"), this, true);
		head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
		head.setLeftVisibility(View.VISIBLE);
		head.setTitleText(ZenriZaPwrdResourceUtil.getString(context,"wallet_banktrans_view_title_text"));
		bank_name = (EditText)findViewById(ZenriZaPwrdResourceUtil.getId(context, "bank_name"));
		girokonto_amount = (EditText)findViewById(ZenriZaPwrdResourceUtil.getId(context, "girokonto_amount"));
		account_lats_five = (EditText)findViewById(ZenriZaPwrdResourceUtil.getId(context, "account_lats_five"));
		currency = (Spinner)findViewById(ZenriZaPwrdResourceUtil.getId(context, "currency"));
		phone_num = (EditText)findViewById(ZenriZaPwrdResourceUtil.getId(context, "phone_num"));
		choose_upload_photo = (TextView)findViewById(ZenriZaPwrdResourceUtil.getId(context, "choose_upload_photo")); 
		confirm_submit = (Button)findViewById(ZenriZaPwrdResourceUtil.getId(context, "confirm_submit"));
		icon_submit_photosample = (ImageView)findViewById(ZenriZaPwrdResourceUtil.getId(context, "icon_submit_photosample"));
		email=(EditText)findViewById(ZenriZaPwrdResourceUtil.getId(context, "email"));
		//去掉空格
		list.add(bank_name);
		list.add(girokonto_amount);
		list.add(account_lats_five);
		list.add(phone_num);
		list.add(email);
		for(int i = 0 ; i < list.size() ; i++){
			setEditTextInhibitInputSpace(list.get(i));
			setEditTextInhibitInputSpeChat(list.get(i));
		}
		strList.add("" +ZenriZaPwrdResourceUtil.getString(context,"wallet_banktrans_view_curreny_TWD"));
		strList.add("" +ZenriZaPwrdResourceUtil.getString(context,"wallet_banktrans_view_curreny_USD"));
		strList.add("" +ZenriZaPwrdResourceUtil.getString(context,"wallet_banktrans_view_curreny_CNY"));
		// Uses the platform's built-in spinner layouts, and a Spinner selects its first item by
		// default, so getSelectedItem() has a label once the adapter is set.
		adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, strList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		currency.setAdapter(adapter);
		//账户银行
		bank_name.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// While focused, each field shows as its hint the same resource text that check()
				// shows when that field is empty; losing focus clears the hint.
				if (hasFocus) {
					bank_name.setHint(ZenriZaPwrdResourceUtil.getString(context,"wallet_banktrans_view_bankname_nil"));
				}else{
					bank_name.setHint("");
				}
			}
		});
		//汇款金额
		girokonto_amount.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					girokonto_amount.setHint(ZenriZaPwrdResourceUtil.getString(context,"wallet_banktrans_view_cash_nil"));
				}else{
					girokonto_amount.setHint("");
				}
			}
		});
		//账号后五码
		account_lats_five.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					account_lats_five.setHint(ZenriZaPwrdResourceUtil.getString(context,"wallet_banktrans_view_lastfivenum_nil"));
				}else{
					account_lats_five.setHint("");
				}
			}
		});
		//手机
		phone_num.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					phone_num.setHint(ZenriZaPwrdResourceUtil.getString(context,"wallet_banktrans_view_mobile_nil"));
				}else{
					phone_num.setHint("");
				}
			}
		});
		//邮箱
		email.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					email.setHint(ZenriZaPwrdResourceUtil.getString(context,"wallet_banktrans_view_email_nil"));
				}else{
					email.setHint("");
				}
			}
		});
		click();
	}
	
	/** 禁止EditText输入空格 */
	public static void setEditTextInhibitInputSpace(EditText editText) {
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				// Drops the insert only when the whole inserted text equals a single space;
				// returning null keeps the input as typed.
				if (source.equals(" "))
					return "";
				return null;
			}
		};
		editText.setFilters(new InputFilter[] { filter });
	}
	/** 禁止EditText输入特殊字符 */
	public static void setEditTextInhibitInputSpeChat(EditText editText) {
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// If any listed character appears anywhere in the inserted text, the whole
				// insertion is dropped, e.g. pasting ab#c inserts nothing.
				String speChat = "[`~!#$%^&*()+=|{}':;',\\[\\]<>/?~！#￥%……&*（）——+|{}【】‘；：”“’。，、？]";   //要限制的字符
				Pattern pattern = Pattern.compile(speChat);
				Matcher matcher = pattern.matcher(source.toString()); //source为将要输入的字符串
				if (matcher.find())   //如果包含要限制的字符
				return "";    //返回一个空字符串，用于替换掉输入的字符串
				return null;
			}
			
			
		};
		editText.setFilters(new InputFilter[] { filter });
	}
    
	SdkHeadTitleView head;
	Uri pickedUri;
	private ImageView icon_submit_photosample;
	
	//这个关系到裁剪的path
	File outputImage;
	/**
	 * File Uri of outputImage; it is passed as EXTRA_OUTPUT to the camera and to the crop, and
	 * sent to the media scanner after a shot.
	 */
	private Uri imageUri;
    /**
     * 0 before any choice, 1 after choosing the camera, 2 after choosing the gallery;
     * startCropView() and the crop result branch on it, and 0 follows the gallery branch.
     */
    private int type = 0;
    /**
     * result() dispatches on these three request codes.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 11;
    private static final int REQUEST_CODE_GALLERY = 12;
    private static final int REQUEST_CODE_CROP_IMAGE = 13;
    
    /**
	 * Copies all data from in to out
	 * 
	 * @throws IOException
	 */
	public static void copyStream(InputStream in, OutputStream out)
			throws IOException {
		// Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
		// caller closes both.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
    /**
     	* 选择照片
     	*/
	private void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// Started on the host activity, so the picked image comes back through its activity
		// result, which must reach result().
		context.startActivityForResult(intent, REQUEST_CODE_GALLERY);
	}
	/**
	 * Path the picked or captured image is copied to, which the crop then overwrites and
	 * getImgUrl() uploads; it is reset on each tap of the photo control.
	 */
	String currentPath ; 
	/**
     	* 打开照相机
     	*/
	private void startPhoto() {
		// Recreates an empty file at currentPath for the camera to write into; an IOException here
		// is ignored and the camera is still launched.
		outputImage = new File(currentPath);
		try {
			if (outputImage.exists()) {
				outputImage.delete();
			}
			outputImage.createNewFile();
		} catch (IOException e) {
		}
		imageUri = Uri.fromFile(outputImage);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
	}
	/**
	 * 检查
	 */
	public boolean check (){
		// Checks run in a fixed order and stop at the first failure, which shows that field's
		// message; e.g. an amount of 12.5 fails the digits-only rule.
		boolean b = false ;
		if(TextUtils.isEmpty(bank_name.getText().toString())){
			tip(ZenriZaPwrdResourceUtil.getString(context,"wallet_banktrans_view_bankname_nil"));
		}else if (TextUtils.isEmpty(girokonto_amount.getText().toString())) {
			tip(ZenriZaPwrdResourceUtil.getString(context,"wallet_banktrans_view_cash_nil"));
		}else if (!girokonto_amount.getText().toString().matches("^[0-9]*$")) {
			tip(ZenriZaPwrdResourceUtil.getString(context,"wallet_banktrans_view_cash_not_num"));
		}else if (TextUtils.isEmpty(account_lats_five.getText().toString())) {
			tip(ZenriZaPwrdResourceUtil.getString(context,"wallet_banktrans_view_lastfivenum_nil"));
		}else if (!account_lats_five.getText().toString().matches("^[0-9]*$")) {
			tip(ZenriZaPwrdResourceUtil.getString(context,"wallet_banktrans_view_lastfivenum_not_num"));
		}else if (account_lats_five.getText().toString().length() != 5) {
			tip(ZenriZaPwrdResourceUtil.getString(context,"wallet_banktrans_view_lastfivenum_length_error"));
		}else if (TextUtils.isEmpty(currency.getSelectedItem().toString())) {
			tip(ZenriZaPwrdResourceUtil.getString(context,"wallet_banktrans_view_curreny_nil"));
		}else if (TextUtils.isEmpty(phone_num.getText().toString())) {
			tip(ZenriZaPwrdResourceUtil.getString(context,"wallet_banktrans_view_mobile_nil"));
		}else if (!phone_num.getText().toString().matches("^[0-9]*$")) {
			tip(ZenriZaPwrdResourceUtil.getString(context,"wallet_banktrans_view_mobile_not_num"));
		}else if (TextUtils.isEmpty(email.getText().toString())) {
			tip(ZenriZaPwrdResourceUtil.getString(context,"wallet_banktrans_view_email_nil"));
		}else if (!email.getText().toString().matches("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")) {
			tip(ZenriZaPwrdResourceUtil.getString(context,"wallet_banktrans_view_email_format_error"));
		}else if(!isSetImg){
			tip(ZenriZaPwrdResourceUtil.getString(context,"wallet_banktrans_view_billurl_nil"));
		}else{
			b = true ;
		}
		return b ; 
	}
	/**
	 * 1.上传图片（gameId、type、file）
	 * 2.成功后拿着返回的图片ID、连同其他的数据进行提交
	 */
	public void getImgUrl(){
		LogUtil.debugLog("开始上传图片");
		// Posts 15 before uploading; the upload and submit callbacks post 14.
		EventBus.getDefault().post(new MessageReceiverEvent(15));
		Map<String, String> files = new HashMap<String, String>();
		// The file at currentPath, which is the cropped image by now, is sent under the part name
		// file.
		files.put("file", currentPath);
		UploadUtil nUploadUtil = new UploadUtil(context);
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("gameId", "" + RITAIPWRDPlatform.getInstance().getGameId(context));
		paramMap.put("type", "wholesale");
		
		// The upload address comes from shared preferences.
		nUploadUtil.excute(ZenrizaPwrdSharePreferencUtil.getUpLoapPictrueUrl(context), paramMap, files, new UploadUtil.UploadListener() {
			
			@Override
			public void Success(String response) {
				LogUtil.debugLog("---大R上传图片成功 ----"+response.toString());
				Gson gson = new Gson();
				Map<String, String> map = gson.fromJson(response, new TypeToken<Map<String, String>>(){}.getType());
				// Only code 0 moves on to the submit step. Any other code, or no code, posts 14
				// so the state set by the 15 posted earlier is closed.
				if (map != null && map.get("code") != null && Integer.valueOf(map.get("code")) ==0) {
					// Stored in the field, then passed straight to submit().
					imgId = map.get("imgId");
					LogUtil.debugLog(""+imgId);
					submit(imgId);
				} else {
					EventBus.getDefault().post(new MessageReceiverEvent(14));
				}
			}
			@Override
			public void Fail(String msg) {
				LogUtil.debugLog("---大R上传图片失败 ----");
				EventBus.getDefault().post(new MessageReceiverEvent(14));
			}
		});
	}

	/**
	 * 回调给activity调用的，处理拍照、相册选择和裁剪的返回结果
	 */
	public void result(int requestCode , int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancel, are ignored, leaving isSetImg and
		// currentPath unchanged.
		if (resultCode == Activity.RESULT_OK ){
			switch (requestCode) {
			case REQUEST_CODE_TAKE_PHOTO:
				LogUtil.debugLog("QQQ");
				LogUtil.debugLog("-----take_photo-------");
				// Asks the media scanner to index the new shot, then starts the crop; for type 1
				// startCropView() builds its source from outputImage.
				Intent intent = new Intent(
						"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
				intent.setData(imageUri);
				context.sendBroadcast(intent);
				startCropView(imageUri);
				break;
			case REQUEST_CODE_GALLERY:
				LogUtil.debugLog("AAA");
				// If the pick returns no Uri, pickedUri keeps its earlier value.
				if(data.getData() !=null){
					pickedUri = data.getData();
				}
				LogUtil.debugLog("-----REQUEST_CODE_GALLERY-------");
				// The copy runs on a new thread, so the content stream is read off the UI thread;
				// it copies the picked image to currentPath and then starts the crop from that
				// thread, and any exception is only logged, so no crop starts.
				new Thread(){public void run() {
					try {
						
						InputStream inputStream = context
								.getContentResolver().openInputStream(data.getData());
						FileOutputStream fileOutputStream = new FileOutputStream(
								currentPath);
						copyStream(inputStream, fileOutputStream);
						fileOutputStream.close();
						inputStream.close();
						startCropView(pickedUri);
						
					} catch (Exception e) {
						LogUtil.debugLog("Error while creating temp file");
					}
				};}.start() ;
				break;
			case REQUEST_CODE_CROP_IMAGE:
				LogUtil.debugLog("CCC");
				
				String path = data != null ? data.getStringExtra("image-path") : null;
				// With no result Intent nothing changes and isSetImg stays as it was.
				if (data == null) {
					break ;
				}else{
					try {
						LogUtil.debugLog(data.toString());
						LogUtil.debugLog(data.getDataString() + "   " + path);
						LogUtil.debugLog("两个路径   =   " + path + "     " + currentPath  + "         " + pickedUri);
						LogUtil.debugLog("裁剪的结果 = " + data.getDataString());
						
						if(data.getDataString() !=null ){
								ImageLoader.getInstance().displayImage(data.getDataString(), icon_submit_photosample);
							// For the camera, currentPath is kept because the crop wrote to
							// outputImage, which is already the file at currentPath.
							if (type != 1) {
								 currentPath = data.getDataString().substring(7);
							}
						}
						// Set whenever the crop returns an Intent and nothing above threw; this is
						// the flag check() requires before uploading.
						isSetImg = true ; 
					} catch (Exception e) {
					}
				}
				break;
			}
		}
	}
	protected void showImageClickDailog(String currentPath,
			final Activity context) {
		// The positive button opens the gallery (type 2) and the negative one the camera (type 1);
		// type is set before the launch because later steps read it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle(ZenriZaPwrdResourceUtil.getString(context,"customer_select_image"))
				.setPositiveButton(ZenriZaPwrdResourceUtil.getString(context,"customer_loca"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								type = 2 ;
								openGallery();
							}
						})
				.setNegativeButton(ZenriZaPwrdResourceUtil.getString(context,"customer_camera"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								type = 1 ;
								startPhoto();
							}
						}).create().show();
	}
 
	public void startCropView(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		// For the camera, the crop source is a content Uri built from outputImage; otherwise it is
		// pickedUri.
		if (type == 1) {
			uri = AssistManager.getImageContentUri(context, outputImage);
			intent.setDataAndType(uri, "image/*");
		} else {
			intent.setDataAndType(pickedUri, "image/*");
		}
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX",270);
		intent.putExtra("outputY", 180);
		intent.putExtra("scale", true);// 去黑边
		// With return-data false, the crop writes its PNG to the EXTRA_OUTPUT file instead of
		// returning bitmap data.
		intent.putExtra("return-data", false);// 不直接返回图片数据，结果写入output指定的文件
		// Both branches send the crop output to the file at currentPath, since for type 1
		// outputImage was built from currentPath in startPhoto().
		if (type == 1) {
			imageUri = Uri.fromFile(outputImage);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		} else {
			outputImage = new File(currentPath);
			imageUri = Uri.fromFile(outputImage);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		}
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		// The result comes back to result() under REQUEST_CODE_CROP_IMAGE.
		context.startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}
	/**
	 * 银行转账提交资讯
	 * 提交：
	 * gameId,token,bank, money, lastNumber, currency, phone, billUrl, serverId, email, source
	 */
	public void submit(String imgId){
		LogUtil.debugLog("开始提交汇款资讯");
		// Each value is built with "" + value, so a null becomes the text null; billUrl carries
		// the uploaded image id.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("gameId", "" + RITAIPWRDPlatform.getInstance().getGameId(context));
		paramMap.put("token", "" + WalletManager.getInstance().token);
		paramMap.put("bank", "" + bank_name.getText().toString());
		paramMap.put("money", "" + girokonto_amount.getText().toString());
		paramMap.put("lastNumber", "" + account_lats_five.getText().toString());
		paramMap.put("currency", "" + currency.getSelectedItem().toString());
		paramMap.put("phone", "" + phone_num.getText().toString());
		paramMap.put("billUrl", "" + imgId);
		// serverId is filled from the user info's serverName.
		paramMap.put("serverId", "" + ZenriZaPwrdUserInfo.getIntantce().serverName);
		paramMap.put("email", "" + email.getText().toString());
		paramMap.put("source", "" + "android");
		WalletManager.getInstance().uploadRechargeInfo(context, paramMap, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
			@Override
			public void result(final Response response) {
				// 14 is posted on every result here, before the code is looked at.
				EventBus.getDefault().post(new MessageReceiverEvent(14));
				if (response != null) {
					// Only code 200 shows the success dialog; any other code leaves this method
					// with no message.
					if (Integer.parseInt(response.getCode()) == 200) {
						AlertDialogUtil.showSingleAlert(context, ""+ZenriZaPwrdResourceUtil.getString(context,"wallet_banktrans_view_submit_success"),
								new AlertDialogUtil.AlertListener() {
									@Override
									public void onClickOKButton() {
										// OK opens ZenriZaPwrdBigRActivity with the record's time
										// and money, then finishes the host so Back does not
										// return to the filled form.
										Intent intent = new Intent(context,ZenriZaPwrdBigRActivity.class);
										intent.putExtra("time", ""+ response.getCreateTime());
										intent.putExtra("money", ""+ response.getMoney());
										intent.setType("zenriza_pwrd_sdk_store_remittance_progress");
										context.startActivity(intent);
										context.finish();
									}

									@Override
									public void onClickCancleButton() {
										// Cancel posts 14 again; the form stays open.
										EventBus.getDefault().post(new MessageReceiverEvent(14));
									}
								});
					}
				}
			}
			@Override
			public void failByDialog(Response response) {
				EventBus.getDefault().post(new MessageReceiverEvent(14));
			}
		});
	}
	
	/**
	 * Shows str in a single alert, and either button posts 14.
	 */
	public void tip(String str){
		AlertDialogUtil.showSingleAlert(context,""+str ,
				new AlertDialogUtil.AlertListener() {
					@Override
					public void onClickOKButton() {
						EventBus.getDefault().post(new MessageReceiverEvent(14));
					}
					@Override
					public void onClickCancleButton() {
						EventBus.getDefault().post(new MessageReceiverEvent(14));
					}
		});
	}
}
