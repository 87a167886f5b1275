/*
 * Callback receiving a chosen date as separate year, month and day-of-month integers.
 */
package com.tordavel.wdapp.utils;

public interface DatePickerDialogListener {
    void onDateSet(int year, int month, int dayOfMonth);
}
