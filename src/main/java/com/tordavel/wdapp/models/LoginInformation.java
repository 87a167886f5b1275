/*
 * Pairs a username with a password in public fields set by the constructor.
 */
package com.tordavel.wdapp.models;

public class LoginInformation {

    public String username;
    public String password;

    public LoginInformation(String user, String pass) {
        this.username = user;
        this.password = pass;
    }
}
