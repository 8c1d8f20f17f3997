/*
 * Shows the shopping-cart rows loaded from Order3ShoppingCartDB in a ListView and keeps a total
 * label up to date. Every recalculation goes through initTotalPrice. It reloads the rows and sorts
 * the checked ones into two lists by the isDouble flag of their promotion. It then sums their
 * prices and, unless the stored promotion flag is 1, subtracts the largest single discount found
 * by four promotion-set calculations. Row views call back into this fragment when a checkbox or a
 * quantity changes, and both callbacks rerun initTotalPrice.
 */
package com.privaria.zuimei.order3;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.order3.bo.Order3Product;
import com.privaria.zuimei.order3.bo.Order3ProductCtrl;
import com.privaria.zuimei.order3.bo.Order3Promotion;
import com.privaria.zuimei.order3.bo.Order3ShoppingCart;
import com.privaria.zuimei.order3.db.Order3PromotionDB;
import com.privaria.zuimei.order3.db.Order3ShoppingCartDB;
import com.privaria.zuimei.order3.util.Order3Util;
import com.privaria.zuimei.order3.util.SharedPreferencesForOrder3Util;
import com.privaria.zuimei.order3.view.Order3ShoppingCarItem;
import com.privaria.zuimei.utility.PublicUtils;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCarFragment extends Fragment implements
		Order3ShoppingCarItem.OnCheckBox, Order3ShoppingCarItem.OnProNumCh {
	private ListView lv_shopping_car;
	private TextView tv_shopping_car_allmoney;
	private List<Order3ShoppingCart> order3Shoppingcars;
	private ShoppingCarAdapter adapter;
	private Order3ShoppingCartDB order3ShoppingCartDB;

	/**
	 * Holds checked rows whose promotion id is empty, "0", not found, or found with isDouble 1.
	 * allNum counts only these rows, so only they decide which promotions qualify.
	 */
	private List<Order3ShoppingCart> cartsCheckedIsDouble = new ArrayList<Order3ShoppingCart>();
	/**
	 * Holds checked rows whose promotion exists with isDouble other than 1. Their prices count
	 * toward the total, but they never count toward a promotion threshold.
	 */
	private List<Order3ShoppingCart> cartsCheckedNoDouble = new ArrayList<Order3ShoppingCart>();

	private Order3PromotionDB promotionDB;

	Order3Util order3Util;
	Order3Product order3Product;
	/**
	 * Holds the last total computed by initTotalPrice. The label shows it and getActulAmo returns
	 * it.
	 */
	double allNoDoubleMoeny;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.order3_shopping_car, null);
		initView(v);
		return v;
	}

	/**
	 * initdb must run first because it loads the list the adapter is built on. initTotalPrice must
	 * run last because it writes to the label found just above.
	 */
	private void initView(View v) {
		initdb();
		lv_shopping_car = (ListView) v.findViewById(R.id.lv_shopping_car);
		tv_shopping_car_allmoney = (TextView) v
				.findViewById(R.id.tv_shopping_car_allmoney);
		// The adapter keeps this list object. Later reloads in initTotalPrice assign a new list to
		// the field but do not hand that list to the adapter.
		adapter = new ShoppingCarAdapter(getActivity(), order3Shoppingcars);
		lv_shopping_car.setAdapter(adapter);
		initTotalPrice();
	}

	public void initdb() {
		order3ShoppingCartDB = new Order3ShoppingCartDB(getActivity());
		order3Shoppingcars = order3ShoppingCartDB.findAllList();
		order3Util = new Order3Util(getActivity());
		promotionDB = new Order3PromotionDB(getActivity());
	}

	/**
	 * Handles promotion set (5, 2), gated by item count. Each promotion whose mCnt is reached by
	 * allNum yields disAmount times the number of whole multiples, and the largest value wins. For
	 * example, 7 items with mCnt 3 give times 2, and a disAmount of 5 then gives 10. With no
	 * qualifying promotion the result is 0.
	 */
	private double zongHeFullNum() {
		double finalPrice = 0.0;
		int level = SharedPreferencesForOrder3Util.getInstance(getActivity())
				.getOrder3StoreLevel();
		List<Order3Promotion> promotions = promotionDB
				.findPromotionByPreType(
						SharedPreferencesForOrder3Util
								.getInstance(getActivity())
								.getOrder3OrgId(), 5, 2, level);
		if (promotions.size() > 0) {
			for (int i = 0; i < promotions.size(); i++) {
				if (allNum() >= promotions.get(i).getmCnt()) {
					int times = (int) (allNum() / promotions.get(i).getmCnt());
					double amount = preAmount(promotions.get(i), times);
					if (finalPrice < amount) {
						finalPrice = amount;
					}
				}
			}
		}
		 
		return finalPrice;
	}

	/**
	 * Handles set (5, 3) with the same item-count gate. Each qualifying promotion yields prePrice,
	 * the amount its rate removes from allMoney, and the largest value is returned.
	 */
	private double zongHeFullNumDis() {
		double finalPrice = 0.0;
		int level = SharedPreferencesForOrder3Util.getInstance(getActivity())
				.getOrder3StoreLevel();
		List<Order3Promotion> promotions = promotionDB.findPromotionByPreType(
				SharedPreferencesForOrder3Util.getInstance(getActivity()).getOrder3OrgId(),
				5, 3, level);
		if (promotions.size() > 0) {
			for (int i = 0; i < promotions.size(); i++) {
				if (allNum() >= promotions.get(i).getmCnt()) {
					double price = prePrice(promotions.get(i));
					if (finalPrice < price) {
						finalPrice = price;
					}
				}
			}
		}
		 
		return finalPrice;
	}

	/**
	 * Handles set (6, 2), gated by allMoney against each promotion's amount. For example, allMoney
	 * 250 with amount 100 gives times 2, and a disAmount of 20 then gives 40.
	 */
	private double zongHeFullPrice() {
		double finalPrice = 0.0;
		int level = SharedPreferencesForOrder3Util.getInstance(getActivity())
				.getOrder3StoreLevel();
		List<Order3Promotion> promotions = promotionDB.findPromotionByPreType(
				SharedPreferencesForOrder3Util.getInstance(getActivity()).getOrder3OrgId(),
				6, 2, level);
		if (promotions.size() > 0) {
			for (int i = 0; i < promotions.size(); i++) {
				if (allMoney() >= promotions.get(i).getAmount()) {
					int times = (int) (allMoney() / promotions.get(i)
							.getAmount());
					double amount = preAmount(promotions.get(i), times);
					if (finalPrice < amount) {
						finalPrice = amount;
					}
				}
			}
		}
		return finalPrice;
	}

	/**
	 * Handles set (6, 3), which uses the money gate from zongHeFullPrice together with the rate
	 * discount from prePrice.
	 */
	private double zongHeFullPriceDis() {
		double finalPrice = 0.0;
		int level = SharedPreferencesForOrder3Util.getInstance(getActivity())
				.getOrder3StoreLevel();
		List<Order3Promotion> promotions = promotionDB
				.findPromotionByPreType(
						SharedPreferencesForOrder3Util
								.getInstance(getActivity())
								.getOrder3OrgId(), 6, 3, level);
		if (promotions.size() > 0) {
			for (int i = 0; i < promotions.size(); i++) {
				if (allMoney() >= promotions.get(i).getAmount()) {
					double price = prePrice(promotions.get(i));
					if (finalPrice < price) {
						finalPrice = price;
					}
				}
			}
		}

		return finalPrice;
	}

	public void initTotalPrice() {
		// The rows are reloaded and split before anything else, because the zongHe methods and
		// allMoneyNoDouble read the split lists.
		order3Shoppingcars = order3ShoppingCartDB.findAllList();
		allChecked();
		// When the stored flag is 1, no promotion is applied and the label shows the plain sum of
		// both lists.
		if (SharedPreferencesForOrder3Util.getInstance(getActivity())
				.getIsPromotion() == 1) {
			allNoDoubleMoeny = allMoney() + allMoneyNoDouble();
			tv_shopping_car_allmoney.setText("共计: ￥ "
					+ PublicUtils.formatDouble(allNoDoubleMoeny) + " 元");
		} else {
			double maxDiscount = 0.0;
			double fullNumAmount = zongHeFullNum();
			double fullNumDisAmount = zongHeFullNumDis();
			double fullPriceAmount = zongHeFullPrice();
			double fullPriceDisAmount = zongHeFullPriceDis();
			double[] fullValues = { fullNumAmount, fullNumDisAmount,
					fullPriceAmount, fullPriceDisAmount };
			// Only the largest of the four discounts is used, so discounts never stack. For
			// example, values 10, 12, 0 and 40 give 40.
			for (int i = 0; i < fullValues.length; i++) {
				maxDiscount = Math.max(maxDiscount, fullValues[i]);
			}
			if (maxDiscount != 0.0) {
				// The discount comes off the full total, including no-double rows, even though
				// only double rows decided which promotions qualify.
				allNoDoubleMoeny = allMoney() + allMoneyNoDouble()
						- maxDiscount;
				tv_shopping_car_allmoney.setText("共计: ￥ "
						+ PublicUtils.formatDouble(allNoDoubleMoeny) + " 元");
			} else {
				allNoDoubleMoeny = allMoney() + allMoneyNoDouble();
				tv_shopping_car_allmoney.setText("共计: ￥ "
						+ PublicUtils.formatDouble(allNoDoubleMoeny) + " 元");
			}
		}

	}

	/**
	 * Refreshes the label and the field before returning the discounted total.
	 */
	public double getActulAmo() {
		initTotalPrice();
		return allNoDoubleMoeny;
	}

	public double getTotalPrice() {
		// Returns the undiscounted total. Java evaluates left to right, so allMoney rebuilds the
		// lists before allMoneyNoDouble reads them.
		return allMoney() + allMoneyNoDouble();
	}

	/**
	 * Sums getNumber over the double list without rebuilding it.
	 */
	public double allNum() {
		double all = 0;

		for (int i = 0; i < cartsCheckedIsDouble.size(); i++) {
			all += cartsCheckedIsDouble.get(i).getNumber();
		}

		return all;
	}

	public double allNumNoDouble() {
		double all = 0;

		for (int i = 0; i < cartsCheckedNoDouble.size(); i++) {
			all += cartsCheckedNoDouble.get(i).getNumber();
		}

		return all;
	}

	public void allChecked() {
		cartsCheckedIsDouble.clear();
		cartsCheckedNoDouble.clear();
		for (int i = 0; i < order3Shoppingcars.size(); i++) {
			Order3ShoppingCart cart = order3Shoppingcars.get(i);
			// Only rows with pitcOn 1 count as checked.
			if (cart.getPitcOn() == 1) {
				// The ids string must hold a single integer, because any other non-empty text
				// except "0" makes Integer.parseInt throw NumberFormatException.
				String ids = cart.getPromotionIds();
				if (!TextUtils.isEmpty(ids) && !ids.equals("0")) {
					Order3Promotion o = promotionDB
							.findPromotionByPromotionId(Integer.parseInt(ids));
					if (o != null) {
						if (o.getIsDouble() == 1) {
							cartsCheckedIsDouble.add(cart);
						} else {
							cartsCheckedNoDouble.add(cart);
						}
					} else {
						cartsCheckedIsDouble.add(cart);
					}
				} else {
					cartsCheckedIsDouble.add(cart);
				}
			}
		}
	}

	/**
	 * Calls allChecked first, so it rebuilds both checked lists. allNum, allNumNoDouble and
	 * allMoneyNoDouble only read those lists and see whatever the last allChecked call left in them.
	 */
	public double allMoney() {
		allChecked();
		double money = 0;
		for (int i = 0; i < cartsCheckedIsDouble.size(); i++) {
			Order3ShoppingCart cart = cartsCheckedIsDouble.get(i);
			// A row's price is disAmount plus discountPrice when that sum is non-zero, and its
			// subtotal otherwise. For example, 0 plus 0 with a subtotal of 30 adds 30.
			if (cart.getDisAmount() + cart.getDiscountPrice() != 0) {
				money += cart.getDisAmount() + cart.getDiscountPrice();
			} else {
				money += cart.getSubtotal();
			}
		}

		return money;
	}

	/**
	 * Applies the same price rule as allMoney but does not call allChecked first.
	 */
	private double allMoneyNoDouble() {
		double money = 0;
		for (int i = 0; i < cartsCheckedNoDouble.size(); i++) {
			Order3ShoppingCart cart = cartsCheckedNoDouble.get(i);
			if (cart.getDisAmount() + cart.getDiscountPrice() != 0) {
				money += cart.getDisAmount() + cart.getDiscountPrice();
			} else {
				money += cart.getSubtotal();
			}
		}

		return money;
	}

	/**
	 * 赠品计算
	 * 
	 * @param pro
	 * @param bei
	 */
	public double zengpin(Order3Promotion pro, int bei) {
		// Multiplies sCnt by bei; for example, sCnt 2 and bei 3 give 6.
		double zengpinNum = pro.getsCnt() * bei;
		return zengpinNum;
	}

	/**
	 * 组合促销折扣计算
	 * 
	 * @param pro
	 */
	public double discountZonghe(Order3Promotion pro) {
		// Returns the discounted price rather than the saving. For example, a rate "85" becomes
		// 0.85, and an allMoney of 200 then gives 170.
		double disRate = changeDouble(Integer.parseInt(pro.getDisRate() != null ? pro
				.getDisRate() : "0"));
		double prePrice = allMoney();
		double nowPrice = prePrice * disRate;
		return nowPrice;
	}

	/**
	 * 累计折扣计算
	 * 
	 * @param pro
	 */
	public double prePrice(Order3Promotion pro) {
		double disRate = changeDouble(Integer.parseInt(pro.getDisRate() != null ? pro
				.getDisRate() : "0"));
		double prePrice = allMoney();
		double nowPrice = prePrice * disRate;
		// Returns the saving instead. With rate "85" and allMoney 200, the result is 200 minus
		// 170, which is 30.
		return prePrice - nowPrice;

	}

	/**
	 * 组合促销减金额计算
	 * 
	 * @param pro
	 */
	public double subMoneyZonHe(Order3Promotion pro) {
		// Subtracts the flat disAmount from the current allMoney.
		double disAmount = pro.getDisAmount();
		double prePriceJ = allMoney();
		double nowPriceJ = prePriceJ - disAmount;
		return nowPriceJ;
	}

	/**
	 * 阶梯促销减钱
	 * 
	 * @param pro
	 * @param bei
	 */
	public double preAmount(Order3Promotion pro, int bei) {
		// Multiplies disAmount by bei, the number of whole multiples of the threshold.
		double disAmount = pro.getDisAmount() * bei;
		return disAmount;

	}

	/**
	 * Turns a whole-number rate into a fraction by building a decimal string from the tens and
	 * ones digits. For example, 85 gives "0.85", 5 gives "0.05" and 0 gives 0.0.
	 */
	public double changeDouble(int s) {
		double parseDouble;
		int tens = s / 10;// 十位
		int ones = s % 10;// 个位
		StringBuffer sb = new StringBuffer();
		if (tens == 0) {
			sb.append("0.0").append(String.valueOf(ones));
			parseDouble = Double.parseDouble(sb.toString());

		} else {
			sb.append("0.").append(String.valueOf(tens))
					.append(String.valueOf(ones));
			parseDouble = Double.parseDouble(sb.toString());
		}
		return parseDouble;
	}

	/**
	 * This is the checkbox callback from a row view. It adds or removes the row's control object,
	 * then recomputes the total.
	 */
	@Override
	public void allPrice(int position, boolean isCheck,
			Order3ProductCtrl order3ProductCtrl) {
		if (isCheck) {
			order3ProductsList.add(order3ProductCtrl);
		} else {
			order3ProductsList.remove(order3ProductCtrl);
		}

		initTotalPrice();
	}

	class ShoppingCarAdapter extends BaseAdapter {
		private List<Order3ShoppingCart> order3Shopping;

		public ShoppingCarAdapter(Context context,
				List<Order3ShoppingCart> order3Shopping) {
			super();
			this.order3Shopping = order3Shopping;

		}

		@Override
		public int getCount() {
			// A null list shows as zero rows.
			return order3Shopping != null ? order3Shopping.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return order3Shopping.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 关键：使用holder设置不会操作到旧数据 不会同时修改多个checkbox
			Order3ShoppingCarItem view;
			// Builds one Order3ShoppingCarItem per new row view and stores it as the view's tag,
			// with this fragment handling both callbacks. Recycled views reuse that item.
			if (convertView == null) {
				view = new Order3ShoppingCarItem(getActivity(),
						ShoppingCarFragment.this, ShoppingCarFragment.this);
				convertView = view.getView();
				convertView.setTag(view);
			} else {
				view = (Order3ShoppingCarItem) convertView.getTag();
			}

			Order3ShoppingCart data = order3Shopping.get(position);
			// Rebinds the item on every call, so a recycled view shows the current row's data.
			view.initData(position, data);

			return convertView;
		}

	}

	List<Order3ProductCtrl> order3ProductsList = new ArrayList<Order3ProductCtrl>();

	/**
	 * Returns the live list that allPrice changes, not a copy.
	 */
	public List<Order3ProductCtrl> getOrder3ProductsList() {
		return order3ProductsList;
	}

	/**
	 * A quantity change reruns initTotalPrice, which reloads the rows from the database.
	 */
	@Override
	public void onProNumChanged() {
		initTotalPrice();

	}

}
