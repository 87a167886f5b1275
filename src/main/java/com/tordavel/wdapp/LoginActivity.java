/*
 * Decides where the app opens. When the app reports a session, the server is asked to validate it,
 * and on success the form is skipped; otherwise, or if validation fails, the login form stays.
 * login sends the typed email and password through Wdapp and, on success, stores the user's token
 * in preferences before leaving. Both routes end in openNextScreen, which picks the terms or main
 * screen and finishes this activity.
 */
package com.tordavel.wdapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordavel.wdapp.utils.LoginResult;
import com.tordavel.wdapp.utils.SharedPreferenceUtils;
import com.tordavel.wdapp.utils.ValidationResult;

/**
 * Launcher: a stored session is validated and skips the form; otherwise the login form is shown.
 */
public class LoginActivity extends AppCompatActivity {

    @Bind(R.id.input_email) EditText emailText;
    @Bind(R.id.input_password) EditText passwordText;
    @Bind(R.id.login_button) Button loginButton;

    Wdapp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        app = (Wdapp)getApplication();

        // Must run before the listener is set, since it fills loginButton; without it the field is
        // null.
        ButterKnife.bind(this);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        if(app.isLoggedIn()){
            app.validateAuth(new ValidationResult() {
                @Override
                public void onValidateFinished() {
                    openNextScreen();
                }

                @Override
                public void onValidateFailed() {
                    // The login form stays.
                }
            });
        }
    }

    private void login(){
        app.login(emailText.getText().toString(), passwordText.getText().toString(), new LoginResult() {
            @Override
            public void onLoginFinished(boolean loggedIn) {
                if(loggedIn) {
                    SharedPreferenceUtils.getInstance(LoginActivity.this).setValue(getString(R.string.auth_token), app.user.getToken());
                    openNextScreen();
                }
                else{
                    Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void openNextScreen(){
        // Anything but a true terms flag, null included, opens TermsActivity first.
        Class<?> next = Boolean.TRUE.equals(app.user.termsAgreed()) ? MainActivity.class : TermsActivity.class;
        startActivity(new Intent(this, next));
        // Finishing takes the login screen off the back stack, so Back from the next screen does
        // not return to this form.
        finish();
    }
}
