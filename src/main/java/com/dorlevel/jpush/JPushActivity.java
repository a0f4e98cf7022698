/*
 * Shows a tapped push notification: its title extra as the screen title and its alert text below.
 * A missing extras bundle is replaced by an empty one, so both values then read as null.
 */
package com.dorlevel.jpush;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.dorlevel.base.CzPlainActivity;

/** 推送消息: 通知标题与内容 */
public class JPushActivity extends CzPlainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras == null)
			extras = new Bundle();
		String title = extras.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		setTitleText(title == null ? "" : title);
		addText(extras.getString(JPushInterface.EXTRA_ALERT));
	}
}
