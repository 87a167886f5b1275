/*
 * Connects MainActivity's log list, date button and logout button fields to the views with the
 * matching ids when bind runs, and sets them back to null on unbind. findRequiredView fails with
 * the quoted field name if an id is absent, and castView gives the view as the field's declared
 * type.
 */
package com.tordavel.wdapp;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.log_list, "field 'logList'");
    target.logList = finder.castView(view, R.id.log_list, "field 'logList'");
    view = finder.findRequiredView(source, R.id.date_button, "field 'dateButton'");
    target.dateButton = finder.castView(view, R.id.date_button, "field 'dateButton'");
    view = finder.findRequiredView(source, R.id.logout_button, "field 'logoutButton'");
    target.logoutButton = finder.castView(view, R.id.logout_button, "field 'logoutButton'");
  }

  @Override public void unbind(T target) {
    target.logList = null;
    target.dateButton = null;
    target.logoutButton = null;
  }
}
