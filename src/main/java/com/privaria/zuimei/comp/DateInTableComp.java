/*
 * Date field for a table row. A button shows the value or a placeholder text. Clicking it opens a
 * date picker seeded from the value's date part, or from today, and Confirm writes the chosen date
 * back as yyyy-MM-dd through setValue. The click listener is attached in getObject, so the button
 * does nothing until getObject has been called.
 */
package com.privaria.zuimei.comp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Func;

import java.util.Calendar;

public class DateInTableComp extends Component {
	private Context context;
	private Button currentButton;
	private int year, month, day;
	private View view;
	private String tempValue;
	DatePickerDialog pcikDialog = null;
	private Func func;
	public DateInTableComp(Context context, Func func) {
		this.context = context;
		this.func = func;
		this.type = func.getType();
		this.param = func.getFuncId();
		this.compFunc = func;
		view = View.inflate(context, R.layout.date_in_table_comp, null);
		currentButton = (Button) view.findViewById(R.id.date_in_table_Comp);

	}
	
	public Func getFunc() {
		return func;
	}

	/**
	 * A null or empty value shows the placeholder text but is still stored unchanged, so value may
	 * stay null or empty.
	 */
	public void setValue(String value) {
		if (!TextUtils.isEmpty(value)) {
			currentButton.setText(value);
		} else {
			currentButton.setText(context.getResources().getString(
					R.string.table_date_comp));
		}
		this.value = value;
		tempValue = value;
	}

	@Override
	public View getObject() {
		currentButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 去掉时间部分，只保留日期
				if (!TextUtils.isEmpty(value)) {
					String[] vArray = value.split(" ");
					if (vArray.length == 2) {
						value = vArray[0];
					}
				}
				String datm=(value == null ? "" : value);
				Dialog dateDialog = dateDialog(datm);
				dateDialog.show();
			}
		});
		return view;
	}

	@Override
	public void setIsEnable(boolean isEnable) {
		currentButton.setEnabled(isEnable);
	}

	public Button getCurrentButton() {
		return currentButton;
	}
	
	private Dialog dateDialog(String dataContent) {
        // Only a string with exactly three dash-separated parts seeds the picker. The month is
        // stored zero-based, so a month part of 03 becomes 2. An empty string or any other shape
        // uses today instead, and non-numeric parts make parseInt throw.
        String[] split = dataContent.split("-");
        if (!TextUtils.isEmpty(dataContent) && split.length == 3) {
            // 以传过来的时间显示
            year = Integer.parseInt(split[0]);//解析年份
            month = Integer.parseInt(split[1]) - 1;//解析月份
            day = Integer.parseInt(split[2]);//解析日期
        } else {
            // 一进来就设置当前的日期
            final Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
        }
		// Build.VERSION.SDK is the API level as a string; Lollipop and later get the newer dialog
		// style.
		if(Integer.parseInt(Build.VERSION.SDK)>=Build.VERSION_CODES.LOLLIPOP){
			pcikDialog = new DatePickerDialog(context, R.style.NewDatePickerDialog, null,    //主题兼容5.0以上
					year, month, day);
		}else{
	        pcikDialog = new DatePickerDialog(context, R.style.NewDatePickerDialogOld, null, //老主题
		            year, month, day);
		}

        final DatePicker datePicker = pcikDialog.getDatePicker();
        // Cancel only dismisses the dialog and leaves value unchanged.
        pcikDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE,  //key为-2
                context.getResources().getString(R.string.Cancle), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (pcikDialog != null && pcikDialog.isShowing()) {
                            pcikDialog.dismiss();
                        }
                        
                    }
                });
        pcikDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, //key为-1
                        context.getResources().getString(R.string.Confirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getMonth is zero-based, hence the +1. Month and day are padded to two
                        // digits: month index 2 and day 7 give "03" and "07".
                        int month2 = datePicker.getMonth() + 1;
                        int day2 = datePicker.getDayOfMonth();
                        String monthS = month2 >= 10 ? "" + month2 : "0" + month2;
                        String dayS = day2 >= 10 ? "" + day2 : "0" + day2;
                        String date = datePicker.getYear() + "-" + monthS + "-" + dayS;
                        setValue(date);
                    }
                });
        // Touching outside does not close the dialog, so only its buttons do.
        pcikDialog.setCanceledOnTouchOutside(false);
        return pcikDialog;
    }

}
