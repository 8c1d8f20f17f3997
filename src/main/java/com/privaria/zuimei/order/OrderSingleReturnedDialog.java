/*
 * Dialog that asks for a product, a return reason and a quantity, and passes the choice to an
 * AddReturnedCallback. preInitialize builds the whole view tree in code: title, product and reason
 * spinners, a quantity field and two buttons. initialize must be called afterwards with the
 * products and the callback; it sets the content view at the given width and loads the return
 * reasons from PSSConfDB into the spinner adapters. The add button only reports the choice and
 * closes when the quantity lies between 1 and the product's new-arrival quantity; otherwise the
 * number turns red until the next key press.
 */
package com.privaria.zuimei.order;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.database.PSSConfDB;
import com.privaria.zuimei.order.bo.OrderItem;

import java.util.ArrayList;
import java.util.List;

public class OrderSingleReturnedDialog extends OrderBasicReturnedDialog {
	private LinearLayout container;
	private Spinner spiProduct;
	/**
	 * Products offered in the spinner, copied in from initialize; the add handler reads the
	 * selected one by spinner position.
	 */
	private final List<OrderItem> products = new ArrayList<OrderItem>();
	private AddReturnedCallback callback;
	private PSSConfDB pssDB;
	private ArrayAdapter<OrderItem> productAdapter;
	
	
    public OrderSingleReturnedDialog(Context context) {
        super(context);
    }
    
    public OrderSingleReturnedDialog(Context context, int theme) {
        super(context, theme);
    }
    
