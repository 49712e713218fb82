/*
 * Builds one shared Retrofit client aimed at the fixed host for the ad-duration call, and passes
 * the other static requests through to the base-module NetHandler of the same name. The instance
 * is created lazily on the first getInst() and owns its Retrofit; the static methods never touch
 * it, so they work without the singleton. The Retrofit call returns an RxJava Observable whose
 * body Gson parses into BaseResponse.
 */
package com.daltedex.smartdialer.retrofit;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.net.SharedOkHttpConnectPool;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.pref.PrefKeys;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.AdService;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.Retrofit;

import rx.Observable;

public final class NetHandler {

    public static final String TAG = "NetHandler";
    private static volatile NetHandler sInst;// 防止指令重排
    private Retrofit mRetrofit;
    private static final String HOST = "https://api.service.example";

    /**
     * The null check is repeated inside the lock so two threads that both saw null still create
     * only one instance.
     */
    public static NetHandler getInst() {
        if (sInst == null) {
            synchronized (NetHandler.class) {
                if (sInst == null) sInst = new NetHandler();
            }

        }
        return sInst;
    }

    private NetHandler() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Nothing is logged: the request URL carries the auth token.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient okHttpClient;
        TLog.i(TAG, "http client cannot get the proxy info");
        // Connections come from the shared pool; a connect taking over 5 seconds, or a read or
        // write stalled over 20, fails the request.
        okHttpClient = new OkHttpClient.Builder()
                .connectionPool(SharedOkHttpConnectPool.getInst())
                .addInterceptor(logging)
                .connectTimeout(5L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS)
                .build();

        mRetrofit = new Retrofit.Builder()
                .baseUrl(HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    /**
     * Delegates to the base module, which is not given this class's Retrofit or host.
     */
    public static <S> S createService(Class<S> serviceClass) {
        return com.daltedex.dialer.base.baseutil.net.NetHandler.createService(serviceClass);
    }

    public static String getRequest(String url) {
        return com.daltedex.dialer.base.baseutil.net.NetHandler.getRequest(url);
    }

    public static String postRequest(String url, String body) {
        return com.daltedex.dialer.base.baseutil.net.NetHandler.postRequest(url, body);
    }

    public static String getRequest(String url, boolean block) {
        return com.daltedex.dialer.base.baseutil.net.NetHandler.getRequest(url, block);
    }

    public static String getUserAgent() {
        return PrefUtil.getKeyString(PrefKeys.WEBVIEW_USER_AGENT, "");
    }

    /**
     * Builds the service proxy on every call and sends the current auth token as the _token query
     * parameter; nothing is sent until the Observable is subscribed.
     */
    public Observable<BaseResponse<JsonObject>> fetchAdDuration() {
        return mRetrofit.create(AdService.class).getAdDuration(WebSearchLocalAssistant.getAuthToken());
    }
}
