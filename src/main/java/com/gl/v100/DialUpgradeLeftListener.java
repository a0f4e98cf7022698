/*
 * On the upgrade prompt's left button, exits the app when the stored JKey_UpgradeMandatory is
 * exactly "force". Any other value, including a different case, continues to the new-user check.
 */
package com.gl.v100;

import android.content.DialogInterface;

import com.zalrara.base.fragment.KcDialFragment;

/** 升级提示的取消: 强制升级时退出, 否则看新人提示 */
public class DialUpgradeLeftListener implements DialogInterface.OnClickListener {
	private final KcDialFragment fragment;

	public DialUpgradeLeftListener(KcDialFragment fragment, Object extra) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (UserConfig.getString(fragment.getActivity(), "JKey_UpgradeMandatory").equals("force"))
			AppUtil.exitApp(fragment.getActivity());
		else
			KcDialFragment.checkNewPeople(fragment);
	}
}
