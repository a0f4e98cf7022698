/*
 * Callback that ScrollLayout uses to report page changes.
 */
package com.dorlevel.widgets;

public interface OnViewChangeListener {
	/** isSlideTo true: the page shown is now position; false: dragged past the last page. */
	void OnViewChange(int position, boolean isSlideTo);
}
