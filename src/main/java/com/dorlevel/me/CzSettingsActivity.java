/*
 * Settings screen built from check boxes, each bound to one boolean in KcUserConfig. Each box
 * starts at the value read with the given default, and every toggle is written back at once under
 * the same key.
 */
package com.dorlevel.me;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dorlevel.base.CzPlainActivity;
import com.gl.v100.KcUserConfig;
import com.keepc.R;

/** 设置 (jump code "3011"): switches for the settings the app reads. */
public class CzSettingsActivity extends CzPlainActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.me_settings));
		addSwitch("按键音", KcUserConfig.KEY_TONE, false);
		// The defaults differ: key tone starts off and automatic update checks start on.
		addSwitch("自动检查更新", "jkey_open_autoupdate", true);
	}

	private void addSwitch(String text, final String key, boolean def) {
		CheckBox box = new CheckBox(this);
		box.setText(text);
		box.setChecked(KcUserConfig.getBoolean(this, key, def));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton b, boolean checked) {
				KcUserConfig.putBoolean(CzSettingsActivity.this, key, checked);
			}
		});
		content.addView(box);
	}
}
