/*
 * Entry screen that forwards straight to TPDTabActivity: onCreate records start-up events, starts
 * the tab activity and finishes itself. Clicks on the content view reach the same forwarding step
 * through a traced path: onClick packs its arguments into AjcClosure1 and hands it off, and the
 * closure's run calls the real click body. A flag stops repeated clicks from launching the tab
 * screen twice.
 */
package com.daltedex.smartdialer.startup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.IAccountListener;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.metis.R;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.v6.TPDTabActivity;

import org.aspectj.runtime.internal.AroundClosure;

import java.util.HashMap;

public class LandingPageActivity extends TPBaseActivity implements View.OnClickListener {
    private static final String TAG = "LandingPageActivity NEW_LOGIN";

    public static final String EXTRA_SHOW_ADS = "extra_show_ads";
    public static final String EXTRA_SHOW_APP_GUIDE = "extra_show_app_guide";

    /**
     * Set on the first click on the content view and never reset, so later clicks on this instance
     * return early.
     */
    private boolean mIsClicked = false;
    private IAccountListener mLoginListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TLog.i("PerformanceMonitor", "LandingPageActivity.onCreate.begin");
        super.onCreate(savedInstanceState);
        // Forwarding happens on every creation, before any click can arrive.
        gotoMainTab();
    }

    private void gotoMainTab(){
        try{
            // Only the map-based event sits inside the try, so a failure there is logged and
            // navigation still proceeds; the later record calls are not guarded.
            HashMap<String,Object> eventMap = new HashMap<>();
            eventMap.put("login_start_use",1);
            eventMap.put("event_name","event_android_login");
            StatRecorder.record("path_custom_event", eventMap);
        }catch (Exception e){
            TLog.printStackTrace(e);
        }
        StatRecorder.record("path_register_optimize","start_use",1);
        Intent intent = new Intent(this, TPDTabActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        this.startActivity(intent);
        StatRecorder.record("path_matrix_caller_show", "key_greeting_click", "1");
        // Finishing after the start removes this screen from the back stack, so Back from the tabs
        // does not return here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountUtil.unregisterListener(mLoginListener);
        StatRecorder.record("path_usage_sequence", "usage_id", "009");
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // Some devices throw when moving the task to back
        try {
            return super.moveTaskToBack(nonRoot);
        } catch (Exception e) {
            TLog.e(TAG, "moveTaskToBack fail with exception=[%s]", e.getMessage());
        }
        // Reached only when the superclass call threw; false reports that the task was not moved.
        return false;
    }

    private static org.aspectj.lang.JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        // Runs once at class load, so onClickJoinPoint is set before any onClick can use it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("LandingPageActivity.java", com.daltedex.smartdialer.startup.LandingPageActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.startup.LandingPageActivity", "android.view.View", "v", "",
                        "void"), 103);
    }

    /**
     * Static and given the activity explicitly, so it reads and sets the click flag through that
     * reference; views other than the content view are ignored.
     */
    final static void onClick_aroundBody0(LandingPageActivity activity, View v, org.aspectj.lang.JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.content: {
                if (activity.mIsClicked) {
                    return;
                }

                activity.mIsClicked = true;

                activity.gotoMainTab();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onClick(android.view.View v) {
        org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(onClickJoinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        // The order activity, view, join point must match the casts in AjcClosure1.run, which
        // unpacks by index.
        Object[] closureArgs = {this, v, joinPoint};
        tracer.a(new AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
    }

    /**
     * Aspect closure that unpacks the activity, view and join point and runs the wrapped click body.
     */
    public static class AjcClosure1
      extends AroundClosure
    {
      public AjcClosure1(Object[] args)
      {
        super(args);
      }

      public Object run(Object[] args)
      {
        // Uses the array stored by the constructor, not the args parameter, and returns null
        // because the click body returns nothing.
        Object[] state = this.state;
        LandingPageActivity.onClick_aroundBody0((LandingPageActivity)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        return null;
      }
    }
}
