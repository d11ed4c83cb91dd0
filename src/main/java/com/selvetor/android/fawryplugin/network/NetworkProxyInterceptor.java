/*
 * OkHttp interceptor with two modes. When the global mock flag is set, it answers the request from
 * a newly built mockup proxy and logs the request body instead of sending it. Otherwise it
 * forwards the request down the chain unchanged.
 */
package com.selvetor.android.fawryplugin.network;

import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass;
import com.selvetor.android.fawryplugin.utils.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class NetworkProxyInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        // The flag is read on every request, so changing it affects the next call.
        if (FawryPluginAppClass.enableMockups) {
            NetworkProxyMockupImpl networkProxyMockup = new NetworkProxyMockupImpl();
            response = networkProxyMockup.getResponse(chain.request());
            RequestBody requestBody = chain.request().body();
            String body = bodyToString(requestBody);
            Logger.log(body);
        } else {
            response = chain.proceed(chain.request());
        }
        return response;
    }

    /**
     * Writes the body into an okio Buffer and reads it back as UTF-8 text. A null body gives an
     * empty string, and an IOException gives a fixed fallback text.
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
