package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.google.gson.m;

import retrofit2.b.f;
import retrofit2.b.t;

import rx.Observable;

/**
 * Matrix configuration lookup; the token goes in the _token query parameter.
 */
public interface ConfigService {
  /**
   * 查询matrix配置
   */
  @f(a = "/yellowpage_v3/matrix_general/get_matrix_config")
  Observable<BaseResponse<m>> queryMatrixConfig(@t(a = "_token") String token);
}
