/*
 * Activity where a user edits nickname, phone, sex and birthday, or logs out. onCreate fills the
 * form with placeholder values and checks for a local IP address. If one is found, it shows a
 * progress dialog and starts LoginCheckTask on a new thread. The fields nickname, sex, birthday
 * and phone are the baseline that the OK handler compares the form against to set the *Changed
 * flags. SaveProfileTask starts only when the input passes validation and at least one flag is
 * set.
 */
package com.privaria.zuimei.downloadcenter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.IpAddressUtil;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.model.UserDetail;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GameUserEdit extends Activity implements View.OnClickListener{
	UserDetail userApi;
	EditText nicknameEdit,phoneEdit;
	TextView birthdayText;
	RadioButton femaleRadio,maleRadio;
	Dialog progressDialog;
	String nickname,sex,birthday,phone;
    /**
     * sexChanged starts true and is set back to true after every OK press. It becomes false only
     * when the checked radio button matches sex, so any other sex value counts as a change.
     */
    boolean nicknameChanged=false,avatarChanged=false,sexChanged=true,birthdayChanged=false,phoneChanged=false;
    /**
     * Read from the launching intent's "sayInputPhone" extra, and 0 when there are no extras.
     */
    int sayInputPhoneFlag = 0;
    Calendar calendar = Calendar.getInstance();
    private DatePickerDialog.OnDateSetListener dateSetListener = new GameUserEditDateListener(this);
    Handler handler = new ProfileHandler(this);
	
    /**
     * Copies the baseline fields into the form. The birthday text keeps whatever the layout set
     * when birthday is null or the "0000-00-00" placeholder. Any sex other than "woman" selects
     * the male button.
     */
    final void fillFields() {
        nicknameEdit.setText(nickname);
        phoneEdit.setText(phone);
        if(birthday ==null || (birthday!=null && birthday.equals("0000-00-00"))){
        	
        }else{
        	birthdayText.setText(birthday);
        	
        }
        if(sex!=null && sex.equals("woman")){
        	femaleRadio.setChecked(true);
        	
        }else{
    		maleRadio.setChecked(true);
        	
        }
        
        
    }

    // Shows the date held in the calendar as yyyy-MM-dd in the birthday field
    static void showSelectedDate(GameUserEdit edit) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        edit.birthdayText.setText(format.format(edit.calendar.getTime()));
    }

    /**
     * Resets the avatar flag so the next OK press no longer counts the avatar as changed; the
     * return value is always false.
     */
    static boolean clearAvatarChanged(GameUserEdit edit) {
        edit.avatarChanged = false;
        return false;
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_ok:
            nicknameChanged = !(nicknameEdit.getText().toString().equals(nickname));
            if((sex.equals("man")&&maleRadio.isChecked())||(sex.equals("woman")&&femaleRadio.isChecked())){
            	sexChanged = false;
            	
            }
            int nickname_length = 0;
            try {
				// Counted in GBK bytes, where a Chinese character takes two bytes, so the 20-byte
				// limit below allows 10 Chinese characters or 20 ASCII ones; for example, 11
				// Chinese characters give 22 bytes and are rejected.
				nickname_length = ((nicknameEdit.getText().toString()).getBytes("gbk")).length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
            birthdayChanged = !(birthday.equals(birthdayText.getText().toString()));
            phoneChanged = !(phone.equals(phoneEdit.getText().toString()));
            
            Log.e("GameUserEdit", "isnicknamechanged:"+nicknameChanged);
            Log.e("GameUserEdit", "isfacechanged:"+avatarChanged);
            Log.e("GameUserEdit", "issexchanged:"+sexChanged);
            Log.e("GameUserEdit", "isbirthdaychanged:"+birthdayChanged);
            Log.e("GameUserEdit", "isphonechanged:"+phoneChanged);
            // Checks run in order and stop at the first failure: empty nickname, more than 20 GBK
            // bytes, more than 20 characters, empty phone, then the phone pattern. The character
            // check still applies when the encoding failed and the byte count stayed 0.
            if(nicknameEdit.getText().toString().equals("")){
            	Toast.makeText(this, "昵称不能为空！", Toast.LENGTH_SHORT).show();
            }else if(nickname_length!=0 && nickname_length>20)
            {
            	Toast.makeText(this, "昵称过长", Toast.LENGTH_SHORT).show();
            }
            else if(nicknameEdit.getText().toString().length()>20)
            {
            	Toast.makeText(this, "昵称过长", Toast.LENGTH_SHORT).show();
            }
            else if(phoneEdit.getText().toString().equals(""))
            {
                Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_LONG).show();	
            }		
            else 
            {
            	String mobiles=phoneEdit.getText().toString();
            	boolean telflag=false;
            	// Accepts exactly 11 digits starting with 13, 15 or 18: "13812345678" passes,
            	// while "17012345678" and "1381234567" do not.
            	if((mobiles!=null)&&(mobiles.matches("^(1(3|5|8)[0-9])\\d{8}$"))){
            		telflag=true;
            	}
            	if(telflag==true){
                // Nothing is submitted unless at least one flag is set, and the progress dialog is
                // shown before the task starts.
                if (nicknameChanged || avatarChanged || sexChanged || birthdayChanged||phoneChanged) {
		                progressDialog = ProgressDialog.show(this, "", "正在提交编辑...", true, true);
		                new SaveProfileTask(this).execute();
		            }
		            else
		            {
		                Toast.makeText(this, "请输入需要修改的信息", Toast.LENGTH_SHORT).show();
		            }
            	}else{
	                Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_LONG).show();            		
            	}  	
            }
            // Restored so that the next press again assumes a sex change until the radio
            // comparison clears it.
            sexChanged = true;
			
			break;
			
		case R.id.tx_birthday:
			Log.e("GameUserEdit", "year:"+calendar.get(Calendar.YEAR));
			Log.e("GameUserEdit", "month:"+calendar.get(Calendar.MONTH));
			Log.e("GameUserEdit", "day:"+calendar.get(Calendar.DATE));
			// While birthday still holds the placeholder, the picker opens at 1 January 1985,
			// because DatePickerDialog months are zero-based.
			if(birthday.equals("0000-00-00")){
				DatePickerDialog datePick = new DatePickerDialog(this,dateSetListener, 1985, 0, 1);
				datePick.show();
			}else{
				// Otherwise the shown text is parsed as yyyy-MM-dd: "1990-07-15" gives year 1990,
				// month 7 passed as 6, and day 15. Text shorter than ten characters or with
				// non-digits in those spots throws here.
				String xtime = birthdayText.getText().toString();
				int xyear = Integer.parseInt(xtime.substring(0, 4));
				int xmonth = Integer.parseInt(xtime.substring(5, 7));
				int xday = Integer.parseInt(xtime.substring(8, 10));
				Log.e("GameUserEdit","year"+xyear);
				Log.e("GameUserEdit","year"+xmonth);
				Log.e("GameUserEdit","year"+xday);
				DatePickerDialog datePick = new DatePickerDialog(this,dateSetListener, xyear, xmonth-1, xday);
				datePick.show();
				
			}
			
			break;
		case R.id.back_button:
			finish();
			break;
		case R.id.logout_button:
			// Logging out removes the stored account and weibotype from the "user_login_info"
			// preferences and clears the shared GameLogin.sessionId before closing the screen.
			SharedPreferences settings = getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor = settings.edit();
	        editor.remove("account");
	        editor.remove("weibotype");
	        editor.commit();
	        GameLogin.sessionId = null;
	        Toast.makeText(GameUserEdit.this, getString(R.string.bestgirl_toast_logout_success), Toast.LENGTH_SHORT).show();
	        finish();
			break;
			
		default:
			break;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_user_edit);
		nicknameEdit=(EditText)findViewById(R.id.ed_nickname);
		birthdayText=(TextView)findViewById(R.id.tx_birthday);
		femaleRadio=(RadioButton)findViewById(R.id.radioFemale);
		maleRadio=(RadioButton)findViewById(R.id.radioMale);
		phoneEdit=(EditText)findViewById(R.id.ed_phone);
		birthdayText.setOnClickListener(this);
		findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.logout_button).setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sayInputPhoneFlag = bundle.getInt("sayInputPhone", 0);
        }
        
        // Placeholder baseline: empty nickname and phone, male, and "0000-00-00" for an unset
        // birthday.
        nickname="";
        phone="";
        sex="man";
        birthday="0000-00-00";
        fillFields();
        // Without a local IP address the screen closes at once with an error toast. Otherwise a
        // cancelable progress dialog is shown while LoginCheckTask runs on a new thread.
        if (IpAddressUtil.getLocalIpAddress() == null) {
            Toast.makeText(this, getResources().getString(R.string.error_cannot_access_net), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.bestgirl_item_loading), true, true);
            new Thread(new LoginCheckTask(this)).start();
        }
	}

}
