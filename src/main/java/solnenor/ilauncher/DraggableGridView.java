package solnenor.ilauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Grid of app tiles in rows of 4 square cells. A tap reports the tile's child index, a long press
 * reports the tile and starts a drag, and dropping on another tile moves it to that index.
 */
public class DraggableGridView extends ViewGroup {

    /** Tiles per row. HomeFragmentNew's transitions assume a 4x4 grid. */
    static final int COLUMNS = 4;

    private AdapterView.OnItemClickListener onItemClickListener;
    private GridViewLongPress longListener;
    private OnRearrangeListener onRearrangeListener;

    private final int touchSlop;
    /** Child index under the finger at ACTION_DOWN, or -1. */
    private int downIndex = -1;
    /** Child index being dragged, or -1 when not dragging. */
    private int dragIndex = -1;
    private float downX, downY, dragX, dragY;
    private boolean moved, longPressFired;

    /** Fires the long press unless the finger has left the touch slop. */
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (moved || downIndex < 0 || downIndex >= getChildCount()) return;
            longPressFired = true;
            // The listener may rebuild the children, so the dragged tile is looked up by index.
            if (longListener != null) longListener.OnLongPress(getChildAt(downIndex));
            if (downIndex < getChildCount()) {
                dragIndex = downIndex;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                placeDragged();
            }
        }
    };

    public DraggableGridView(Context context) {
        this(context, null);
    }

    public DraggableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setChildrenDrawingOrderEnabled(true);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        onItemClickListener = l;
    }

    public void setLongListener(GridViewLongPress l) {
        longListener = l;
    }

    public void setOnRearrangeListener(OnRearrangeListener l) {
        onRearrangeListener = l;
    }

    /** Cell side in pixels: a quarter of the width. */
    int getCellSize() {
        return getWidth() / COLUMNS;
    }

    /** Child index of the cell at (x, y), or -1 outside the grid or past the last tile. */
    int getIndexFromCoor(float x, float y) {
        int cell = getCellSize();
        if (cell <= 0 || x < 0 || y < 0 || x >= cell * COLUMNS) return -1;
        int index = (int) (y / cell) * COLUMNS + (int) (x / cell);
        return index < getChildCount() ? index : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = width / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        setMeasuredDimension(width, resolveSize(rows * cell, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = (r - l) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            int left = (i % COLUMNS) * cell;
            int top = (i / COLUMNS) * cell;
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
        placeDragged();
    }

    /** Centres the dragged child on the finger. */
    private void placeDragged() {
        if (dragIndex < 0 || dragIndex >= getChildCount()) return;
        View child = getChildAt(dragIndex);
        int left = (int) dragX - child.getWidth() / 2;
        int top = (int) dragY - child.getHeight() / 2;
        child.layout(left, top, left + child.getWidth(), top + child.getHeight());
    }

    /** Draws the dragged child last, so it stays above the other tiles. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (dragIndex < 0 || dragIndex >= childCount) return i;
        if (i == childCount - 1) return dragIndex;
        return i >= dragIndex ? i + 1 : i;
    }

    /** The tiles never take touches themselves; the whole gesture comes to onTouchEvent. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * The fling OnTouchListener may consume ACTION_UP before onTouchEvent sees it, so the gesture
     * state is cleared here after every UP and CANCEL.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) reset();
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                downX = dragX = x;
                downY = dragY = y;
                downIndex = getIndexFromCoor(x, y);
                if (downIndex >= 0) postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
                    moved = true;
                    removeCallbacks(longPressRunnable);
                }
                if (dragIndex >= 0) {
                    dragX = x;
                    dragY = y;
                    placeDragged();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragIndex >= 0) {
                    drop(getIndexFromCoor(x, y));
                } else if (!moved && !longPressFired) {
                    performClick();
                    if (downIndex >= 0 && downIndex < getChildCount() && onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, getChildAt(downIndex), downIndex, downIndex);
                    }
                }
                return true;
        }
        // UP and CANCEL are reset in dispatchTouchEvent.
        return true;
    }

    /** Moves the dragged child to target and reports the move, unless target is its own cell. */
    private void drop(int target) {
        int from = dragIndex;
        if (target < 0 || target == from) return;
        View child = getChildAt(from);
        dragIndex = -1;
        removeViewAt(from);
        addView(child, target);
        if (onRearrangeListener != null) onRearrangeListener.onRearrange(from, target);
    }

    /** Drops any pending long press and ends a drag without moving anything. */
    private void reset() {
        removeCallbacks(longPressRunnable);
        if (dragIndex >= 0) requestLayout();
        downIndex = -1;
        dragIndex = -1;
        moved = false;
        longPressFired = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        reset();
        super.onDetachedFromWindow();
    }
}
