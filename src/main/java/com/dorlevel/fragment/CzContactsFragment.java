/*
 * Contacts tab: a title bar over a ListView. The adapter reads ContactCache.contacts directly, and
 * each entry is a String array with the name at index 0 and the number at index 1. The adapter
 * holds no copy, so it is refreshed each time the tab is shown again and picks up whatever the
 * cache holds then.
 */
package com.dorlevel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gl.v100.ContactCache;
import com.keepc.R;

/** 通讯录标签: ContactCache 中的姓名与号码 */
public class CzContactsFragment extends CzBaseFragment {
	private final BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return ContactCache.contacts.size();
		}

		public String[] getItem(int position) {
			return ContactCache.contacts.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			// Reuses the recycled row when one is given; otherwise inflates the platform's
			// two-line list item.
			if (view == null)
				view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
			((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position)[0]);
			((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position)[1]);
			return view;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// The title bar goes into root before initTitleBar runs, so that findViewById on root can
		// find its views.
		root.addView(inflater.inflate(R.layout.cz_title_bar, root, false));
		initTitleBar(root);
		titleView.setText(R.string.cz_tab_contacts);
		ListView list = new ListView(context);
		list.setAdapter(adapter);
		root.addView(list);
		return root;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden)
			adapter.notifyDataSetChanged();
	}
}
