// Stand-in for the maker's base network helper: blocking OkHttp GET and POST that give the answer's body, or null on failure.
package com.daltedex.dialer.base.baseutil.net;

import android.text.TextUtils;
import android.util.Log;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetHandler {
    private static final String TAG = "NetHandler";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static volatile OkHttpClient sClient;

    /** Builds the client (on the shared connection pool); a request made before this builds it too. */
    public static void init() {
        client();
    }

    private static OkHttpClient client() {
        if (sClient == null) {
            synchronized (NetHandler.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient.Builder()
                            .connectionPool(SharedOkHttpConnectPool.getInst())
                            .connectTimeout(10L, TimeUnit.SECONDS)
                            .readTimeout(20L, TimeUnit.SECONDS)
                            .writeTimeout(20L, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return sClient;
    }

    /** No base URL for the maker's services is known here, and nothing in the app calls this. */
    public static <S> S createService(Class<S> serviceClass) {
        throw new UnsupportedOperationException("no service host is known for " + serviceClass.getName());
    }

    /** GET: the answer's body, or null when the request fails or the answer is not a 2xx. */
    public static String getRequest(String url) {
        return getRequest(url, true);
    }

    /** GET; with block false the request is sent without waiting for it and the answer is null. */
    public static String getRequest(String url, boolean block) {
        Request.Builder request = newRequest(url);
        if (request == null) return null;
        if (block) return call(request.build(), url);
        try {
            client().newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.w(TAG, "GET failed: " + url, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
        } catch (RuntimeException e) {
            Log.w(TAG, "GET failed: " + url, e);
        }
        return null;
    }

    /** POST of a JSON body: the answer's body, or null when the request fails or the answer is not a 2xx. */
    public static String postRequest(String url, String jsonBody) {
        Request.Builder request = newRequest(url);
        if (request == null) return null;
        request.post(RequestBody.create(JSON, jsonBody == null ? "" : jsonBody));
        return call(request.build(), url);
    }

    /** The request with the app's settings: its web view's user agent, and plain answers when gzip is off. */
    private static Request.Builder newRequest(String url) {
        try {
            HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
            if (httpUrl == null) {
                Log.w(TAG, "bad url: " + url);
                return null;
            }
            Request.Builder request = new Request.Builder().url(httpUrl);
            BaseUtil.IAdapter adapter = BaseUtil.getAdapter();
            RequestConfig.RequestConfigBuilder builder = adapter == null ? null : adapter.getRequestConfigBuilder();
            if (builder != null) {
                RequestConfig config = builder.build();
                if (!TextUtils.isEmpty(config.webviewUserAgent)) request.header("User-Agent", config.webviewUserAgent);
                if (!config.supportGzip) request.header("Accept-Encoding", "identity");
            }
            return request;
        } catch (RuntimeException e) {
            Log.w(TAG, "bad request: " + url, e);
            return null;
        }
    }

    private static String call(Request request, String url) {
        try (Response response = client().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                Log.w(TAG, request.method() + " " + url + " answered " + response.code());
                return null;
            }
            ResponseBody body = response.body();
            return body == null ? null : body.string();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, request.method() + " failed: " + url, e);
            return null;
        }
    }
}
