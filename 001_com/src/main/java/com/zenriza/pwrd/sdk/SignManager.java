/*
 * SignManager is a process-wide singleton that connects one Advertise instance to AppsFlyer,
 * Facebook, Firebase-typed events and Adbert, and turns install attribution into a string map
 * handed to a source callback. init registers the context, sends open events and, when AppsFlyer
 * is enabled, gathers conversion data into ad_string before requesting the source through
 * getSource. getSource stores the response in public fields, and in shared preferences when
 * allowed. getMapSource then answers from those fields, from preferences, or by a fresh request,
 * with margin building the final map in one of three shapes. The callback is cleared after its
 * first delivery, so each registration receives at most one map.
 */
package com.zenriza.pwrd.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.brimemex.sdk.ad.AdCallback;
import com.brimemex.sdk.ad.Advertise;
import com.zenriza.pwrd.sdk.util.AppUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * sdk管理类
 */
public final class SignManager {

    /**
     * Set by getMapSource and set to null right after its first result, so later deliveries are
     * skipped until getMapSource registers a new one.
     */
    private ZenriZaPwrdCallBack.ZenriZaPwrdSourceCallBack callBack;
    /**
     * Starts as "none"; getCacheSource replaces it with a stored referrer, and a successful
     * response replaces it again.
     */
    public  String source= "none";
    static SignManager manager;

    /**
     * Reported as "code" only by margin case 3; failByDialog overwrites it with the server code or
     * resets it to "10000".
     */
    public String errCode = "10000";
    /**
     * Shared working map; margin clears it, and the Gson parse in getSource replaces it with a new
     * object.
     */
    private Map<String,String> map = new HashMap<>();
    //归因数据
    public JsonObject ad_string = new JsonObject();


    /**
     * 获取我们的单例
     * @return
     */
    public static SignManager getInstance(){

        // Creation happens inside the lock, so two threads racing here both get the same instance;
        // the lock object is SocketManager.class, not this class.
        synchronized (SocketManager.class) {
            if (manager != null) {
                return manager;
            }
            manager = new SignManager();
        }
        return manager;
    }



//-----------------------广告对接---------------------------
    private Advertise advertise;

    //初始化广告注册
    public void init(final Context context){

        // The Advertise instance is created once and reused, but initContext below runs again on
        // every init call.
        if (advertise ==null){
            advertise = Advertise.getInstance();
        }

        // The context is registered before the first event is sent, so ge_open goes out through an
        // initialised instance.
        advertise.initContext(context, LogUtil.eventFalg);

        final HashMap<String, Object> fvalue = new HashMap<>();
        fvalue.put("open", "1");

        firebaseEvent(context,"ge_open",fvalue);


        // The whole AppsFlyer branch, including af_open, runs only when AssistManager allows
        // AppsFlyer for this context.
        if (AssistManager.getInstance().isDoAppflyer(context)){

            // The AppsFlyer key comes from the string resource named "appsflyer_key".
            advertise.initAppsflyer(context.getString(ZenriZaPwrdResourceUtil.getStringId(context,"appsflyer_key")), new AdCallback() {
                @Override
                public void initSuccess(Map<String, String> conversionData) {
                    LogUtil.debugLog(ad_string.toString().length()+"  "+System.currentTimeMillis()+"   af数据" +"    "+conversionData.toString() );
                    // Each value is turned into text with +"", so a null conversion value is
                    // stored as the string "null".
                    for (String key:conversionData.keySet()){
                        ad_string.addProperty(key,conversionData.get(key)+"");
                        LogUtil.debugLog("af安装归因数据: key = "+key+"   value = "+conversionData.get(key) );
                    }
                    LogUtil.debugLog("af归因JSON数据: "+ad_string.toString() );


                    LogUtil.debugLog("调source接口时查看此时的时间 = "+System.currentTimeMillis());

                    // Setting the flag first makes getSource send "YES" as the source name for
                    // this request.
                    isSuccess = true;
                    getSource(context);

                }
            });
            // Reuses the same {open=1} map that was sent with ge_open.
            afEvent(context,"af_open",fvalue);
        }

    }

