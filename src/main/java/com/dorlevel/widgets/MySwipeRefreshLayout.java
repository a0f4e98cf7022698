/*
 * Pull-to-refresh container that stops claiming a gesture once the finger has moved sideways more
 * than touchSlop since the down event. Horizontally scrolling children therefore keep such
 * gestures.
 */
package com.dorlevel.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/** Pull to refresh that leaves sideways moves longer than the touch slop to its child. */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
	private int touchSlop;
	private float startX;

	public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Starts at the system touch slop; setTouchSlop can replace it.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setTouchSlop(int slop) {
		touchSlop = slop;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			startX = ev.getX();
		else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - startX) > touchSlop)
			return false;
		return super.onInterceptTouchEvent(ev);
	}
}
