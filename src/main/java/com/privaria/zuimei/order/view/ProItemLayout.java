/*
 * Shows one product option as a row: a two-line label with the configuration's name on the left
 * and a drop-down of dictionary entries on the right. The drop-down list always begins with a
 * placeholder entry whose id is "-1". Callers set queryWhere and, if wanted, an entry through
 * setSelected(Dictionary), then call refresh(). It rebuilds the list from the placeholder plus
 * rows looked up through DictDB, binds a fresh adapter and reselects the remembered entry by id.
 * Each pick is passed to the owning ProductLayout, with the placeholder passed as null.
 */
package com.privaria.zuimei.order.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.database.DictDB;
import com.privaria.zuimei.order.bo.ProductConf;

import java.util.ArrayList;
import java.util.List;

public class ProItemLayout extends LinearLayout {
	private Spinner spinner = null;
	private TextView textView = null;
	private Context context = null;
	private ProductLayout parent = null;
	protected String queryWhere = null;
	private ProductConf productConf = null;
	private List<Dictionary> srcList = null;
	/**
	 * Entry to reselect after each refresh, matched by its id rather than by object identity.
	 */
	private Dictionary seleced;// 选中的内容

	protected int lableColor = Color.BLACK;

	public ProItemLayout(Context context, ProductLayout parent,
			ProductConf productConf, int color) {
		super(context);
		this.context = context;
		this.parent = parent;
		this.productConf = productConf;

		this.lableColor = color;

		init();
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		spinner = new Spinner(context);
		textView = new TextView(context);

		this.addView(textView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		this.addView(spinner, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		textView.setText(productConf.getName());
		textView.setTextColor(lableColor);
		textView.setTextSize(16);

		textView.setLines(2);

		// The listener field's initializer has already run when the constructor calls init, so the
		// listener set here is not null.
		spinner.setOnItemSelectedListener(listener);

		// Until refresh is called, the list holds only the placeholder and the spinner has no
		// adapter.
		initSrcList();
	}

	/**
	 * Starts the list over with just the placeholder, whose id "-1" is what the listener checks to
	 * report no choice.
	 */
	private void initSrcList() {
		Dictionary defaltEntity = new Dictionary();
		defaltEntity.setCtrlCol("--请选择--");
		defaltEntity.setDid("-1");

		srcList = new ArrayList<Dictionary>();
		srcList.add(defaltEntity);
	}

	/**
	 * 当选择此种产品,此方法显示出默认数据和查询数据
	 */
	public void refresh() {
		// Resetting first keeps repeated refreshes from piling up duplicate rows.
		this.initSrcList();

		DictDB dictDB = new DictDB(context);
		List<Dictionary> queryList = dictDB.findDictList(
				productConf.getDictTable(), productConf.getDictCols(),
				productConf.getDictDataId(), productConf.getDictOrderBy(),
				productConf.getDictIsAsc(), queryWhere, null, null);

		if (queryList != null) {
			if (srcList != null && !srcList.isEmpty()) {
				srcList.addAll(queryList);
			}
		}
		this.setAdapter();
		// Without a remembered entry, the spinner stays on position 0, the placeholder.
		if (seleced != null) {
			setSelected();
		}
	}

	private OnItemSelectedListener listener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position,
				long id) {
			ArrayAdapter<Dictionary> adapter = (ArrayAdapter<Dictionary>) adapterView
					.getAdapter();
			Dictionary dictionary = adapter.getItem(position);
			// The placeholder is reported as null, so the parent sees no real choice for this
			// configuration.
			if ("-1".equals(dictionary.getDid())) {
				parent.onItemSelected(null, productConf, queryWhere);
			} else {
				parent.onItemSelected(dictionary, productConf, queryWhere);
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}

	};

	public Dictionary getSeleced() {
		return seleced;
	}

	public void setSelected(Dictionary dictionary) {
		this.seleced = dictionary;
	}

	/**
	 * Scans srcList for the first entry with the same id; for ids [-1, 5, 7] and a remembered id
	 * 7, the index is 2. With no match, the current selection stays as it is.
	 */
	public void setSelected() {
		// 设置选择的内容
		int index = 0;
		for (Dictionary dictionary : srcList) {
			if (dictionary.getDid().equals(seleced.getDid())) {
				spinner.setSelection(index);
				break;
			}
			index++;
		}
	}

	private void setAdapter() {
		ArrayAdapter<Dictionary> adapter = new ArrayAdapter<Dictionary>(
				getContext(), android.R.layout.simple_spinner_item, srcList);
		// The open list uses its own row layout, separate from the closed view.
		adapter.setDropDownViewResource(R.layout.sprinner_check_item2);
		spinner.setAdapter(adapter);
	}

	public ProductConf getProductConf() {
		return productConf;
	}
}
