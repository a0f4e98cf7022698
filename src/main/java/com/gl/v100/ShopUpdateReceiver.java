/*
 * Reacts to the shop update broadcast by refreshing the shop first and then switching to its tab,
 * so the tab opens on the refreshed content.
 */
package com.gl.v100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlevel.fragment.CzRechargeFragment;

/** action_recharge_update_shop: 重新载入并切到充值商城 */
public class ShopUpdateReceiver extends BroadcastReceiver {
	private final CzRechargeFragment fragment;

	public ShopUpdateReceiver(CzRechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		CzRechargeFragment.refreshShop(fragment);
		CzRechargeFragment.showShopTab(fragment);
	}
}
