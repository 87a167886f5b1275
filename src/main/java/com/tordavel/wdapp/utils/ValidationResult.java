/*
 * Callback that signals only the success or failure of a validation and carries no data.
 */
package com.tordavel.wdapp.utils;

public interface ValidationResult {
    void onValidateFinished();

    void onValidateFailed();
}
