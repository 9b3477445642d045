package com.zenriza.pwrd.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

    public static final String PREFERENCES_NAME = "announced";
    
    /**
     * True only on the first call for a given id on the current local day. The key is id followed
     * by today's yyyy-MM-dd, and it is stored, so every later call that day returns false.
     */
    public static boolean isAnnounceShow(Context context,String id){
        String format = "yyyy-MM-dd";
        SimpleDateFormat sdf= new SimpleDateFormat(format);
        String date = id+sdf.format(new Date());
        Log.e("tag", "date =" + date);
        
        SharedPreferences sharedata = context.getSharedPreferences(AppUtil.getPackageName(context)+PREFERENCES_NAME, 0);
        
        if (sharedata.contains(date)){
            return false;
        }else{
            // commit writes synchronously, so the mark is saved before true is returned.
            sharedata.edit().putString(date, "").commit();
            return true;
        }
    }
    
    public static boolean isNumber(String str) { 
        // "*" also matches an empty string, so "" counts as a number. Signs and decimal points do
        // not.
        Pattern pattern = Pattern.compile("[0-9]*"); 
        return pattern.matcher(str).matches();    
     } 
}
