package com.aldevan.app.view.userview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.aldevan.app.R;

/**
 * A list row holding the item view and, beside it, the delete and edit holders that a leftward
 * swipe opens.
 */
public class UserSliderView extends LinearLayout {

    private FrameLayout mViewContent;
    private View mHolder;
    private Scroller mScroller;
    /**
     * -1 means there is no previous touch point, so the next event only records its position.
     */
    private float mLastX = -1;

    public UserSliderView(Context context) {
        super(context);
        mScroller = new Scroller(context);
        setOrientation(LinearLayout.HORIZONTAL);
        View.inflate(context, R.layout.slide_view_merge, this);
        mViewContent = (FrameLayout) findViewById(R.id.view_content);
        // The holder is the parent of the delete button, and its width is how far the row opens.
        mHolder = (View) findViewById(R.id.holder_delete).getParent();
    }

    public void setContentView(View view) {
        mViewContent.addView(view);
    }

    /** Closes the row at once. */
    public void shrink() {
        mScroller.abortAnimation();
        mLastX = -1;
        scrollTo(0, 0);
    }

    /** Closes the row smoothly. */
    public void reset() {
        smoothScrollTo(0);
    }

    /** Opens the row when the finger moved left, else closes it. */
    public void adjust(boolean open) {
        smoothScrollTo(open ? mHolder.getWidth() : 0);
    }

    private void smoothScrollTo(int x) {
        mLastX = -1;
        // Animates over 200 ms from the current offset: going from 40 to 120 scrolls by 80.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        // A finger moving left raises scrollX. The offset is clamped between 0 and the holder
        // width.
        if (event.getAction() == MotionEvent.ACTION_MOVE && mLastX >= 0) {
            int scrollX = getScrollX() + (int) (mLastX - x);
            scrollTo(Math.max(0, Math.min(scrollX, mHolder.getWidth())), 0);
        }
        mLastX = x;
        // Every touch is consumed, so the following move events keep arriving here.
        return true;
    }
}
