/*
 * One listener shared by the five task buttons that setupData collects into exchangeBtn. It sets
 * LotteryHelper's current task type from the button id and records a completion statistic. The
 * unlock button then gets an unlock dialog for a random locked image. Every other button starts
 * DrawActivity with a random image. onClick only hands a closure to the tracer.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;
import android.widget.Button;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.ImagesInfo;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.data.ImageDataHelper;
import com.daltedex.module_pixelpaint.data.LotteryHelper;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.greenrobot.eventbus.EventBus;

class LotteryActivity$5 implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryActivity.java", LotteryActivity$5.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.LotteryActivity$5", "android.view.View", "v", "", "void"), 394);
    }

    final LotteryActivity activity;

    LotteryActivity$5(LotteryActivity lotteryActivity) {
        this.activity = lotteryActivity;
    }

    static final void onClick_aroundBody0(LotteryActivity$5 listener, View view, JoinPoint joinPoint) {
        // The cast relies on setupData attaching this listener only to the Button entries of
        // exchangeBtn.
        Button button = (Button) view;
        int id = button.getId();
        // Ids map to task types as follows: paint1 to TaskTypePaint, paint10 to
        // TaskTypeUse3SuperBoom, paint4 to TaskTypePaint2, paint7 to TaskTypePaint3 and unlock to
        // TaskTypeUnLockPaint. Any other id leaves the task type as it was and records nothing.
        if (id != R.id.btn_paint1_exchange) {
            if (id != R.id.btn_paint10_exchange) {
                if (id == R.id.btn_paint4_exchange) {
                    LotteryHelper.get().mCurrentTaskType = LotteryHelper.LotteryTaskType.TaskTypePaint2;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("TaskTypePaint2_");
                    stringBuilder.append(button.getText());
                    // The event value joins the task name and the button label, for example
                    // "TaskTypePaint2_去完成".
                    StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_work_complete", stringBuilder.toString());
                } else if (id == R.id.btn_paint7_exchange) {
                    LotteryHelper.get().mCurrentTaskType = LotteryHelper.LotteryTaskType.TaskTypePaint3;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("TaskTypePaint3_");
                    stringBuilder.append(button.getText());
                    StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_work_complete", stringBuilder.toString());
                } else if (id == R.id.btn_unlock_paint) {
                    LotteryHelper.get().mCurrentTaskType = LotteryHelper.LotteryTaskType.TaskTypeUnLockPaint;
                    StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_work_complete", "TaskTypeUnLockPaint");
                }
            } else {
                LotteryHelper.get().mCurrentTaskType = LotteryHelper.LotteryTaskType.TaskTypeUse3SuperBoom;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("TaskTypeUse3SuperBoom_");
                stringBuilder.append(button.getText());
                // The super-boom button may show progress text from setupData, so the value can
                // look like "TaskTypeUse3SuperBoom_1/3".
                StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_work_complete", stringBuilder.toString());
            }
        } else {
            LotteryHelper.get().mCurrentTaskType = LotteryHelper.LotteryTaskType.TaskTypePaint;
            StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_work_complete", "TaskTypePaint");
        }
        // The unlock button takes its own path and returns early, so it never opens a drawing
        // directly from here.
        if (id == R.id.btn_unlock_paint) {
            ImagesInfo.ImagesBean randomImageBeanWithNeedUnlock = ImageDataHelper.get().getRandomImageBeanWithNeedUnlock();
            // If no image needs unlocking, nothing happens beyond the task type and statistic
            // already set.
            if (randomImageBeanWithNeedUnlock != null) {
                // Passing false sets the dialog's canSkipAd to false. showUnlockDialog also stores
                // the id that the reward-video callbacks unlock later.
                listener.activity.showUnlockDialog(randomImageBeanWithNeedUnlock.getId(), false);
            }
            return;
        }
        // Every button except the unlock one reaches this random-image path, including an
        // unmatched id.
        ImagesInfo.ImagesBean randomImageBeanByType = ImageDataHelper.get().getRandomImageBeanByType(false);
        if (randomImageBeanByType != null) {
            // "close_drawActivity" is posted before the new drawing starts.
            EventBus.getDefault().post(new MessageEvent("close_drawActivity", ""));
            // A null or empty chapter title opens the image with startActivity2. A non-empty title
            // uses the five-argument startActivity.
            if (randomImageBeanByType.getChapter_title() == null || randomImageBeanByType.getChapter_title().length() <= 0) {
                DrawActivity.startActivity2(listener.activity, randomImageBeanByType.getId(), true);
            } else {
                DrawActivity.startActivity(listener.activity, randomImageBeanByType.getId(), false, true, true);
            }
        }
    }

    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        tracer.a(new LotteryActivity$5$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
