package com.daltedex.module_pixelpaint.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.bean.Pixel;
import com.daltedex.module_pixelpaint.bean.Point;
import com.daltedex.module_pixelpaint.bean.RecordBaseItem;
import com.daltedex.module_pixelpaint.bean.RecordItem;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.OpStreamManager;

import java.util.ArrayDeque;
import java.util.List;

/**
 * The board of the painting screen: the picture's cells, zoomed and moved by the activity's touch
 * listener, painted by tap, by long-press strokes and by the props. Every change of the RoundData
 * goes through render(), which redraws the cells, appends it to the paint history (ops.json) and
 * reports it to the activity.
 */
public class DrawView extends View {
    private static final String WHITE = "#ffffff";
    private static final int BOOM_RADIUS = 3;
    private static final int AUTO_DRAW_CELLS = 10;
    private static final int AUTO_DRAW_INTERVAL = 200;
    private static final int[] RIGHT_SOUNDS = {SoundManager.RIGHT_1, SoundManager.RIGHT_2, SoundManager.RIGHT_3,
            SoundManager.RIGHT_4};

    /** True while a long-press stroke paints. */
    public boolean isDrawing = false;
    /** DrawActivity.OP_SCROLL or OP_TAP, the kind of the last paint. */
    public int drawOperation;
    public boolean isSBML = false;
    /** Paint clears cells instead. */
    public boolean isEraser = false;
    /** DrawActivity.LONG_PRESS_PEN or LONG_PRESS_MAGNIFIER. */
    public int longPressMode = DrawActivity.LONG_PRESS_PEN;
    /** Cell size (px) below which a tap zooms in and a long press does nothing; numbers show from it. */
    public int minCellSize;
    /** Cell size (px) a zooming tap or the hint goes to. */
    public int middleCellSize;
    private final int maxCellSize;

    private RoundData roundData;
    private OpStreamManager opStream;
    private int curId;
    private boolean shouldProtect;
    // per cell: the colour index painted as last rendered, -1 when unpainted; null before the first render
    private int[] shown;
    private int[] pixels;
    private Bitmap board;
    /**
     * Side of one cell on screen, in px; 0 until the first fit.
     */
    private float size;
    /**
     * Screen position of the board's top-left corner; the board spans col × size by row × size px
     * from here.
     */
    private float offsetX;
    private float offsetY;
    private boolean showMagnifier;
    private float magnifierX;
    private float magnifierY;
    private int hintIndex = -1;
    private int rightSound;
    private boolean autoDrawing;
    private ValueAnimator animator;

    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();

