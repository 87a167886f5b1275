/*
 * Request callback that delivers a ResultResponse on success or signals failure without details.
 */
package com.tordavel.wdapp.utils;

import com.tordavel.wdapp.models.ResultResponse;

public interface GetDataResult {
    void onRequestFinised(ResultResponse jsonObject);

    void onRequestFailed();
}
