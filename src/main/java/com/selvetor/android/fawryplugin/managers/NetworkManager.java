package com.selvetor.android.fawryplugin.managers;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.models.BaseRequest;
import com.selvetor.android.fawryplugin.models.RawResponse;
import com.selvetor.android.fawryplugin.network.APIsConstants;
import com.selvetor.android.fawryplugin.network.NetworkProxyInterceptor;
import com.selvetor.android.fawryplugin.network.NetworkProxyInterface;
import com.selvetor.android.fawryplugin.network.RequestHandler;
import com.selvetor.android.fawryplugin.utils.Logger;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Posts the plugin's requests as JSON to the plugin server and hands the reply to the request
 * handler on the main thread.
 */
public class NetworkManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private static NetworkManager instance;
    /**
     * One client, and so one interceptor chain, is shared by every request.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new NetworkProxyInterceptor()).build();

    public static NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public void startPostRequest(BaseRequest request, RequestHandler requestHandler) {
        startPostRequest(APIsConstants.BASE_URL, request, requestHandler);
    }

    /**
     * Only HTTP 200 hands the body to the handler's onSuccess; other statuses and I/O errors go
     * to its onFailure.
     */
    public void startPostRequest(String path, Object request, final RequestHandler requestHandler) {
        // Retrofit is built for each request, so a serverURL set later by initialize applies to
        // the next request. Retrofit rejects a base URL that does not end in "/", so serverURL +
        // path must end with one.
        NetworkProxyInterface proxy = new Retrofit.Builder()
                .baseUrl(FawrySdk.serverURL + path)
                .client(client)
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
                        return new Converter<Object, RequestBody>() {
                            @Override
                            public RequestBody convert(Object value) {
                                // The whole request object is serialized by its fields and logged
                                // before it is sent.
                                String json = new Gson().toJson(value);
                                Logger.log(json);
                                return RequestBody.create(JSON, json);
                            }
                        };
                    }
                })
                .build()
                .create(NetworkProxyInterface.class);
        proxy.post(request).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only 200 counts as success: 201 or 204 also goes to onFailure.
                if (response.code() != APIsConstants.RESPONSE_SUCCESS) {
                    // HttpException keeps the response, so the handler can still read the status
                    // code.
                    requestHandler.onFailure(new HttpException(response));
                    return;
                }
                try {
                    // string() reads the whole body into memory and closes it. A read error
                    // partway through goes to onFailure instead.
                    requestHandler.onSuccess(new RawResponse(response.body().string()));
                } catch (IOException e) {
                    requestHandler.onFailure(e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors, timeouts and cancellation all arrive here.
                requestHandler.onFailure(t);
            }
        });
    }
}
