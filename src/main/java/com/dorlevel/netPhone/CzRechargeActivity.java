/*
 * Hosts CzRechargeFragment full screen under the light theme. It registers itself with
 * CzApplication so that exit also closes it.
 */
package com.dorlevel.netPhone;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dorlevel.application.CzApplication;
import com.dorlevel.fragment.CzRechargeFragment;
import com.keepc.R;

/** 充值中心(跳转码 2000): 只承载 CzRechargeFragment */
public class CzRechargeActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies to the window being created.
		setTheme(android.R.style.Theme_Light);// 窗口标题栏显示商城网页的标题
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_bar_recharge);
		// After recreation the fragment manager restores the existing fragment, so adding it again
		// would stack a duplicate.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CzRechargeFragment()).commit();
		CzApplication.getInstance().addActivity(this);
	}
}
