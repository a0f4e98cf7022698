/*
 * Treats cancelling the upgrade dialog exactly like pressing its negative button, reusing the
 * parent's forced-upgrade check.
 */
package com.gl.v100;

import android.content.DialogInterface;

import com.zalrara.base.fragment.KcDialFragment;

/** 升级提示被返回键或点外面关闭: 同取消 */
public class DialUpgradeExitListener extends DialUpgradeLeftListener implements DialogInterface.OnCancelListener {
	public DialUpgradeExitListener(KcDialFragment fragment, Object extra) {
		super(fragment, extra);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