    //获取归因
    public boolean isSuccess, isCache;

    //获取归因信息
    public void getSource(final Context context){
        // The flag becomes "YES" after AppsFlyer conversion data arrived and "NO" otherwise; the
        // anonymous callback receives either result or failByDialog.
        getCacheSource(context , isSuccess?"YES":"NO",
                new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                    @Override
                    public void result(Response response) {
                        //--接口返回数据要求销毁数据的时间戳
                        if (response != null) {
                            // These fields feed margin case 1 and the in-memory check at the start
                            // of getMapSource.
                            platform = response.getPlatform();
                            source = response.getSource();
                            area = response.getArea();
                            expire = response.getExpire();
                            shouldCache = response.isShouldCache();
                            channel = response.getChannel();
                            os =response.getOs();
                            // Only when the server allows caching are source, area, channel,
                            // platform and os persisted; getMapSource case 2 reads these values
                            // back.
                            if (shouldCache) {             //可以进行缓存
                                ZenrizaPwrdSharePreferencUtil.setSource(context, response.getSource());
                                ZenrizaPwrdSharePreferencUtil.setSourceArea(context,response.getArea());
                                ZenrizaPwrdSharePreferencUtil.setSourceChannel(context,response.getChannel());
                                ZenrizaPwrdSharePreferencUtil.setSourcePlatfrom(context,response.getPlatform());

                                ZenrizaPwrdSharePreferencUtil.setOS(context,os);

                                LogUtil.debugLog("允许缓存 服务器平台渠道等信息");
                            }

                            LogUtil.debugLog("接口结束时服务器返回数据要求销毁数据的时间戳 = "+expire);
                            // The expiry is stored even when caching is refused; getMapSource
                            // later parses it as a millisecond timestamp and compares it with the
                            // current time.
                            ZenrizaPwrdSharePreferencUtil.setSourceCanUseTime(context,expire);


                        }

                        // A non-empty result string takes the place of the field-built map. With
                        // an empty string, margin case 1 runs even if response was null, so its
                        // values may be null.
                        if (!TextUtils.isEmpty(result)) {
                            if (map == null) { //如果map 为空 的情况下
                                map = new HashMap<String, String>();
                            }else {    //如果map 有数据 先清空
                                map.clear();
                            }
                            LogUtil.debugLog("" + result.toString());
                            // The parse assigns a new map object, so the clear above only emptied
                            // the old one.
                            map = (Map<String, String>) new GsonBuilder().create().fromJson(result, new TypeToken<Map<String, String>>() {
                            }.getType());

                            for (String key : map.keySet()) {
                                LogUtil.debugLog("归因数据: " + key + " = " + map.get(key));
                            }
                            //---只能调一次callback
                            if (callBack != null) {
                                callBack.result(map);
                                callBack = null;
                            }
                        }else{
                            margin(context, map,1);
                        }
                    }


                    @Override
                    public void failByDialog(Response response) {
                           // Records the server code when present, otherwise the default, so the
                           // fallback map from margin case 3 reports why no source arrived.
                           if (response != null){
                            errCode = response.getCode();
                        }else {
                            errCode = "10000";
                        }
                           margin(context, map, 3);

                    }
                });


    }


    public long endTime,starTime = 0;
    public String begin;
    public String expire;

    public void getCacheSource(final Context context, String sourceName, ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack sb){

        // The referrer override and the request dispatch run under a lock on String.class, which
        // is shared with any other code locking that same class object.
        synchronized (String.class) {
            // A stored referrer takes priority over whatever source is currently held.
            if (!TextUtils.isEmpty(ZenrizaPwrdSharePreferencUtil.getReferrer(context))) {
                source = ZenrizaPwrdSharePreferencUtil.getReferrer(context);
            }

            // Sends afid, the stored ad id, the current source and sourceName; sb receives the
            // outcome.
            ZenriZaPwrdNetWorkRoute.getInstance().getCacheSource(context, afid, ZenrizaPwrdSharePreferencUtil.getSourceAdId(context), source, sourceName, sb);
        }
    }


    //---获取渠道包中渠道的平台信息
    public   String  platform, area,channel;
    public  boolean shouldCache;
    public  int os;

    //--清除缓存数据
    public void clean(Context context){
        // Resets the in-memory attribution so the first branch of getMapSource cannot match.
        platform  = null;
        area = null;
        expire = null;
        shouldCache = false;
        channel = null;
        os = 0;


        // Only area, channel, platform and os are blanked in preferences; the stored source and
        // the expiry time are left as they are.
        ZenrizaPwrdSharePreferencUtil.setSourceArea(context,"");
        ZenrizaPwrdSharePreferencUtil.setSourceChannel(context,"");
        ZenrizaPwrdSharePreferencUtil.setSourcePlatfrom(context,"");
        ZenrizaPwrdSharePreferencUtil.setOS(context,0);

    }


    public String afid, ad_id;



    public String ad_word_id,pay_key,install_key,login_key;


    /**
     * Sends the same event name to Facebook and to AppsFlyer, each with its own empty parameter
     * map.
     */
    public void signPermission(Context context,String what){

        HashMap<String, Object> fvalue = new HashMap<>();
        fbEvent(context,what,fvalue);
        HashMap<String, Object> fvalue1 = new HashMap<>();
        afEvent(context,what,fvalue1);

    }

    //------------------------------------adbert-------------------------------------------
    public String adbert_apply_id,adbert_apply_key;


    /**
     *
     * @param apply_id   广告id
     * @param apply_key  广告key
     * @param value      传递事件参数集合
     */
    public void initAdbert(String apply_id,String apply_key,HashMap<String,Object> value){

        if (value == null){
            value =  new HashMap<>();
        }

        // Adbert is initialised only after init has created the Advertise instance; otherwise the
        // call does nothing.
        if (advertise !=null){
            advertise.initAdbert(apply_id,apply_key);
        }
    }

    /**
     * Uses the adbert_apply_id and adbert_apply_key fields, which must be set before this call.
     * The context is cast to Activity, so any other Context type throws ClassCastException.
     */
    public void initAdbert(final Context context){

        HashMap<String, Object> fvalue1 = new HashMap<>();


        initAdbert(adbert_apply_id,adbert_apply_key,fvalue1);

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.debugLog("此时是否在线程  = "+ AssistManager.getInstance().isMainLooper());

                // Runs on the UI thread: logs initSDK through DFManager, then checks whether to
                // show the version prompt.
                DFManager.getInstance().event(context,"initSDK");

                showVersion(context);


            }
        });
    }

    public void showVersion(Context context){
        // The prompt is shown only when version, lowest_version, msg and updateUrl are all
        // non-empty; otherwise the values are only logged.
        if (!TextUtils.isEmpty(AssistManager.getInstance().version)&&!TextUtils.isEmpty(AssistManager.getInstance().lowest_version)&&!TextUtils.isEmpty(AssistManager.getInstance().msg)&&!TextUtils.isEmpty(AssistManager.updateUrl)) {
            LogUtil.debugLog("打印版本信息 = " + AssistManager.getInstance().version + "  " + AssistManager.getInstance().lowest_version + "  " + AssistManager.getInstance().msg + " " + AssistManager.updateUrl);
            AssistManager.getInstance().showVersion(context);
        }else{
            LogUtil.debugLog("打印版本信息2 = " + AssistManager.getInstance().version + "  " + AssistManager.getInstance().lowest_version + "  " + AssistManager.getInstance().msg + " " + AssistManager.updateUrl);
        }
    }

    //----

    /**
     *  获得归因关键字数据
     */
    public String result;

    //------------------------------------------------------------获取source好的 进行事件传递

    public void getMapSource(final Context context, ZenriZaPwrdCallBack.ZenriZaPwrdSourceCallBack callBack){
        // Replaces any earlier callback that has not yet been answered, so that one never receives
        // a result.
        this.callBack = callBack;

        if (map == null){ //为空情况
            map = new HashMap<>();
        }else {
            map.clear();
        }
        LogUtil.debugLog("" + AssistManager.getInstance().isMainLooper());
        // Order of sources: in-memory fields from the last response, then preferences, then a new
        // network request.
        if (!TextUtils.isEmpty(platform)&& !TextUtils.isEmpty(channel)){//调接口成功时的数据缓存情况下
            margin(context,map,1);
        }else if (!TextUtils.isEmpty(ZenrizaPwrdSharePreferencUtil.getSourcePlatfrom(context))&& !TextUtils.isEmpty(ZenrizaPwrdSharePreferencUtil.getSourceChannel(context))){  //从SP中取的可用数据
            // The cached map is delivered before the expiry check. For example, if the stored
            // expiry is "1000" and the current time is larger, clean wipes the cache for the next
            // call, but this call has already been answered.
            margin(context,map, 2);

            if (ZenrizaPwrdSharePreferencUtil.getSourceCanUseTime(context)!= null && ZenrizaPwrdSharePreferencUtil.getSourceCanUseTime(context).length()>0){
                LogUtil.debugLog("调接口时查看此时的时间 = " + System.currentTimeMillis());
                LogUtil.debugLog("上一次记录的时间 = " + ZenrizaPwrdSharePreferencUtil.getSourceCanUseTime(context));

                // A non-numeric expiry makes parseLong throw; the exception is ignored and the
                // cache is kept.
                try {
                    final Long last_time = Long.parseLong(ZenrizaPwrdSharePreferencUtil.getSourceCanUseTime(context));
                    Long current_time  =System.currentTimeMillis();
                    if (current_time > last_time){//缓存已过期 清除参数
                        clean(context);
                    }
                }catch (Exception e){

                }

            }


        }else{  //---此种为没有值情况
            //--清除缓存数据
            clean(context);

            // No usable data, so the answer arrives later through the result or failByDialog
            // handler in getSource.
            getSource(context);
        }

    }


    //得到最终渠道类型
    public void margin(Context context, Map<String,String> reMap, int fType){
        LogUtil.debugLog("" + fType);

        // When reMap is null, a local map is built that the caller never sees; otherwise the
        // caller's map is cleared and refilled.
        if (reMap== null){
            reMap = new HashMap<String, String>();
        }else{
            reMap.clear();
        }
        // Case 1 builds the map from in-memory fields, case 2 from preferences, and case 3 from a
        // local fallback; any other fType delivers nothing.
        switch (fType){
            case 1:  //----平台渠道信息来自于 接口 (成功)
                reMap.put("ad_id", ad_id);
                reMap.put("source", source);//歸因來源,例如google，facebook等等
                reMap.put("platform", platform);//平台,Android
                reMap.put("channel", channel);
                reMap.put("area", area);//幣種,例如USD
                reMap.put("code","0");
                reMap.put("os",os+"");
                //----只让调一次
                if (callBack != null) {
                    callBack.result(reMap);
                    callBack = null;
                }
                break;
            case 2:  //----平台渠道信息来自于 缓存 SP (成功)
                reMap.put("ad_id", ZenrizaPwrdSharePreferencUtil.getSourceAdId(context));
                reMap.put("source", ZenrizaPwrdSharePreferencUtil.getSource(context));//歸因來源,例如google，facebook等等
                reMap.put("platform", ZenrizaPwrdSharePreferencUtil.getSourcePlatfrom(context));//平台,Android
                reMap.put("channel", ZenrizaPwrdSharePreferencUtil.getSourceChannel(context));
                reMap.put("area",ZenrizaPwrdSharePreferencUtil.getSourceArea(context));//幣種,例如USD
                reMap.put("code","0");
                reMap.put("os",ZenrizaPwrdSharePreferencUtil.getOS(context)+"");
                //----只让调一次
                if (callBack != null) {
                    callBack.result(reMap);
                    callBack = null;
                }
                break;
            case 3:
                //此时接口没有返回数据
                //--------------平台渠道
                reMap.put("ad_id", ZenriZaPwrdNetWorkRoute.deviceid(context));

                reMap.put("source", "Organic");
                // Pay type true gives platform "androidiwplay" and os "3"; false gives
                // "androidgoogle" and os "2".
                reMap.put("platform",ZenrizaPwrdSharePreferencUtil.getPayType(context)?"androidiwplay":"androidgoogle");
                reMap.put("channel", "android");


                // A null or empty stored currency code is reported as area "none".
                if (ZenrizaPwrdSharePreferencUtil.getCurrencyCode(context)== null||ZenrizaPwrdSharePreferencUtil.getCurrencyCode(context).length() ==0){
                    reMap.put("area","none");
                }else{
                    reMap.put("area",ZenrizaPwrdSharePreferencUtil.getCurrencyCode(context)+"");
                }

                reMap.put("code",errCode);
                reMap.put("os",ZenrizaPwrdSharePreferencUtil.getPayType(context)?"3":"2");

                if (callBack != null) {
                    callBack.result(reMap);
                    callBack = null;
                }
                break;

        }
    }




    //------------------------------------------统一埋点-------------------------------------------


    //----统一事件参数
    public void event(int ftype, String name, HashMap<String, Object> value){
        // Type 0 is used by afEvent, 1 by fbEvent and 2 by firebaseEvent; nothing is sent before
        // init creates advertise.
        if (advertise !=null){
            advertise.event(ftype, name,value);
        }

    }



    /**
     * Forwards as type 2 without any gating; the context is not used.
     */
    public void firebaseEvent(Context context, String name, HashMap<String, Object> value){

        event(2,name,value);

    }

    //af 注册
    public void afEvent(Context context, String name,HashMap<String, Object> value){
        LogUtil.debugLog("appsflyer :  eventName = " + name);
        // AppsFlyer events are dropped unless AssistManager allows AppsFlyer for this context.
        if ( AssistManager.getInstance().isDoAppflyer(context)){

            event(0,name,value);
        }

    }


    //facebook 注册
    public  void initFacebook(Context context){
        // id is non-zero only when the app package defines a string resource named "app_id".
        int id =context.getResources().getIdentifier("app_id", "string",
                AppUtil.getPackageName(context));
        try {
            // Initialises the Facebook SDK once; any exception during initialisation is ignored.
            if (!FacebookSdk.isInitialized()){
                FacebookSdk.sdkInitialize(context.getApplicationContext());
            }
        }catch (Exception e){

        }

        // A non-empty fbActivityId from user info takes priority over the "app_id" resource; with
        // neither present, Facebook is not initialised through advertise.
        if (ZenriZaPwrdUserInfo.getIntantce().fbActivityId != null&&!ZenriZaPwrdUserInfo.getIntantce().fbActivityId.equals("")){
            if (advertise != null){
                advertise.initFacebook(ZenriZaPwrdUserInfo.getIntantce().fbActivityId);
            }
        }else if (id != 0){
            if (advertise != null){
                advertise.initFacebook(context.getString(ZenriZaPwrdResourceUtil.getStringId(context,"app_id")));
            }

        }

    }

    public void fbEvent(Context context, String name,HashMap<String, Object> value){
        LogUtil.debugLog("facebook :  eventName = " + name);

            int id =context.getResources().getIdentifier("app_id", "string",
                    AppUtil.getPackageName(context));
            try {
                if (!FacebookSdk.isInitialized()){
                    FacebookSdk.sdkInitialize(context.getApplicationContext());
                }
            }catch (Exception e){

            }

        // The event is sent as type 1 only when either Facebook id source is present; otherwise it
        // is only logged.
        if (ZenriZaPwrdUserInfo.getIntantce().fbActivityId != null&&!ZenriZaPwrdUserInfo.getIntantce().fbActivityId.equals("")){
                event(1,name,value);
        }else if (id != 0){
                event(1,name,value);
        }

    }



}
