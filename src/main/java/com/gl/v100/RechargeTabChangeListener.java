/*
 * Switches the recharge screen between its two tabs. The shop id is handed to
 * CzRechargeFragment.showShopTab, and any other checked id restores the recharge center.
 */
package com.gl.v100;

import android.content.res.Resources;
import android.view.View;
import android.widget.RadioGroup;

import com.dorlevel.fragment.CzRechargeFragment;
import com.keepc.R;

/** 充值中心/充值商城 两个标签的切换 */
public class RechargeTabChangeListener implements RadioGroup.OnCheckedChangeListener {
	private final CzRechargeFragment fragment;

	public RechargeTabChangeListener(CzRechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_recharge_shop) {
			CzRechargeFragment.showShopTab(fragment);
			return;
		}
		Resources res = CzRechargeFragment.getFragmentResources(fragment);
		// The center view has its left half highlighted, the center text white and the shop text
		// blue; the shop web view is hidden, the goods scroll view is shown, and the recharge
		// title is set.
		group.setBackgroundResource(R.drawable.cz_left_checked);
		CzRechargeFragment.getCenterRadio(fragment).setTextColor(res.getColor(R.color.white));
		CzRechargeFragment.getShopRadio(fragment).setTextColor(res.getColor(R.color.blue));
		CzRechargeFragment.getShopWebView(fragment).setVisibility(View.GONE);
		CzRechargeFragment.scrollView.setVisibility(View.VISIBLE);
		fragment.getActivity().setTitle(R.string.title_bar_recharge);
	}
}
