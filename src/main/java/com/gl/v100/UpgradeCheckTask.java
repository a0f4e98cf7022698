/*
 * Checks the stored upgrade URL and notifies the RequestManager's handlers, using this class's
 * simple name as the action key, only when the URL is non-empty.
 */
package com.gl.v100;

import android.content.Context;

/** 升级检查: 配置中有升级地址时以本类简名通知各处理器 */
public class UpgradeCheckTask {
	private final Context context;

	public UpgradeCheckTask(Context context) {
		this.context = context;
	}

	public void start() {
		if (UserConfig.getString(context, "JKey_UpgradeUrl").length() > 0)
			RequestManager.getInstance(context).notifyHandlers(UpgradeCheckTask.class.getSimpleName());
	}
}
