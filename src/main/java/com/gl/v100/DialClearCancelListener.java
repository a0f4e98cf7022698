/*
 * Closes the dialog with cancel, so any cancel listener on the dialog also runs; nothing else
 * changes.
 */
package com.gl.v100;

import android.content.DialogInterface;

import com.zalrara.base.fragment.KcDialFragment;

public class DialClearCancelListener implements DialogInterface.OnClickListener {
	public DialClearCancelListener(KcDialFragment fragment) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
