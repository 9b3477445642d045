/*
 * Downloads an APK over HTTP into a fixed file in the SDK download directory and resumes from
 * whatever bytes that file already holds. When the download completes, it hands the file to
 * UpdateManager.installApk. onPreExecute runs first on the UI thread and creates the directory,
 * the file and the progress dialog, so apkFile and dialog exist before doInBackground reads them.
 * doInBackground measures the partial file and sends a Range request. It then starts a fresh
 * write, appends, or returns early, and streams bytes while publishing percentages that
 * onProgressUpdate passes to the dialog. A null result from doInBackground means the file is
 * complete and triggers the install; a non-null object means the task gave up.
 */
package com.tortatix.easdk_lib.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.manager.AppInfoPrefs;
import com.tortatix.easdk_base.ui.view.DownloadApkDialog;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_lib.manager.UpdateManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * SDK自更新下载apk
 *
 */
public class ApkDownloadTask extends AsyncTask<Object, Float, Object> {

    /**
     * Held weakly so a queued or running task does not keep the caller alive; every use reads it
     * with get() and passes the value on without checking it.
     */
    private WeakReference<Context> contextRef;
    private String url;

    /**
     * Bytes on disk so far, counting both the resumed prefix and the bytes written in this run;
     * reset at every doInBackground entry, including retries.
     */
    private long downloadedSize;
    /**
     * Full APK length in bytes: the response Content-Length on a fresh download, or the value
     * saved in AppInfoPrefs when resuming.
     */
    private long totalSize;
    /**
     * Counts IOException retries across recursive doInBackground calls and is never reset, so one
     * task retries at most three times.
     */
    private int retryCount;

    private File apkFile;
    /**
     * Kept as fields so closeAll can release them from the early return, the error path and
     * finally alike.
     */
    private FileOutputStream outputStream;
    private BufferedInputStream inputStream;
    private HttpURLConnection connection;

    /**
     * Created and shown in onPreExecute, updated from progress, dismissed in onPostExecute.
     */
    private DownloadApkDialog dialog;

    public ApkDownloadTask(Context context, String url) {
        super();
        this.contextRef = new WeakReference<Context>(context);
        this.url = url;
    }

    /**
     * Bytes to megabytes rounded to two decimals, e.g. 1,500,000 bytes is 1.4305 MB, times 100 is
     * 143.05, rounded to 143, giving 1.43.
     */
    private float toMegabytes(long size) {
        return Math.round(1.0F * size / 1024.0F / 1024.0F * 100.0F) / 100.0F;
    }

