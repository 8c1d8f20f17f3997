package com.privaria.zuimei.activity.carSales.management;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.activity.carSales.bo.CarSalesProductCtrl;
import com.privaria.zuimei.activity.carSales.bo.CarSalesProductData;
import com.privaria.zuimei.activity.carSales.bo.CarSalesStock;
import com.privaria.zuimei.activity.carSales.db.CarSalesProductCtrlDB;
import com.privaria.zuimei.activity.carSales.db.CarSalesProductDataDB;
import com.privaria.zuimei.activity.carSales.db.CarSalesStockDB;
import com.privaria.zuimei.activity.carSales.scene.view.ReturnGoodsView;
import com.privaria.zuimei.activity.carSales.util.CarSalesUtil;
import com.privaria.zuimei.order3.zhy.tree.bean.Node;
import com.privaria.zuimei.order3.zhy.tree.bean.TreeListViewAdapter;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.widget.ToastOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 装车单: with "isRecord" 1, the products of the loading record "carSalesNo", as the record's parse
 * stored them. Otherwise the car's product tree (CAR_SALES_PRODUCT_CTRL), a row of the "type" a
 * product: loading, unloading, replenishment, stock taking, shortage registration or returns. A
 * quantity typed is kept in its product's row at once; submitting applies the quantities to the
 * car's stock (CAR_SALES_STOCK) and clears them.
 */
