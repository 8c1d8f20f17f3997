/*
 * Holds one table cell's product code as a button that shows the code or a placeholder. It also
 * keeps the compare rule ids, the compare content and a submit-control flag, which ProductCode
 * fills in after checking a code.
 */
package com.privaria.zuimei.comp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Func;

/**
 * 表格类内的实现在这个类上
 *
 */
public class ProductCodeInTableComp extends Component {
	
	
	private Context context;
	private View view;
	private Func func;
	private Button currentButton;
	private String compareRuleIds;//规则id列表
	private String compareContent;
	/**
	 * Starts true; ProductCode sets it from the server's compare result in table mode.
	 */
	public boolean codeSubmitControl = true;
	
	/**
	 * Copies the func's type and id into the inherited type, param and compFunc, then inflates the
	 * cell button.
	 */
	public ProductCodeInTableComp(Context context, Func func) {
		this.context = context;
		this.func = func;
		this.type = func.getType();
		this.param = func.getFuncId();
		this.compFunc = func;
		view = View.inflate(context, R.layout.product_code_in_table_comp, null);
		currentButton = (Button) view.findViewById(R.id.p_code_in_table_Comp);
	}
	public Func getFunc() {
		return func;
	}

	/**
	 * A null or empty code shows the placeholder text, but v is still stored, so value may be null
	 * or empty.
	 */
	public void setValue(String v) {
		if (!TextUtils.isEmpty(v)) {
			currentButton.setText(v);
		}else{
			currentButton.setText(context.getResources().getString(R.string.p_code_date_comp));
		}
		value = v;
	}


	@Override
	public View getObject() {
		return view;
	}
	@Override
	public void setIsEnable(boolean enable) {
		currentButton.setEnabled(enable);
	}
	public Button getCurrentButton(){
		return currentButton;
	}
	public String getCompareRuleIds() {
		return compareRuleIds;
	}
	public void setCompareRuleIds(String compareRuleIds) {
		this.compareRuleIds = compareRuleIds;
	}
	public String getCompareContent() {
		return compareContent;
	}
	public void setCompareContent(String compareContent) {
		this.compareContent = compareContent;
	}
	
	

}
