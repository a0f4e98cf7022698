/*
 * Renders every entry of MessageCache.messages as an 18sp title followed by one text line per
 * item.
 */
package com.dorlevel.me;

import android.os.Bundle;

import com.dorlevel.base.CzPlainActivity;
import com.gl.v100.MessageCache;
import com.gl.v100.RichMessageItem;
import com.gl.v100.RichMessageNotice;
import com.keepc.R;

import java.util.ArrayList;

/** 我的消息 (jump code "4002"): the cached rich messages, each title over its texts. */
public class CzMessageActivity extends CzPlainActivity {
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.me_msg));
		if (MessageCache.messages.isEmpty())
			addText("暂无消息");
		// Each message must be a list whose element 0 is a RichMessageNotice and whose element 1
		// is a list of RichMessageItem. Any other shape throws a ClassCastException here.
		for (ArrayList<Object> message : MessageCache.messages) {
			addText(((RichMessageNotice) message.get(0)).getTitle()).setTextSize(18);
			for (RichMessageItem item : (ArrayList<RichMessageItem>) message.get(1))
				addText(item.getText());
		}
	}
}
