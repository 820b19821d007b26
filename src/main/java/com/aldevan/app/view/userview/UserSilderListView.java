/*
 * Sends sideways swipes on a row to that row's UserSliderView while leaving vertical scrolling to
 * the ListView. A down event records the start point and the row under it, and resets the
 * previously swiped row when a different row is touched. A move that is mostly sideways is
 * forwarded to the row and consumed, and on release after such a swipe the row is told which way
 * the finger went.
 */
package com.aldevan.app.view.userview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class UserSilderListView extends ListView {

    private UserSliderView mFocusedItemView;

    float mX = 0;
    float mY = 0;
    /**
     * Row under the last down event; INVALID_POSITION when it fell outside every row.
     */
    private int mPosition = INVALID_POSITION;

    public UserSilderListView(Context context) {
        super(context);
    }

    public UserSilderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserSilderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set once a move has been handed to a row, so the following up event finishes that swipe and
     * is consumed.
     */
    boolean isSlider = false;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isSlider = false;
                mX = x;
                mY = y;
                int position = pointToPosition((int) x, (int) y);
                if (mPosition != position) { //重新定位，还原上次close
                    mPosition = position;
                    if (mFocusedItemView != null) {
                        mFocusedItemView.reset();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 横向滑动且纵向偏移较小时交给当前条目处理
                if (mPosition != INVALID_POSITION && Math.abs(mY - y) < 30
                        && Math.abs(mX - x) > 20) {
                    // Child views exist only for visible rows, so the adapter position is shifted
                    // by the first visible position to find the row's view.
                    int firstVisible = getFirstVisiblePosition();
                    int index = mPosition - firstVisible;
                    mFocusedItemView = (UserSliderView) getChildAt(index);
                    mFocusedItemView.onTouchEvent(ev);
                    isSlider = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isSlider) {
                    isSlider = false;
                    if (mFocusedItemView != null) { // adjust 两个状态：opening, closing
                        float dx = mX - x;
                        // dx > 0 means the finger ended left of where it went down, and adjust
                        // receives true in that case.
                        mFocusedItemView.adjust(dx > 0 ? true : false);
                        return true;
                    } else mFocusedItemView.reset();
                }

                break;
        }
        return super.onTouchEvent(ev);
    }

}
