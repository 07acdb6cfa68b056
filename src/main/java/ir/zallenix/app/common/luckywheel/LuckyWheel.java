package ir.zallenix.app.common.luckywheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of fortune: one coloured segment per WheelItem, with the item's image in it. The pointer
 * is outside this view, at its top; rotateWheelTo spins the wheel a few turns and stops with the
 * chosen segment under the pointer.
 */
public class LuckyWheel extends View {

    private static final int TURNS = 5;
    private static final long DURATION = 4000;

    private final List<WheelItem> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Rect imageRect = new Rect();
    private OnLuckyWheelReachTheTarget listener;

    public LuckyWheel(Context context) {
        super(context);
    }

    public LuckyWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addWheelItems(List<WheelItem> wheelItems) {
        items.addAll(wheelItems);
        invalidate();
    }

    public void setLuckyWheelReachTheTarget(OnLuckyWheelReachTheTarget listener) {
        this.listener = listener;
    }

    /**
     * Spins to the segment at index (0 is the first item added). onStartRotating is called as the
     * spin starts and onReachTarget once the wheel has stopped.
     */
    public void rotateWheelTo(int index) {
        float sweep = 360f / items.size();
        // Segment index starts at index * sweep degrees, measured clockwise from three o'clock; its
        // middle has to end at 270 degrees, where the pointer is.
        float middle = index * sweep + sweep / 2;
        float offset = ((270f - middle) % 360f + 360f) % 360f;
        float current = getRotation();
        float target = current - (current % 360f) + TURNS * 360f + offset;

        animate().cancel();
        animate().rotation(target)
                .setDuration(DURATION)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (listener != null)
                            listener.onStartRotating();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animate().setListener(null);
                        if (listener != null)
                            listener.onReachTarget();
                    }
                })
                .start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The wheel is round, so the view is kept square.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0)
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty())
            return;

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float sweep = 360f / items.size();
        for (int i = 0; i < items.size(); i++) {
            WheelItem item = items.get(i);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(item.color);
            canvas.drawArc(oval, i * sweep, sweep, true, paint);

            if (item.bitmap != null) {
                // The image sits on the middle line of its segment, two thirds of the way out.
                double angle = Math.toRadians(i * sweep + sweep / 2);
                float ix = cx + (float) (radius * 0.66 * Math.cos(angle));
                float iy = cy + (float) (radius * 0.66 * Math.sin(angle));
                int half = (int) (radius / 8);
                imageRect.set((int) ix - half, (int) iy - half, (int) ix + half, (int) iy + half);
                canvas.drawBitmap(item.bitmap, null, imageRect, null);
            }
        }
    }
}
