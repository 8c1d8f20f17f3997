package com.privaria.zuimei.order;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.privaria.zuimei.R;

/**
 * A question with an OK and a cancel button; the caller sets the text and the buttons' listeners.
 */
public class OrderConfirmDialog extends Dialog {
	private final TextView messageText;
	private final Button okButton;
	private final Button cancelButton;
	/** What the question is about. */
	private Object data;

	public OrderConfirmDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_confirm_dialog);
		messageText = (TextView) findViewById(R.id.tv_order_confirm_message);
		okButton = (Button) findViewById(R.id.btn_order_confirm_ok);
		cancelButton = (Button) findViewById(R.id.btn_order_confirm_cancel);
	}

	public TextView getMessageText() {
		return messageText;
	}

	public Button getOkButton() {
		return okButton;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Button getCancelButton() {
		return cancelButton;
	}
}