public class LoadingListActivity extends AbsBaseActivity implements ReturnGoodsView.OnList {
	public static final int LOADING = 0, UNLOADING = 1, REPLENISHMENT = 2, STOCK_TAKING = 3, REGISTRATION = 4, RETURN = 5;
	static final String[] TITLES = { "装车", "卸车", "补货", "库存盘点", "缺货登记", "退货" };
	private int type;
	private CarSalesProductCtrlDB ctrlDB;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getIntExtra("isRecord", 0) != 1) {
			showTree();
			return;
		}
		String carSalesNo = getIntent().getStringExtra("carSalesNo");
		setTitle(carSalesNo);
		List<String> rows = new ArrayList<String>();
		for (CarSalesProductData data : new CarSalesProductDataDB(this).findCarSalesProductDataByCarSalesNoContainPromotion(carSalesNo)) {
			rows.add(data.getProductName() + "  " + PublicUtils.formatDouble(data.getCarSalesCount()) + data.getProductUnit());
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		CarSalesUtil.setContentView(this, list);
	}

	private void showTree() {
		type = getIntent().getIntExtra("type", LOADING);
		setTitle(TITLES[type]);
		ctrlDB = new CarSalesProductCtrlDB(this);
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		ListView tree = new ListView(this);
		tree.setId(R.id.carsales_list);
		try {
			tree.setAdapter(new TreeListViewAdapter<CarSalesProductCtrl>(tree, this, ctrlDB.findAllProductCtrl(), 1) {
				@Override
				public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
					return row(node, (CarSalesProductCtrl) node.getProduct());
				}
			});
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		content.addView(tree, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button submit = new Button(this);
		submit.setId(R.id.carsales_submit);
		submit.setText("提交");
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		content.addView(submit);
		CarSalesUtil.setContentView(this, content);
	}

	private View row(Node node, CarSalesProductCtrl data) {
		switch (type) {
		case LOADING:
			LoadingView loading = new LoadingView(this, node, this);
			loading.initData(data, true);
			return loading.getView();
		case UNLOADING:
			UnLoadingView unLoading = new UnLoadingView(this, node, this);
			unLoading.initData(data, true);
			return unLoading.getView();
		case REPLENISHMENT:
			ReplenishmentView replenishment = new ReplenishmentView(this, node, this);
			replenishment.initData(data);
			return replenishment.getView();
		case STOCK_TAKING:
			StockTakingView stockTaking = new StockTakingView(this, node, this);
			stockTaking.initData(data);
			return stockTaking.getView();
		case REGISTRATION:
			RegistrationView registration = new RegistrationView(this, node, this);
			registration.initData(data);
			return registration.getView();
		default:
			ReturnGoodsView returnGoods = new ReturnGoodsView(this, node, this);
			returnGoods.initData(data);
			return returnGoods.getView();
		}
	}

	@Override
	public void onPutView(Node data, EditText et) {
		// each row keeps its own input; its quantity comes in through onListNum
	}

	@Override
	public void onListNum(Editable s, Node data, EditText et) {
		String count;
		try {
			count = PublicUtils.formatDouble(Double.parseDouble(s.toString()));
		} catch (NumberFormatException e) {
			count = "";
		}
		keep((CarSalesProductCtrl) data.getProduct(), count);
	}

	/** The quantity of this screen's type in the product's row. */
	private String count(CarSalesProductCtrl ctrl) {
		switch (type) {
		case LOADING:
			return ctrl.getLoadingCount();
		case UNLOADING:
			return ctrl.getUnLoadingCount();
		case REPLENISHMENT:
			return ctrl.getReplenishmentCount();
		case STOCK_TAKING:
			return ctrl.getInverty();
		case REGISTRATION:
			return ctrl.getOutCount();
		default:
			return ctrl.getReturnCount();
		}
	}

	/** Sets and stores the quantity of this screen's type in the product's row. */
	private void keep(CarSalesProductCtrl ctrl, String count) {
		switch (type) {
		case LOADING:
			ctrl.setLoadingCount(count);
			ctrlDB.updateProductCtrlLoadingCount(ctrl);
			break;
		case UNLOADING:
			ctrl.setUnLoadingCount(count);
			ctrlDB.updateProductCtrlUnLoadingCount(ctrl);
			break;
		case REPLENISHMENT:
			ctrl.setReplenishmentCount(count);
			ctrlDB.updateProductCtrlrRplenishmentCount(ctrl);
			break;
		case STOCK_TAKING:
			ctrl.setInverty(count);
			ctrlDB.updateProductCtrlInvertyCount(ctrl);
			break;
		case REGISTRATION:
			ctrl.setOutCount(count);
			ctrlDB.updateProductCtrlOutCount(ctrl);
			break;
		default:
			ctrl.setReturnCount(count);
			ctrlDB.updateProductCtrlReturnCount(ctrl);
		}
	}

	/** The product rows that hold a quantity of this screen's type. */
	private List<CarSalesProductCtrl> counted() {
		List<CarSalesProductCtrl> rows;
		switch (type) {
		case LOADING:
			rows = ctrlDB.findLoadingProductCtrl();
			break;
		case UNLOADING:
			rows = ctrlDB.findUnLoadingProductCtrl();
			break;
		case REPLENISHMENT:
			rows = ctrlDB.findRplenishmentProductCtrl();
			break;
		case STOCK_TAKING:
			rows = ctrlDB.findInvertyProductCtrl();
			break;
		case REGISTRATION:
			rows = ctrlDB.findOutProductCtrl();
			break;
		default:
			rows = ctrlDB.findReturnProductCtrl();
		}
		List<CarSalesProductCtrl> counted = new ArrayList<CarSalesProductCtrl>();
		for (CarSalesProductCtrl ctrl : rows) {
			if (ctrl.isProductLevel() && count(ctrl).length() > 0) {
				counted.add(ctrl);
			}
		}
		return counted;
	}

	/**
	 * Loading, replenishment and returns add to the car's stock, unloading takes from it, stock
	 * taking sets it; a shortage registered sets the product's shortage. The quantities are cleared.
	 */
	private void submit() {
		List<CarSalesProductCtrl> counted = counted();
		if (counted.isEmpty()) {
			ToastOrder.makeText(this, "请输入数量", Toast.LENGTH_SHORT).show();
			return;
		}
		CarSalesUtil util = new CarSalesUtil(this);
		CarSalesStockDB stockDB = new CarSalesStockDB(this);
		for (CarSalesProductCtrl ctrl : counted) {
			double count = Double.parseDouble(count(ctrl));
			int productId = ctrl.getProductId(), unitId = ctrl.getUnitId();
			CarSalesStock stock = util.stock(productId, unitId);
			if (type == REGISTRATION) {
				stockDB.updateCarSalesStockOutNum(productId, unitId, String.valueOf(count));
			} else if (type == STOCK_TAKING) {
				stockDB.updateCarSalesStockNum(productId, unitId, String.valueOf(count));
			} else {
				stockDB.updateCarSalesStockNum(productId, unitId, String.valueOf(stock.getStockNum() + (type == UNLOADING ? -count : count)));
			}
			if (type == REPLENISHMENT) {
				stockDB.updateCarSalesStockReplenishmentNum(productId, unitId, String.valueOf(stock.getReplenishmentNum() + count));
			}
			keep(ctrl, "");
		}
		ToastOrder.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
		finish();
	}
}
