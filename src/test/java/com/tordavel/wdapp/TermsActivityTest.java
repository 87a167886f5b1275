/*
 * Checks TermsActivity. With a session it shows the server's terms, and Agree opens MainActivity
 * and marks the account as agreed. A stopped server, or one failing every request, shows "error",
 * and Back sends the task to the background.
 */
package com.tordavel.wdapp;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TermsActivityTest extends AppTest {

    @Test
    public void showsTermsAndAgreeOpensMain() throws Exception {
        logIn("anna@example.com", "anna-pass");
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();

        await(() -> terms.termsText.getText().length() > 0);
        // The server ends each terms line with a newline, which trim removes at the end.
        assertEquals("Terms and conditions\n\nThe logs are shown for the numbers of your own account only.",
                terms.termsText.getText().toString().trim());

        terms.agreeButton.performClick();
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        // Waited for, since the agree request may finish after MainActivity has been started.
        await(() -> server.accounts.get("anna@example.com").termsAgreed);
    }

    @Test
    public void failedLoadShowsErrorAndBackMovesTaskBack() throws Exception {
        // Connections are refused here, whereas serverErrorShowsError gets status 500; both show
        // the same text.
        server.stop();
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();

        await(() -> terms.termsText.getText().length() > 0);
        assertEquals("error", terms.termsText.getText().toString());

        terms.onBackPressed();
        assertTrue(shadowOf(terms).isTaskMovedToBack());
    }

    @Test
    public void serverErrorShowsError() throws Exception {
        failEveryRequest();
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();

        await(() -> terms.termsText.getText().length() > 0);
        assertEquals("error", terms.termsText.getText().toString());
    }
}
