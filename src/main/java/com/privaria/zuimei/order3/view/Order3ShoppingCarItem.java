package com.privaria.zuimei.order3.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.order3.bo.Order3Product;
import com.privaria.zuimei.order3.bo.Order3ProductCtrl;
import com.privaria.zuimei.order3.bo.Order3ShoppingCart;
import com.privaria.zuimei.order3.db.Order3ProductCtrlDB;
import com.privaria.zuimei.order3.db.Order3ShoppingCartDB;
import com.privaria.zuimei.order3.util.Order3Util;
import com.privaria.zuimei.utility.PublicUtils;

/**
 * One row of the shopping cart: ticked or not, the product, its price, the quantity with plus and
 * minus, and the subtotal. A change is stored in the cart at once and reported to the listeners.
 */
public class Order3ShoppingCarItem {

	/** A row was ticked or unticked. */
	public interface OnCheckBox {
		void allPrice(int position, boolean isCheck, Order3ProductCtrl order3ProductCtrl);
	}

	/** A row's quantity changed. */
	public interface OnProNumCh {
		void onProNumChanged();
	}

	private final Context context;
	private final View view;
	private final CheckBox cb_shopping_car_item;
	private final TextView tv_shopping_car_item_name;
	private final TextView tv_shopping_car_item_price;
	private final TextView tv_shopping_car_item_number;
	private final TextView tv_shopping_car_item_subtotal;
	private final OnCheckBox onCheckBox;
	private final OnProNumCh onProNumCh;
	private int position;
	private Order3ShoppingCart cart;

	public Order3ShoppingCarItem(Context context, OnCheckBox onCheckBox, OnProNumCh onProNumCh) {
		this.context = context;
		this.onCheckBox = onCheckBox;
		this.onProNumCh = onProNumCh;
		view = View.inflate(context, R.layout.order3_shopping_car_item, null);
		cb_shopping_car_item = (CheckBox) view.findViewById(R.id.cb_shopping_car_item);
		tv_shopping_car_item_name = (TextView) view.findViewById(R.id.tv_shopping_car_item_name);
		tv_shopping_car_item_price = (TextView) view.findViewById(R.id.tv_shopping_car_item_price);
		tv_shopping_car_item_number = (TextView) view.findViewById(R.id.tv_shopping_car_item_number);
		tv_shopping_car_item_subtotal = (TextView) view.findViewById(R.id.tv_shopping_car_item_subtotal);
		((ImageView) view.findViewById(R.id.iv_shopping_car_item_plus)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeNumber(1);
			}
		});
		((ImageView) view.findViewById(R.id.iv_shopping_car_item_reduce)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeNumber(-1);
			}
		});
	}

	public View getView() {
		return view;
	}

	public void initData(int position, Order3ShoppingCart data) {
		this.position = position;
		this.cart = data;
		Order3Product product = new Order3Util(context).product(data.getProductId(), data.getUnitId());
		tv_shopping_car_item_name.setText(product != null ? product.getName() : String.valueOf(data.getProductId()));
		tv_shopping_car_item_price.setText(PublicUtils.formatDouble(data.getNowProductPrict()));
		tv_shopping_car_item_number.setText(PublicUtils.formatDouble(data.getNumber()));
		tv_shopping_car_item_subtotal.setText(PublicUtils.formatDouble(data.getSubtotal()));
		cb_shopping_car_item.setOnCheckedChangeListener(null);
		cb_shopping_car_item.setChecked(data.getPitcOn() == 1);
		cb_shopping_car_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				cart.setPitcOn(isChecked ? 1 : 0);
				new Order3ShoppingCartDB(context).updateOrder3ShoppingCart(cart);
				Order3ProductCtrl ctrl = new Order3ProductCtrlDB(context).findProductCtrlByProductIdAndUnitId(
						cart.getProductId(), cart.getUnitId());
				onCheckBox.allPrice(Order3ShoppingCarItem.this.position, isChecked, ctrl);
			}
		});
	}

	/** Adds step to the quantity (not below 1) and recomputes the subtotal. */
	private void changeNumber(int step) {
		double number = cart.getNumber() + step;
		if (number < 1) {
			return;
		}
		cart.setNumber(number);
		cart.setSubtotal(number * cart.getNowProductPrict());
		new Order3ShoppingCartDB(context).updateOrder3ShoppingCart(cart);
		tv_shopping_car_item_number.setText(PublicUtils.formatDouble(number));
		tv_shopping_car_item_subtotal.setText(PublicUtils.formatDouble(cart.getSubtotal()));
		onProNumCh.onProNumChanged();
	}
}
