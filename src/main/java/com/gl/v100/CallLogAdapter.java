/*
 * Lists the shared KcPhoneCallHistory.callLogViewList in two-line system rows; tapping a row dials
 * the number stored in its tag. The static row helper is shared with DialSearchAdapter, so both
 * lists build and tag rows the same way.
 */
package com.gl.v100;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** 通话记录列表, 点一项拨打该号码 */
public class CallLogAdapter extends BaseAdapter implements View.OnClickListener {
	private final Context context;

	public CallLogAdapter(Context context) {
		this.context = context;
	}

	/** 两行: 名字(没有时为号码)和说明, tag 为号码 */
	static View row(Context c, View view, ViewGroup parent, String name, String number, String info) {
		if (view == null)
			view = LayoutInflater.from(c).inflate(android.R.layout.simple_list_item_2, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(KcUtil.isEmpty(name) ? number : name);
		((TextView) view.findViewById(android.R.id.text2)).setText(info);
		// The tag carries the number to the click handlers, which read it back instead of looking
		// up a position.
		view.setTag(number);
		return view;
	}

	@Override
	public int getCount() {
		return KcPhoneCallHistory.callLogViewList.size();
	}

	@Override
	public Object getItem(int position) {
		return KcPhoneCallHistory.callLogViewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		String[] item = KcPhoneCallHistory.callLogViewList.get(position);
		// Entries are read as name, number and a third field; the second line joins the number and
		// the third field with two spaces.
		view = row(context, view, parent, item[0], item[1], item[1] + "  " + item[2]);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		KcUtil.callNumber(context, (String) v.getTag());
	}
}
