/*
 * Checks MainActivity's list against the server's data: the rows for today and then for a picked
 * day, the failure toast when no session exists, and logout with and without a working server.
 * rows renders each adapter item through the adapter's own getView, so the expected strings match
 * what the screen would show.
 */
package com.tordavel.wdapp;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.tordavel.wdapp.models.LogItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    /** The shown rows, each as "start|stop|duration". */
    static List<String> rows(MainActivity main) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < main.adapter.getCount(); i++) {
            // A null convertView forces a fresh row for each item, so no row is overwritten by a
            // later one.
            View row = main.adapter.getView(i, null, main.logList);
            rows.add(text(row, R.id.log_start) + "|" + text(row, R.id.log_stop) + "|" + text(row, R.id.log_duration));
        }
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTodayThenPickedDay() throws Exception {
        logIn("anna@example.com", "anna-pass");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The data's entries are all on 2026-08-03: today each number has an empty row.
        await(() -> main.adapter.getCount() > 0);
        // Each number is followed by the blank "||" row that an empty data list gets, and number 2
        // is expired.
        assertEquals(Arrays.asList("+4791000001||", "||", "+4791000002|expired|", "||", "+4791000003||", "||"), rows(main));

        main.dateButton.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 7, 3);
        // The positive button delivers the date to onDateSet, which reloads the list.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Times are local to the account (Europe/Oslo); the 22:30 GMT entry starts on the next day there.
        await(() -> main.adapter.getItem(1).getType() == LogItem.Type.LOG);
        assertEquals("2026-08-03", main.dateButton.getText().toString());
        // Durations are stop minus start, so 08:15:00 to 09:45:30 gives 01:30:30; number 3 has no
        // entry starting that day in the account's zone, so it keeps its blank row.
        assertEquals(Arrays.asList("+4791000001||", "08:15:00|09:45:30|01:30:30",
                "+4791000002|expired|", "12:00:00|12:20:05|00:20:05", "+4791000003||", "||"), rows(main));
    }

    @Test
    public void failedLoadSaysSo() throws Exception {
        // No live token: the server refuses the request.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The logs could not be loaded", ShadowToast.getTextOfLatestToast());
        // The failure path cleared the adapter, so no rows remain.
        assertEquals(0, main.adapter.getCount());
    }

    @Test
    public void logoutEndsSessionAndOpensLogin() throws Exception {
        logIn("anna@example.com", "anna-pass");
        String token = app.getToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.logoutButton.performClick();

        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertFalse(app.isLoggedIn());
        assertTrue(main.isFinishing());
        // Proves that the logout request reached the server, not only that local state changed.
        assertFalse(server.sessions.containsKey(token));
    }

    @Test
    public void logoutOnServerErrorStillOpensLogin() throws Exception {
        logIn("anna@example.com", "anna-pass");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switched after the screen is set up, so the logout call meets status 500.
        failEveryRequest();

        main.logoutButton.performClick();

        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertFalse(app.isLoggedIn());
    }
}
