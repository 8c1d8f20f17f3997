package com.privaria.zuimei.wechat.view.sortListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The address book's search field. */
public class ClearEditText extends EditText {

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
