package com.brimemex.gamesdk.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Looks the game SDK's resources up by name in the host app's package.
 */
public class ResourceUtil {
    private static ResourceUtil instance;
    private Context context;

    private ResourceUtil() {
    }

    /**
     * The one instance, looking up in the application of the context given last.
     */
    public static synchronized ResourceUtil getInstance(Context context) {
        // Created once, lazily; later calls only replace the context.
        if (instance == null) {
            instance = new ResourceUtil();
        }
        // The application context is stored instead of an Activity, so the static instance never
        // holds a finished Activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public int getRawId(String name) {
        // getIdentifier returns 0 for an unknown name rather than throwing.
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    public int getStringId(String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public String getString(String name) {
        // An unknown name gives id 0, and getString(0) throws Resources.NotFoundException.
        return context.getString(getStringId(name));
    }

    /**
     * The whole raw resource as UTF-8 text, or null when it can't be read.
     */
    public String readTextFileFromRawResourceId(Context context, int resId) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(resId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Reads in chunks of 1024 bytes until read returns -1. Bytes that are not valid UTF-8
            // decode to replacement characters.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    // A failed close is ignored, and the text already read is still returned.
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
