/*
 * Collects the delivery details, refuses the submit while any field is blank, and posts them as
 * one JSON string. A response whose is_ok is "true" saves the details in prefs, posts a refresh
 * event and closes the screen. Any other response or a network error only shows a toast and leaves
 * the form as it is. A new submit and onDestroy both cancel the pending request, so at most one
 * response is handled at a time. In record mode the form is hidden and the saved text is shown
 * instead.
 */
package com.daltedex.module_pixelpaint.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.ResultInfo;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.net.ApiSevice;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;

/**
 * Exchange of 10 phone fragments for a phone: the user's name, phone number and address go to the
 * server (lottery_win_info), which takes the fragments; the lottery page then reads its count
 * again. With the int extra "exchanged" = 1 it shows the last exchange made on this device.
 */
public class LotteryExchangeActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Holds the last accepted exchange as name, a space, the phone number, a line break and the
     * address; record mode shows it as is.
     */
    private static final String KEY_WIN_INFO = "lottery_win_info";

    private EditText mNameEdit, mPhoneEdit, mAddressEdit;
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_exchange);
        findViewById(R.id.btn_back).setOnClickListener(this);
        mNameEdit = findViewById(R.id.exchange_name);
        mPhoneEdit = findViewById(R.id.exchange_phone);
        mAddressEdit = findViewById(R.id.exchange_address);
        findViewById(R.id.exchange_submit).setOnClickListener(this);
        // Any other value, including a missing extra (default 0), shows the form.
        if (getIntent().getIntExtra("exchanged", 0) == 1) {
            ((TextView) findViewById(R.id.exchange_title)).setText("兑换记录");
            findViewById(R.id.exchange_form).setVisibility(View.GONE);
            TextView record = findViewById(R.id.exchange_record);
            record.setVisibility(View.VISIBLE);
            // The fallback text shows when no exchange has been accepted on this device.
            record.setText(PrefUtil.getKeyString(KEY_WIN_INFO, "暂无兑换记录"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.exchange_submit) {
            submit();
        }
    }

    private void submit() {
        // Fields are trimmed, so input of only spaces counts as empty and is refused below.
        final String name = mNameEdit.getText().toString().trim();
        final String phone = mPhoneEdit.getText().toString().trim();
        final String address = mAddressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
            ToastUtil.showMessage(this, "请填写完整的收货信息");
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("name", name);
            obj.put("phone", phone);
            obj.put("address", address);
        } catch (Exception e) {
        }
        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_exchange_submit", 1);
        // Cancels a request still pending from an earlier tap, so only the latest tap's response
        // reaches the callbacks.
        DaltedexHttp.cancelSubscription(mDisposable);
        mDisposable = ApiSevice.getInstance().postPrizeInfo(obj.toString(), new SimpleCallBack<ResultInfo>() {
            @Override
            public void onSuccess(ResultInfo resultInfo) {
                // A null result or any is_ok other than the string "true" counts as a failure and
                // is reported as fewer than 10 fragments.
                if (resultInfo != null && "true".equals(resultInfo.is_ok)) {
                    // Saved only after the server accepts, so record mode never shows a refused
                    // exchange.
                    PrefUtil.setKey(KEY_WIN_INFO, name + " " + phone + "\n" + address);
                    ToastUtil.showMessage(LotteryExchangeActivity.this, "兑换成功，我们会尽快为你寄出");
                    EventBus.getDefault().post(new MessageEvent("refresh_lotterypage", ""));
                    finish();
                } else {
                    ToastUtil.showMessage(LotteryExchangeActivity.this, "兑换失败，碎片不足10个");
                }
            }

            @Override
            public void onError(CooHttpException e) {
                // On a network error the inputs stay filled in, so the user can submit again.
                ToastUtil.showMessage(LotteryExchangeActivity.this, "网络异常，请稍候重试~");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a late response from toasting or finishing a destroyed screen.
        DaltedexHttp.cancelSubscription(mDisposable);
    }
}
