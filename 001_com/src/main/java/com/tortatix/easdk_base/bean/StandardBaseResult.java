package com.tortatix.easdk_base.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every SDK server reply: code 0 is success, -1 failure, any other code carries a
 * message shown as a toast or an alert by message_type. The code defaults to -1, so an empty
 * reply, a parse failure or a reply without a code reads as a failure, never as success.
 */
public class StandardBaseResult<T> {
    /**
     * The -1 default holds because the class has a no-arg constructor, so Gson runs the field
     * initializer and a missing code keeps it.
     */
    @SerializedName("code")
    @Expose
    private int code = -1;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("message_type")
    @Expose
    private String message_type;

    /**
     * Filled as T only when Gson is given a type token that names T; otherwise the result parses
     * as a generic map.
     */
    @SerializedName("result")
    @Expose
    private T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getMessage_type() {
        return message_type;
    }

    public T getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "StandardBaseResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", message_type='" + message_type + '\'' +
                ", result=" + result +
                '}';
    }
}
