package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.FateModuleStatusModel;
import com.google.gson.m;

import retrofit2.b.f;
import retrofit2.b.t;

import rx.Observable;

/**
 * Endpoints for ad timing and ad status, resolved against the base URL of the client that creates
 * them.
 */
public interface AdService {
  /**
   * 获取拉取广告时间间隔
   */
  @f(a = "/yellowpage_v3/matrix_general/get_ots_time_config")
  Observable<BaseResponse<m>> getAdDuration(@t(a = "_token") String token);

    /**
     * 获取拆红包广告状态
     */
  @f(a = "/yellowpage_v3/matrix_fate/module_show_status/get")
  Observable<BaseResponse<FateModuleStatusModel>> getAdStatus(@t(a = "app_version") String app_version, @t(a = "channel_code") String channel_code, @t(a = "event_name") String event_name);
}
