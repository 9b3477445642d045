/*
 * Stand-in for the Facebook Android SDK (com.facebook.GraphRequest). No Graph API is reachable here: a request is
 * answered from what a test or example set for its path with setGraphData (JSON text, parsed into a fresh
 * JSONObject for every answer). A path nothing was set for, or a request without a valid access
 * token, is answered with an error, as the Graph API does. The callback runs on the main thread.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {
    private static final Map<String, String> graphData = new HashMap<>();

    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    /** What the Graph API holds at graphPath (e.g. "me", "/me/friends"): a JSON object as text. */
    public static synchronized void setGraphData(String graphPath, String json) {
        graphData.put(key(graphPath), json);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns nothing, unlike the SDK, whose executeAsync returns a GraphRequestAsyncTask. The
     * answer is fixed here, before the post.
     */
    public void executeAsync() {
        final GraphResponse response = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    /**
     * Parameters such as fields are ignored; the SDK sends them with the request.
     */
    private GraphResponse answer() {
        if (accessToken == null || accessToken.isExpired()) {
            return new GraphResponse(null, new FacebookRequestError(2500, "OAuthException",
                    "An active access token must be used to query information about the current user."));
        }
        String json;
        synchronized (GraphRequest.class) {
            json = graphData.get(key(graphPath));
        }
        if (json == null) {
            return new GraphResponse(null, new FacebookRequestError(100, "GraphMethodException",
                    "Unsupported " + httpMethod.name().toLowerCase() + " request: " + graphPath));
        }
        try {
            return new GraphResponse(new JSONObject(json), null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(-1, "JSONException", e.getMessage()));
        }
    }

    private static String key(String graphPath) {
        return graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
    }

    @Override
    public String toString() {
        return "{Request: accessToken: " + accessToken + ", graphPath: " + graphPath + ", httpMethod: " + httpMethod
                + ", parameters: " + parameters + "}";
    }
}
