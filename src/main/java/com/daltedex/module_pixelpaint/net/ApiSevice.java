/*
 * Wraps the pixel-paint server endpoints as single calls. Each call builds a PixelHttp request,
 * adds query parameters, runs it with the caller's BaseCallBack and returns the Disposable the
 * caller can use to cancel it. Every request except visit_time sends the _token parameter that
 * getAuthToken extracts from a stored cookie. The two JSON POSTs wrap a caller-supplied string as
 * the request body.
 */
package com.daltedex.module_pixelpaint.net;

import com.daltedex.android.http.callback.BaseCallBack;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;

import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ApiSevice {
    private volatile static ApiSevice instance;

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists.
     * volatile makes other threads see a fully constructed object.
     */
    public static ApiSevice getInstance() {
        if (instance == null) {
            synchronized (ApiSevice.class) {
                if (instance == null) {
                    instance = new ApiSevice();
                }
            }
        }
        return instance;
    }


    public Disposable getInitConfig(String currentVersion, BaseCallBack baseCallBack) {
        return PixelHttp.get("yellowpage_v3/matrix_general/pixel_paint/config")
                .urlParams("current_version", currentVersion)
                .urlParams("_token", getAuthToken())
                .execute(baseCallBack);
    }


    /**
     * isVIP is sent as its decimal string. The type parameter is fixed for every call.
     */
    public Disposable getLotteryProbability(int isVIP, BaseCallBack baseCallBack) {

        return PixelHttp.post("yellowpage_v3/matrix_general/pixel_paint/lottery")
                .urlParams("_token", getAuthToken())
                .urlParams("is_vip", String.valueOf(isVIP))
                .urlParams("type", "p10_v8")
                .execute(baseCallBack);
    }
    /**
     * Uses the same path as getLotteryProbability, but as a GET with only the token.
     */
    public Disposable getLotteryPrize(BaseCallBack baseCallBack) {
        return PixelHttp.get("yellowpage_v3/matrix_general/pixel_paint/lottery")
                .urlParams("_token", getAuthToken())
                .execute(baseCallBack);
    }
    /**
     * The json string is sent as-is, tagged as UTF-8 JSON. Nothing here parses or checks it.
     */
    public Disposable postPrizeInfo(String json, BaseCallBack callback) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return PixelHttp.post("yellowpage_v3/matrix_general/pixel_paint/lottery_win_info")
                .urlParams("_token", getAuthToken())
                .requestBody(requestBody)
                .execute(callback);
    }
    /**
     * Sends no _token, unlike the other endpoints.
     */
    public Disposable getCheckInDateFromServer(BaseCallBack baseCallBack){
        return PixelHttp.get("yellowpage_v3/matrix_general/pixel_paint/visit_time")
                .execute(baseCallBack);
    }
    /**
     * The int flags become decimal strings through concatenation, and channelId travels as type.
     * getNotice sends the same parameters to a different path.
     */
    public Disposable getPushText(int isSwitchNotice,int isLottery,String channelId,BaseCallBack callBack){
        return PixelHttp.get("yellowpage_v3/matrix_general/pixel_paint/msg")
                .urlParams("is_open", "" + isSwitchNotice)
                .urlParams("is_lottery", "" + isLottery)
                .urlParams("type", channelId)
                .urlParams("_token", getAuthToken())
                .execute(callBack);
    }

    public Disposable getNotice(int isSwitchNotice,int isLottery,String channelId,BaseCallBack callBack){
        return PixelHttp.get("yellowpage_v3/matrix_general/pixel_paint/notice")
                .urlParams("is_open", "" + isSwitchNotice)
                .urlParams("is_lottery", "" + isLottery)
                .urlParams("type", channelId)
                .urlParams("_token", getAuthToken())
                .execute(callBack);
    }

    public Disposable getLotteryAward(String json,BaseCallBack callBack){
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return PixelHttp.post("yellowpage_v3/matrix_general/pixel_paint/price/award")
                .urlParams("_token", getAuthToken())
                .requestBody(body)
                .execute(callBack);
    }

    /**
     * Returns the value after the first "auth_token=" up to the next ';' or the end of the cookie.
     * For example, "a=1; auth_token=xyz; b=2" yields "xyz" and "auth_token=xyz" yields "xyz". A
     * cookie without the key yields "".
     */
    public static String getAuthToken(){
        String cookie = PrefEssentialUtil.getKeyString("seattle_tp_cookie", "");
        // Guards against a stored null value even though a default is passed.
        if (cookie == null){
            return "";
        }
        int beginIndex = cookie.indexOf("auth_token=");
        if(beginIndex<0){
            return "";
        }
        beginIndex = beginIndex+"auth_token=".length();
        int endIndex = cookie.indexOf(";", beginIndex);
        if(endIndex<0){
            endIndex = cookie.length();
        }
        String token = cookie.substring(beginIndex,endIndex);
        return token;
    }


}
