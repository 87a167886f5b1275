/*
 * Connects LoginActivity's email, password and login button fields to the views with the matching
 * ids when bind runs, and sets them back to null on unbind. findRequiredView fails with the quoted
 * field name if an id is absent, and castView gives the view as the field's declared type.
 */
package com.tordavel.wdapp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_email, "field 'emailText'");
    target.emailText = finder.castView(view, R.id.input_email, "field 'emailText'");
    view = finder.findRequiredView(source, R.id.input_password, "field 'passwordText'");
    target.passwordText = finder.castView(view, R.id.input_password, "field 'passwordText'");
    view = finder.findRequiredView(source, R.id.login_button, "field 'loginButton'");
    target.loginButton = finder.castView(view, R.id.login_button, "field 'loginButton'");
  }

  @Override public void unbind(T target) {
    target.emailText = null;
    target.passwordText = null;
    target.loginButton = null;
  }
}
