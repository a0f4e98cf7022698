/*
 * About screen: shows the app name, a space, and the version name from AppUtil.getVersionName.
 */
package com.dorlevel.me;

import android.os.Bundle;

import com.dorlevel.base.CzPlainActivity;
import com.gl.v100.AppUtil;
import com.keepc.R;

/** 关于: name and version. */
public class CzAboutActivity extends CzPlainActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.me_about));
		addText(getString(R.string.app_name) + " " + AppUtil.getVersionName(this));
	}
}