    /**
     * Each tick paints up to AUTO_DRAW_CELLS cells with their own colours, scanning from index 0,
     * then renders and reposts itself after AUTO_DRAW_INTERVAL ms.
     */
    private final Runnable autoDraw = new Runnable() {
        @Override
        public void run() {
            int left = AUTO_DRAW_CELLS;
            for (int i = 0; i < pixels.length && left > 0; i++) {
                if (fillOwn(pixel(i))) {
                    left--;
                }
            }
            // No cell was left to paint, so the picture is done and the loop ends without
            // rendering.
            if (left == AUTO_DRAW_CELLS) {
                stopAutoDraw();
                return;
            }
            render();
            postDelayed(this, AUTO_DRAW_INTERVAL);
        }
    };

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At density 3 these are 48, 96 and 192 px per cell.
        minCellSize = (int) (16 * density);
        middleCellSize = (int) (32 * density);
        maxCellSize = (int) (64 * density);
        // sharp cells
        bitmapPaint.setFilterBitmap(false);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
    }

    /**
     * Takes the picture to paint, the current colour index and whether that colour is shielded.
     */
    public void init(RoundData data, int colorIndex, boolean protect) {
        roundData = data;
        curId = colorIndex;
        shouldProtect = protect;
        opStream = new OpStreamManager(getContext(), activity().materialId);
        // One bitmap pixel per cell; drawBoard() scales it up by size.
        board = Bitmap.createBitmap(data.col, data.row, Bitmap.Config.ARGB_8888);
        pixels = new int[data.row * data.col];
        // While shown is null, the next render fills the board without recording, so loaded
        // progress is not added to the history again.
        shown = null;
        // Before layout the width is 0; onSizeChanged() fits the board then, since size is still
        // 0.
        if (getWidth() > 0) {
            fit();
        }
    }

    public float getCurSize() {
        return size;
    }

    public int getCurId() {
        return curId;
    }

    public void setUserPaintColorId(int id) {
        curId = id;
        render();
    }

    /**
     * A shielded colour paints only its own cells.
     */
    public void setShouldProtect(boolean protect) {
        shouldProtect = protect;
    }

    /**
     * Moves the board like scrollBy: positive dx shows more of the right side.
     */
    public void doScroll(float dx, float dy) {
        offsetX -= dx;
        offsetY -= dy;
        clamp();
    }

    public void doScale(float factor, float fx, float fy) {
        scaleTo(size * factor, fx, fy);
    }

    public void doAnimate(float factor, final float fx, final float fy, int ms) {
        if (animator != null) {
            // Cancelling keeps two animations from fighting over size.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(size, size * factor).setDuration(ms);
        // Every frame goes through scaleTo(), so the animation stops at the zoom bounds whatever
        // the factor.
        animator.addUpdateListener(a -> scaleTo((float) a.getAnimatedValue(), fx, fy));
        animator.start();
    }

    /**
     * Shows the magnifier at the finger while a magnifier-mode stroke paints, hides it otherwise.
     */
    public void setMagnifierDirect(float x, float y) {
        showMagnifier = isDrawing && longPressMode == DrawActivity.LONG_PRESS_MAGNIFIER;
        magnifierX = x;
        magnifierY = y;
        invalidate();
    }

    public void doUserPaint(float x, float y, int op) {
        drawOperation = op;
        int result = userPaint(cellAt(x, y));
        if (result >= 0) {
            render();
            afterPaint(result == 1);
        }
    }

    public void doUserPaint(List<Point> pts, int op) {
        drawOperation = op;
        boolean changed = false;
        boolean correct = false;
        for (Point pt : pts) {
            int result = userPaint(cellAt(pt.x, pt.y));
            // One render for the whole batch, so a stroke adds at most one painted record and one
            // erased record.
            changed |= result >= 0;
            correct |= result == 1;
        }
        if (!pts.isEmpty()) {
            Point last = pts.get(pts.size() - 1);
            setMagnifierDirect(last.x, last.y);
        }
        if (changed) {
            render();
            afterPaint(correct);
        }
    }

    /**
     * Paints the cells within BOOM_RADIUS of the tapped one with their own colours.
     */
    public void boomAt(float x, float y) {
        int index = cellAt(x, y);
        if (index < 0) {
            return;
        }
        int row = index / roundData.col;
        int col = index % roundData.col;
        for (int r = Math.max(0, row - BOOM_RADIUS); r <= Math.min(roundData.row - 1, row + BOOM_RADIUS); r++) {
            for (int c = Math.max(0, col - BOOM_RADIUS); c <= Math.min(roundData.col - 1, col + BOOM_RADIUS); c++) {
                // A round area: with radius 3 this covers the 29 cells with dr² + dc² ≤ 9, cut off
                // at the board edges.
                if ((r - row) * (r - row) + (c - col) * (c - col) <= BOOM_RADIUS * BOOM_RADIUS) {
                    // Ignores the eraser, the current colour and the shield.
                    fillOwn(roundData.map.get(r).get(c));
                }
            }
        }
        render();
    }

    /**
     * Paints the connected region of cells sharing the tapped cell's colour.
     */
    public void doPaintBucket(float x, float y) {
        int index = cellAt(x, y);
        if (index < 0 || !counted(pixel(index))) {
            return;
        }
        // The region follows the target colour id through 4-neighbour steps and crosses cells
        // already painted right; background cells were turned away above.
        int id = pixel(index).id;
        boolean[] seen = new boolean[pixels.length];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(index);
        // Marking cells when they are queued keeps each cell in the queue at most once.
        seen[index] = true;
        while (!queue.isEmpty()) {
            int i = queue.poll();
            fillOwn(pixel(i));
            int row = i / roundData.col;
            int col = i % roundData.col;
            int[] next = {row > 0 ? i - roundData.col : -1, row < roundData.row - 1 ? i + roundData.col : -1,
                    col > 0 ? i - 1 : -1, col < roundData.col - 1 ? i + 1 : -1};
            for (int n : next) {
                if (n >= 0 && !seen[n] && pixel(n).id == id) {
                    seen[n] = true;
                    queue.add(n);
                }
            }
        }
        render();
    }

    /**
     * Centres the board on the next cell of the current colour still to paint, zoomed in, and marks it.
     */
    public void goNextPosition() {
        // Searching from just after the last hint, wrapping round, makes repeated calls step
        // through the remaining cells.
        int index = findNext(curId, hintIndex + 1);
        if (index < 0) {
            return;
        }
        hintIndex = index;
        SoundManager.getSoundManager(getContext()).playShort(SoundManager.ITEM_HINT);
        // Zooms in to at least middleCellSize but keeps a closer zoom.
        size = Math.max(size, middleCellSize);
        // Puts the cell's centre mid-view: column 10 at size 96 in a 1080 px view gives offsetX
        // 540 - 1008 = -468.
        offsetX = getWidth() / 2f - (index % roundData.col + 0.5f) * size;
        offsetY = getHeight() / 2f - (index / roundData.col + 0.5f) * size;
        clamp();
    }

    public void startAutoDraw() {
        // Keeps the loop from being posted twice.
        if (autoDrawing || roundData == null) {
            return;
        }
        autoDrawing = true;
        post(autoDraw);
    }

    public void stopAutoDraw() {
        autoDrawing = false;
        removeCallbacks(autoDraw);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (roundData == null) {
            return;
        }
        if (size == 0) {
            fit();
        } else {
            clamp();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoDraw();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (board == null || size <= 0) {
            return;
        }
        drawBoard(canvas);
        if (showMagnifier) {
            // a lens above the finger (below it near the top) showing the board twice as large
            float radius = middleCellSize * 2;
            float cx = magnifierX;
            // With middleCellSize 96 the lens radius is 192 and its centre sits 288 px above the
            // finger; it moves below the finger when the finger is less than 480 px from the top.
            float cy = magnifierY - radius - middleCellSize;
            if (cy < radius) {
                cy = magnifierY + radius + middleCellSize;
            }
            canvas.save();
            clip.reset();
            clip.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.clipPath(clip);
            canvas.drawColor(Color.WHITE);
            // Maps the finger point to the lens centre: x' = cx - 2·mx + 2x, which equals cx at x
            // = mx.
            canvas.translate(cx - magnifierX * 2, cy - magnifierY * 2);
            canvas.scale(2, 2);
            drawBoard(canvas);
            canvas.restore();
            linePaint.setColor(Color.DKGRAY);
            canvas.drawCircle(cx, cy, radius, linePaint);
        }
    }

    private void drawBoard(Canvas canvas) {
        matrix.setScale(size, size);
        matrix.postTranslate(offsetX, offsetY);
        canvas.drawBitmap(board, matrix, bitmapPaint);
        if (size >= minCellSize) {
            textPaint.setTextSize(size / 2);
            float baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
            // Only visible cells get numbers: at offsetX -500 and size 100, the columns start at
            // 5.
            int c0 = Math.max(0, (int) (-offsetX / size));
            int c1 = Math.min(roundData.col - 1, (int) ((getWidth() - offsetX) / size));
            int r0 = Math.max(0, (int) (-offsetY / size));
            int r1 = Math.min(roundData.row - 1, (int) ((getHeight() - offsetY) / size));
            for (int r = r0; r <= r1; r++) {
                for (int c = c0; c <= c1; c++) {
                    Pixel p = roundData.map.get(r).get(c);
                    Integer number = roundData.colorMap.get(p.id);
                    if (number != null && counted(p) && !correct(p)) {
                        canvas.drawText(String.valueOf(number), offsetX + (c + 0.5f) * size,
                                offsetY + (r + 0.5f) * size + baseline, textPaint);
                    }
                }
            }
        }
        // The hint box stays until its cell is painted right.
        if (hintIndex >= 0 && !correct(pixel(hintIndex))) {
            float left = offsetX + hintIndex % roundData.col * size;
            float top = offsetY + hintIndex / roundData.col * size;
            linePaint.setColor(Color.RED);
            canvas.drawRect(left, top, left + size, top + size, linePaint);
        }
    }

    /**
     * Brings the board bitmap and the paint history up to the RoundData, also after changes made
     * to it directly: cells painted or cleared since the last render become one RecordItem each
     * way; a change is saved and reported to the activity.
     */
    public void render() {
        if (roundData == null) {
            return;
        }
        // The colours are parsed once per render, not once per cell.
        int colorCount = roundData.colors.size();
        int[] display = new int[colorCount];
        int[] gray = new int[colorCount];
        for (int i = 0; i < colorCount; i++) {
            display[i] = Color.parseColor(roundData.colors.get(i)[0]);
            gray[i] = Color.parseColor(roundData.colors.get(i)[1]);
        }
        boolean first = shown == null;
        if (first) {
            shown = new int[pixels.length];
        }
        RecordItem painted = new RecordItem();
        painted.selected = true;
        RecordItem erased = new RecordItem();
        for (int i = 0; i < pixels.length; i++) {
            Pixel p = pixel(i);
            int state = p.selected ? p.curId : -1;
            // Any change of state since the last render becomes a record, repainting in another
            // colour included.
            if (!first && state != shown[i]) {
                RecordBaseItem item = new RecordBaseItem();
                item.row = i / roundData.col;
                item.col = i % roundData.col;
                // The painted colour for a paint, the target colour for an erase.
                item.id = p.selected ? p.curId : p.id;
                (p.selected ? painted : erased).recordBaseItems.add(item);
            }
            shown[i] = state;
            // Unpainted cells of the current colour keep 2/3 of their gray (192 becomes 128);
            // wrong cells keep half their colour plus 128, at most 127 + 128 = 255.
            if (!p.selected) {
                // the cells of the current colour stand out darker
                pixels[i] = p.id == curId ? shade(gray[p.id], 3, 0) : gray[p.id];
            } else {
                // wrong cells are shown paled
                pixels[i] = p.curId == p.id ? display[p.curId] : shade(display[p.curId], 2, 128);
            }
        }
        // A stride of col matches index = row * col + column.
        board.setPixels(pixels, 0, roundData.col, 0, 0, roundData.col, roundData.row);
        invalidate();
        // Without a change nothing is saved or reported, though the board is still redrawn.
        if (painted.recordBaseItems.isEmpty() && erased.recordBaseItems.isEmpty()) {
            return;
        }
        for (RecordItem item : new RecordItem[]{painted, erased}) {
            if (!item.recordBaseItems.isEmpty()) {
                opStream.addRecord(item);
            }
        }
        opStream.save();
        activity().updateProgress(DrawActivity.UPDATE_FROM_PROGRESS_CHANGED);
        activity().updateColorStatus(DrawActivity.UPDATE_FROM_PROGRESS_CHANGED);
    }

    // Paints or erases one cell by the user's rules: -1 nothing changed, 1 painted right, 0 otherwise.
    private int userPaint(int index) {
        if (index < 0) {
            return -1;
        }
        Pixel p = pixel(index);
        if (isEraser) {
            if (!p.selected) {
                return -1;
            }
            // Erasing resets curId to the target id, as for a never-painted cell.
            p.selected = false;
            p.curId = p.id;
            return 0;
        }
        // Skips background cells, cells already right, cells already in this colour and, while
        // shielded, cells of other colours. Wrong cells can be repainted.
        if (!counted(p) || correct(p) || (p.selected && p.curId == curId) || (shouldProtect && p.id != curId)) {
            return -1;
        }
        p.selected = true;
        p.curId = curId;
        return p.id == curId ? 1 : 0;
    }

    private void afterPaint(boolean correct) {
        int sound = SoundManager.PAINT_COLOR;
        if (correct) {
            activity().paintCorrectRect();
            // THROUGH plays when no cell of the current colour is left; otherwise the four right
            // sounds take turns.
            sound = findNext(curId, 0) < 0 ? SoundManager.THROUGH : RIGHT_SOUNDS[rightSound++ % RIGHT_SOUNDS.length];
        }
        SoundManager.getSoundManager(getContext()).playShort(sound);
    }

    // Paints a counted cell with its own colour; returns whether it changed.
    private boolean fillOwn(Pixel p) {
        if (!counted(p) || correct(p)) {
            return false;
        }
        p.selected = true;
        p.curId = p.id;
        return true;
    }

    private int findNext(int colorId, int from) {
        for (int k = 0; k < pixels.length; k++) {
            int i = (from + k) % pixels.length;
            Pixel p = pixel(i);
            if (p.id == colorId && counted(p) && !correct(p)) {
                return i;
            }
        }
        return -1;
    }

    private int cellAt(float x, float y) {
        if (roundData == null || size <= 0) {
            return -1;
        }
        // floor rather than a cast, so a touch half a cell left of the board gives -1 instead of
        // 0.
        int col = (int) Math.floor((x - offsetX) / size);
        int row = (int) Math.floor((y - offsetY) / size);
        if (col < 0 || row < 0 || col >= roundData.col || row >= roundData.row) {
            return -1;
        }
        return row * roundData.col + col;
    }

    private Pixel pixel(int index) {
        return roundData.map.get(index / roundData.col).get(index % roundData.col);
    }

    // cells whose gray colour is white are background: never painted nor counted
    private boolean counted(Pixel p) {
        // An exact, case-sensitive string match with "#ffffff".
        return !WHITE.equals(roundData.colors.get(p.id)[1]);
    }

    private static boolean correct(Pixel p) {
        return p.selected && p.curId == p.id;
    }

    // keeps (divisor-1)/divisor of the colour and adds white: shade(c, 3, 0) darkens, shade(c, 2, 128) pales
    private static int shade(int color, int divisor, int white) {
        // Integer math: shade(255, 3, 0) keeps 255 * 2 / 3 = 170.
        int keep = divisor - 1;
        return Color.rgb(Color.red(color) * keep / divisor + white, Color.green(color) * keep / divisor + white,
                Color.blue(color) * keep / divisor + white);
    }

    private void fit() {
        // The whole picture fits, centred: 40 × 60 cells in a 1080 × 1920 view give size 27 and
        // offsetY (1920 - 1620) / 2 = 150.
        size = Math.min(getWidth() / (float) roundData.col, getHeight() / (float) roundData.row);
        offsetX = (getWidth() - roundData.col * size) / 2;
        offsetY = (getHeight() - roundData.row * size) / 2;
        invalidate();
    }

    private void scaleTo(float newSize, float fx, float fy) {
        float fitSize = Math.min(getWidth() / (float) roundData.col, getHeight() / (float) roundData.row);
        // Bounded by the fit size and maxCellSize; a picture whose fit size already exceeds
        // maxCellSize stays at the fit size.
        newSize = Math.max(fitSize, Math.min(newSize, Math.max(maxCellSize, fitSize)));
        // Keeps the board point under (fx, fy) in place while the size changes.
        offsetX = fx - (fx - offsetX) * newSize / size;
        offsetY = fy - (fy - offsetY) * newSize / size;
        size = newSize;
        clamp();
    }

    // keeps at least the middle of the view on the board
    private void clamp() {
        // The board's right edge stays right of the view's middle and its left edge left of it;
        // the same holds vertically.
        offsetX = Math.max(getWidth() / 2f - roundData.col * size, Math.min(offsetX, getWidth() / 2f));
        offsetY = Math.max(getHeight() / 2f - roundData.row * size, Math.min(offsetY, getHeight() / 2f));
        invalidate();
    }

    private DrawActivity activity() {
        // The cast needs the view to sit in a DrawActivity.
        return (DrawActivity) ContextUtil.getActivityFromView(this);
    }
}
