/*
 * Retrofit endpoints for ad timing and module status; the leading slash makes each path resolve
 * from the host root of the base URL.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.FateModuleStatusModel;
import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AdService {
  /**
   * 获取拉取广告时间间隔
   */
  @GET("/yellowpage_v3/matrix_general/get_ots_time_config")
  Observable<BaseResponse<JsonObject>> getAdDuration(@Query("_token") String token);

    /**
     * 获取拆红包广告状态
     */
  @GET("/yellowpage_v3/matrix_fate/module_show_status/get")
  Observable<BaseResponse<FateModuleStatusModel>> getAdStatus(@Query("app_version") String app_version, @Query("channel_code") String channel_code, @Query("event_name") String event_name);
}
