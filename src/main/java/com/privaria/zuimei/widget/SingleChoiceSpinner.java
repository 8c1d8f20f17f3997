/*
 * Shows a spinner whose click opens a single-choice dialog instead of a dropdown, with one item
 * per Dictionary entry. Call setSrcDictList, and optionally setCurrentPosition and setOtherVaule,
 * before create(), which puts one label in the spinner. An entry whose did is "-1" shows a
 * free-text box. Confirm saves the pick, tells the listener and replaces the shown label.
 */
package com.privaria.zuimei.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.listener.OnSingleChoiceConfirmListener;
import com.privaria.zuimei.utility.PublicUtils;

import java.util.List;

public class SingleChoiceSpinner extends AppCompatSpinner{
	
	private EditText etOther = null;
	public String otherVaule = null;
	private Context context = null;
	/**
	 * -1 means no selection: create() shows the placeholder text and the dialog opens with nothing
	 * checked.
	 */
	private int currentPosition = -1;//当前选中的index
	private List<Dictionary> srcDictList = null;
	private OnSingleChoiceConfirmListener onSingleChoiceConfirmListener = null;

	public SingleChoiceSpinner(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}
	
	public void create(){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,R.layout.single_choice_view);
		if(srcDictList == null || currentPosition == -1)
			adapter.add(PublicUtils.getResourceString(context, R.string.toast_one3));
		else{
			String did = srcDictList.get(currentPosition).getDid();
			String value = srcDictList.get(currentPosition).getCtrlCol();
			// A did of "-1" marks the free-text option, so its typed value is shown instead of the
			// list label.
			if(did.equals("-1"))
				value = otherVaule;
			adapter.add(value);
		}

		setAdapter(adapter);
	}

	@Override
	public boolean performClick() {
		// Returns true without calling super, so the standard dropdown never opens.
		showView(currentPosition);
		return true;
	}

	private String[] getDataSrc() {
		int size = srcDictList == null ? 0 : srcDictList.size();
		String[] dataSrc = new String[size];
		for (int i = 0; i < size; i++) 
			dataSrc[i] = srcDictList.get(i).getCtrlCol();
		
		return dataSrc;
	}

	private void showView(int positon) {
		String[] dataSrc = getDataSrc();
		// Relies on create() having set an ArrayAdapter of strings; Confirm replaces its single
		// item.
		final ArrayAdapter<String> adapter = (ArrayAdapter<String>)getAdapter();
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// A one-element array lets the listeners keep a pending pick. currentPosition changes only
		// on Confirm, so Cancel keeps the old choice.
		final int[] picked = {currentPosition};
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				picked[0] = which; //把当前选中的保存下来
				if (srcDictList.get(which).getDid().equals("-1")){
					otherVaule = etOther.getText().toString();
					etOther.setVisibility(View.VISIBLE);
				}else{
					etOther.setVisibility(View.GONE);
				}
			}
		};
		
		builder.setSingleChoiceItems(dataSrc, currentPosition, listener);
		
		// Confirm
		DialogInterface.OnClickListener confirm = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (picked[0] != -1 ) {
					// Example: the spinner is at 2 and the user taps 4; Confirm sets 4, Cancel
					// leaves 2.
					currentPosition = picked[0];
					String did = srcDictList.get(currentPosition).getDid();
					String str = srcDictList.get(currentPosition).getCtrlCol();
					String restr = srcDictList.get(currentPosition).getCtrlCol();
					if(did.equals("-1")){
						// For the free-text option the typed text replaces both did and the shown
						// label, while restr keeps the list label for the listener.
						did = etOther.getText().toString();
						str = did;
						otherVaule = did;	//把其他选项的值保存下来
					}

					if (onSingleChoiceConfirmListener != null)
						onSingleChoiceConfirmListener.OnConfirm(did, restr, etOther.isShown());
					
					adapter.clear();
					adapter.add(str);
					adapter.notifyDataSetChanged();
				}
			}
		};
		
		builder.setPositiveButton(R.string.Confirm, confirm);
		
		// other
		etOther = new EditText(context);
		etOther.setVisibility(View.GONE);
		builder.setView(etOther);
			
		//在弹出来时，判断一下当前展示的otherVaule值显不显示。
		if(currentPosition != -1 &&  srcDictList != null && !srcDictList.isEmpty() && srcDictList.size() > currentPosition)
		if (srcDictList.get(currentPosition).getDid().equals("-1")){
			etOther.setVisibility(View.VISIBLE);
			etOther.setText(otherVaule);
		}else{
			etOther.setVisibility(View.GONE);
		}

		// Cancle
		builder.setNegativeButton(R.string.Cancle, null);
		builder.create().show();
	}
	
	public void setOtherVaule(String otherVaule) {
		this.otherVaule = otherVaule;
	}
	
	public void setSrcDictList(List<Dictionary> srcDictList) {
		this.srcDictList = srcDictList;
	}
	
	public void setOnSingleChoiceConfirmListener(OnSingleChoiceConfirmListener onSingleChoiceConfirmListener) {
		this.onSingleChoiceConfirmListener = onSingleChoiceConfirmListener;
	}
	
}
