/*
 * A Spinner-shaped field for choosing several strings from dataSrc, with the choices kept in
 * chooseStatus by their index in dataSrc. A click opens a non-cancelable dialog with a search box
 * and a list, and a row tap flips that entry's flag at once. Confirm reports the flags to the
 * listener and shows the chosen strings joined by commas. Before the first click the caller must
 * set dataSrc, set chooseStatus to an array of the same length, and call create, since the dialog
 * and confirm depend on all three.
 */
package com.privaria.zuimei.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.privaria.zuimei.R;
import com.privaria.zuimei.listener.OnMultiChoiceConfirmListener;
import com.privaria.zuimei.utility.PublicUtils;

public class MultiChoiceSpinner extends Spinner {
	// List of items
	private String[] dataSrc;
	private MultiAdapter multiAdapter;
	private Context context;
	/**
	 * The strings the dialog list currently shows: all of dataSrc, or those matching the search
	 * text.
	 */
	String[] currentArr;
	// All selected items separated by comma
	public String text = "";
	/**
	 * One flag per dataSrc entry, set by the caller. Row taps change it in place, and cancel does
	 * not undo those changes.
	 */
	private boolean[] chooseStatus;
	private OnMultiChoiceConfirmListener onMultiChoiceConfirmListener = null;
	private AlertDialog multiDialog;

	public MultiChoiceSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Builds the one-item adapter that confirm later casts and refills; an empty text shows the
	 * placeholder.
	 */
	public void create() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.single_choice_view);

		if (!TextUtils.isEmpty(text)) {
			adapter.add(text);

		} else {
			adapter.add(PublicUtils.getResourceString(context,
					R.string.toast_one3));
		}
		setAdapter(adapter);
	}

	@Override
	public boolean performClick() {
		if (onMultiChoiceConfirmListener != null) {
			// Passing null tells the listener that the dialog is opening and no search text has
			// been entered yet.
			onMultiChoiceConfirmListener.fuzzySearch(null);
		}
		final StringBuilder sb;
		// Made fresh on each open, so each confirm starts with an empty string.
		sb = new StringBuilder();
		DialogInterface.OnMultiChoiceClickListener onClick = new DialogInterface.OnMultiChoiceClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which,
					boolean isChecked) {
				if (isChecked) {
					chooseStatus[which] = true;
				} else {
					chooseStatus[which] = false;
				}

			}
		};
		View view = LayoutInflater.from(context).inflate(
				R.layout.multi_choice_search_dialog, null);
		final EditText multi_search_et = (EditText) view
				.findViewById(R.id.multi_search_et);
		final Button btn_back_confirm = (Button) view
				.findViewById(R.id.btn_back_confirm);
		final Button btn_back_cancel = (Button) view
				.findViewById(R.id.btn_back_cancel);
		final ListView multi_list = (ListView) view
				.findViewById(R.id.multi_list);
		multi_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is in the filtered list, so it is mapped back to a dataSrc index.
				// For example, dataSrc {"a","ab","b"} filtered by "b" gives {"ab","b"}, and
				// position 1 means "b", which is index 2.
				if (currentArr != null) {
					// 选中项取反
					if (chooseStatus[checkIndex(currentArr[position])]) {
						chooseStatus[checkIndex(currentArr[position])] = false;
					} else {
						chooseStatus[checkIndex(currentArr[position])] = true;
					}
					multiAdapter.notifyDataSetChanged();
				}
			}
		});
		btn_back_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseStatus != null) {

					if (onMultiChoiceConfirmListener != null) {
						onMultiChoiceConfirmListener.OnConfirm(chooseStatus);
					}

					for (int i = 0; i < chooseStatus.length; i++) {
						if (chooseStatus[i]) {
							sb.append(",").append(dataSrc[i]);
						}
					}

					// Flags for "x" and "z" build ",x,z", which becomes "x,z". When nothing is
					// chosen, the field shows an empty string instead of the placeholder.
					if (sb.length() > 0) {
						text = "";
						text = sb.substring(1);
					} else {
						text = "";
					}

					@SuppressWarnings("unchecked")
					ArrayAdapter<String> adapter = (ArrayAdapter<String>) getAdapter();
					adapter.clear();
					adapter.add(text);
					adapter.notifyDataSetChanged();
				}
				multiDialog.cancel();
			}
		});

		btn_back_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				multiDialog.cancel();
			}
		});
		this.currentArr = dataSrc;
		multiAdapter = new MultiAdapter(currentArr);
		multi_list.setAdapter(multiAdapter);
		multi_search_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Leading and trailing spaces are ignored; an empty query shows the full list
				// again.
				String content = s.toString().trim();
				if (content.equals("")) {
					currentArr = MultiChoiceSpinner.this.dataSrc;
					multiAdapter.setData(currentArr);
					multiAdapter.notifyDataSetChanged();
				} else {
					currentArr = updateArr(content);
					multiAdapter.setData(currentArr);
					multiAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		multiDialog = new AlertDialog.Builder(getContext(),
				R.style.NewMulityDialog).setView(view)
				.setCancelable(false).show();

		return true;
	}

	public String[] getDataSrc() {
		return dataSrc;
	}

	public void setDataSrc(String[] dataSrc) {
		this.dataSrc = dataSrc;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean[] getChooseStatus() {
		return chooseStatus;
	}

	public void setChooseStatus(boolean[] chooseStatus) {
		this.chooseStatus = chooseStatus;
	}

	public void setOnMultiChoiceConfirmListener(
			OnMultiChoiceConfirmListener onMultiChoiceConfirmListener) {
		this.onMultiChoiceConfirmListener = onMultiChoiceConfirmListener;
	}

	/**
	 * Returns the index of the first equal entry, so duplicate strings all share one flag, and it
	 * returns dataSrc.length when nothing matches.
	 */
	int checkIndex(String c) {
		int i = 0;
		for (; i < dataSrc.length; i++) {
			if (c.equals(dataSrc[i])) {
				break;
			}
		}
		return i;
	}

	/**
	 * Case-sensitive substring match that keeps the order of dataSrc; with no match the result is
	 * an empty array.
	 */
	String[] updateArr(String content) {
		String[] newArr = {};
		List<String> matches = new ArrayList<String>();
		for (int i = 0; i < dataSrc.length; i++) {
			if (dataSrc[i].indexOf(content) > -1) {
				matches.add(dataSrc[i]);
			}
		}
		if (matches.size() > 0) {
			return matches.toArray(new String[matches.size()]);
		}
		return newArr;
	}

	class MultiAdapter extends BaseAdapter {
		String[] arr;

		MultiAdapter(String[] arr) {
			this.arr = arr;
		}

		public int getCount() {
			return arr.length;
		}

		public void setData(String[] arr) {
			this.arr = arr;
		}

		public String getItem(int position) {
			return arr[position];
		}

		public long getItemId(int position) {
			// The id comes from the string's hash, so equal strings get the same id.
			return arr[position].hashCode();
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHold vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.multi_choice_search_itme, null);
				vh = new ViewHold();
				vh.content = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(vh);
			} else {
				vh = (ViewHold) convertView.getTag();
			}
			// 选中执行此处.
			if (chooseStatus[checkIndex(arr[position])]) {
				vh.content.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.spinner_multiy_bg));
			} else {
				vh.content.setBackgroundColor(getResources().getColor(
						R.color.white));
			}
			vh.content.setText(arr[position]);
			return convertView;
		}
	}

	class ViewHold {
		TextView content;
	}

}
