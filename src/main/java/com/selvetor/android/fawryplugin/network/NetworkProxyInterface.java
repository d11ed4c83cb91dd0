package com.selvetor.android.fawryplugin.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The plugin server API: every message is a JSON body posted to the service path.
 */
public interface NetworkProxyInterface {

    /**
     * "." posts to the base URL itself. The reply body comes back unparsed.
     */
    @POST(".")
    Call<ResponseBody> post(@Body Object object);
}
