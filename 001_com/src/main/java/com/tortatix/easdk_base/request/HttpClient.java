package com.tortatix.easdk_base.request;

import android.content.Context;

import com.tortatix.easdk_base.utils.IOUtils;
import com.tortatix.easdk_base.utils.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends an HttpRequest (ApiClient's are all request type 1, POST) with HttpURLConnection as a
 * form-encoded POST of the request's params.
 */
public class HttpClient {

    /**
     * The context is not kept, and nothing in this class uses it.
     */
    public HttpClient(Context context) {
    }

    /**
     * Blocking; call it off the main thread. Returns the response body, or null when the
     * connection fails or the server answers with a status outside 2xx.
     */
    public String execute(HttpRequest request) {
        HttpURLConnection connection = null;
        try {
            // Built before any connection opens, so a failure here is caught below and returns
            // null.
            String query = request.buildQuery();
            URL target = new URL(request.getUrl());
            // A proxy set on the request routes this connection through it; otherwise the system
            // default applies.
            connection = (HttpURLConnection) (request.getProxy() != null
                    ? target.openConnection(request.getProxy()) : target.openConnection());
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            connection.setUseCaches(false);
            connection.setRequestProperty("User-Agent", HttpRequest.USER_AGENT);
            // These headers are set after User-Agent, so a header with that name replaces the
            // default.
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // The length must be known before fixed-length streaming is set. A null query sends an
            // empty body.
            byte[] body = (query == null ? "" : query).getBytes(StandardCharsets.UTF_8);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // Sets Content-Length and streams the body without buffering it again.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            // Sending happens here. The body of a non-2xx reply is never read, so only the status
            // is logged.
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                Logger.error("HttpClient---" + request.getTag() + " " + request.getUrl() + " status " + status);
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return new String(IOUtils.toByteArray(in), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.error("HttpClient---" + request.getTag() + " " + request.getUrl() + " error: " + e.getMessage());
            return null;
        } finally {
            // Runs on every path, including the early returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
