package com.tortatix.easdk_lib;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Collections;
import java.util.Map;

/** A web page fetching a file of its own (a script, a stylesheet, an image): no tap of the player's. */
public class PageFileRequest implements WebResourceRequest {
    private final String url;

    public PageFileRequest(String url) {
        this.url = url;
    }

    @Override
    public Uri getUrl() {
        return Uri.parse(url);
    }

    @Override
    public boolean isForMainFrame() {
        // Not the main frame, no redirect and no gesture: a subresource load rather than a
        // navigation the player made.
        return false;
    }

    @Override
    public boolean isRedirect() {
        return false;
    }

    @Override
    public boolean hasGesture() {
        return false;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return Collections.emptyMap();
    }
}
