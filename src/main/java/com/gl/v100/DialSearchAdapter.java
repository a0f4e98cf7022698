/*
 * Shows KcPhoneCallHistory.searchResults using the shared two-line row, with the number always on
 * the second line. Tapping a result writes its number into the static dialInput and broadcasts
 * action_open_call_btn.
 */
package com.gl.v100;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalrara.base.fragment.KcDialFragment;

/** 号码搜索结果, 点一项把号码放进输入框 */
public class DialSearchAdapter extends BaseAdapter implements View.OnClickListener {
	private final Context context;

	public DialSearchAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return KcPhoneCallHistory.searchResults.size();
	}

	@Override
	public Object getItem(int position) {
		return KcPhoneCallHistory.searchResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Each result is read as name first, then number.
		String[] item = KcPhoneCallHistory.searchResults.get(position);
		view = CallLogAdapter.row(context, view, parent, item[0], item[1], item[1]);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		String number = (String) v.getTag();
		KcDialFragment.dialInput.setText(number);
		// Placing the cursor at the end lets later key presses append digits.
		KcDialFragment.dialInput.setSelection(number.length());
		context.sendBroadcast(new Intent("action_open_call_btn"));
	}
}
