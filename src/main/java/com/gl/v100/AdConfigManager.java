/*
 * Reads the ad list stored in UserConfig under the given page key and parses it with
 * AdManager.parseAdList.
 */
package com.gl.v100;

import com.dorlevel.item.CzAdConfigItem;

import java.util.ArrayList;

/** 页面广告: 按页面键读出存下的广告配置 */
public class AdConfigManager {
	private static final AdConfigManager instance = new AdConfigManager();

	public static AdConfigManager getInstance() {
		return instance;
	}

	public ArrayList<CzAdConfigItem> getAdList(String page) {
		return AdManager.getInstance().parseAdList(UserConfig.getString(AppConfig.appContext, page));
	}
}
