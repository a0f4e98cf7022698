/*
 * Pager that lays its children side by side, each measured to the container's size, and moves
 * between them by changing its own scroll offset. Moves past the slop are intercepted and the drag
 * follows the finger. On release, snapToScreen picks a page from the position or the fling speed
 * and animates there with the Scroller, which computeScroll steps each frame. The listener hears
 * about page changes and about drags beyond the last page.
 */
package com.dorlevel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/** Horizontal pages, one screen wide each: drag and fling, snapping to a page. */
public class ScrollLayout extends ViewGroup {
	private static final int SNAP_VELOCITY = 600;
	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private int currentScreen;
	private float lastX, downX;
	private OnViewChangeListener listener;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		// Keeps the offset on a page boundary after a resize; for example, page 2 at width 1080
		// scrolls to 2160. A running animation is left to finish.
		if (scroller.isFinished())
			scrollTo(currentScreen * MeasureSpec.getSize(widthMeasureSpec), 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(left, 0, left + w, child.getMeasuredHeight());
			left += w;
		}
	}

	/** Scrolls to page which; past the last page it springs back and tells the listener (isSlideTo false). */
	public void snapToScreen(int which) {
		int last = getChildCount() - 1;
		boolean past = which > last;
		// Clamps to 0..last. With 3 pages, a request for page 3 sets past and snaps back to page
		// 2.
		which = Math.max(0, Math.min(which, last));
		int delta = which * getWidth() - getScrollX();
		// The duration in milliseconds equals the distance in pixels, so a 540-pixel move takes
		// 540 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		invalidate();
		boolean changed = which != currentScreen;
		currentScreen = which;
		// When past is set, the listener gets last + 1 and false even if the page did not change.
		// Otherwise it is called only on a real change.
		if (listener != null && (past || changed))
			listener.OnViewChange(past ? last + 1 : which, !past);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Keeps requesting frames until the Scroller reports that it is done.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			downX = lastX = ev.getX();
		// Claims the gesture only once the horizontal move from the down point exceeds the touch
		// slop, so taps still reach the children.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		int w = getWidth();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished())
				scroller.abortAnimation();
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// no further left than the first page, at most half a page past the last
			int to = (int) Math.max(0, Math.min(getScrollX() + lastX - x, (getChildCount() - 0.5f) * w));
			scrollTo(to, 0);
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float v = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// Rounds to the nearest page: offset 1600 at width 1000 gives (1600 + 500) / 1000 = 2.
			// Math.max avoids division by a zero width.
			int which = (getScrollX() + w / 2) / Math.max(w, 1);
			// A fast fling overrides the position. Positive velocity, a finger moving right, goes
			// back a page; negative velocity goes forward.
			if (v > SNAP_VELOCITY)
				which = currentScreen - 1;
			else if (v < -SNAP_VELOCITY)
				which = currentScreen + 1;
			// Dragged more than a quarter page past the last page: asks for the page count, which
			// snapToScreen treats as past the end.
			if (getScrollX() > (getChildCount() - 1) * w + w / 4)
				which = getChildCount();
			snapToScreen(which);
			break;
		}
		return true;
	}
}
