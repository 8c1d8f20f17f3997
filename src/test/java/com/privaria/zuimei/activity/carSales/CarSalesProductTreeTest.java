package com.privaria.zuimei.activity.carSales;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.carSales.bo.CarSalesProductConf;
import com.privaria.zuimei.activity.carSales.bo.CarSalesProductCtrl;
import com.privaria.zuimei.activity.carSales.db.CarSalesProductConfDB;
import com.privaria.zuimei.activity.carSales.db.CarSalesProductCtrlDB;
import com.privaria.zuimei.activity.carSales.management.LoadingView;
import com.privaria.zuimei.activity.carSales.scene.view.ReturnGoodsView;
import com.privaria.zuimei.bo.Content;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.DictDB;
import com.privaria.zuimei.order3.zhy.tree.bean.Node;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The car's product tree: categories over products, use counts, and the rows that edit quantities. */
@RunWith(RobolectricTestRunner.class)
public class CarSalesProductTreeTest {
	private Context context;
	private CarSalesProductCtrlDB tree;

	@Before
	public void setUp() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
		tree = new CarSalesProductCtrlDB(context);
		// drinks (1) > tea (2) > green tea (3); drinks (1) > water (4)
		add("1", "0", "Drinks", 0);
		add("2", "1", "Tea", 0);
		add("3", "2", "Green tea", 5);
		add("4", "1", "Water", 6);
	}

	private void add(String cId, String pId, String label, int productId) {
		CarSalesProductCtrl ctrl = new CarSalesProductCtrl();
		ctrl.setcId(cId);
		ctrl.setpId(pId);
		ctrl.setLabel(label);
		ctrl.setProductId(productId);
		ctrl.setUnitId(productId == 0 ? 0 : 1);
		tree.insert(ctrl);
	}

	private static List<String> labels(List<CarSalesProductCtrl> rows) {
		List<String> labels = new ArrayList<String>();
		for (CarSalesProductCtrl row : rows) labels.add(row.getLabel() + ":" + row.getCount());
		return labels;
	}

	@Test
	public void categoriesOpenToTheirProductsAndCountTheUseOfThem() {
		assertEquals(Arrays.asList("Green tea:0", "Water:0"), labels(tree.findAllLastProductCtrlByCconfDid(1)));

		tree.updateProductCtrlCount(tree.findProductCtrlByProductIdAndUnitId(5, 1));
		tree.updateProductCtrlCount(tree.findProductCtrlByProductIdAndUnitId(5, 1));
		tree.updateProductCtrlCount(tree.findProductCtrlByProductIdAndUnitId(6, 1));
		assertEquals(Arrays.asList("Drinks:3", "Tea:2", "Green tea:2", "Water:1"), labels(tree.findCommonProductCtrl()));
	}

	@Test
	public void loadingRowNamesTheProductAndKeepsTheQuantityTyped() {
		CarSalesProductConf products = new CarSalesProductConf();
		products.setDictTable("product");
		products.setDictDataId("name");
		products.setType(1);
		new CarSalesProductConfDB(context).insert(products);
		DictDB dict = new DictDB(context);
		dict.createDictTable("product", new String[] { "did", "name" });
		List<Content> tea = new ArrayList<Content>();
		for (String[] kv : new String[][] { { "did", "5" }, { "name", "Green tea 250g" } }) {
			Content content = new Content();
			content.setKey(kv[0]);
			content.setValue(kv[1]);
			tea.add(content);
		}
		dict.insertDict(tea, "product");

		final CarSalesProductCtrl row = tree.findProductCtrlByProductIdAndUnitId(5, 1);
		LoadingView view = new LoadingView(context, new Node(row.getcId(), row.getpId(), row.getLabel(), row), new ReturnGoodsView.OnList() {
			public void onPutView(Node data, EditText et) {
			}

			public void onListNum(Editable s, Node data, EditText et) {
				((CarSalesProductCtrl) data.getProduct()).setLoadingCount(s.toString());
			}
		});
		view.initData(row, true);
		assertEquals("Green tea 250g", ((TextView) view.getView().findViewById(R.id.tv_return_goods_name)).getText().toString());

		((EditText) view.getView().findViewById(R.id.et_return_goods_num)).setText("4");
		tree.updateAllChangedLoadingCtrl(Arrays.asList(row));
		assertEquals("4", tree.findLoadingProductCtrl().get(0).getLoadingCount());
		assertEquals(1, tree.loadingCount());

		// a quantity cleared to zero reads back empty
		row.setLoadingCount("0");
		tree.updateProductCtrlLoadingCount(row);
		assertEquals("", tree.findLoadingProductCtrl().get(0).getLoadingCount());
	}
}
