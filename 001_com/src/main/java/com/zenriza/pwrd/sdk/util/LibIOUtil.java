package com.zenriza.pwrd.sdk.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * File locations: the picture file that the camera, the gallery copy and the crop write into
 * before it is uploaded, and the directories downloads go to.
 */
public class LibIOUtil {

    /**
     * A new file path under the app's pictures directory, named by the time, for one
     * take-crop-upload round.
     */
    public static String getUploadCameraPath(Context context) {
        // The folder is inside the app's own external files area, and is created before a file
        // name in it is handed out.
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "upload");
        createFileDir(dir.getAbsolutePath(), context);
        // The file name carries the millisecond time, so each round gets its own file. Two calls
        // in the same millisecond get the same path.
        return new File(dir, "upload_" + System.currentTimeMillis() + ".png").getAbsolutePath();
    }

    public static void createFileDir(String dir, Context context) {
        File file = new File(dir);
        // mkdirs also creates missing parents. Its result is not checked, so a failure only shows
        // when the file is written.
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
