package com.privaria.zuimei.order;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.order.bo.OrderMenu;
import com.privaria.zuimei.order.view.OrderMenuItem;
import com.privaria.zuimei.print.BluetoothPrinter;
import com.privaria.zuimei.print.SppBluetoothPrinter;
import com.privaria.zuimei.print.templet.Element;
import com.privaria.zuimei.print.templet.StyleTemplet;
import com.privaria.zuimei.print.templet.Templet;
import com.privaria.zuimei.widget.ToastOrder;

import org.json.JSONArray;

import java.util.Set;

/**
 * The order menu of a store (extras storeId, storeName): create an order, search the orders, the
 * stock report, the sales report, the returns and the stock, two buttons a row (OrderMenuItem).
 * It also prints the order screens' notes on the paired Bluetooth printer.
 */
public class MenuOrderActivity extends Activity {
	private static final int[] TYPES = { 1, 2, 3, 4, 5, 6 };
	private static final int[] NAMES = { R.string.order_menu_create, R.string.order_menu_search,
			R.string.order_menu_stock_report, R.string.order_menu_sales_report, R.string.order_menu_returned,
			R.string.order_menu_stock };

	/** The printer of the print under way. */
	private static BluetoothPrinter printer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_menu_activity);
		String storeId = getIntent().getStringExtra("storeId");
		String storeName = getIntent().getStringExtra("storeName");
		((TextView) findViewById(R.id.tv_order_menu_title)).setText(storeName);
		LinearLayout menus = (LinearLayout) findViewById(R.id.ll_order_menu);
		for (int i = 0; i < TYPES.length; i += 2) {
			OrderMenuItem item = new OrderMenuItem(this, menu(i), i + 1 < TYPES.length ? menu(i + 1) : null);
			item.setStoreInfo(storeId, storeName);
			menus.addView(item.getView());
		}
	}

	private OrderMenu menu(int index) {
		OrderMenu menu = new OrderMenu();
		menu.setType(TYPES[index]);
		menu.setOrderMenuName(getString(NAMES[index]));
		return menu;
	}

	/**
	 * Prints the template style with the values of source on the first paired printer; tells the
	 * user when there is none or it can't be reached.
	 */
	public static void print(Context context, JSONArray style, Templet.DataSource source) throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> devices = adapter == null || !adapter.isEnabled() ? null : adapter.getBondedDevices();
		if (devices == null || devices.isEmpty()) {
			ToastOrder.makeText(context, R.string.order_no_printer, Toast.LENGTH_SHORT).show();
			return;
		}
		printer = new SppBluetoothPrinter();
		printer.connect(devices.iterator().next());
		if (printer.getStatus() != BluetoothPrinter.STATUS_CONNECTED) {
			ToastOrder.makeText(context, R.string.order_printer_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			Templet<JSONArray> templet = new StyleTemplet(printer, style);
			templet.setDataSource(source);
			templet.print();
		} finally {
			printer.release();
		}
	}

	/** Prints one element of the template under way. */
	public static void printElement(Element element) {
		switch (element.getType()) {
		case 0:
			printer.printText(element.getContent(), element.getX(), element.getSize(), element.getSize(), 0, element.isBold());
			break;
		case 1:
			printer.printNewLine();
			break;
		case 2:
			printer.printDivider();
			break;
		case 3:
			printer.printBarCode(element.getContent(), element.getX());
			break;
		default:
			break;
		}
	}

	public static void printNewLine() {
		printer.printNewLine();
	}
}
