package com.daltedex.module_pixelpaint.checkin;

import com.daltedex.module_pixelpaint.bean.CheckInDateBean;

import okhttp3.Call;

/**
 * Answer of {@link CheckInUtil#getCheckInDate(ICheckInDateCallback)}.
 */
public interface ICheckInDateCallback {
    /**
     * Called synchronously from getCheckInDate, before the request starts.
     */
    void onStart();

    void onSuccess(CheckInDateBean data);

    /**
     * @param call the request that failed, null when there is none to give
     */
    void onError(Call call, Exception e);
}
