/*
 * Each excute call starts its own new thread, so two uploads in flight run in parallel rather than
 * queueing. On that thread, upload writes the whole multipart body by hand around one random
 * boundary and closes it. Only then does it ask for the status code and read the reply. The single
 * main-thread Handler delivers exactly one of Success or Fail per call. Nothing is retried, and
 * the connection is disconnected after the reply is read or a non-200 status is seen.
 */
package com.zenriza.pwrd.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads files with a multipart/form-data POST on a worker thread: the text fields first, then
 * each file under its form field name. The listener is called on the main thread with the reply
 * body (status 200) or the reason of the failure.
 */
public class UploadUtil {
    /**
     * Multipart needs CRLF, not a bare newline, after each header line, after the blank line
     * before the content, and after each part's content.
     */
    private static final String LINE_END = "\r\n";
    /**
     * "--" starts every boundary line, and the same "--" after the boundary marks the final
     * closing delimiter.
     */
    private static final String PREFIX = "--";
    /**
     * The same 20000 ms limit applies to connecting and to each read, so a stalled server ends in
     * Fail rather than a hung thread.
     */
    private static final int TIME_OUT = 20000;

    /**
     * Bound to the main looper, so the listener runs on the UI thread whichever worker thread
     * finished.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface UploadListener {
        void Success(String response);

        void Fail(String reason);
    }

    /**
     * The context is not kept; the constructor only exists so callers can pass one.
     */
    public UploadUtil(Context context) {
    }

    public void excute(final String url, final Map<String, String> textParams,
                       final Map<String, String> fileParams, final UploadListener listener) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Any exception thrown here, including the "http <code>" one for a non-200
                    // status, lands in the catch below and becomes Fail.
                    final String body = upload(url, textParams, fileParams);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.Success(body);
                        }
                    });
                } catch (final Exception e) {
                    LogUtil.debugLog("upload fail " + e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Prefixing "" turns a null exception message into the text "null"
                            // rather than passing null to Fail.
                            listener.Fail("" + e.getMessage());
                        }
                    });
                }
            }
        }.start();
    }

    private String upload(String url, Map<String, String> textParams, Map<String, String> fileParams) throws Exception {
        // A fresh UUID per request serves as the part separator; it must not occur inside any
        // field or file content, which a random UUID makes unlikely.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIME_OUT);
        conn.setReadTimeout(TIME_OUT);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // All request properties must be set before this call, because opening the output stream
        // starts the request.
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        // A null map is skipped, so fields-only and files-only uploads both work; with both null
        // the body is just the closing delimiter.
        if (textParams != null) {
            for (Map.Entry<String, String> entry : textParams.entrySet()) {
                // For key "k" and value "v" this writes: --<boundary>, CRLF, Content-Disposition
                // with name="k", CRLF, the Content-Type line, CRLF, CRLF, v, CRLF.
                out.write((PREFIX + boundary + LINE_END
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
                        + "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
                        + entry.getValue() + LINE_END).getBytes("UTF-8"));
            }
        }
        if (fileParams != null) {
            for (Map.Entry<String, String> entry : fileParams.entrySet()) {
                // The map value is a file path. Only its last component is sent as filename, e.g.
                // "/sdcard/a/shot.png" goes out as "shot.png".
                File file = new File(entry.getValue());
                out.write((PREFIX + boundary + LINE_END
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                        + file.getName() + "\"" + LINE_END
                        + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
                // A missing or unreadable file throws here. That exception reaches Fail, and the
                // request is abandoned with the part header already written.
                InputStream in = new FileInputStream(file);
                // The file is streamed in 8 KB chunks, so a large file is never held in memory
                // whole.
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
                // This CRLF ends the file's bytes so the next boundary line starts on its own
                // line.
                out.write(LINE_END.getBytes("UTF-8"));
            }
        }
        // The closing delimiter is "--<boundary>--" followed by CRLF, which tells the server no
        // more parts follow.
        out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
        out.flush();
        out.close();
        // getResponseCode sends the request and blocks for the status, which is why the body is
        // flushed and closed first.
        int code = conn.getResponseCode();
        // Only exactly 200 counts as success; 201, 204 or any redirect status ends in Fail with
        // e.g. "http 204".
        if (code != 200) {
            conn.disconnect();
            throw new Exception("http " + code);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        // readLine strips line breaks, so a multi-line reply reaches Success with its lines joined
        // and no separators.
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        reader.close();
        conn.disconnect();
        LogUtil.debugLog("upload reply " + sb);
        return sb.toString();
    }
}
