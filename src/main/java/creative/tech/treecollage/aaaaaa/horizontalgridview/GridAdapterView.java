/*
 * Builds a sideways-scrolling adapter view that creates a child for every adapter item at once,
 * with no recycling, and stacks the children top to bottom into columns. A new column starts when
 * the next child would pass the view's height or, with oneRow, after every child. setAdapter
 * registers an observer so any data change rebuilds all children through populate. onLayout
 * records the content width, and the scroll handler uses it to clamp scrollX. Taps are matched to
 * a child by hit-testing in scrolled coordinates.
 */
package creative.tech.treecollage.aaaaaa.horizontalgridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * AdapterView that holds a child for every adapter item and lays them out column by column, as
 * many rows as fit its height (one row when oneRow is set), scrolling sideways by drag.
 */
public class GridAdapterView<T extends Adapter> extends AdapterView<T> {
    /**
     * When true, every child after the first opens a new column, so all items sit in one row.
     */
    protected boolean oneRow;
    private T adapter;
    /**
     * Distance from the left edge to the right side of the last column, set by onLayout. It is 0
     * until the first layout, so scrolling is pinned at 0 until then.
     */
    private int contentWidth;
    private final GestureDetector detector;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    public interface GridItemClickListener {
        void onItemClick(GridAdapterView<?> parent, View view, int position, long id);
    }

    public GridAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is positive when the finger moves left, so it is added to scrollX, then
                // clamped to 0..contentWidth-width. Example: contentWidth 900, width 400, scrollX
                // 480, dx 50 gives min(530, 500) = 500. When the content is narrower than the
                // view, the upper bound is negative and max keeps 0.
                scrollTo(Math.max(0, Math.min(getScrollX() + (int) dx, contentWidth - getWidth())), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect hit = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).getHitRect(hit);
                    // Hit rects are in content coordinates, so the tap's x is shifted by scrollX.
                    // y needs no shift because scrolling is only sideways.
                    if (hit.contains((int) e.getX() + getScrollX(), (int) e.getY())) {
                        // The child index equals the adapter position because populate adds child
                        // i at index i. performItemClick reaches the OnItemClickListener set on
                        // this view.
                        return performItemClick(getChildAt(i), i, adapter.getItemId(i));
                    }
                }
                return false;
            }
        });
    }

    @Override
    public T getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(T adapter) {
        // The old adapter is detached first, so its later changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        populate();
    }

    private void populate() {
        // Every change discards all children and asks the adapter for fresh ones with a null
        // convertView. addViewInLayout skips a layout request per child; the single requestLayout
        // below covers them all.
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            addViewInLayout(child, i, child.getLayoutParams(), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        // Selection is not tracked: there is no selected view, and setSelection does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true claims the whole gesture, so the detector also receives the move and up
        // events it needs to recognise scrolls and taps.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Children are measured against an UNSPECIFIED width, so each keeps its natural width
            // however many columns there are. The height bound comes from this view's own spec.
            measureChild(getChildAt(i), MeasureSpec.UNSPECIFIED, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0, y = 0, columnWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The y > 0 test keeps a child taller than the view from leaving an empty column
            // before it. Example: view height 300, children 120 high: the third child would end at
            // 360 > 300, so it starts the next column, and each column holds two children. A
            // column is as wide as its widest child.
            if (y > 0 && (oneRow || y + h > bottom - top)) {
                x += columnWidth;
                y = 0;
                columnWidth = 0;
            }
            child.layout(x, y, x + w, y + h);
            y += h;
            columnWidth = Math.max(columnWidth, w);
        }
        // The full scrollable width; the scroll clamp depends on it.
        contentWidth = x + columnWidth;
    }
}
