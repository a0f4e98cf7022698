/*
 * Lists the ads passed in the "adList" extra as one button per ad, each labelled with the ad
 * title. Tapping a button hands that ad to AdManager.openAd.
 */
package com.dorlevel.discover;

import android.os.Bundle;
import android.view.View;

import com.dorlevel.base.CzPlainActivity;
import com.dorlevel.item.CzAdConfigItem;
import com.gl.v100.AdManager;
import com.keepc.R;

import java.util.ArrayList;

/** 发现: the ads the me tab hands over; a tap opens the ad. */
public class CzDiscoverActivity extends CzPlainActivity {
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.me_discover));
		ArrayList<CzAdConfigItem> ads = (ArrayList<CzAdConfigItem>) getIntent().getSerializableExtra("adList");
		// Without the extra, the screen shows only its title.
		if (ads == null)
			return;
		for (final CzAdConfigItem ad : ads)
			addButton(ad.title, new View.OnClickListener() {
				public void onClick(View v) {
					AdManager.getInstance().openAd(ad, CzDiscoverActivity.this);
				}
			});
	}
}
