/*
 * Sorts recharge goods by sortId; Integer.compare avoids subtraction overflow, so 1 against 3
 * gives a negative value.
 */
package com.gl.v100;

import com.dorlevel.fragment.CzRechargeFragment;

import java.util.Comparator;

/** 商品按 sort_id 升序 */
public class GoodsComparator implements Comparator<GoodsItem> {
	public GoodsComparator(CzRechargeFragment fragment) {
	}

	@Override
	public int compare(GoodsItem a, GoodsItem b) {
		return Integer.compare(a.sortId, b.sortId);
	}
}
