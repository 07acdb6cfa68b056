package ir.zallenix.app.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A grid split into pages that lie side by side and are changed by a horizontal swipe. Each page
 * holds colCount x rowCount cells, filled row by row from the adapter; cells are separated by
 * gridGap pixels. A tap on a cell goes to the OnItemClickListener with its adapter position.
 */
public class DraggableGridViewPager extends ViewGroup {

    /**
     * Told about scrolling between pages, in the manner of ViewPager.OnPageChangeListener.
     */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;

    private int colCount = 2;
    private int rowCount = 2;
    private int gridGap = 0;

    private ListAdapter adapter;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };
    private AdapterView.OnItemClickListener onItemClickListener;
    private OnPageChangeListener onPageChangeListener;

    private int currentPage = 0;
    private int scrollState = SCROLL_STATE_IDLE;
    private ValueAnimator settle;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX, lastX, downY;
    private boolean dragging;

    public DraggableGridViewPager(Context context) {
        this(context, null);
    }

    public DraggableGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setColCount(int colCount) {
        this.colCount = colCount;
        requestLayout();
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
        requestLayout();
    }

    public void setGridGap(int gridGap) {
        this.gridGap = gridGap;
        requestLayout();
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        this.adapter = adapter;
        if (adapter != null)
            adapter.registerDataSetObserver(dataSetObserver);
        removeAllViews();
        populate();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    private int getPageSize() {
        return colCount * rowCount;
    }

    /**
     * Number of pages the adapter's items fill; a partly filled last page counts.
     */
    public int getPageCount() {
        int count = adapter == null ? 0 : adapter.getCount();
        return (count + getPageSize() - 1) / getPageSize();
    }

    /**
     * Builds or rebinds one child per adapter item; the children already there are handed back to
     * the adapter as convert views, so a change of data only redraws them.
     */
    private void populate() {
        int count = adapter == null ? 0 : adapter.getCount();
        while (getChildCount() > count)
            removeViewAt(getChildCount() - 1);
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View child = adapter.getView(i, old, this);
            if (child != old) {
                if (old != null)
                    removeViewAt(i);
                addView(child, i);
            }
            final int position = i;
            child.setClickable(true);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(null, view, position, adapter.getItemId(position));
                }
            });
        }
        if (currentPage > 0 && currentPage >= getPageCount())
            currentPage = Math.max(0, getPageCount() - 1);
        requestLayout();
        invalidate();
    }

    private int cellWidth(int width) {
        return (width - getPaddingLeft() - getPaddingRight() - gridGap * (colCount - 1)) / colCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = Math.max(0, cellWidth(width));
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int cellHeightSpec;
        if (heightMode == MeasureSpec.EXACTLY) {
            int cellHeight = (height - getPaddingTop() - getPaddingBottom() - gridGap * (rowCount - 1)) / rowCount;
            cellHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, cellHeight), MeasureSpec.EXACTLY);
        } else {
            cellHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), cellHeightSpec);
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            // Every cell gets the height of the tallest one, and the grid as many rows as a page.
            int cellSpec = MeasureSpec.makeMeasureSpec(tallest, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++)
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), cellSpec);
            int wanted = getPaddingTop() + getPaddingBottom() + tallest * rowCount + gridGap * (rowCount - 1);
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int cellWidth = cellWidth(width);
        int pageSize = getPageSize();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int page = i / pageSize;
            int cell = i % pageSize;
            int left = page * width + getPaddingLeft() + (cell % colCount) * (cellWidth + gridGap);
            int top = getPaddingTop() + (cell / colCount) * (child.getMeasuredHeight() + gridGap);
            child.layout(left, top, left + cellWidth, top + child.getMeasuredHeight());
        }
        if (settle == null)
            scrollTo(currentPage * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = settle != null;
                break;
            case MotionEvent.ACTION_MOVE:
                // A horizontal move beyond the touch slop becomes a page drag; the child under the
                // finger then gets a cancel instead of a click.
                float dx = Math.abs(ev.getX() - downX);
                if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        trackVelocity(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settle != null)
                    settle.cancel();
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (dragging) {
                    int maxScroll = Math.max(0, (getPageCount() - 1) * getWidth());
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(maxScroll, x)), 0);
                    lastX = ev.getX();
                    pageScrolled();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    int page;
                    // A fling turns the page in its direction; otherwise the nearest page wins.
                    if (Math.abs(velocity) > minFlingVelocity)
                        page = velocity < 0 ? currentPage + 1 : currentPage - 1;
                    else
                        page = (getScrollX() + getWidth() / 2) / Math.max(1, getWidth());
                    snapToPage(page);
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging)
                    snapToPage(currentPage);
                endDrag();
                return true;
        }
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
    }

    private void endDrag() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Slides to the page (kept within the pages there are) and tells the listener when it is a new
     * one.
     */
    private void snapToPage(int page) {
        page = Math.max(0, Math.min(getPageCount() - 1, page));
        if (settle != null)
            settle.cancel();
        int dx = page * getWidth() - getScrollX();
        settle = ValueAnimator.ofInt(getScrollX(), page * getWidth());
        settle.setDuration(Math.min(600, Math.abs(dx) + 100));
        settle.setInterpolator(new DecelerateInterpolator());
        settle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
                pageScrolled();
            }
        });
        settle.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (settle == animation) {
                    settle = null;
                    setScrollState(SCROLL_STATE_IDLE);
                }
            }
        });
        setScrollState(SCROLL_STATE_SETTLING);
        if (page != currentPage) {
            currentPage = page;
            if (onPageChangeListener != null)
                onPageChangeListener.onPageSelected(page);
        }
        settle.start();
    }

    private void pageScrolled() {
        if (onPageChangeListener == null || getWidth() == 0)
            return;
        int position = getScrollX() / getWidth();
        int offsetPixels = getScrollX() - position * getWidth();
        onPageChangeListener.onPageScrolled(position, offsetPixels / (float) getWidth(), offsetPixels);
    }

    private void setScrollState(int state) {
        if (scrollState == state)
            return;
        scrollState = state;
        if (onPageChangeListener != null)
            onPageChangeListener.onPageScrollStateChanged(state);
    }
}
