/*
 * A Spinner-shaped field that never opens the Spinner popup: a click shows a custom SelectDialog
 * listing the Dictionary entries from srcDictList, and the field shows one line, either the chosen
 * entries' getCtrlCol text joined by commas or a placeholder string. The dialog keeps a working
 * selection, changed by item clicks, and a committed copy that confirm updates and cancel
 * restores. The mode, given to the constructor or read from XML attributes, picks the dialog
 * layout: single choice, single choice with a search box, or multi choice with confirm and cancel
 * buttons. SelectDialog writes currentPosition and the shared listView, and SelectDialogAdapter
 * reads both of them and srcDictList.
 */
package com.privaria.zuimei.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.utility.PublicUtils;

import java.util.ArrayList;
import java.util.List;

public class DropDown extends Spinner {

	/**
	 * Entries shown in the dialog; the list is kept as passed in, not copied, and stays null until
	 * setSrcDictList is called.
	 */
	private List<Dictionary> srcDictList = null;
	private SelectDialog selectDialog;
	/**
	 * Index into srcDictList of the last clicked row, or -1 when nothing is chosen; init uses it
	 * to pick the text shown in the field.
	 */
	private int currentPosition = -1;
	public static final int SINGLE_CHOICE = 1;
	public static final int SINGLE_CHOICE_FUZZY_QUERY = 2;
	public static final int MULTI_CHOICE = 3;

	private int mode = SINGLE_CHOICE;

	private OnResultListener onResultListener;

	/**
	 * Created by the SelectDialog constructor and shared with SelectDialogAdapter, which sets each
	 * row's checked state on it.
	 */
	private ListView listView = null;

	public DropDown(Context context, int mode) {
		super(context);

		this.mode = mode;

		init();
	}

	public DropDown(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Index 0 of the Dropdown styleable is taken as the mode; SINGLE_CHOICE is used when the
		// attribute is absent.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.Dropdown);
		mode = ta.getInteger(0, SINGLE_CHOICE);
		ta.recycle();

		init();
	}

