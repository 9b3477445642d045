/*
 * Runs ApiClient against an HttpServer on a free local port, with ApiConfig.baseUrl pointed at it
 * for each test and restored afterwards. The server handler keeps the last request body and
 * answers with whatever status and reply the test set. One test rebuilds the signature from the
 * decoded form and compares it; the others run SmsTask, which records which of onSuccess,
 * onFailure or onMessageHandled BaseResultAsyncTask chose for a reply.
 */
package com.tortatix.easdk_base.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;
import com.tortatix.easdk_base.bean.SMSBean;
import com.tortatix.easdk_base.bean.StandardBaseResult;
import com.tortatix.easdk_base.manager.AppInfoPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * The SDK backend protocol every EA job rests on, run through ApiClient and BaseResultAsyncTask
 * against a local HTTP server: how a request is signed, and how a reply's code and message type
 * pick the task's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private HttpServer server;
    /**
     * Volatile because the handler reads status and reply and writes lastBody on the server's
     * thread, while the test thread does the reverse.
     */
    private volatile int status;
    private volatile String reply;
    private volatile String lastBody;
    private String savedBaseUrl;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back below through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastBody = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body; 0 would mean a chunked body of
            // unknown length, so an empty reply goes out with no body.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // baseUrl is static and shared, so it is saved here and put back in tearDown.
        savedBaseUrl = ApiConfig.baseUrl;
        ApiConfig.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ApiConfig.baseUrl = savedBaseUrl;
        server.stop(0);
    }

    @Test
    public void signatureCoversGameIdAndServerTimeOverValuesSortedByKey() throws Exception {
        // The stored time difference is added to the clock, so t must fall 60000 ms after the
        // window measured around the call: with before = 1000 and after = 1050, t lies in
        // 61000..61050.
        AppInfoPrefs.setMd5Key(activity, "md5-key");
        AppInfoPrefs.setTimeDValue(activity, 60000L);
        status = 200;
        reply = "{\"code\":0,\"message\":\"\",\"result\":{}}";

        long before = System.currentTimeMillis();
        // The email "a b@c" holds a space and an @, so the check passes only if the decoded form
        // value equals the text that was signed; avatar, birthday and sex are null.
        new ApiClient(activity).loginByThirdParty("fb-1", "fb", null, "tok", null, "a b@c", null, "Ann");
        long after = System.currentTimeMillis();

        Map<String, String> sent = parseForm(lastBody);
        assertEquals(activity.getString(activity.getResources().getIdentifier("game_id", "string", activity.getPackageName())),
                sent.get("game_id"));
        long t = Long.parseLong(sent.get("t"));
        assertTrue(t >= before + 60000L && t <= after + 60000L);
        // Null values go out empty and add nothing to the signed text; the key is never sent.
        assertEquals("", sent.get("third_birthday"));
        // Values in key order: device_id, game_id, t, third_avatar, third_birthday, third_email,
        // third_id, third_sex, third_token, third_type, third_username; then the md5 key.
        String signed = sent.get("device_id") + sent.get("game_id") + t + "a b@c" + "fb-1" + "tok" + "fb" + "Ann";
        assertEquals(md5(signed + "md5-key"), sent.get("encrypt"));
    }

    @Test
    public void onlyCodeZeroIsSuccessAndAnEmptyOrFailedReplyIsAFailure() throws Exception {
        status = 200;
        reply = "{\"code\":0,\"message\":\"\",\"result\":{\"sms\":\"123456\"}}";
        SmsTask task = run();
        assertEquals("success", task.outcome);
        assertEquals("123456", task.result.getResult().getSms());

        // Code -1 goes to onFailure, unlike codes 2 and 3 below, and its toast message type does
        // not change that.
        reply = "{\"code\":-1,\"message\":\"failed\",\"message_type\":\"toast\"}";
        assertEquals("failure", run().outcome);

        // An empty reply is sent with no body and still counts as a failure.
        reply = "";
        assertEquals("failure", run().outcome);

        reply = "{\"message\":\"no code\"}";
        assertEquals("failure", run().outcome);

        // A 500 status fails even though the body carries code 0.
        status = 500;
        reply = "{\"code\":0}";
        assertEquals("failure", run().outcome);
    }

    @Test
    public void otherCodesShowTheMessageAsToastOrAlertBeforeHandingItBack() throws Exception {
        status = 200;
        reply = "{\"code\":2,\"message\":\"Too many codes today\",\"message_type\":\"toast\"}";
        SmsTask toast = run();
        assertEquals("message", toast.outcome);
        assertEquals(2, toast.result.getCode());
        assertEquals("Too many codes today", ShadowToast.getTextOfLatestToast());

        // An alert holds the callback back: outcome stays null until the dialog's positive button
        // is clicked and the looper runs.
        reply = "{\"code\":3,\"message\":\"Account locked\",\"message_type\":\"alert\"}";
        SmsTask alert = run();
        assertNull(alert.outcome);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("message", alert.outcome);
        assertEquals(3, alert.result.getCode());
    }

    /**
     * get waits up to 10 s for doInBackground on its worker thread; idling the main looper then
     * runs the result handling, which picks the callback.
     */
    private SmsTask run() throws Exception {
        SmsTask task = new SmsTask(activity);
        task.execute();
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return task;
    }

    /**
     * Records which callback ran and the result it was given, for the tests to read.
     */
    private static class SmsTask extends BaseResultAsyncTask<SMSBean> {
        private final Context context;
        String outcome;
        StandardBaseResult<SMSBean> result;

        SmsTask(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return new ApiClient(context).getSmsCode("912345678", "886");
        }

        @Override
        protected void onSuccess(StandardBaseResult<SMSBean> result) {
            outcome = "success";
            this.result = result;
        }

        @Override
        protected void onFailure() {
            outcome = "failure";
        }

        @Override
        protected void onMessageHandled(StandardBaseResult<SMSBean> result) {
            outcome = "message";
            this.result = result;
        }
    }

    /**
     * Splits the body on & and each pair at its first =, URL-decoding only the value; a TreeMap
     * keeps the keys sorted.
     */
    private static Map<String, String> parseForm(String body) throws Exception {
        Map<String, String> map = new TreeMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            // Masking with 0xff stops sign extension and %02x pads to two digits, so byte -1 gives
            // "ff" and byte 10 gives "0a".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads until the stream reports -1, so the whole request body is kept whatever its size.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
