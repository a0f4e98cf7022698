/*
 * A plain AlertDialog.Builder subclass that adds no behaviour of its own.
 */
package com.gl.v100;

import android.app.AlertDialog;
import android.content.Context;

/** 拨号页的确定/取消提示框 */
public class CustomDialogBuilder extends AlertDialog.Builder {
	public CustomDialogBuilder(Context context) {
		super(context);
	}
}
