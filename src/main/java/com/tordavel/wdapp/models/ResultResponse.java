/*
 * Top-level response of getResults, holding a list of NumberResult entries.
 */
package com.tordavel.wdapp.models;

import java.util.List;

/**
 * Wrapper for ResultResponse POJO
 * -> Result
 */
public class ResultResponse {
    List<NumberResult> numbers;

    /**
     * Calls size() directly, so a null list makes this throw.
     */
    public int getNumbersCount() {
        return numbers.size();
    }

    public List<NumberResult> getNumbers() {
        return numbers;
    }
}
