/*
 * Groups itemized NumberData entries under one number with its expired flag, and no setter or
 * constructor assigns these fields here.
 */
package com.tordavel.wdapp.models;

import java.util.List;

/**
 * Wrapper for Number POJO
 * -> Numbers
 * ^- Number
 */
public class NumberResult {
    private String number;
    private boolean expired;
    List<NumberData> data; //itemized entries

    public String getNumber() {
        return number;
    }

    public List<NumberData> getData() {
        return data;
    }

    public boolean isExpired() {
        return expired;
    }
}
