/*
 * Title-and-content row, inflated once in the constructor and returned by getView. setTitle and
 * setContent write straight into its two TextViews. Content is shown as tappable phone links only
 * when the given func's check type is the mobile telephone constant.
 */
package com.privaria.zuimei.comp;

import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Func;

public class DoubleDetailItem {

	private Context mContext;
	private TextView tv_title;
	private TextView tv_content;
	private String title;
	private String content;
	private Float titeSize;
	private View view;
	private SpannableString msp = null;
	private StringBuffer sb;
	private Func func;

	public DoubleDetailItem(Context context) {
		this.mContext = context;
		view = View.inflate(context, R.layout.double_detail_item, null);
		tv_title = (TextView) view.findViewById(R.id.double_detail_item_title);
		tv_content = (TextView) view
				.findViewById(R.id.double_detail_item_content);
		sb = new StringBuffer();
	}

	public View getView() {
		return view;
	}

	public void setTitle(String title) {
		this.title = title;
		tv_title.setText(title);
	}

	public void setContent(String content, Func func) {
		this.func = func;
		this.content = content;
		// getCheckType is compared against null, so it returns a boxed value; checking null before
		// == avoids unboxing null. The link mask is only ever switched on, so a reused item keeps
		// it for later content.
		if (func != null && func.getCheckType() != null
				&& func.getCheckType() == Func.CHECK_TYPE_MOBILE_TELEPHONE) {// 电话号码可点击
			tv_content.setAutoLinkMask(Linkify.PHONE_NUMBERS);
		}
		tv_content.setText(content);
	}

	/**
	 * Stores the size and returns it; the title view's text size is not changed.
	 */
	public Float setTitleSize(Float titeSize) {
		this.titeSize = titeSize;
		return titeSize;
	}

}
