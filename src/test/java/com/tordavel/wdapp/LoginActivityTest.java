/*
 * Checks where LoginActivity leads, against the ApiServer that AppTest starts for each test. A
 * good login opens the terms screen and keeps the token. A wrong password or a status 500 shows
 * the login-failed toast. A stored token that the server accepts skips the form, and a refused one
 * leads to a single login screen that stays put.
 */
package com.tordavel.wdapp;

import android.content.Intent;
import android.os.Looper;

import com.tordavel.wdapp.models.User;
import com.tordavel.wdapp.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    @Test
    public void loginOpensTermsAndStoresToken() throws Exception {
        Intent next = logIn("anna@example.com", "anna-pass");

        assertEquals(TermsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(app.isLoggedIn());
        // The token the app reports must be the one that the login reply gave the user.
        assertEquals(app.user.getToken(), app.getToken());
    }

    @Test
    public void wrongPasswordStaysOnForm() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.emailText.setText("anna@example.com");
        login.passwordText.setText("wrong");
        login.loginButton.performClick();

        // Waits by running the main looper, where the login reply is handled, until the toast
        // exists.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(app.isLoggedIn());
    }

    @Test
    public void serverErrorOnLoginSaysFailed() throws Exception {
        failEveryRequest();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The fields stay empty; with every request failing, the reply is status 500 before any
        // credentials matter.
        login.loginButton.performClick();

        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertFalse(app.isLoggedIn());
    }

    @Test
    public void storedLiveTokenSkipsForm() throws Exception {
        logIn("ben@example.com", "ben-pass");
        // An empty user makes the uid check below pass only if validation fetched the user again;
        // the server's validation reply carries uid 1002 for this account.
        app.user = new User();

        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = nextActivity();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", app.user.getUid());
        assertTrue(start.isFinishing());
    }

    @Test
    public void refusedTokenOpensLoginOnce() throws Exception {
        // The server holds no session for this token, so it answers validation with 401.
        SharedPreferenceUtils.getInstance(app).setValue(app.getString(R.string.auth_token), "ended-token");

        Robolectric.buildActivity(LoginActivity.class).setup();
        Intent login = nextActivity();

        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(app.isLoggedIn());
        // The login screen it opens shows the form and asks the server no more.
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(form.isFinishing());
    }
}
