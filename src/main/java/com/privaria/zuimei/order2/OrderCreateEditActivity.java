/*
 * Edits one order line: the user picks a product, either directly or by scanning a barcode,
 * optionally picks a packaging unit, and enters price, quantity and remark. The line is then
 * returned to the caller as JSON. When the caller supplies a detail JSON it prefills the form;
 * otherwise a new OrderDetail is used. The orderDetail field is the shared state that the product
 * listener, the unit spinner listener and save all write into. Choosing a product loads its units
 * into unitList and rebuilds the spinner, and choosing a unit looks up a price in the local
 * dictionary database.
 */
package com.privaria.zuimei.order2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.activity.CaptureActivity;
import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.database.DictDB;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.order.bo.ProductConf;
import com.privaria.zuimei.order.listener.OnProductChoosedListener;
import com.privaria.zuimei.order2.bo.OrderDetail;
import com.privaria.zuimei.order2.view.ProductLayoutForOrder2;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderCreateEditActivity extends AbsBaseActivity{
	private final String TAG = OrderCreateEditActivity.class.getSimpleName();
	private OrderDetail orderDetail = null;
	private ProductLayoutForOrder2 productLayoutForOrder2 = null;
	private LinearLayout scan;
	private LinearLayout save;
	private EditText et_order_create_price,et_order_create_quantity,et_order_create_remark;
	private TextView tv_order_create_price_title;
	private LinearLayout ll_order_create_price;
	private Spinner sp_order_create_unit;
	private String scanCode;
	private String updateIndex;
	private String updateDetailJson;
	private LinearLayout ll_order_create_unit,ll_order_product;
	private List<Dictionary> unitList;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_add_activity);

		tv_order_create_price_title = (TextView)findViewById(R.id.tv_order_create_price_title);
		// updateIndex is never parsed here; save only echoes it back unchanged in the result
		// intent.
		updateIndex = getIntent().getStringExtra("updateIndex");
		updateDetailJson = getIntent().getStringExtra("updateDetailJson");

		scan = (LinearLayout)findViewById(R.id.ll_order2_shape_code);
		scan.setOnClickListener(listener);
		save = (LinearLayout)findViewById(R.id.ll_order2_add_save);
		save.setOnClickListener(listener);

		ll_order_create_price = (LinearLayout)findViewById(R.id.ll_order_create_price);
		et_order_create_price = (EditText)findViewById(R.id.et_order_create_price);
		//添加筛选条件 小数点后面只能输入两位数字
		et_order_create_price.addTextChangedListener(textWatcher);
		//数量
		et_order_create_quantity = (EditText)findViewById(R.id.et_order_create_quantity);
		et_order_create_quantity.addTextChangedListener(textWatcher);

		et_order_create_remark = (EditText)findViewById(R.id.et_order_create_remark);

		sp_order_create_unit = (Spinner)findViewById(R.id.et_order_create_unit);
		ll_order_create_unit = (LinearLayout)findViewById(R.id.ll_order_create_unit);
		ll_order_product = (LinearLayout)findViewById(R.id.ll_order_product);

		// Runs after every view is found, because initOrderDetail, priceControl and unitControl
		// all write into these views.
		initData();
	}
	//数据初始化
	private void initData() {
		//产品添加输入框
		productLayoutForOrder2 = new ProductLayoutForOrder2(this);		
		productLayoutForOrder2.setOnProductChoosedListener(productChoosedListener);
		ll_order_product.addView(productLayoutForOrder2);
		
		// This must run before anything that touches orderDetail; the product and unit listeners
		// and save all dereference it.
		initOrderDetail();

		priceControl();
		
		unitControl();
	}

	private void initOrderDetail() {
		try {
			if(TextUtils.isEmpty("updateIndex") || TextUtils.isEmpty(updateDetailJson)) {
				orderDetail = new OrderDetail();
			}else {
				// A parse error is caught below and only printed, so the form is left unfilled.
				orderDetail = Order2Data.json2OrderDetail(new JSONObject(updateDetailJson));
				et_order_create_price.setText(String.valueOf(orderDetail.getPrice()));
				et_order_create_quantity.setText(String.valueOf(orderDetail.getQuantity()));
				et_order_create_remark.setText(String.valueOf(orderDetail.getRemark()));
				
				//产品
				Dictionary product = orderDetail.getProduct();
				if(product!=null) {
					productLayoutForOrder2.setProductId(product.getDid());
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 清除选择包装规格和价格数据
	 */
	private void cleanUnitControlAndPrice() {
		// A fresh empty list makes bindData show only the placeholder entry, and the unit
		// listener's size check then ignores the selection.
		unitList = new ArrayList<Dictionary>();
		sp_order_create_unit.setAdapter(bindData(unitList));
		
		et_order_create_price.setText("");
	}
	
	//包装规格
	private void unitControl() {
		// With no unit-control setting the whole unit row is hidden. If the setting is present but
		// unitList is still null (no product chosen yet), nothing changes.
		ProductConf unit_ctrl  = SharedPreferencesForOrder2Util.getInstance(this).getUnitCtrl();
		if (unit_ctrl == null) {
			ll_order_create_unit.setVisibility(View.GONE);
		}else if(unitList!=null){
			sp_order_create_unit.setAdapter(bindData(unitList));
			sp_order_create_unit.setOnItemSelectedListener(unitItemSelectListener);
			
			Dictionary unitDictionary = orderDetail.getProductUnit();
			if(unitDictionary!=null) {
				String unitDid = unitDictionary.getDid();//上次选择的包装规格id
				for(int i = 0,len= unitList.size(); i<len;i++){
					String did = unitList.get(i).getDid();
					if(unitDid.equals(did)){//按id选中上次选择的包装规格，不按下角标，以免顺序变化后选错
						sp_order_create_unit.setSelection(i);
						break;
					}
				}
			}
			
		}
	}
	
	
	/**
	 * Each selection stores the unit on orderDetail. If the price-control setting has at least two
	 * |-separated parts, the first names table t_m_<part0> and the second names column
	 * data_<part1>, and the unit's did is looked up there. For example, "12|3|Price" queries
	 * t_m_12 by data_3, and the found row's ctrlCol becomes the price text.
	 */
	private AdapterView.OnItemSelectedListener unitItemSelectListener = new AdapterView.OnItemSelectedListener() {

		 @Override  
	     public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {  
			 // The placeholder adapter still reports a selection at position 0 while unitList is
			 // empty, and get(0) would throw without this check.
			 if(unitList!=null && unitList.size()>0) {
				 Dictionary dic = unitList.get(position);
				 orderDetail .setProductUnit(dic);
				//价格
					String priceCtrl = SharedPreferencesForOrder2Util.getInstance(OrderCreateEditActivity.this).getPriceCtrl();
					String[] priceCtrlParts = TextUtils.isEmpty(priceCtrl) ? new String[0] : priceCtrl.split("\\|");
					if(priceCtrlParts.length>1) {
						String table = "t_m_"+priceCtrlParts[0];
						String dictDataId = "data_" + priceCtrlParts[1];
						Dictionary priceDic = new DictDB(OrderCreateEditActivity.this).findDictByDid(table, dictDataId, dic.getDid());
						if(priceDic!=null) {
							String price = priceDic.getCtrlCol();
							et_order_create_price.setText(price);
						}
					}
				}
		     }

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
    };
	
	/**
	 * Reads the unitList field rather than bindData's parameter. A null ctrlCol becomes "", so
	 * that spinner positions stay aligned with unitList indices.
	 */
	private  String[] getDateSrc() {
		String[] ctrlCols = null;
		if(unitList ==null) {
			ctrlCols = null;
		}else{
			ctrlCols = new String[unitList.size()];
			int i = 0;
			for(Dictionary dict : unitList) {
				ctrlCols[i]  = dict.getCtrlCol()==null? "":dict.getCtrlCol();
				i++;
			}
		}
		
		return ctrlCols;
	}
	
	//勿删
	private ArrayAdapter<String>  bindData(List<Dictionary> unitList) {
		String[] ctrlCols = getDateSrc();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		if(ctrlCols!=null && ctrlCols.length>0) {
			for(int i = 0; i <ctrlCols.length ; i ++) {
				adapter.add(ctrlCols[i]);
			}
		}else{
			// Shown when there are no units, so the spinner is never empty.
			adapter.add("--请选择--");
		}
		adapter.setDropDownViewResource(R.layout.sprinner_check_item2);
		return adapter;
	}
	
	//判断开关
	private void priceControl() {
		// Setting 1 shows the price as read-only, 2 shows it as editable and 3 hides it. Any other
		// value leaves the layout's default visibility and enabled state.
		int is_phone_price = SharedPreferencesForOrder2Util.getInstance(this).getIsPhonePrice();
		switch(is_phone_price)  {
			case 1 :
				ll_order_create_price.setVisibility(View.VISIBLE);
				et_order_create_price.setEnabled(false);
			break;
			case 2 :
				ll_order_create_price.setVisibility(View.VISIBLE);
				et_order_create_price.setEnabled(true);
				
			break;
			case 3 :
				ll_order_create_price.setVisibility(View.GONE);
			break;
		}
		String prive_ctrl  = SharedPreferencesForOrder2Util.getInstance(this).getPriceCtrl();
		if(!TextUtils.isEmpty(prive_ctrl)){
			// The last |-separated part is the price label: "12|3|Price" sets the title to Price,
			// and a value with no separator is used whole.
			String[] parts = prive_ctrl.split("\\|");
			if(parts.length>0 && parts[parts.length-1]!=null ) {
				tv_order_create_price_title.setText(parts[parts.length-1]);
			}
		}
	}
	
	/**
	 * 保存
	 */
	private void save() {
		try{
			if(orderDetail.getProduct()==null) {
				ToastOrder.makeText(this, "请选择产品", Toast.LENGTH_SHORT).show();
			}else{
				String priceStr = et_order_create_price.getText().toString().trim();
				// A blank price counts as 0 and is accepted, because only negative prices are
				// rejected below; quantity, in contrast, must be above 0.
				if(TextUtils.isEmpty(priceStr))  {
					priceStr = "0";
				}
				// Non-numeric text makes parseDouble throw, which lands in the catch below and
				// shows ERROR_DATA.
				double price = Double.parseDouble(priceStr);
				
				if(price<0) {
					ToastOrder.makeText(this, "请输入价格", Toast.LENGTH_SHORT).show();
				}else {
					orderDetail.setPrice(price);
					String quantityStr = et_order_create_quantity.getText().toString().trim();
					if(TextUtils.isEmpty(quantityStr))  {
						quantityStr = "0";
					}
					double quantity = Double.parseDouble(quantityStr);
					if(quantity<=0) {
						ToastOrder.makeText(this, "请输入数量", Toast.LENGTH_SHORT).show();
					}else {
						orderDetail.setQuantity(quantity);
						String remark = et_order_create_remark.getText().toString().trim();
						orderDetail.setRemark(remark);

						// For example, price 12.5 and quantity 4 store an amount of 50.0.
						orderDetail.setAmount(price*quantity);
						Intent intent =  new Intent();
						intent.putExtra("updateIndex", updateIndex);
						intent.putExtra("updateDetailJson", Order2Data.orderDetail2Json(orderDetail));
						// Result code 100 with the JSON of the edited line, under the same
						// updateIndex the activity received.
						setResult(100, intent );
						finish();
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();

			ToastOrder.makeText(this, R.string.ERROR_DATA, Toast.LENGTH_SHORT).show();
		}
	}
	
	
	private TextWatcher textWatcher= new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Keeps at most two digits after the first dot. For "3.456", posDot is 1 and 5-1-1 = 3
			// > 2, so the character at index 4 is deleted, leaving "3.45". Deleting re-enters this
			// watcher, so a longer pasted tail shrinks one character per pass. A leading dot
			// (posDot 0) is not checked.
			String temp = s.toString();
			int posDot = temp.indexOf(".");
			if(posDot>0) {
				if(temp.length() - posDot -1 > 2){
					s.delete(posDot + 3, posDot +4);
				}
			}
			
		}
	};
		
	private View.OnClickListener listener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId())  {
			case R.id.ll_order2_shape_code:
				scan();
				break;
			case R.id.ll_order2_add_save:
				save();
				break;

			default:

				break;
			}
		}
	};
	
	//扫码
	private void scan() {
		Intent i = new Intent(this, CaptureActivity.class);
		// Request code 100 is the value onActivityResult matches before reading SCAN_RESULT.
		startActivityForResult(i, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scanner must return R.id.scan_succeeded as its result code; any other result,
		// including a cancel, is ignored here.
		if (resultCode == R.id.scan_succeeded
				&& requestCode == 100) {
			scanCode = data.getStringExtra("SCAN_RESULT");
			scanForResult(scanCode);
		}
	}


	private Dialog scanfDialog = null;
	private void scanForResult(String code) {
		if(!TextUtils.isEmpty(code)) {
			try	{
				// A new dialog is made for each scan; the request callbacks show it in onStart and
				// dismiss it in onFinish.
				scanfDialog = new MyProgressDialog(this, R.style.CustomProgressDialog, "正在查询...");
				String url = UrlInfo.queryOrderProductInfo(this);
				RequestParams requestParams = new RequestParams();
				requestParams.put("phoneno", PublicUtils.receivePhoneNO(this));
				requestParams.put("code", code);
				GcgHttpClient.getInstance(this).post(url, requestParams, new HttpResponseListener(){
					@Override
					public void onStart() {
						scanfDialog.show();
					}
					@Override
					public void onFailure(Throwable error, String content) {
						JLog.d(TAG, ""+content);
						ToastOrder.makeText(OrderCreateEditActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						scanfDialog.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						JLog.d(TAG, content);
						try	{
							JSONObject obj = new JSONObject(content);
							String resultcode = obj.getString("resultcode");
							if("0000".equals(resultcode)){
								// Only a resultcode of "0000" with a non-empty order_product_id
								// selects a product, by passing that id to the product layout; any
								// other response shows a toast.
								if(obj.has("order_product_id") && !TextUtils.isEmpty(obj.getString("order_product_id"))){
									String order_product_id = obj.getString("order_product_id");
									productLayoutForOrder2.setProductId(order_product_id);
								}else{
									ToastOrder.makeText(OrderCreateEditActivity.this, "该条形码不存在", Toast.LENGTH_SHORT).show();
								}
							}else{
								ToastOrder.makeText(OrderCreateEditActivity.this, "条形码查询失败", Toast.LENGTH_SHORT).show();
							}
						}catch(Exception e)	{
							e.printStackTrace();
							ToastOrder.makeText(OrderCreateEditActivity.this, R.string.ERROR_DATA, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}catch(Exception e) {
				e.printStackTrace();
			}
		}else{
			ToastOrder.makeText(this, "请选择客户", Toast.LENGTH_SHORT).show();
		}
	}

	private OnProductChoosedListener productChoosedListener = new OnProductChoosedListener() {
		@Override
		public void onOptionsItemChoosed(Dictionary obj) {
			// A null choice means the product was cleared, so the unit on orderDetail, the spinner
			// and the price field are cleared with it.
			if(obj!=null) {
				orderDetail.setProduct(obj);
				//包装
				unitList = OrderDetail.getUnit(obj.getDid(),OrderCreateEditActivity.this);
				unitControl();
			}else{
				//产品清空 包装清空 价格清空
				orderDetail.setProduct(null);
				orderDetail.setProductUnit(null);
				cleanUnitControlAndPrice();
			}
		}
	};

}
