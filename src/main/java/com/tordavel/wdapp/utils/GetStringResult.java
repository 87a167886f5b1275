/*
 * Request callback delivering a single string result, with no failure method.
 */
package com.tordavel.wdapp.utils;

public interface GetStringResult {
    void onRequestFinised(String result);
}
