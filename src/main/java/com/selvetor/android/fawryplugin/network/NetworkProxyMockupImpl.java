/*
 * Mock counterpart of the network proxy, built by the interceptor when mockups are enabled; both
 * post and getResponse return null.
 */
package com.selvetor.android.fawryplugin.network;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.http.Body;

public class NetworkProxyMockupImpl implements NetworkProxyInterface {

    @Override
    public Call<ResponseBody> post(@Body Object object) {
        return null;
    }
    public Response getResponse(Request request){

        return null;
    }
    /**
     * Same conversion as the interceptor's: empty string for a null body, fixed fallback text on
     * IOException.
     */
    private String bodyToString(final RequestBody request) {
        try {
            final RequestBody copy = request;

            final Buffer buffer = new Buffer();
            if (copy != null)
                copy.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }
}
