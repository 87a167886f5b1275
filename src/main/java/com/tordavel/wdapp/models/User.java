/*
 * Session user state that login and validateAuth parse into, with JSON keys mapped through Gson's
 * SerializedName annotations and setters to change it locally.
 */
package com.tordavel.wdapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("timezone")
    @Expose
    private String timezone;
    @SerializedName("uid")
    @Expose
    private String uid;
    /**
     * Starts as false for instances created in code.
     */
    @SerializedName("logged_in")
    @Expose
    private Boolean logged_in = false;
    @SerializedName("terms_agreed")
    @Expose
    private Boolean termsAgreed;
    @SerializedName("token")
    @Expose
    private String token;


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * Returns null when terms_agreed was never set, since the field has no default.
     */
    public Boolean termsAgreed() {
        return termsAgreed;
    }

    public void setTermsAgreed(Boolean agreed) {
        this.termsAgreed = agreed;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Unboxes logged_in, so after setLoggedIn(null) this throws NullPointerException.
     */
    public boolean getLoggedIn() {
        return logged_in;
    }

    public void setLoggedIn(Boolean loggedIn) {
        this.logged_in = loggedIn;
    }
}
