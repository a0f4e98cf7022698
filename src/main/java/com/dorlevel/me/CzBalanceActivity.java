/*
 * Balance screen that shows only its title and adds no other views.
 */
package com.dorlevel.me;

import android.os.Bundle;

import com.dorlevel.base.CzPlainActivity;
import com.keepc.R;

/** 余额详情 */
public class CzBalanceActivity extends CzPlainActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.me_balance));
	}
}
