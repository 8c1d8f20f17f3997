package com.privaria.zuimei.wechat.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privaria.zuimei.R;

/** Edits the nickname (isNicheng) or the signature shown in target; OK writes the text back. */
public class EditNCDialog extends Dialog {
	private TextView target;
	private boolean isNicheng;

	public EditNCDialog(Context context, int theme, TextView target, boolean isNicheng) {
		super(context, theme);
		this.target = target;
		this.isNicheng = isNicheng;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechat_edit_nc_dialog);
		((TextView) findViewById(R.id.tv_edit_nc_title)).setText(isNicheng ? R.string.wechat_nicheng : R.string.wechat_qianming);
		final EditText et = (EditText) findViewById(R.id.et_edit_nc);
		et.setText(target.getText());
		findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				target.setText(et.getText().toString().trim());
				dismiss();
			}
		});
		findViewById(R.id.btn_canceled).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