    /**
     * Finds the resume offset by reading the whole file and summing the read counts. Returns 0
     * when the file is missing, and the count reached so far if a read fails.
     */
    private long getDownloadedSize(File apkFile) {
        if (!apkFile.exists()) {
            return 0L;
        }
        long haveDownloadedSize = 0L;
        InputStream byteStream = null;
        BufferedInputStream bufferedStream = null;
        byte[] byteArray = new byte[1024];
        try {
            byteStream = new FileInputStream(apkFile);
            bufferedStream = new BufferedInputStream(byteStream);
            int len;
            while ((len = bufferedStream.read(byteArray)) != -1) {
                haveDownloadedSize += len;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger.error("UpdateAsyncTask---getHaveDownloadedSize FileNotFoundException : " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error("UpdateAsyncTask---getHaveDownloadedSize IOException : " + e.getMessage());
        } finally {
            closeInputStream(bufferedStream);
            closeInputStream(byteStream);
        }
        return haveDownloadedSize;
    }

    /**
     * Called on the early return, before each retry and in finally, so a stream can be closed more
     * than once; close errors are only printed.
     */
    private void closeAll() {
        closeInputStream(this.inputStream);
        closeOutputStream(this.outputStream);
        if (this.connection != null) {
            this.connection.disconnect();
        }
    }

    /**
     * Null-tolerant close that prints and swallows any IOException so cleanup itself never throws.
     */
    private void closeInputStream(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void closeOutputStream(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the UI thread; the bar gets the integer part of the percentage, and the text shows
     * downloadedSize in megabytes.
     */
    protected void updateProgress(Float... values) {
        super.onProgressUpdate(values);
        dialog.update(values[0].intValue(), String.valueOf(toMegabytes(this.downloadedSize)));
    }

    @Override
    protected Object doInBackground(Object... params) {
        Logger.debug("UpdateAsyncTask---doInBackground: ");
        try {
            // Reset because each retry recomputes its starting point from the file on disk.
            this.downloadedSize = 0L;
            long haveDownloadedSize = getDownloadedSize(this.apkFile);
            URL url0 = new URL(this.url);
            this.connection = ((HttpURLConnection) url0.openConnection());
            this.connection.setConnectTimeout(20000);
            this.connection.setRequestMethod("GET");
            this.connection.setReadTimeout(20000);
            // resume from the bytes already on disk
            this.connection.setRequestProperty("Range", "bytes=" + haveDownloadedSize + "-");
            this.connection.connect();
            // A 200 reply to a Range request carries the whole body rather than the tail, so the
            // offset drops to zero and the file is overwritten instead of appended to.
            if (haveDownloadedSize > 0L && this.connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                haveDownloadedSize = 0L;
            }

            if (haveDownloadedSize == 0L) {
                // On a fresh download Content-Length is saved in prefs so a later resumed run can
                // read the full size back from there rather than from its own response.
                this.totalSize = this.connection.getContentLength();
                AppInfoPrefs.setApkUpdateDownloadSize(this.contextRef.get(), this.totalSize);
            } else {
                this.totalSize = AppInfoPrefs.getApkUpdateDownloadSize(this.contextRef.get());
            }
            Logger.debug("UpdateAsyncTask--- the apk total size = " + this.totalSize);

            this.downloadedSize += haveDownloadedSize;
            // Shows the starting point, e.g. 3.0 of 10.0 when resuming after 3 MB.
            dialog.init(String.valueOf(this.toMegabytes(this.downloadedSize)),
                    String.valueOf(this.toMegabytes(this.totalSize)));
            if (haveDownloadedSize == 0L) {
                this.outputStream = new FileOutputStream(this.apkFile);
                Logger.debug("UpdateAsyncTask---start downloading---");
            } else if (haveDownloadedSize == this.totalSize) {
                this.closeAll();
                Logger.debug("UpdateAsyncTask---have downloaded, return");
                return null;
            } else {
                // Append mode keeps the existing prefix and writes the new bytes after it.
                this.outputStream = new FileOutputStream(this.apkFile, true);
                Logger.debug("UpdateAsyncTask---have downloaded " + haveDownloadedSize + " continue download");
            }

            this.inputStream = new BufferedInputStream(this.connection.getInputStream());
            byte[] byteArray = new byte[1024];
            while (true) {
                int len = this.inputStream.read(byteArray);
                if (len == -1) {
                    break;
                }
                this.outputStream.write(byteArray, 0, len);
                this.downloadedSize += len;
                // Percentage comes from the rounded megabyte values, not raw bytes: 2,621,440 of
                // 10,485,760 bytes gives 2.5 / 10.0 * 100 = 25.0.
                Float progress =
                        Float.valueOf(
                                this.toMegabytes(this.downloadedSize) / this.toMegabytes(this.totalSize) * 100.0F);
                publishProgress(new Float[]{progress});
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Logger.error("UpdateAsyncTask---MalformedURLException : " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error("UpdateAsyncTask---doInBackground IOException : " + e.getMessage());
            this.closeAll();
            // Each IOException closes everything and recurses with the same params. On the fourth
            // failure it returns a non-null object, and onPostExecute then skips the install.
            ++this.retryCount;
            if (this.retryCount <= 3) {
                return doInBackground(params);
            }
            return new Object();
        } finally {
            this.closeAll();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        Logger.debug("UpdateAsyncTask---onPostExecute: ");
        // The dialog closes for every outcome, success or not.
        this.dialog.dismiss();
        // Null covers both a finished stream and the early return for a file that was already
        // complete.
        if (result == null) {
            UpdateManager.installApk(contextRef.get(), this.apkFile);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Logger.debug("UpdateAsyncTask---onPreExecute: ");
        File downloadDir = new File(ResourceUtils.downloadDir);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        // The same file name is used on every run, which lets a later task resume a partial
        // download.
        this.apkFile = new File(downloadDir, "iwplay.apk");
        if (!this.apkFile.exists()) {
            try {
                // A failure here is only printed; getDownloadedSize then finds no file and starts
                // from zero.
                this.apkFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Style resource is looked up by name at runtime.
        this.dialog = new DownloadApkDialog(this.contextRef.get(),
                ResourceUtils.getStyleId(this.contextRef.get(), "ea_base_apk_download_dialog_style"));
        this.dialog.show();
    }

    @Override
    protected void onProgressUpdate(Float... values) {
        updateProgress(values);
    }

}