    public OrderSingleReturnedDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    	super(context, cancelable, cancelListener);
    }

    @Override
    protected void preInitialize(Context context) {
    	pssDB = new PSSConfDB(context);
    	final float density = context.getResources().getDisplayMetrics().density;
    	padding = context.getResources().getDimensionPixelSize(R.dimen.order_padding);
    	// A window feature has to be requested before the content is set, which happens later in
    	// initialize.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	final int cPadding = context.getResources().getDimensionPixelSize(R.dimen.order_padding_large);
    	container = new LinearLayout(context);
    	container.setBackgroundResource(R.color.home_menu_fix);
    	container.setOrientation(LinearLayout.VERTICAL);
    	container.setPadding(cPadding, cPadding, cPadding, cPadding);
		
    	// 标题
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		txtTitle = new TextView(context);
		txtTitle.setTextColor(Color.WHITE);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		txtTitle.setPadding(0, cPadding, 0, cPadding);
		container.addView(txtTitle, params);
			
		// 退货商品
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		spiProduct = new Spinner(context);
		container.addView(spiProduct, params);
		
		// 退货原因
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = padding;
		spiReason = new Spinner(context);
		container.addView(spiReason, params);
			
		// 退货数量
		final int paddingHorizontal = (int) (8 * density);
		final int paddingBottom = (int) (4 * density);
		params = new LayoutParams((int) (100 * density), context.getResources().getDimensionPixelSize(R.dimen.order_input_quantity_height));
		params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		params.bottomMargin = padding;
		edtNumber = new EditText(context);
		edtNumber.setTextColor(Color.WHITE);
		edtNumber.setBackgroundResource(R.drawable.order_input);
		edtNumber.setPadding(paddingHorizontal, 0, paddingHorizontal, paddingBottom);
		
		edtNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.order_default_text_size));
		// At most ten characters, so any all-digit entry is at most 9,999,999,999 and fits in the
		// long used by Long.parseLong in the click handler.
		edtNumber.setFilters(new InputFilter[]{new LengthFilter(10)});
		edtNumber.setInputType(InputType.TYPE_CLASS_NUMBER);			
		edtNumber.setGravity(Gravity.CENTER);
		edtNumber.setHint(R.string.order_quantity);
		// Any key press turns a red, rejected number back to white; returning false lets the key
		// be handled as usual.
		edtNumber.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				edtNumber.setTextColor(Color.WHITE);
				return false;
			}
			
		});
		container.addView(edtNumber, params);
			
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// This margin is 20 raw pixels and is not scaled by density.
		params.topMargin = 20;
		final LinearLayout buttonContainer = new LinearLayout(context);
		buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
		container.addView(buttonContainer, params);
		
		// 添加按钮
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.order_padding);
		btnAdd = new Button(context);
		btnAdd.setTextColor(Color.WHITE);
		btnAdd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		btnAdd.setText("加入");
		btnAdd.setBackgroundResource(R.drawable.func_detail_submit_btn);
		buttonContainer.addView(btnAdd, params);
			
		// 取消按钮
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		btnCancel = new Button(context);
		btnCancel.setTextColor(Color.WHITE);
		btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		btnCancel.setText("取消");
		btnCancel.setBackgroundResource(R.drawable.func_detail_submit_btn);
		buttonContainer.addView(btnCancel, params);
    }
    
    /**
     * width becomes the pixel width of the dialog content; the spinners show the products and
     * reasons set up below.
     */
    public void initialize(int width, String shopName, List<OrderItem> products, AddReturnedCallback callback){
    	this.products.addAll(products);
    	this.callback = callback;
    	txtTitle.setText(shopName);
    	spiProduct.setAdapter(productAdapter);
    	spiReason.setAdapter(reasonAdapter);
    	btnAdd.setOnClickListener(btnListener);
    	btnCancel.setOnClickListener(btnListener);
    	setContentView(container, new ViewGroup.LayoutParams(width, LayoutParams.WRAP_CONTENT));
    	// Clears the window's root background so only the container's background is visible.
    	container.getRootView().setBackgroundColor(Color.TRANSPARENT);
    	
		// 退货原因
    	if(reasons == null)
    		reasons = new ArrayList<Dictionary>();
    	else
    		reasons.clear();
		reasons.addAll(pssDB.findReturnedReasonList());            
		
		// ArrayAdapter shows each OrderItem and Dictionary through its toString, and uses the
		// shared dropdown layout for the open list.
		productAdapter = new ArrayAdapter<OrderItem>(getContext(), android.R.layout.simple_spinner_item, this.products);
		productAdapter.setDropDownViewResource(R.layout.sprinner_check_item2);
		reasonAdapter = new ArrayAdapter<Dictionary>(getContext(), android.R.layout.simple_spinner_item, reasons);
		reasonAdapter.setDropDownViewResource(R.layout.sprinner_check_item2);
		spiProduct.setAdapter(productAdapter);
		productAdapter.notifyDataSetChanged();
		spiReason.setAdapter(reasonAdapter);
		reasonAdapter.notifyDataSetChanged();
    }

    /**
     * Shows each product as a single-line black label with its name, cut off with an ellipsis.
     */
    private class ProductAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return products == null ? 0 : products.size();
		}

		@Override
		public Object getItem(int position) {
			return products == null ? null : products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView item;
			if(convertView == null){
				item = new TextView(getContext());
				item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				item.setTextColor(Color.BLACK);
				// The extra 40 dp on the right keeps long names clear of the spinner's arrow area.
				item.setPadding(padding, padding, (int) (40 * getContext().getResources().getDisplayMetrics().density), padding);
				item.setLines(1);
				item.setEllipsize(TruncateAt.END);
			}else{
				item = (TextView) convertView;
			}
			item.setText(products.get(position).getName());
			return item;
		}
    	
    }
    
	/**
	 * Add needs a callback and a non-empty number. If the product has 5 new arrivals, 3 is passed
	 * to the callback with the selected reason and the dialog closes, while 0 or 6 only turns the
	 * text red. Cancel closes the dialog whatever was typed.
	 */
	private final View.OnClickListener btnListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			String num = edtNumber.getText().toString();
			if(v == btnAdd && callback != null && !TextUtils.isEmpty(num)){
				long quantity = Long.parseLong(num);
				OrderItem p = products.get(spiProduct.getSelectedItemPosition());
				if(quantity > 0 && quantity <= p.getNewArrivalQuantity()){
					callback.add(p, reasons.get(spiReason.getSelectedItemPosition()), quantity);
					dismiss();
				}else{
					edtNumber.setTextColor(Color.RED);
				}
			}else if(v == btnCancel){
				dismiss();
			}
		}

	};
	
	/**
	 * Receives the chosen product, the chosen return reason and the validated quantity.
	 */
	interface AddReturnedCallback{
		public void add(OrderItem product, Dictionary reason, long quantity);
	}

}
