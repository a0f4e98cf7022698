/*
 * After each edit, searches KcPhoneCallHistory with the typed number, refreshes the shared result
 * adapter, and shows the result list only when a real number was typed.
 */
package com.gl.v100;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.tellatra.wldh.R;
import com.zalrara.base.fragment.KcDialFragment;

/** 输入号码时搜索联系人和通话记录 */
public class DialInputWatcher implements TextWatcher {
	private final KcDialFragment fragment;

	public DialInputWatcher(KcDialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String number = s.toString();
		// The title_dial placeholder text counts as empty, so search receives an empty string
		// instead of the placeholder.
		boolean typed = number.length() > 0 && !number.equals(KcDialFragment.readResources(fragment).getString(R.string.title_dial));
		KcPhoneCallHistory.search(typed ? number : "");
		if (KcDialFragment.numberAdapter != null)
			KcDialFragment.numberAdapter.notifyDataSetChanged();
		KcDialFragment.readNumberList(fragment).setVisibility(typed ? View.VISIBLE : View.GONE);
		// Typing hides the new-user view; clearing the field does not show it again.
		if (typed)
			KcDialFragment.setNewPeopleVisible(fragment, false);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
