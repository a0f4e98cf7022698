/*
 * Shows the value that UserConfig holds under "PREFS_PHONE_NUMBER" as one line of text below the
 * title.
 */
package com.dorlevel.me;

import android.os.Bundle;

import com.dorlevel.base.CzPlainActivity;
import com.gl.v100.UserConfig;
import com.keepc.R;

/** 公开显号: the bound number that callees see. */
public class CzDisplayPhonoActivity extends CzPlainActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.me_toshow));
		addText(UserConfig.getString(this, "PREFS_PHONE_NUMBER"));
	}
}
