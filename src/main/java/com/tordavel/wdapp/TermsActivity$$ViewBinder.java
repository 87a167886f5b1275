/*
 * Finds the terms text view and the agree button in a TermsActivity's layout, stores them in its
 * fields, and clears them again on unbind.
 */
package com.tordavel.wdapp;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TermsActivity$$ViewBinder<T extends TermsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given field description if an id is absent from the view tree,
   * so binding has to happen after the layout is set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.termsText, "field 'termsText'");
    target.termsText = finder.castView(view, R.id.termsText, "field 'termsText'");
    view = finder.findRequiredView(source, R.id.terms_agree_button, "field 'agreeButton'");
    target.agreeButton = finder.castView(view, R.id.terms_agree_button, "field 'agreeButton'");
  }

  @Override public void unbind(T target) {
    target.termsText = null;
    target.agreeButton = null;
  }
}
