/*
 * Looks resources up by name at runtime through Resources.getIdentifier against the app's own
 * package, with one method per resource type, so code can find layouts, strings, colors and other
 * resources without compile-time R references. Every get*Id method returns getIdentifier's result,
 * which is 0 when no resource of that name and type exists. getString first checks the parallel
 * keys and values lists held by AssistManager as an override table, and only falls back to the
 * packaged string resource when no key matches.
 */
package com.zenriza.pwrd.sdk.util;

import android.content.Context;

import com.zenriza.pwrd.sdk.AssistManager;

/**
 * 该类为资源加载类
 */
public class ZenriZaPwrdResourceUtil {

    /**
     * Callers should treat a return of 0 as "not found", since no valid resource ID is 0.
     */
    public static int getId(Context context, String key) {
        return context.getResources().getIdentifier(key,
                "id", context.getPackageName());
    }

    public static int getIntegerId(Context context, String key)
    {
        return context.getResources().getIdentifier(key,
                "integer", context.getPackageName());
    }

    public static int getDrawableId(Context context, String key) {
        return context.getResources().getIdentifier(key,
                "drawable", context.getPackageName());
    }

    public static int getLayoutId(Context context, String key) {
        return context.getResources().getIdentifier(key,
                "layout", context.getPackageName());
    }

    public static int getColorId(Context context, String key) {
        return context.getResources().getIdentifier(key,
                "color", context.getPackageName());
    }

    public static int getStyleId(Context context, String key) {
        return context.getResources().getIdentifier(key,
                "style", context.getPackageName());
    }

    public static int getStyleableId(Context context, String key) {
        return context.getResources().getIdentifier(key,
                "styleable", context.getPackageName());
    }

    public static int getStringId(Context context, String key) {
        return context.getResources().getIdentifier(key,
                "string", context.getPackageName());
    }

    public static int getRawId(Context context, String key){
        return context.getResources().getIdentifier(key,
                "raw", context.getPackageName());
    }

    public static int getAttrId(Context context, String key){
        return context.getResources().getIdentifier(key,
                "attr", context.getPackageName());
    }

    public static String getString(Context context, String key) {
        // Both lists must be non-null and non-empty. Keys and values are paired by index, and the
        // first equal key wins. For example, with keys ["alert_ok"] and values ["OK"],
        // getString(ctx, "alert_ok") returns "OK" without touching resources.
        if(AssistManager.getInstance().keys!=null&&AssistManager.getInstance().values!=null&&AssistManager.getInstance().keys.size()>0&&AssistManager.getInstance().values.size()>0) {
            for (int i = 0; i < AssistManager.getInstance().keys.size(); i++) {
                if(AssistManager.getInstance().keys.get(i).equals(key)){
                    return AssistManager.getInstance().values.get(i);
                }
            }
        }

        // If no string resource has this name, getIdentifier yields 0 and context.getString(0)
        // throws Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(key,
                "string", context.getPackageName()));
    }

    public static int getBoolId(Context context, String key){
        return context.getResources().getIdentifier(key, "bool", context.getPackageName());
    }

    public static int getDimen(Context context, String key){
        return context.getResources().getIdentifier(key, "dimen", context.getPackageName());
    }
}
