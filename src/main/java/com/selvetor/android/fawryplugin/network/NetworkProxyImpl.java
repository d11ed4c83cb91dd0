/*
 * Implements the network proxy interface; its post method returns null instead of a Retrofit Call.
 */
package com.selvetor.android.fawryplugin.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;

/**
 * Implementation class for service calls.
 */

public class NetworkProxyImpl implements NetworkProxyInterface {

    @Override
    public Call<ResponseBody> post(@Body Object object) {
        return null;
    }

}