	/**
	 * Builds the one-item adapter that draws the closed field, then replaces selectDialog with a
	 * new one, so the dialog's selections and its fuzzy-query listener are lost and must be set
	 * again.
	 */
	private void init() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				R.layout.single_choice_view);

		if (srcDictList != null && currentPosition != -1) {
			String value = srcDictList.get(currentPosition).getCtrlCol();
			adapter.add(value);

		} else {
			adapter.add(PublicUtils.getResourceString(getContext(),
					R.string.toast_one3));

		}
		setAdapter(adapter);

		selectDialog = new SelectDialog(getContext());
	}

	/**
	 * Same as init but draws the closed field with the white layout; calling it also replaces the
	 * dialog.
	 */
	public void initWhite() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				R.layout.single_choice_view_white);

		if (srcDictList != null && currentPosition != -1) {
			String value = srcDictList.get(currentPosition).getCtrlCol();
			adapter.add(value);

		} else {
			adapter.add(PublicUtils.getResourceString(getContext(),
					R.string.toast_one3));

		}
		setAdapter(adapter);

		selectDialog = new SelectDialog(getContext());
	}

	/**
	 * Expects the adapter set by init or initWhite. Null or empty text puts the placeholder back,
	 * so the field never shows an empty line.
	 */
	public void refreshComp(String text) {
		@SuppressWarnings("unchecked")
		ArrayAdapter<String> adapter = (ArrayAdapter<String>) getAdapter();
		adapter.clear();
		if (!TextUtils.isEmpty(text)) {
			adapter.add(text);

		} else {
			adapter.add(PublicUtils.getResourceString(getContext(),
					R.string.toast_one3));

		}
		adapter.notifyDataSetChanged();
	}

	public interface OnFuzzyQueryListener {
		void onTextChanged(CharSequence s);
	}

	public void setOnFuzzyQueryListener(
			OnFuzzyQueryListener onFuzzyQueryListener) {
		selectDialog.setOnFuzzyQueryListener(onFuzzyQueryListener);
	}

	public interface OnResultListener {
		void onResult(List<Dictionary> result);
	}

	public void setOnResultListener(OnResultListener onResultListener) {
		this.onResultListener = onResultListener;
	}

	public List<Dictionary> getSrcDictList() {
		return srcDictList;
	}

	/**
	 * Clears the remembered row and rebuilds the field and dialog, so the placeholder shows again.
	 */
	public void resetChoose() {
		currentPosition = -1;
		init();
	}

	/**
	 * Sets only the working selection, not the committed copy, and shows the entry's text in the
	 * field.
	 */
	public void setSelected(Dictionary seleced) {
		selectDialog.setSelected(seleced);

		refreshComp(seleced.getCtrlCol());
	}

	/**
	 * Sets both the committed and the working selection so that a later cancel goes back to this
	 * list. The field text is not changed here.
	 */
	public void setSelected(List<Dictionary> selecedList) {
		selectDialog.setSrcSelected(selecedList);

		selectDialog.setSelected(selecedList);
	}

	/**
	 * currentPosition is not reset, so it may point past the end of a shorter list.
	 */
	public void setSrcDictList(List<Dictionary> srcDictList) {
		this.srcDictList = srcDictList;

		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		selectDialog.notifyDataSetChanged();
	}

	/**
	 * The base performClick is not called, so the Spinner's own popup never opens. Single-choice
	 * dialogs may be closed with back or an outside touch; the multi-choice dialog is not
	 * cancelable and closes only through its confirm or cancel buttons.
	 */
	@Override
	public boolean performClick() {
		if (mode == SINGLE_CHOICE || mode == SINGLE_CHOICE_FUZZY_QUERY) {
			selectDialog.setCancelable(true);

		} else {
			selectDialog.setCancelable(false);
		}
		selectDialog.show();

		return true;
	}

	/**
	 * Row adapter for the dialog list; each row keeps its Dictionary in the view tag for
	 * onItemClick.
	 */
	class SelectDialogAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return srcDictList != null ? srcDictList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return srcDictList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			Dictionary dict = srcDictList.get(position);

			// Recycled rows are reused as they are; every row must be a CheckedTextView for the
			// cast below.
			if (convertView == null) {
				convertView = View
						.inflate(getContext(),
								R.layout.custom_drop_down_list_item, null);
			}
			CheckedTextView textView = (CheckedTextView) convertView;
			textView.setText(dict.getCtrlCol());
			textView.setTag(dict);

			List<Dictionary> selectedList = selectDialog
					.getSelecedItemList();
			if (selectedList != null) {
				// Checked state follows the working selection through Dictionary.equals. An entry
				// whose text is "其他..." is never drawn checked, even when selected.
				if (selectedList.contains(dict)
						&& !"其他...".equals(dict.getCtrlCol())) {
					listView.setItemChecked(position, true);
				} else {
					listView.setItemChecked(position, false);
				}
			}
			return convertView;
		}
	}

	/**
	 * Owns the working selection (selecedItemList) and the committed one (srcSelectItemList).
	 * onCreate fixes the layout for the mode once, and onStart rebuilds the list area on every
	 * show.
	 */
	class SelectDialog extends Dialog implements View.OnClickListener,
			AdapterView.OnItemClickListener, TextWatcher {

		private LinearLayout ll_fuzzyQuery;
		private LinearLayout ll_list;
		private LinearLayout ll_btn;
		private SelectDialogAdapter adapter;
		private List<Dictionary> selecedItemList = new ArrayList<Dictionary>();
		private List<Dictionary> srcSelectItemList = new ArrayList<Dictionary>();
		private EditText editText;
		private OnFuzzyQueryListener onFuzzyQueryListener;

		protected SelectDialog(Context context) {
			super(context, R.style.CustomeDropDownListDialog);
			adapter = new SelectDialogAdapter();
			// The list is built in code and only put into the layout in onStart.
			listView = new ListView(getContext());
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			listView.setLayoutParams(layoutParams);
			listView.setVerticalScrollBarEnabled(false);
			listView.setOnItemClickListener(this);
			listView.setAdapter(adapter);
		}

		public void setSelected(Dictionary dict) {
			selecedItemList = new ArrayList<Dictionary>();
			selecedItemList.add(dict);
		}

		public void setSelected(List<Dictionary> selecedItemList) {
			// Copies the list, so later toggles do not change the caller's list.
			this.selecedItemList = new ArrayList<Dictionary>(selecedItemList);

		}

		public void setSrcSelected(List<Dictionary> selecedItemList) {
			// Fills the existing list rather than keeping the argument, so confirm can pass the
			// working list without the two becoming the same object.
			srcSelectItemList.clear();
			srcSelectItemList.addAll(selecedItemList);
		}

		/**
		 * 设置模糊查询监听器
		 */
		protected void setOnFuzzyQueryListener(
				OnFuzzyQueryListener onFuzzyQueryListener) {
			this.onFuzzyQueryListener = onFuzzyQueryListener;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.custom_drop_down_list);

			ll_fuzzyQuery = (LinearLayout) findViewById(R.id.ll_fuzzyQuery);
			ll_list = (LinearLayout) findViewById(R.id.ll_list);
			ll_btn = (LinearLayout) findViewById(R.id.ll_btn);

			editText = (EditText) findViewById(R.id.editText);
			editText.addTextChangedListener(this);

			Button btn_confirm = (Button) findViewById(R.id.btn_confirm);
			Button btn_cancel = (Button) findViewById(R.id.btn_cancel);

			btn_confirm.setOnClickListener(this);
			btn_cancel.setOnClickListener(this);

			// A mode value other than these three leaves the layout's default visibility and the
			// ListView's default choice mode.
			if (mode == SINGLE_CHOICE) {
				ll_fuzzyQuery.setVisibility(View.GONE);
				ll_btn.setVisibility(View.GONE);
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			}

			if (mode == SINGLE_CHOICE_FUZZY_QUERY) {
				ll_btn.setVisibility(View.GONE);
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			}

			if (mode == MULTI_CHOICE) {
				ll_fuzzyQuery.setVisibility(View.GONE);
				ll_btn.setVisibility(View.VISIBLE);
				listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			}
		}

		@Override
		protected void onStart() {
			super.onStart();

			// The same listView is added again on every show; clearing first removes it from its
			// old parent, since adding a view that still has a parent throws
			// IllegalStateException.
			ll_list.removeAllViews();

			// When there are no entries, a gray text message is shown in place of the list.
			if (adapter.getCount() > 0) {
				ll_list.addView(listView);

			} else {
				TextView text = new TextView(getContext());
				text.setText(R.string.work_plan_c26);
				text.setTextSize(20);
				text.setTextColor(Color.GRAY);
				ll_list.addView(text);
			}

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			currentPosition = position;

			Dictionary dict = (Dictionary) view.getTag();

			// In single-choice modes a tap replaces the selection and confirms at once. In
			// multi-choice mode it toggles the entry in or out of the working list, and only the
			// confirm button reports the result.
			if (mode == SINGLE_CHOICE || mode == SINGLE_CHOICE_FUZZY_QUERY) {
				selecedItemList = new ArrayList<Dictionary>();
				selecedItemList.add(dict);
				confirm();

			} else {
				if (selecedItemList == null) {
					selecedItemList = new ArrayList<Dictionary>();
				}

				if (!selecedItemList.contains(dict)) {
					selecedItemList.add(dict);

				} else {
					selecedItemList.remove(dict);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The dialog does not filter anything itself; any filtering is left to this listener.
			if (onFuzzyQueryListener != null) {
				onFuzzyQueryListener.onTextChanged(s);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_confirm:
				confirm();
				break;

			case R.id.btn_cancel:
				cancelBtn();
				break;

			default:
				break;
			}
		}

		/**
		 * The listener gets the live working list, not a copy. Entries "A" and "B" build ",A,B",
		 * and the leading comma is cut off to show "A,B". An empty selection leaves the field text
		 * unchanged. The selection is then committed so that a later cancel returns to it.
		 */
		private void confirm() {
			if (onResultListener != null) {
				onResultListener.onResult(selecedItemList);
			}

			String text = "";
			for (Dictionary dict : selecedItemList) {
				text += "," + dict.getCtrlCol();
			}

			if (text.length() > 0) {
				refreshComp(text.substring(1));
			}

			setSrcSelected(selecedItemList);

			dismiss();
		}

		/**
		 * Goes back to the last committed selection and redraws the rows so the check marks match
		 * it.
		 */
		private void cancelBtn() {
			setSelected(srcSelectItemList);

			notifyDataSetChanged();

			dismiss();
		}

		public void notifyDataSetChanged() {
			((SelectDialogAdapter) listView.getAdapter())
					.notifyDataSetChanged();
		}

		public List<Dictionary> getSelecedItemList() {
			return selecedItemList;
		}

	}
}
