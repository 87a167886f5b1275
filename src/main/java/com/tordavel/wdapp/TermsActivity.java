/*
 * Shows the terms and conditions fetched from the server as HTML behind a loading dialog. The
 * agree button records acceptance and opens the main screen. ButterKnife.bind must follow
 * setContentView so the bound views exist before the listener is attached.
 */
package com.tordavel.wdapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordavel.wdapp.utils.GetStringResult;

public class TermsActivity extends AppCompatActivity {

    @Bind(R.id.termsText) TextView termsText;
    @Bind(R.id.terms_agree_button) Button agreeButton;

    Wdapp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        app = (Wdapp)getApplication();

        ButterKnife.bind(this);

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termsAgree();
            }
        });

        getTerms();
    }

    /**
     * Sends the agreement without waiting for its result, then starts MainActivity straight away.
     */
    private void termsAgree(){
        app.termsAgree();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    private void getTerms() {
        final ProgressDialog pd = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);

        pd.setIndeterminate(true);
        pd.setMessage("Loading T&C...");
        pd.show();

        app.loadTerms(new GetStringResult() {
            @Override
            public void onRequestFinised(String response) {
                pd.dismiss();
                // A failed or unreachable request arrives here as the plain text error, which is
                // then shown in place of the terms.
                termsText.setText(Html.fromHtml(response));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so going back cannot
        // skip the terms screen.
        moveTaskToBack(true);
    }
}
