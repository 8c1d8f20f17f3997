/*
 * Adapter for the recharge-amount grid. A mode from 0 to 3 picks one of amounts, smallAmounts,
 * teleAmounts or otherAmounts, together with its matching image array. getCount, getView and
 * getSelectedAmount all read the same mode, so setMode followed by a refresh switches the whole
 * grid. selectedIndex marks one cell with a highlight background.
 */
package com.privaria.zuimei.zuimei.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privaria.zuimei.R;

public final class RechargeMoneyAdapter extends BaseAdapter {
	/**
	 * Each amount array lines up index by index with its image array; for example, otherAmounts[2]
	 * is 20 and otherAmountImages[2] is the 20 image.
	 */
	private int[] amounts = { 1, 2, 5, 10, 15, 20, 25 };
	private int[] smallAmounts = { 1, 2 };
	private int[] teleAmounts = { 1, 2, 10, 15, 20, 25, 30 };
	private int[] otherAmounts = { 5, 10, 20, 30, 50, 100, 300, 500 };
	private int[] amountImages = { R.drawable.bestgirl_pay_1,
			R.drawable.bestgirl_pay_2, R.drawable.bestgirl_pay_5,
			R.drawable.bestgirl_pay_10, R.drawable.bestgirl_pay_15,
			R.drawable.bestgirl_pay_20, R.drawable.bestgirl_pay_25 };
	private int[] smallAmountImages = { R.drawable.bestgirl_pay_1,
			R.drawable.bestgirl_pay_2 };
	private int[] teleAmountImages = { R.drawable.bestgirl_pay_1,
			R.drawable.bestgirl_pay_2, R.drawable.bestgirl_pay_10,
			R.drawable.bestgirl_pay_15, R.drawable.bestgirl_pay_20,
			R.drawable.bestgirl_pay_25, R.drawable.bestgirl_pay_30 };
	private int[] otherAmountImages = { R.drawable.bestgirl_pay_5,
			R.drawable.bestgirl_pay_10, R.drawable.bestgirl_pay_20,
			R.drawable.bestgirl_pay_30, R.drawable.bestgirl_pay_50,
			R.drawable.bestgirl_pay_100, R.drawable.bestgirl_pay_300,
			R.drawable.bestgirl_pay_500 };
	/**
	 * The defaults are mode 3, the same as the other-way radio, with index 1 selected (amount 10).
	 */
	private int selectedIndex = 1;
	private int mode = 3;
	private Context context;

	public RechargeMoneyAdapter(Context context) {
		this.context = context;
		// mode is always 3 here, so this switch always ends with selectedIndex 1.
		switch (this.mode) {
		default:
			return;
		case 0:
			this.selectedIndex = 0;
			return;
		case 1:
			this.selectedIndex = 1;
			return;
		case 2:
			this.selectedIndex = 1;
			return;
		case 3:
		}
		this.selectedIndex = 1;
	}

	public final int getCount() {
		switch (this.mode) {
		case 0:
			return this.amounts.length;
		case 1:
			return this.smallAmounts.length;
		case 2:
			return this.teleAmounts.length;
		default:
		}
		// Any mode outside 0 to 2 is treated as mode 3.
		return this.otherAmounts.length;
	}

	public final Object getItem(int position) {
		// Returns the position itself, not the amount; getSelectedAmount gives the amount.
		return Integer.valueOf(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		// Inflated cells keep their ImageView in a ViewHolder tag, so recycled cells skip
		// findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.pay_recharge_money_item, null);
			viewHolder.background = ((ImageView) convertView.findViewById(R.id.pay_moeny_bg));
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// This switch has no default, so a mode outside 0 to 3 leaves a recycled cell's earlier
		// image.
		switch (this.mode) {
		case 0:
			viewHolder.background.setImageResource(this.amountImages[position]);
			break;
		case 1:
			viewHolder.background.setImageResource(this.smallAmountImages[position]);
			break;
		case 2:
			viewHolder.background.setImageResource(this.teleAmountImages[position]);
			break;
		case 3:
			viewHolder.background.setImageResource(this.otherAmountImages[position]);
			break;
		}
		if (this.selectedIndex == position) {
			viewHolder.background.setBackgroundResource(R.drawable.bestgirl_pay_selbar);
		}
		else
		{
			// The background is cleared because a recycled cell may still carry the highlight.
			viewHolder.background.setBackgroundDrawable(null);
		}
		return convertView;
	}

	/**
	 * Neither resets selectedIndex nor refreshes; PayTypeClickListener follows it with
	 * notifyDataSetChanged and setSelectedIndex.
	 */
	public final void setMode(int paramInt) {
		this.mode = paramInt;
	}

	public final void setSelectedIndex(int paramInt) {
		this.selectedIndex = paramInt;
		// The refresh moves the highlight at once.
		notifyDataSetChanged();
	}

	final class ViewHolder {

		ImageView background;

		ViewHolder() {
		}
	}

	/**
	 * selectedIndex must be in range for the current array; for example, index 1 gives 2 in mode 1
	 * and 10 in mode 3.
	 */
	public final int getSelectedAmount() {
		switch (this.mode) {
		case 0:
			return this.amounts[this.selectedIndex];
		case 1:
			return this.smallAmounts[this.selectedIndex];
		case 2:
			return this.teleAmounts[this.selectedIndex];
		default:
		}
		return this.otherAmounts[this.selectedIndex];
	}
}
