/*
 * Lists recharge goods collapsed to the first four until showAll is set, as
 * MoreButtonClickListener does. FullListView lets the list sit at full height inside a ScrollView.
 */
package com.gl.v100;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.keepc.R;

import java.util.ArrayList;

/** 充值商品列表: 名称、说明、价格; 未展开时只显示前四个 */
public class RechargeGoodsAdapter extends BaseAdapter {
	private final Context context;
	private ArrayList<GoodsItem> goodsList;
	public boolean showAll;

	public RechargeGoodsAdapter(Context context) {
		this.context = context;
	}

	public void setGoodsList(ArrayList<GoodsItem> list) {
		goodsList = list;
		// A new list starts collapsed, and the caller must still call notifyDataSetChanged.
		showAll = false;
	}

	@Override
	public int getCount() {
		int n = goodsList == null ? 0 : goodsList.size();
		// For example, 6 goods give 4 rows collapsed and 6 expanded, and no list gives 0.
		return showAll ? n : Math.min(n, 4);
	}

	@Override
	public GoodsItem getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.cz_recharge_goods_item, parent, false);
		GoodsItem item = getItem(position);
		((TextView) view.findViewById(R.id.tv_goods_name)).setText(item.name);
		((TextView) view.findViewById(R.id.tv_goods_des)).setText(item.des);
		((TextView) view.findViewById(R.id.tv_goods_price)).setText(item.price);
		return view;
	}

	/** 放在充值页 ScrollView 里的列表: 量出全部行的高度 */
	public static class FullListView extends ListView {
		public FullListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onMeasure(int widthSpec, int heightSpec) {
			// A MeasureSpec keeps its size in the low 30 bits, so MAX_VALUE >> 2 is the largest
			// size that leaves the mode intact. With AT_MOST, ListView measures every row rather
			// than a scrolling window.
			super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		}
	}
}
