/*
 * Resolves resource names to ids in the app's own package, one wrapper per resource type. Each
 * wrapper passes a fixed type name to one private lookup, and each two-name pair, such as
 * getLayout and getLayoutId, returns the same id. getString goes one step further and turns the id
 * into the string's text.
 */
package com.tortatix.easdk_base.resource;

import android.content.Context;
import android.os.Environment;

/**
 * 资源加载类：按资源名在应用自己的包里查找资源 id。
 */
public class ResourceUtils {

    /**
     * 更新包 iwplay.apk 的下载目录（外部存储的 Download 目录；Android 7 起 initEASdk 改为应用自己的
     * files/Download），下载和安装读的是同一个目录。
     */
    public static String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();

    /**
     * Android's Resources.getIdentifier returns 0 when no resource of that name and type exists in
     * context.getPackageName(). Every getter here passes that 0 back unchanged, except getString.
     */
    private static int getIdentifier(Context context, String key, String type) {
        return context.getResources().getIdentifier(key, type, context.getPackageName());
    }

    public static int getId(Context context, String key) {
        return getIdentifier(context, key, "id");
    }

    public static int getLayoutId(Context context, String key) {
        return getIdentifier(context, key, "layout");
    }

    /**
     * Same result as getLayoutId; getDrawable and getStyle pair with their Id methods in the same
     * way.
     */
    public static int getLayout(Context context, String key) {
        return getLayoutId(context, key);
    }

    public static int getDrawableId(Context context, String key) {
        return getIdentifier(context, key, "drawable");
    }

    public static int getDrawable(Context context, String key) {
        return getDrawableId(context, key);
    }

    public static int getStyleId(Context context, String key) {
        return getIdentifier(context, key, "style");
    }

    public static int getStyle(Context context, String key) {
        return getStyleId(context, key);
    }

    /**
     * 名字不存在时 getIdentifier 返回 0，getString(0) 抛出 Resources.NotFoundException。
     */
    public static String getString(Context context, String key) {
        return context.getString(getIdentifier(context, key, "string"));
    }

    /**
     * Same lookup and the same NotFoundException as getString for an unknown name.
     */
    public static String getStringValue(Context context, String key) {
        return getString(context, key);
    }
}
