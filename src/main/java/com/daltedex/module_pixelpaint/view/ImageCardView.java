/*
 * Shows one picture's bitmap, looked up by id through BitmapManager, in a square view with a 20dp
 * margin on every side. setId cancels any earlier load, fetches the bitmap on an io thread and
 * applies it on the main thread only if the id is still current. update re-reads from storage
 * synchronously on the calling thread. Detaching from the window cancels a pending load.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.module_pixelpaint.manager.BitmapManager;
import com.daltedex.module_pixelpaint.util.DensityUtil;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ImageCardView extends View {
    public ImageCardView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public ImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public ImageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private Context mContext;
    private Paint mPaint;
    Bitmap bitmap;
    String id;

    private Matrix matrix;

    private Subscription mSubscription;

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(false);
        // Anti-aliasing is off everywhere, and on Android 10 bitmap filtering is off as well, so
        // scaled pixel art keeps hard edges.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.Q){
            mPaint.setFilterBitmap(false);
        }
        matrix = new Matrix();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = 200;
        int height = 200;
        // Only the width spec is used, and the height copies it. For example, EXACTLY 300 gives
        // 300x300, AT_MOST 150 gives 150x150 and UNSPECIFIED gives 200x200.
        width = height = measureDimension(width,widthMeasureSpec);
        setMeasuredDimension(width,height);

    }

    /**
     * Returns the spec size for EXACTLY, the smaller of default and spec size for AT_MOST, and the
     * default otherwise.
     */
    public int measureDimension(int defaultSize,int measureSpec){
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if(specMode==MeasureSpec.EXACTLY){
            result = specSize;
        }else if(specMode == MeasureSpec.AT_MOST){
            result = Math.min(defaultSize,specSize);
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(bitmap == null){
            return;
        }
        if(matrix == null){
            matrix = new Matrix();
        }
        matrix.reset();
        // Scaling is applied before the translation, so the margin stays in view pixels. For
        // example, if dp2px(20) is 40, a 400px view gives a 320px target, a 32px bitmap scales by
        // 10, and it is then shifted 40px right and down.
        matrix.postScale(((float) (getMeasuredWidth()-DensityUtil.dp2px(20)*2)) / bitmap.getWidth(), ((float) (getMeasuredHeight()-DensityUtil.dp2px(20)*2)) / bitmap.getHeight());
        matrix.postTranslate(DensityUtil.dp2px(20),DensityUtil.dp2px(20));
        canvas.drawBitmap(bitmap,matrix,mPaint);
    }

    public void setId(String id){
        // An empty id is ignored, leaving the current id, bitmap and any pending load unchanged.
        if(TextUtils.isEmpty(id)){
            return;
        }
        this.id = id;
        // Cancels the previous load so it cannot deliver after this one. The id check in the
        // result handler covers anything already in flight.
        clear();
        mSubscription = Observable.just(id).flatMap(new Func1<String, Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call(String s) {
                // getBitmap may decode from storage, which is why this runs on the io scheduler.
                return Observable.just(BitmapManager.getBitmap(s, mContext));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        // Results for an id that is no longer current are dropped. The bitmap is
                        // then read from the cache again, which is normally a hit because the io
                        // call has just stored it.
                        if(bitmap != null && id.equals(ImageCardView.this.id)){
                            ImageCardView.this.bitmap = BitmapManager.getBitmap(id, mContext);
                            if(ImageCardView.this.bitmap != null){
                                invalidate();
                            }
                        }

                    }
                },new Action1<Throwable>() {
                    // Errors are swallowed, so the previously shown bitmap stays.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });


    }

    /**
     * Always re-decodes, bypassing the cache lookup, on the calling thread. A failed decode sets
     * the field to null without invalidating, so the next draw shows nothing.
     */
    public void update(){
        bitmap = BitmapManager.getUpdate(id,mContext);
        if(bitmap != null){
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clear();
    }

    private void clear(){
        if(mSubscription == null){
            return;
        }
        if(!mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }

    }


}
