package com.tordavel.wdapp;

import android.content.Intent;
import android.os.Looper;

import apiserver.ApiServer;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in API server, started on the port that the
 * build reserved and handed to Wdapp as wdapp.base_url.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    ApiServer server;
    HttpServer failing;
    Wdapp app;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer("stubs/data.txt");
        server.start(Integer.getInteger("api.port"));
        app = (Wdapp) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        if (failing != null) failing.stop(0);
    }

    /** Puts a server that answers every request with status 500 in the stand-in's place. */
    void failEveryRequest() throws IOException {
        server.stop();
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("api.port")), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
    }

    /** Runs the main looper, where Retrofit hands its results, until condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    Intent nextActivity() throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in through the login form; returns the screen that it opens. */
    Intent logIn(String email, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.emailText.setText(email);
        login.passwordText.setText(password);
        login.loginButton.performClick();
        return nextActivity();
    }
}
