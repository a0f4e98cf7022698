/*
 * Opens the recharge card entry saved under "recharge_card_url", titled with the recharge_card
 * string; when nothing is saved, a click does nothing.
 */
package com.gl.v100;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dorlevel.fragment.CzRechargeFragment;
import com.keepc.R;

/** 充值卡充值: 打开配置的充值卡入口(跳转码或网页地址) */
public class CardClickListener implements View.OnClickListener {
	private final CzRechargeFragment fragment;

	public CardClickListener(CzRechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Context context = v.getContext();
		String link = PreferenceUtil.getString(context, "recharge_card_url");
		// Digit-only codes and links with the app scheme go straight to openLink; anything else is
		// expanded by UrlUtil.formatUrl first.
		if (link.length() > 0)
			AppUtil.openLink(context, TextUtils.isDigitsOnly(link) || link.startsWith(AppConfig.uriScheme) ? link
					: UrlUtil.formatUrl(link, context), fragment.getString(R.string.recharge_card));
	}
}
