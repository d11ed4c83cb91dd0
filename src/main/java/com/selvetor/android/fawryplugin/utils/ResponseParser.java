/*
 * Parses the raw response's JSON text into the given class with a new Gson on each call; callers
 * cast the result.
 */
package com.selvetor.android.fawryplugin.utils;

import com.selvetor.android.fawryplugin.models.RawResponse;
import com.google.gson.Gson;

public class ResponseParser {

    public static Object parseResponse(RawResponse rawResponse, Class parsingClass) throws Exception {
        return new Gson().fromJson(rawResponse.response, parsingClass);
    }
}
