/*
 * Immutable value for one recharge product: sortId, the only number, orders the list through
 * GoodsComparator, while RechargeGoodsAdapter shows name, des and price as given.
 */
package com.gl.v100;

/** 充值商品: 13 个值按构造顺序 */
public class GoodsItem {
	public final int sortId;
	public final String bid, goodsId, recommendFlag, name, des, price, buyLimit, goodsType, totalFlag, convertPrice, pureName, present;

	/**
	 * Callers must keep this argument order, since the twelve strings share one type and a swapped
	 * pair still compiles.
	 */
	public GoodsItem(int sortId, String bid, String goodsId, String recommendFlag, String name, String des, String price,
			String buyLimit, String goodsType, String totalFlag, String convertPrice, String pureName, String present) {
		this.sortId = sortId;
		this.bid = bid;
		this.goodsId = goodsId;
		this.recommendFlag = recommendFlag;
		this.name = name;
		this.des = des;
		this.price = price;
		this.buyLimit = buyLimit;
		this.goodsType = goodsType;
		this.totalFlag = totalFlag;
		this.convertPrice = convertPrice;
		this.pureName = pureName;
		this.present = present;
	}
}
