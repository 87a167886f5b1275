/*
 * Shows each number of the account for a chosen day, with its log entries fetched through Wdapp.
 * The calendar field date holds the chosen day: onCreate starts it at the current day and loads
 * it, and the date picker writes a new day into it through onDateSet, which reloads. Each load
 * clears the shared adapter and refills it with one header item per number, followed by that
 * number's entries or a single blank row. Logout asks Wdapp to end the session, then drops the
 * stored token and returns to the login screen.
 */
package com.tordavel.wdapp;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordavel.wdapp.models.LogItem;
import com.tordavel.wdapp.models.NumberData;
import com.tordavel.wdapp.models.NumberResult;
import com.tordavel.wdapp.models.ResultResponse;
import com.tordavel.wdapp.utils.DatePickerDialogListener;
import com.tordavel.wdapp.utils.GetDataResult;
import com.tordavel.wdapp.utils.GetStringResult;
import com.tordavel.wdapp.utils.SharedPreferenceUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Lists the logs of one day per number; the date button picks another day.
 */
public class MainActivity extends AppCompatActivity implements DatePickerDialogListener {

    @Bind(R.id.log_list) ListView logList;
    @Bind(R.id.date_button) Button dateButton;
    @Bind(R.id.logout_button) Button logoutButton;

    Wdapp app;
    ArrayAdapter<LogItem> adapter;
    /**
     * Starts at the current date and time; only its year, month and day are later changed, in
     * place, by onDateSet.
     */
    final Calendar date = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        app = (Wdapp)getApplication();

        ButterKnife.bind(this);

        adapter = new ArrayAdapter<LogItem>(this, R.layout.log_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a row that the ListView hands back and inflates a new one only when there
                // is none.
                View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.log_item, parent, false);
                LogItem item = getItem(position);
                // Only number header items can show as expired; the stop column then shows the
                // expired text instead of a time, as in the row "+4791000002|expired|".
                boolean expired = item.getType() == LogItem.Type.NUMBER && item.isExpired();
                ((TextView)row.findViewById(R.id.log_start)).setText(item.getStart());
                ((TextView)row.findViewById(R.id.log_stop)).setText(expired ? getString(R.string.expired) : item.getStop());
                ((TextView)row.findViewById(R.id.log_duration)).setText(item.getDuration());
                return row;
            }
        };
        logList.setAdapter(adapter);

        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePickerDialog counts months from 0, as Calendar does.
                new DatePickerDialog(MainActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Qualified because, inside this listener, an unqualified onDateSet names
                        // the listener's own four-argument method, and the three-argument call
                        // would not compile.
                        MainActivity.this.onDateSet(year, month, dayOfMonth);
                    }
                }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        loadResults();
    }

    @Override
    public void onDateSet(int year, int month, int dayOfMonth) {
        date.set(year, month, dayOfMonth);
        loadResults();
    }

    private void loadResults(){
        // "%tF" gives the ISO date, e.g. 2026-08-03; the same string labels the button and is sent
        // as the day to load.
        String day = String.format(Locale.US, "%tF", date);
        dateButton.setText(day);
        app.loadResults(day, new GetDataResult() {
            @Override
            public void onRequestFinised(ResultResponse result) {
                // Cleared before the null check, so a null reply leaves an empty list rather than
                // the previous day's rows.
                adapter.clear();
                if(result == null) return;
                for (NumberResult number : result.getNumbers()) {
                    adapter.add(new LogItem(number.getNumber(), number.isExpired()));
                    // A number with null or empty data still gets one blank row under it, shown as
                    // "||".
                    if(number.getData() == null || number.getData().isEmpty()) adapter.add(new LogItem(true));
                    else for (NumberData data : number.getData()) adapter.add(new LogItem(data));
                }
            }

            @Override
            public void onRequestFailed() {
                adapter.clear();
                Toast.makeText(MainActivity.this, R.string.logs_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void logout(){
        app.logout(new GetStringResult() {
            @Override
            public void onRequestFinised(String result) {
                // Stores null, which removes the auth token key.
                SharedPreferenceUtils.getInstance(MainActivity.this).setValue(getString(R.string.auth_token), null);
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
