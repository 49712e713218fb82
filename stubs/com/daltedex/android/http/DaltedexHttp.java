// Stand-in for the maker's HTTP client library (com.daltedex.android.http): OkHttp requests against a base URL,
// the answer's "result" parsed by Gson to the callback's type and handed to the callback on the main thread.
package com.daltedex.android.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daltedex.android.http.cache.converter.GsonDiskConverter;
import com.daltedex.android.http.cache.entity.CacheType;
import com.daltedex.android.http.callback.BaseCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class DaltedexHttp {
    /** The setting: when this system property is set, it replaces the base URL the app sets. */
    public static final String BASE_URL_PROPERTY = "daltedex.http.baseUrl";

    private static volatile DaltedexHttp sInstance;
    private static Context sContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient.Builder mClientBuilder = new OkHttpClient.Builder();
    private OkHttpClient mClient;
    private String mBaseUrl;
    private CacheType mCacheMode = CacheType.NO_CACHE;
    private GsonDiskConverter mDiskConverter;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static DaltedexHttp getInstance() {
        if (sInstance == null) {
            synchronized (DaltedexHttp.class) {
                if (sInstance == null) sInstance = new DaltedexHttp();
            }
        }
        return sInstance;
    }

    public DaltedexHttp setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
        return this;
    }

    public String getBaseUrl() {
        String setting = System.getProperty(BASE_URL_PROPERTY);
        return setting != null && !setting.isEmpty() ? setting : mBaseUrl;
    }

    public DaltedexHttp setCacheMode(CacheType cacheMode) {
        mCacheMode = cacheMode;
        return this;
    }

    public DaltedexHttp setCacheDiskConverter(GsonDiskConverter converter) {
        mDiskConverter = converter;
        return this;
    }

    public synchronized DaltedexHttp addInterceptor(Interceptor interceptor) {
        mClientBuilder.addInterceptor(interceptor);
        mClient = null;
        return this;
    }

    public synchronized DaltedexHttp debug(String tag, boolean isDebug) {
        if (isDebug) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> android.util.Log.d(tag, message));
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            mClientBuilder.addInterceptor(logging);
            mClient = null;
        }
        return this;
    }

    synchronized OkHttpClient client() {
        if (mClient == null) mClient = mClientBuilder.build();
        return mClient;
    }

    public static HttpRequest get(String url) {
        return new HttpRequest("GET", url);
    }

    public static HttpRequest post(String url) {
        return new HttpRequest("POST", url);
    }

    public static void cancelSubscription(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /** A GET or POST request: a path against the base URL, URL parameters and an optional body. */
    public static class HttpRequest {
        private final String mMethod;
        private final String mUrl;
        private final Map<String, String> mUrlParams = new LinkedHashMap<>();
        private RequestBody mRequestBody;

        HttpRequest(String method, String url) {
            mMethod = method;
            mUrl = url;
        }

        public HttpRequest urlParams(String key, String value) {
            mUrlParams.put(key, value);
            return this;
        }

        public HttpRequest requestBody(RequestBody body) {
            mRequestBody = body;
            return this;
        }

        /** Sends the request; the callback is told once, on the main thread, unless the returned Disposable is disposed. */
        public <T> Disposable execute(final BaseCallBack<T> callBack) {
            final DaltedexHttp http = getInstance();
            HttpUrl base = http.getBaseUrl() == null ? null : HttpUrl.parse(http.getBaseUrl());
            HttpUrl url = base == null ? HttpUrl.parse(mUrl) : base.resolve(mUrl);
            if (url == null) {
                http.deliver(callBack, null, new CooHttpException(CooHttpException.ERROR_REQUEST, "bad url: " + mUrl));
                return Disposables.empty();
            }
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (Map.Entry<String, String> param : mUrlParams.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
            Request.Builder request = new Request.Builder().url(urlBuilder.build());
            if ("POST".equals(mMethod)) {
                request.post(mRequestBody != null ? mRequestBody : RequestBody.create(null, new byte[0]));
            }
            final Call call = http.client().newCall(request.build());
            final Disposable disposable = Disposables.fromAction(call::cancel);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    if (!disposable.isDisposed()) {
                        http.deliver(callBack, null, new CooHttpException(CooHttpException.ERROR_NETWORK, e.toString()));
                    }
                }

                @Override
                public void onResponse(Call c, Response response) throws IOException {
                    String body = response.body() == null ? "" : response.body().string();
                    T result = null;
                    CooHttpException error = null;
                    try {
                        if (!response.isSuccessful()) {
                            error = new CooHttpException(response.code(), response.message());
                        } else {
                            JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
                            int code = envelope.has("error_code") ? envelope.get("error_code").getAsInt() : 0;
                            if (code != 0) {
                                error = new CooHttpException(code, envelope.has("message") ? envelope.get("message").getAsString() : "");
                            } else {
                                JsonElement data = envelope.get("result");
                                result = callBack.parse(data == null ? "null" : data.toString());
                            }
                        }
                    } catch (RuntimeException e) {
                        error = new CooHttpException(CooHttpException.ERROR_PARSE, e.toString());
                    }
                    if (!disposable.isDisposed()) http.deliver(callBack, result, error);
                }
            });
            return disposable;
        }
    }

    <T> void deliver(final BaseCallBack<T> callBack, final T result, final CooHttpException error) {
        if (callBack == null) return;
        mMainHandler.post(() -> {
            if (error != null) callBack.onError(error);
            else callBack.onSuccess(result);
        });
    }
}
