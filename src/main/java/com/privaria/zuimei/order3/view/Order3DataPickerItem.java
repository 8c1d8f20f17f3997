/*
 * Shows a date wheel inside a dialog and hands the chosen date string to an OnSelectData callback.
 * The constructor inflates the layout, wires both buttons to one shared click listener and adds a
 * TimeView whose callback keeps the latest wheel value in dataNow. getDialog wraps that same view
 * in a new Dialog. Confirm passes dataNow to the callback and then dismisses; cancel only
 * dismisses.
 */
package com.privaria.zuimei.order3.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privaria.zuimei.R;
import com.privaria.zuimei.widget.wheeltime.TimeView;

public class Order3DataPickerItem {

	private View view;
	private Context context;
	private LinearLayout linearLayout;
	private Button confirmBtn, cancelBtn;
	private OnSelectData onSelectData;

	/**
	 * Stays null until the wheel first reports a value, so confirming before that passes null to
	 * onSelectData.
	 */
	private String dataNow;

	/**
	 * Set only by getDialog; the click listener dismisses nothing until getDialog has been called.
	 */
	private Dialog dialog;

	public Order3DataPickerItem(final Context context, OnSelectData onSelectData) {
		this.context = context;
		this.onSelectData = onSelectData;

		view = View.inflate(context, R.layout.comp_dialog, null);
		linearLayout = (LinearLayout) view.findViewById(R.id.ll_compDialog);
		confirmBtn = (Button) view.findViewById(R.id.comp_dialog_confirmBtn);
		cancelBtn = (Button) view.findViewById(R.id.comp_dialog_cancelBtn);

		// The listner field initializer runs before this constructor body, so the listener is
		// already non-null here.
		confirmBtn.setOnClickListener(listner);
		cancelBtn.setOnClickListener(listner);

		TimeView t_second = new TimeView(context, TimeView.TYPE_DATE,
				new TimeView.WheelTimeListener() {

					@Override
					public void onResult(String wheelTime) {
						dataNow = wheelTime;
					}
				});
		linearLayout.addView(t_second);
	}

	public View getView() {
		return view;
	}

	public Dialog getDialog() {
		dialog = new Dialog(context, R.style.transparentDialog);
		// A view can have one parent only, and a second getDialog call would otherwise fail when
		// attaching the view already held by the earlier dialog.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		dialog.setContentView(getView());

		return dialog;
	}

	public interface OnSelectData {
		public void onSelectData(String data);
	}

	private View.OnClickListener listner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.comp_dialog_confirmBtn:
				onSelectData.onSelectData(dataNow);

				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;

			case R.id.comp_dialog_cancelBtn:
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;

			default:
				break;
			}
		}
	};

}
