package com.privaria.zuimei.activity.carSales.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 库存统计的一行: product, unit and the stock left (incoming statistics) or the stock out
 * (shortage statistics), or the heading of those.
 */
public class CarSalesStockSearchResultItem {
	private LinearLayout view;
	private TextView[] cells = new TextView[3];
	private boolean isHead;

	public CarSalesStockSearchResultItem(Context context, boolean isHead) {
		this.isHead = isHead;
		view = new LinearLayout(context);
		view.setPadding(8, 12, 8, 12);
		for (int i = 0; i < cells.length; i++) {
			cells[i] = new TextView(context);
			cells[i].setTextColor(Color.BLACK);
			if (isHead) {
				cells[i].setTypeface(Typeface.DEFAULT_BOLD);
			}
			view.addView(cells[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/**
	 * @param stock the cells of CarSalesParse.parserStockListItem (product, unit, stock, stock out,
	 *              replenished); unused for the heading
	 * @param in    true for the incoming statistics, false for the shortage statistics
	 */
	public void initData(List<String> stock, boolean in) {
		if (isHead) {
			cells[0].setText("商品");
			cells[1].setText("单位");
			cells[2].setText(in ? "库存数量" : "缺货数量");
		} else if (stock != null && stock.size() >= 4) {
			cells[0].setText(stock.get(0));
			cells[1].setText(stock.get(1));
			cells[2].setText(in ? stock.get(2) : stock.get(3));
		}
	}

	public View getView() {
		return view;
	}
}
