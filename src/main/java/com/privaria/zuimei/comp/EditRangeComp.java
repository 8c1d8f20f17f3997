/*
 * Provides a two-field range input whose contents are joined into the inherited value as
 * "first~@@second". The constructor inflates the layout and binds both fields. getObject then sets
 * input type and length from the Func data type, restores saved text through initData, and
 * attaches watchers that keep firstValue, secondValue and value in step on every edit.
 * setReplenishBundle must be called before getObject, because initData reads the bundle
 * unconditionally. setValue splits the same format back into the two fields.
 */
package com.privaria.zuimei.comp;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Func;

import gcg.org.debug.JLog;

public class EditRangeComp extends Component {
	
	private String TAG = "EditRangeComp";
	private EditText firstEditText;
	private EditText secondEditText;
	
	/**
	 * Cached text of each field; the watchers read both caches so that an edit to either field can
	 * rebuild the combined value.
	 */
	private String firstValue = "";
	private String secondValue = "";
	
	private Context context;
	private Func func;
	private View view;
	
	/**
	 * Saved values keyed by the Func id as text, which initData uses to refill the fields.
	 */
	private Bundle replenishBundle;
	
	public Bundle getReplenishBundle() {
		return replenishBundle;
	}

	public void setReplenishBundle(Bundle replenishBundle) {
		this.replenishBundle = replenishBundle;
	}

	public EditText getFirstEditText() {
		return firstEditText;
	}

	public EditText getSecondEditText() {
		return secondEditText;
	}
	
	

	public Func getFunc() {
		return func;
	}

	public void setValue(String value) {
		if(!TextUtils.isEmpty(value)){
			// split takes a regex, but "~@@" has no special characters, so it matches literally.
			// Trailing empty parts are dropped, so "5~@@" yields just ["5"] and the second field
			// is cleared.
			String[] parts = value.split("~@@");
			// Once getObject has attached the watchers, these setText calls fire them and rebuild
			// value.
			firstEditText.setText(parts[0]);
			secondEditText.setText(parts.length > 1 ? parts[1] : "");
		}
	}

	public EditRangeComp(Context context, Func func) {
		super();
		this.context = context;
		this.func = func;
		// Copies identity into the inherited fields: type, the Func id as param, and compFunc.
		this.type = func.getType();
		this.param = func.getFuncId();
		this.compFunc = func;
		
		view = View.inflate(context, R.layout.editrange_comp, null);
		firstEditText = (EditText) view.findViewById(R.id.firstEditTextComp);
		secondEditText = (EditText) view.findViewById(R.id.secondEditTextComp);
	}

	@Override
	public View getObject() {
	
		if(func.getDataType()!=null){
			// The data type is turned into text and parsed so the switch can compare ints; each
			// case sets the keyboard, the line count and a length cap.
			switch (Integer.parseInt(func.getDataType() + "")) {
			case Func.DATATYPE_SMALL_INTEGER:
				firstEditText.setInputType(InputType.TYPE_CLASS_PHONE);
				firstEditText.setSingleLine(true);
				secondEditText.setInputType(InputType.TYPE_CLASS_PHONE);
				secondEditText.setSingleLine(true);
				// Both fields share the cap; 4 allows at most "9999".
				setMaxLength(4);
				break;
			case Func.DATATYPE_BIG_INTEGER:
				firstEditText.setSingleLine(true);
				firstEditText.setInputType(InputType.TYPE_CLASS_PHONE);
				secondEditText.setSingleLine(true);
				secondEditText.setInputType(InputType.TYPE_CLASS_PHONE);
				setMaxLength(10);
				break;
			case Func.DATATYPE_DECIMAL:
				firstEditText.setInputType(InputType.TYPE_CLASS_PHONE);
				firstEditText.setSingleLine(true);
				secondEditText.setInputType(InputType.TYPE_CLASS_PHONE);
				secondEditText.setSingleLine(true);
				// Decimal gets the phone keyboard but no length cap.
				break;
			case Func.DATATYPE_AREATEXT:
				firstEditText.setLines(3);
				secondEditText.setLines(3);
				if(func.getLength()!=null){
					setMaxLength(func.getLength());
				}
				break;
			case Func.DATATYPE_PWD:
				firstEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				secondEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				if(func.getLength()!=null){
					setMaxLength(func.getLength());
				}
				break;
			case Func.DATATYPE_EDITCOMP_NUMERIC:
				firstEditText.setSingleLine(true);
				firstEditText.setInputType(InputType.TYPE_CLASS_PHONE);
				secondEditText.setSingleLine(true);
				secondEditText.setInputType(InputType.TYPE_CLASS_PHONE);
				setMaxLength(10);
				break;
			default:
			    firstEditText.setSingleLine(true);
			    secondEditText.setSingleLine(true);
				if (func.getLength() != null) {
					setMaxLength(func.getLength());
				}
				break;
			}
		}else{
			firstEditText.setSingleLine(true);
			secondEditText.setSingleLine(true);
			if(func.getLength()!=null){
				setMaxLength(func.getLength());
			}
		}
		
		// initData runs before the watchers are attached, so its setText calls do not fire them;
		// that is why it assigns firstValue, secondValue and value itself.
		initData();
		
		firstEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				firstValue = s.toString();
				// the range is only kept when both ends are filled
				value = firstValue + "~@@" + secondValue;
				if (TextUtils.isEmpty(firstValue) || TextUtils.isEmpty(secondValue)){
					value = "";
				}
			    Log.d(TAG,"firstValue==>" + firstValue);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		secondEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				secondValue = s.toString();
				// Same rule as the first watcher: "3" and "" give "", then typing "7" here gives
				// "3~@@7".
				value = firstValue + "~@@" + secondValue;
				if (TextUtils.isEmpty(firstValue) || TextUtils.isEmpty(secondValue)){
					value = "";
				}
				Log.d(TAG,"secondValue==>" + secondValue);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		
		JLog.d(TAG, "vaule==>" + value);


		return view;
	}

	private void initData(){
		String key = func.getFuncId() + "";
		// With no entry for this key the fields stay empty, and only TYPE_EDITCOMP entries are
		// restored.
		if(replenishBundle.containsKey(key)){
			if(func.getType()==Func.TYPE_EDITCOMP){
				String itemValue = replenishBundle.getString(key);
				// One part fills only the first field and two parts fill both; with three or more
				// parts neither field is filled, yet value below still takes the whole string.
				if(itemValue.split("~@@").length==1){
					firstValue = itemValue.split("~@@")[0];
					firstEditText.setText(firstValue);
				}else if(itemValue.split("~@@").length == 2){
					firstValue = itemValue.split("~@@")[0];
					firstEditText.setText(firstValue);
					secondValue = itemValue.split("~@@")[1];
					secondEditText.setText(secondValue);
				}
				value = itemValue;
				JLog.d(TAG, "itemValue==>" + itemValue);
			}
		}
	}
	
	@Override
	public void setIsEnable(boolean isEnable) {
		// Disables the container and both fields so neither end of the range can be edited on its
		// own.
		view.setEnabled(isEnable);
		firstEditText.setEnabled(isEnable);
		secondEditText.setEnabled(isEnable);
	}

	private void setMaxLength(int maxLength) {
		// Each call replaces any earlier filters on both fields with one LengthFilter.
		firstEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		secondEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

}
