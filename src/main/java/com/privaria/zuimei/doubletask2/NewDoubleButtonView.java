/*
 * Builds a view of up to four action buttons from new_double_btn_view and chooses which ones show,
 * and with what text, from a data status. Callers must set mainBtnMap, used for statuses "1" and
 * "2", and dynamicBtnMap, used for any other status, before calling initButtonData. One click
 * listener is shared by all buttons and can tell them apart by the view ids that initButtonData
 * assigns. isShowBtn reports whether the status was non-empty, not whether any button actually
 * became visible.
 */
package com.privaria.zuimei.doubletask2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;

import java.util.Map;

public class NewDoubleButtonView {

	private View view = null;

	private LinearLayout ll_btn1, ll_btn2, ll_btn3, ll_btn4;

	private TextView tv_1, tv_2, tv_3, tv_4;
	private boolean isShowBtn = false;

	/**
	 * The same listener goes on all four containers, whose ids stay the layout ids until
	 * initButtonData replaces them with status keys.
	 */
	public NewDoubleButtonView(Context context, View.OnClickListener onClickListener) {

		view = View.inflate(context, R.layout.new_double_btn_view, null);

		ll_btn1 = (LinearLayout) view
				.findViewById(R.id.ll_new_double_detail_btn1);
		ll_btn2 = (LinearLayout) view
				.findViewById(R.id.ll_new_double_detail_btn2);
		ll_btn3 = (LinearLayout) view
				.findViewById(R.id.ll_new_double_detail_btn3);
		ll_btn4 = (LinearLayout) view
				.findViewById(R.id.ll_new_double_detail_btn4);

		tv_1 = (TextView) view.findViewById(R.id.tv_new_double_detail_btn1);
		tv_2 = (TextView) view.findViewById(R.id.tv_new_double_detail_btn2);
		tv_3 = (TextView) view.findViewById(R.id.tv_new_double_detail_btn3);
		tv_4 = (TextView) view.findViewById(R.id.tv_new_double_detail_btn4);

		ll_btn1.setOnClickListener(onClickListener);
		ll_btn2.setOnClickListener(onClickListener);
		ll_btn3.setOnClickListener(onClickListener);
		ll_btn4.setOnClickListener(onClickListener);
	}

	/**
	 * Keys are status or action codes such as "1" to "5", and values are button labels.
	 */
	private Map<String, String> mainBtnMap;
	private Map<String, String> dynamicBtnMap;

	/**
	 * Buttons are only ever made visible here, never hidden, so visibility from the layout or an
	 * earlier call stays as it was.
	 */
	public void initButtonData(String dataStatus) {

		if (!TextUtils.isEmpty(dataStatus)) {
			// Any non-empty status sets the flag, even when no map key matches and no button
			// appears.
			isShowBtn = true;
		} else {
			isShowBtn = false;
			return;
		}

		// For status "1", key "1" fills the third slot and key "4" fills the fourth, and each
		// button's id is set to its key number. Example: a map holding only "4" shows just the
		// fourth button, with id 4.
		if ("1".equals(dataStatus)) {
			if (mainBtnMap.containsKey("1")) {
				ll_btn3.setVisibility(View.VISIBLE);
				ll_btn3.setId(1);
				tv_3.setText(mainBtnMap.get("1"));
			}

			if (mainBtnMap.containsKey("4")) {
				ll_btn4.setVisibility(View.VISIBLE);
				ll_btn4.setId(4);
				tv_4.setText(mainBtnMap.get("4"));
			}
		} else if ("2".equals(dataStatus)) {
			// For status "2", keys "2", "3" and "5" fill the first, second and fourth slots, with
			// ids 2, 3 and 5.
			if (mainBtnMap.containsKey("2")) {
				ll_btn1.setVisibility(View.VISIBLE);
				ll_btn1.setId(2);
				tv_1.setText(mainBtnMap.get("2"));
			}

			if (mainBtnMap.containsKey("3")) {
				ll_btn2.setVisibility(View.VISIBLE);
				ll_btn2.setId(3);
				tv_2.setText(mainBtnMap.get("3"));
			}

			if (mainBtnMap.containsKey("5")) {
				ll_btn4.setVisibility(View.VISIBLE);
				ll_btn4.setId(5);
				tv_4.setText(mainBtnMap.get("5"));
			}
		} else {
			// 其他状态使用第4个按钮,ID为-99
			String dynamicBtnText = dynamicBtnMap.get(dataStatus);
			// Example: status "7" shows the fourth button only if dynamicBtnMap gives "7" a
			// non-empty label; otherwise nothing is made visible.
			if (!TextUtils.isEmpty(dynamicBtnText)) {
				ll_btn4.setVisibility(View.VISIBLE);
				ll_btn4.setId(-99);
				tv_4.setText(dynamicBtnText);
			}
		}
	}

	/**
	 * 是否有按钮需要显示
	 */
	public boolean isShowBtn() {
		return isShowBtn;
	}

	public View getView() {
		return view;
	}

	public Map<String, String> getMainBtnMap() {
		return mainBtnMap;
	}

	public void setMainBtnMap(Map<String, String> mainBtnMap) {
		this.mainBtnMap = mainBtnMap;
	}

	public Map<String, String> getDynamicBtnMap() {
		return dynamicBtnMap;
	}

	public void setDynamicBtnMap(Map<String, String> dynamicBtnMap) {
		this.dynamicBtnMap = dynamicBtnMap;
	}
}
