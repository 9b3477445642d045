package com.tortatix.easdk_base.bean;

/**
 * Facebook Graph /me reply (fields id, name, email), read with a default Gson. email is null when
 * the user has none or did not grant it.
 */
public class FacebookUserInfoBean {
    /**
     * The field names must match Graph's keys, because a default Gson maps by field name.
     */
    private String id;
    private String name;
    private String email;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
