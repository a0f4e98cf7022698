/*
 * Help and feedback screen that shows only its title and adds no other views.
 */
package com.dorlevel.me;

import android.os.Bundle;

import com.dorlevel.base.CzPlainActivity;
import com.keepc.R;

/** 帮助与反馈 */
public class CzHelpFeedActivity extends CzPlainActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.me_help));
	}
}
