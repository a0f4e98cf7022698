/*
 * One shared instance that builds and shows a two-button alert labelled with the app's ok and
 * cancel strings. Any listener may be null, in which case its button simply closes the dialog.
 */
package com.gl.v100;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.keepc.R;

public class DialogHelper {
	private static final DialogHelper instance = new DialogHelper();

	public static DialogHelper getInstance() {
		return instance;
	}

	/** 确定/取消两键提示框, 返回键或点外面时走 cancel */
	public AlertDialog showDialog(Activity activity, String title, String message, DialogInterface.OnClickListener confirm,
			DialogInterface.OnClickListener second, DialogInterface.OnCancelListener cancel) {
		return new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, confirm)
				.setNegativeButton(R.string.cancel, second).setOnCancelListener(cancel).show();
	}
}
