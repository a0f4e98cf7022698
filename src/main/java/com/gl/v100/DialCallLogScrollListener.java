/*
 * Inherits DialSearchScrollListener unchanged: scrolling hides the dial keyboard.
 */
package com.gl.v100;

import com.zalrara.base.fragment.KcDialFragment;

public class DialCallLogScrollListener extends DialSearchScrollListener {
	public DialCallLogScrollListener(KcDialFragment fragment) {
		super(fragment);
	}
}
