/*
 * Starts the download from the stored JKey_UpgradeUrl with install on, then moves to the new-user
 * check at once, because the download runs on its own thread.
 */
package com.gl.v100;

import android.content.DialogInterface;

import com.zalrara.base.fragment.KcDialFragment;

/** 升级提示的确定: 下载安装新版本, 再看新人提示 */
public class DialUpgradeRightListener implements DialogInterface.OnClickListener {
	private final KcDialFragment fragment;

	public DialUpgradeRightListener(KcDialFragment fragment, Object extra) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new Downloader(fragment.getActivity()).download(UserConfig.getString(fragment.getActivity(), "JKey_UpgradeUrl"), true, null);
		KcDialFragment.checkNewPeople(fragment);
	}
}
