/*
 * Callback reporting whether a login attempt left the user logged in.
 */
package com.tordavel.wdapp.utils;

public interface LoginResult {
    void onLoginFinished(boolean loggedIn);
}
