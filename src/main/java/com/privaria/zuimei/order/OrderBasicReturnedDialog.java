package com.privaria.zuimei.order;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.privaria.zuimei.bo.Dictionary;

import java.util.List;

/**
 * The frame of a dialog that enters a returned product: a title, a reason, a quantity and the add
 * and cancel buttons, which a subclass builds in preInitialize, called by each constructor.
 */
public abstract class OrderBasicReturnedDialog extends Dialog {
	protected TextView txtTitle;
	protected Spinner spiReason;
	protected EditText edtNumber;
	protected Button btnAdd;
	protected Button btnCancel;
	protected int padding;
	protected List<Dictionary> reasons;
	protected ArrayAdapter<Dictionary> reasonAdapter;

	public OrderBasicReturnedDialog(Context context) {
		super(context);
		preInitialize(context);
	}

	public OrderBasicReturnedDialog(Context context, int theme) {
		super(context, theme);
		preInitialize(context);
	}

	public OrderBasicReturnedDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		preInitialize(context);
	}

	/** Builds the dialog's views. */
	protected abstract void preInitialize(Context context);
}
