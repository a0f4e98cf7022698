/*
 * Expands the recharge goods list past its first four items and hides the button;
 * notifyDataSetChanged is needed because getCount reads showAll.
 */
package com.gl.v100;

import android.view.View;

import com.dorlevel.fragment.CzRechargeFragment;

/** "更多": 显示全部商品 */
public class MoreButtonClickListener implements View.OnClickListener {
	private final CzRechargeFragment fragment;

	public MoreButtonClickListener(CzRechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		RechargeGoodsAdapter adapter = CzRechargeFragment.getGoodsAdapter(fragment);
		adapter.showAll = true;
		adapter.notifyDataSetChanged();
		CzRechargeFragment.getMoreButton(fragment).setVisibility(View.GONE);
	}
}
