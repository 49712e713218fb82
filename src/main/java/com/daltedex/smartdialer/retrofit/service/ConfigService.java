/*
 * Retrofit endpoint that fetches the matrix configuration as raw JSON, sending a token as the
 * _token query parameter.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ConfigService {
  /**
   * 查询matrix配置
   */
  @GET("/yellowpage_v3/matrix_general/get_matrix_config")
  Observable<BaseResponse<JsonObject>> queryMatrixConfig(@Query("_token") String token);
}
