/*
 * Replays a recorded painting as an animation. setData supplies the grid (RoundData) and the
 * record stream (OpStreamManager). The first onDraw sizes two bitmaps at size pixels per cell,
 * paints a faded layer of every cell's original colour into grayBitmap, calls onStart and
 * schedules the runnable. Each tick applies one RecordItem through update, which writes cell state
 * into roundData and fills or clears cells in bufferBitmap, then redraws and re-posts itself every
 * 8 ms. When the records run out, onFinish is called. Later draws stack the gray layer and the
 * buffer, scaled to the view width. restart and startDrawMaually set the first-draw flag again so
 * the cycle repeats.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.bean.RecordBaseItem;
import com.daltedex.module_pixelpaint.bean.RecordItem;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.daltedex.module_pixelpaint.util.OpStreamManager;

public class ShareCanvasView extends View {

    float canvasWidth;
    float canvasHeight;

    Canvas grayCanvas;
    Canvas bufferCanvas;
    Bitmap grayBitmap;
    Bitmap bufferBitmap;
    Handler handler;
    Runnable runnable;
    public OpStreamManager opStreamManager;
    public RoundData roundData;
    /**
     * Index of the next record to apply. The runnable reads it for the stop check and update
     * advances it.
     */
    int opIndex = 0;
    Matrix matrix = new Matrix();

    int size = 2; // 每个方块大小

    /**
     * Gates the one-time setup in onDraw. It is set again by restart and startDrawMaually.
     */
    boolean isFirstTime = true;

    Paint clearPaint = new Paint();

    private Paint grayPaint = new Paint();
    private Paint bufferPaint = new Paint();


    public ShareCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.Q){
            grayPaint.setAntiAlias(false);
            grayPaint.setFilterBitmap(false);
            bufferPaint.setAntiAlias(false);
            bufferPaint.setFilterBitmap(false);
        }

        // CLEAR erases to transparent, so a cleared cell in the buffer lets the gray layer beneath
        // show through.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // A Handler built without a looper posts to the thread that constructs the view.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {

                // Stops once opIndex passes the last record; an empty list stops on the first
                // tick. onFinish runs once for each replay that reaches the end.
                if (opIndex > opStreamManager.recordItems.size() - 1) {
                    handler.removeCallbacks(runnable);
                    if(mCallBack != null){
                        mCallBack.onFinish();
                    }

                    return;
                }

                update();

                invalidate();

                // Records are applied 8 ms apart; the first tick comes 16 ms after setup.
                handler.postDelayed(this, 8);


            }
        };


    }

    public void update() {

        try {
            final RecordItem recordItem = opStreamManager.recordItems.get(opIndex);

            // opIndex advances before the cells are applied, so an exception partway through a
            // record skips the rest of that record, and the next tick moves on to the following
            // one.
            opIndex++;

            for(int i=0;i<recordItem.recordBaseItems.size();i++){
                RecordBaseItem baseItem = recordItem.recordBaseItems.get(i);
                // Updates the model cell along with the picture so roundData ends in the replayed
                // state.
                roundData.map.get(baseItem.row).get(baseItem.col).curId = baseItem.id;
                roundData.map.get(baseItem.row).get(baseItem.col).selected = (recordItem.selected);
                paintCell(baseItem.row,baseItem.col,baseItem.id,recordItem.selected);
            }



        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = 200;
        int height = 200;
        // The view is square, sized from the width spec exactly like ImageCardView.
        width = height = measureDimension(width,widthMeasureSpec);
        setMeasuredDimension(width,height);

    }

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

    public void setData(RoundData roundData, OpStreamManager opStreamManager) {
        this.roundData = roundData;
        this.opStreamManager = opStreamManager;
    }
    /**
     * Unlike the two-argument overload, this one also replaces the callback; the other keeps
     * whatever callback is already set.
     */
    public void setData(RoundData roundData, OpStreamManager opStreamManager,CallBack callBack) {
        this.roundData = roundData;
        this.opStreamManager = opStreamManager;
        this.mCallBack = callBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);



        // Setup waits for the first draw because the measured size is known by then.
        if (isFirstTime) {
            isFirstTime = false;
            canvasHeight = getMeasuredHeight();
            canvasWidth = getMeasuredWidth();

            // The flag is already cleared, so without data setup only runs again after restart or
            // startDrawMaually.
            if(roundData == null){
                return;
            }

            if(mCallBack != null){
                mCallBack.onStart();
            }

            // Uniform scale fitted to width. For example, a 600px view with 30 columns and size 2
            // gives a 60px bitmap and a scale of 10.
            float scale = canvasWidth / (size * roundData.col);
            matrix.postScale(scale,scale);
            // 初始化bitmap
            bufferBitmap = Bitmap.createBitmap(size * roundData.col, size * roundData.row, Bitmap.Config.ARGB_4444);
            bufferCanvas = new Canvas(bufferBitmap);
            grayBitmap = Bitmap.createBitmap(size * roundData.col, size * roundData.row, Bitmap.Config.ARGB_4444);
            grayCanvas = new Canvas(grayBitmap);
            for (int i = 0; i < roundData.row; i++) {
                for (int j = 0; j < roundData.col; j++) {
                    // Entry 1 of the colour pair, taken from the cell's original id, tints the
                    // faded layer at alpha 100 of 255. paintCell uses entry 0 for painted cells.
                    String colorStr = roundData.colors.get(roundData.map.get(i).get(j).id)[1];
                    grayPaint.setColor(Color.parseColor(colorStr));
                    grayPaint.setAlpha(100);
                    grayCanvas.drawRect(j * size, i * size, (j + 1) * size, (i + 1) * size, grayPaint);
                }
            }

            try {
                // bufferBitmap就是绘图板,空画布只需要画灰度图
                canvas.drawBitmap(grayBitmap,matrix,new Paint());
            } catch (Exception e) {
                e.printStackTrace();
            }catch (Error e){
                e.printStackTrace();
            }

            handler.postDelayed(runnable, 16);

        } else {
            try {
                // Gray layer first, painted buffer on top, both with the same scaling.
                canvas.drawBitmap(grayBitmap,matrix,bufferPaint);
                canvas.drawBitmap(bufferBitmap,matrix,bufferPaint);
            } catch (Exception e) {
                e.printStackTrace();
            }catch (Error e){
                e.printStackTrace();
            }


        }
    }

    public void restart(){
        // A replay still running stops; the next draw starts it again from the first record.
        handler.removeCallbacks(runnable);
        // If setup never completed there is nothing to reset, so this behaves like a first start.
        if(bufferBitmap == null){
            startDrawMaually();
            return;
        }
        // Setup post-multiplies the scale into the matrix, so a fresh matrix keeps it from
        // compounding. Without it, a scale of 10 would become 100 on the second run.
        matrix = new Matrix();
        bufferCanvas = new Canvas(bufferBitmap);
        isFirstTime = true;
        // Starts the replay again from the first record.
        opIndex = 0;
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the replay when the view leaves the window; onFinish is not called in that case.
        handler.removeCallbacks(runnable);
    }

    /**
     * Sets up a fresh first draw but leaves opIndex unchanged.
     */
    public void startDrawMaually(){
        matrix = new Matrix();
        isFirstTime = true;
        postInvalidate();
    }

    /**
     * A selected cell is filled with entry 0 of its colour pair. An unselected one is erased so
     * the gray layer shows.
     */
    private void paintCell(int row,int col,int id,boolean selected){
        String colorStr = roundData.colors.get(id)[0];
        int color = Color.parseColor(colorStr);
        Paint paint = new Paint();
        paint.setColor(color);
        if (selected) {
            bufferCanvas.drawRect(col * size, row * size, (col + 1) * size, (row + 1) * size, paint); // 填色
        }else{
            bufferCanvas.drawRect(col * size, row * size, (col + 1) * size, (row + 1) * size, clearPaint); // 清除
        }
    }

    /**
     * onStart fires during the first-draw setup when data is present; onFinish fires after the
     * last record has been applied.
     */
    public interface CallBack{
        void onFinish();
        void onStart();
    }

    CallBack mCallBack;


}
