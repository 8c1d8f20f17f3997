/*
 * Parses a JSON response string and spreads its fields across the app's stored settings. Simple
 * values go to the preference helper singletons, nested sections go as strings to a CacheData
 * created in the constructor, and the "pss" section goes to ParsePSS. Each key is checked with
 * has() or isValid before it is read, so an absent key skips its write, except the two wait
 * intervals, which fall back to 1. Nothing is rolled back, so a type error part way through leaves
 * earlier fields written and later ones unread.
 */
package com.privaria.zuimei.activity.synchrodata;

import android.content.Context;
import android.text.TextUtils;

import com.privaria.zuimei.attendance.SharedPrefsAttendanceUtil;
import com.privaria.zuimei.help.SharedPreferencesHelp;
import com.privaria.zuimei.location.backstage.SharedPrefsBackstageLocation;
import com.privaria.zuimei.parser.CacheData;
import com.privaria.zuimei.parser.ParsePSS;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.SharedPreferencesUtil2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns one JSON response into stored settings and cached data, keeping a single CacheData for all
 * the section parsers.
 */
public class SyncParse {
	private Context context;
	/**
	 * Built once per instance in the constructor and reused by every paserJson call, so the field
	 * is not null by the time paserJson runs.
	 */
	private CacheData cacheDate = null;

	/**
	 * The given context is kept and also passed to CacheData, so both work against the same
	 * context.
	 */
	public SyncParse(Context mContext) {
		this.context = mContext;
		cacheDate = new CacheData(this.context);
	}

	/**
	 * Reads each known key in a fixed order and hands its value to the matching setter. Any
	 * JSONException or other failure is thrown to the caller and stops the remaining steps.
	 */
	public void paserJson(String json) throws Exception {
		// Fails at once, before anything is written, if the string is not a JSON object.
		JSONObject jsonObject = new JSONObject(json);
		// Most keys only need has(), so a present key with an empty value is still passed on,
		// while isValid is used where empty must be skipped.
		if (jsonObject.has("companyid")) {
			SharedPreferencesUtil.getInstance(context).setCompanyId(
					jsonObject.getInt("companyid"));
		}
		if (jsonObject.has("phone_fixed_module_name")) {
			SharedPreferencesUtil.getInstance(context)
					.setFixedName(
							jsonObject.getString("phone_fixed_module_name"));
		}
		// The integer is turned into text before storing, so a value of 30 is saved as "30", and a
		// non-numeric value throws here.
		if (jsonObject.has("voice_time")) {
			SharedPreferencesUtil.getInstance(context)
					.setVoiceTime(
							"" + jsonObject.getInt("voice_time"));
		}
		if (jsonObject.has("loginid")) {
			SharedPreferencesHelp.getInstance(context).setLoginId(
					jsonObject.getString("loginid"));
		}
		if (jsonObject.has("userid")) {
			SharedPreferencesUtil.getInstance(context.getApplicationContext())
					.setUserId(jsonObject.getInt("userid"));
		}
		if (jsonObject.has("username")) {
			SharedPreferencesUtil.getInstance(context.getApplicationContext())
					.setUserName(jsonObject.getString("username"));
		}
		if (jsonObject.has("rolename")) {
			SharedPreferencesUtil.getInstance(context.getApplicationContext())
					.setUserRoleName(
							jsonObject.getString("rolename"));
		}
		// The level is read as a string, and isValid keeps an empty or null value from overwriting
		// the stored one.
		if (isValid(jsonObject, "loc_level")) {
            SharedPreferencesUtil.getInstance(context.getApplicationContext()).setLocLevel(
                    jsonObject.getString("loc_level"));
        }
		if (jsonObject.has("service")) {
			SharedPreferencesUtil.getInstance(context.getApplicationContext())
					.setHelpName(jsonObject.getString("service"));
		}
		if (jsonObject.has("pai_flg")) {
			SharedPrefsAttendanceUtil.getInstance(
					context.getApplicationContext()).setPaiFlg(
					jsonObject.getString("pai_flg"));
		}
		if (jsonObject.has("phone")) {
			SharedPreferencesUtil.getInstance(context.getApplicationContext())
					.setHelpTel(jsonObject.getString("phone"));
		}
		// The "exp" value must be an integer and is handed to saveStoreInfoId in
		// SharedPreferencesUtil2, not the main helper.
		if (jsonObject.has("exp")) {
			SharedPreferencesUtil2.getInstance(context.getApplicationContext())
					.saveStoreInfoId(
							jsonObject.getInt("exp"));
		}
		if (jsonObject.has("attendAuth")) {
			SharedPreferencesUtil
					.getInstance(context.getApplicationContext())
					.saveAttendAuth(
							jsonObject.getString("attendAuth"));
		}
		if (jsonObject.has("attend_func")) {
			SharedPrefsAttendanceUtil.getInstance(
					context.getApplicationContext()).setAttendFunc(
					jsonObject.getString("attend_func"));
		}
		if (jsonObject.has("companyname")) {
			SharedPreferencesUtil
					.getInstance(context.getApplicationContext())
					.setCompanyName(
							jsonObject.getString("companyname"));
		}
		if (jsonObject.has("over_attendAuth")) {
			SharedPreferencesUtil
					.getInstance(context.getApplicationContext())
					.saveNewAttendAuth(
							jsonObject.getString("over_attendAuth"));
		}

		if (jsonObject.has("phone_logo_path")) {
			SharedPreferencesUtil
					.getInstance(context.getApplicationContext())
					.savePhoneLogoPath(
							jsonObject.getString("phone_logo_path"));
		}
		if (jsonObject.has("phone_name1")) {
			SharedPreferencesUtil
					.getInstance(context.getApplicationContext())
					.savePhoneName1(
							jsonObject.getString("phone_name1"));
		}
		if (jsonObject.has("phone_name1_size")) {
			SharedPreferencesUtil.getInstance(context.getApplicationContext())
					.savePhoneName1Size(
							jsonObject.getString("phone_name1_size"));
		}
		if (jsonObject.has("phone_name1_align_type")) {
			SharedPreferencesUtil
					.getInstance(context.getApplicationContext())
					.savePhoneName1AlignType(
							jsonObject
									.getString("phone_name1_align_type"));
		}
		if (jsonObject.has("phone_name2")) {
			SharedPreferencesUtil
					.getInstance(context.getApplicationContext())
					.savePhoneName2(
							jsonObject.getString("phone_name2"));
		}
		if (jsonObject.has("phone_name2_size")) {
			SharedPreferencesUtil.getInstance(context.getApplicationContext())
					.savePhoneName2Size(
							jsonObject.getString("phone_name2_size"));
		}
		if (jsonObject.has("phone_name2_align_type")) {
			SharedPreferencesUtil
					.getInstance(context.getApplicationContext())
					.savePhoneName2AlignType(
							jsonObject
									.getString("phone_name2_align_type"));
		}
		if (jsonObject.has("phone_name3")) {
			SharedPreferencesUtil
					.getInstance(context.getApplicationContext())
					.savePhoneName3(
							jsonObject.getString("phone_name3"));
		}
		if (jsonObject.has("phone_name3_size")) {
			SharedPreferencesUtil.getInstance(context.getApplicationContext())
					.savePhoneName3Size(
							jsonObject.getString("phone_name3_size"));
		}
		if (jsonObject.has("phone_name3_align_type")) {
			SharedPreferencesUtil
					.getInstance(context.getApplicationContext())
					.savePhoneName3AlignType(
							jsonObject
									.getString("phone_name3_align_type"));
		}
		//轨迹功能
		if(cacheDate.isValid(jsonObject,"trace_fence")){
		    // This key is gated by CacheData's own isValid check, not the one in this class, and
		    // is read as an integer.
		    SharedPrefsBackstageLocation.getInstance(this.context.getApplicationContext()).saveTraceFence(jsonObject.getInt("trace_fence"));  
		}        
		
		//位置精度值
		if(jsonObject.has("location_acc")){
		    // The accuracy value must be numeric, or getInt throws and the rest of the parsing is
		    // skipped.
		    SharedPreferencesUtil.getInstance(this.context.getApplicationContext()).setLocationValidAcc(jsonObject.getInt("location_acc"));
		}
		
		if(jsonObject.has("newStoreTitle")){
            SharedPreferencesUtil.getInstance(this.context.getApplicationContext()).setXDSB(jsonObject.getString("newStoreTitle"));
        }
		// These section parsers each receive the whole object, not one extracted value, and run
		// whenever paserJson gets this far, whatever keys are present.
		cacheDate.parseISVisit(jsonObject);
		cacheDate.parseISNotify(jsonObject);
		cacheDate.parseIsAttendance(jsonObject);
		// 新版签到
		cacheDate.parseIsNewAttendance(jsonObject);
		cacheDate.parseISBBS(jsonObject);
		cacheDate.parseIsHelp(jsonObject);
		cacheDate.parseIsToDo(jsonObject);
		cacheDate.parserStyle(jsonObject);
		cacheDate.parserNearbyConf(jsonObject);
		cacheDate.parseISStoreAddMod(jsonObject);
		cacheDate.parserWeiChat(jsonObject);
		cacheDate.parserIsMailList(jsonObject);
		cacheDate.parserQuestion(jsonObject);
		cacheDate.parseisLeave(jsonObject);
		cacheDate.parseIsCompanyWeb(jsonObject);
		cacheDate.parserWorkPlan(jsonObject);
		cacheDate.parserWorkSum(jsonObject);
		cacheDate.parserPictures(jsonObject);
		
		//新的签到任务
		if(jsonObject.has("attend_must_items")){
            // The same item string goes to both the old and the new must-do setters, so both read
            // the same list.
            SharedPreferencesUtil.getInstance(context.getApplicationContext()).setAttendanceMustDo(jsonObject.getString("attend_must_items"));
            SharedPreferencesUtil.getInstance(context.getApplicationContext()).setAttendanceMustDoNew(jsonObject.getString("attend_must_items"));
        }
		
		//服务有效期
		if(jsonObject.has("availstart")){
		    // The start and end of the service period are stored as raw strings and are not
		    // checked against each other here.
		    SharedPreferencesUtil.getInstance(context.getApplicationContext()).setUsefulStartDate(jsonObject.getString("availstart"));
		}
		if(jsonObject.has("availend")){
		    SharedPreferencesUtil.getInstance(context.getApplicationContext()).setUsefulEndDate(jsonObject.getString("availend"));
		}
		
		// From here each nested section is re-read as a string and passed to the CacheData routine
		// for that section.
		if (jsonObject.has("menu")) {
			String menu = jsonObject.getString("menu");
			cacheDate.parseMenu(menu);
		}
		if (jsonObject.has("mod")) {
			String mod = jsonObject.getString("mod");
			cacheDate.parseMod(mod);
		}
		if (jsonObject.has("visit")) {
			String visit = jsonObject.getString("visit");
			cacheDate.parseVisit(visit);
		}
		if (jsonObject.has("basefunc")) {
			String base = jsonObject.getString("basefunc");
			cacheDate.parseBaseFunc(base);
		}
		if (jsonObject.has("visitfunc")) {
			String visitfunc = jsonObject.getString("visitfunc");
			cacheDate.parseVisitFunc(visitfunc);
		}
		if (jsonObject.has("dict")) {
			String dict = jsonObject.getString("dict");
			cacheDate.parseBatchDictionary(dict);
		}
		if (jsonObject.has("notify")) {
			String notify = jsonObject.getString("notify");
			cacheDate.parseNotify(notify);
		}
		if (jsonObject.has("task")) {
			String task = jsonObject.getString("task");
			cacheDate.parseCustom(task);
		}
		// The "double" section is parsed with a true flag; the flags on this call and the next are
		// passed as they are.
		if (jsonObject.has("double")) {
			String doubleJson = jsonObject.getString("double");
			cacheDate.parseDouble(doubleJson, true);
		}
		// 解析路线规则
		if (jsonObject.has("locationtask")) {
			String jsonLocationRule = jsonObject
					.getString("locationtask");
			cacheDate.parseLocationRule(jsonLocationRule, false, true);
		}
		// getJSONObject throws if "version" is present but is not an object, which stops the rest
		// of the parsing.
		if (jsonObject.has("version")) {
			JSONObject version = jsonObject.getJSONObject("version");

			// Each of the four version fields is optional and stored on its own, so a partial
			// version block updates only the fields it contains.
			if (version.has("md5code")) {
				String md5code = version.getString("md5code");
				SharedPreferencesUtil.getInstance(context.getApplicationContext()).saveMD5Code(
						md5code);
			}
			if (version.has("url")) {
				String url = version.getString("url");
				SharedPreferencesUtil.getInstance(context.getApplicationContext()).saveDownUrl(url);
			}
			if (version.has("version")) {
				String version_update_key = version
						.getString("version");
				SharedPreferencesUtil.getInstance(context.getApplicationContext()).saveNewVersion(
						version_update_key);
			}
			if (version.has("size")) {
				String size = version.getString("size");
				SharedPreferencesUtil.getInstance(context.getApplicationContext()).saveApkSize(
						size);
			}
		}
		// 解析报表标题
		if (jsonObject.has("report")) {
			// "report" and "report2" share one parser and are told apart only by the second
			// argument, 10 or 11.
			String report = jsonObject
					.getString("report");
			cacheDate.parseReport(report, 10);
		}
		if (jsonObject.has("report2")) {
			String report = jsonObject
					.getString("report2");
			cacheDate.parseReport(report,
					11);
		}
		// 保存报表where命令
		if (jsonObject.has("reportwhere")) {
			// The two report where clauses go to SharedPreferencesUtil2, next to the value stored
			// from "exp".
			SharedPreferencesUtil2.getInstance(context.getApplicationContext())
					.saveReportWhere(
							jsonObject
									.getString("reportwhere"));
		}
		if (jsonObject.has("reportwhere2")) {
			SharedPreferencesUtil2.getInstance(context.getApplicationContext())
					.saveReportWhere2(
							jsonObject.getString("reportwhere2"));
		}
		// 解析web报表标题
		if (jsonObject.has("repmenu")) {
			String webreport = jsonObject.getString("repmenu");
			cacheDate.parseWebReport(webreport);
		}
		if (jsonObject.has("role")) {
			String role = jsonObject.getString("role");
			cacheDate.parseRole(role);
		}
		if (jsonObject.has("role")) {
			String role = jsonObject.getString("role");
			cacheDate.parseRole(role);
		}
		// A new ParsePSS is built for each call and given the raw "pss" string.
		if (jsonObject.has("pss")) {
			String pss = jsonObject.getString("pss");
			new ParsePSS(context).pssconfig(pss);
		}
		// 解析开始签到
        if (jsonObject.has("inwork")) {
            // The start time is written only when the value is exactly "1", so "0" or any other
            // text leaves the stored time unchanged.
            String inWord = jsonObject.getString("inwork");
            if (!TextUtils.isEmpty(inWord)&&inWord.equals("1")) {
                // Each setter stores the current date-time with "do" appended, so the saved start
                // or stop time reflects when this response was parsed.
                String currTime = DateUtil.getCurDateTime();
                SharedPreferencesUtil.getInstance(context).setStartWorkTime(
                        currTime + "do");
            }
        }
        // 解析结束签到
        if (jsonObject.has("outwork")) {
            String outWord = jsonObject.getString("outwork");
            // Same rule as for "inwork": only the text "1" records a stop time.
            if (!TextUtils.isEmpty(outWord)&&outWord.equals("1")) {
                String currTime = DateUtil.getCurDateTime();
                SharedPreferencesUtil.getInstance(context).setStopWorkTime(
                        currTime + "do");
            }
        }
        
        //新版签到标准时间
        if (jsonObject.has("over_inwork")) {
            String inWord = jsonObject.getString("over_inwork");
            // Unlike inwork and outwork, these attendance values are stored as given whenever they
            // are not empty, with no comparison to "1".
            if (!TextUtils.isEmpty(inWord)) {
                SharedPreferencesUtil.getInstance(context).setNewAttendanceStart(inWord);
            }
        }
        
        // 解析结束签到
        if (jsonObject.has("over_outwork")) {
            String outWord = jsonObject.getString("over_outwork");
            if (!TextUtils.isEmpty(outWord)) {
                SharedPreferencesUtil.getInstance(context).setNewAttendanceEnd(outWord);
            }
        }
        
        //加班
        if (jsonObject.has("over_inwork_exp")) {
            String inWord = jsonObject.getString("over_inwork_exp");
            if (!TextUtils.isEmpty(inWord)) {
                SharedPreferencesUtil.getInstance(context).setNewAttendanceStartOver(inWord);
            }
        }
        
        // 加班
        if (jsonObject.has("over_outwork_exp")) {
            String outWord = jsonObject.getString("over_outwork_exp");
            if (!TextUtils.isEmpty(outWord)) {
                SharedPreferencesUtil.getInstance(context).setNewAttendanceEndOver(outWord);
            }
        }
        
        // 解析加班
        if (jsonObject.has("overconf")) {
            // The "overconf" section is passed to CacheData only when not empty, so an empty
            // string leaves its cached data alone.
            String attendance = jsonObject.getString("overconf");
            if (!TextUtils.isEmpty(attendance)) {
                cacheDate.parseNewAttendance(attendance);
            }
        }
        
        //后台定位提醒
        if (jsonObject.has("loc_tips")) {
            // The tip type must be an integer and is always saved to the location preferences.
            int type = jsonObject.getInt("loc_tips");
            SharedPrefsBackstageLocation.getInstance(this.context).saveLocationTipType(type);
            // Only type 1 also clears the flag for tipping the user, and other values leave that
            // flag as it was.
            if(type==1){
                SharedPreferencesUtil.getInstance(context).setIsTipUser(false);
            }
        }

		//加班签到等待间隔
		  if(isValid(jsonObject, "over_attend_wait")){
	            // The wait value must be numeric once isValid passes, so {"over_attend_wait":"3"}
	            // stores 3.
	            int waitOverTime = jsonObject.getInt("over_attend_wait");
	            SharedPreferencesUtil.getInstance(context).setOverAttendWait(waitOverTime);
	        }else{
	            // A missing, null or empty value still writes 1, so an older stored wait is reset
	            // rather than kept.
	            SharedPreferencesUtil.getInstance(context).setOverAttendWait(1);
	        }
		
		// 签到等待间隔
        if(isValid(jsonObject, "attend_wait")){
            // Same rule as the overtime wait: for example "attend_wait":"5" stores 5, and "" or no
            // key stores 1.
            int waitTime = jsonObject.getInt("attend_wait");
            SharedPreferencesUtil.getInstance(context).setAttendWait(waitTime);
        }else{
            SharedPreferencesUtil.getInstance(context).setAttendWait(1);
        }
		
		//便签标题
		  if(isValid(jsonObject, "todo")){
	            String titles = jsonObject.getString("todo");
	            cacheDate.parserToDo(titles);
	        }
		
		//订单二
		  cacheDate.parseOrder2(jsonObject);
		  // The order and sales parsers at the end also receive the whole object and run on every
		  // call that reaches them.
		  cacheDate.parseOrder3(jsonObject);
		  cacheDate.parseOrder3Send(jsonObject);
		  
		  //新订单
          cacheDate.parseCarSales(jsonObject);
	}
	
	/**
	 * Reports whether a key holds a usable value, meaning present, not JSON null, and not an empty
	 * string.
	 */
	public boolean isValid(JSONObject jsonObject, String parameter)
            throws JSONException {
        boolean result = false;
        // The isNull check comes first, so a JSON null value returns false without its text being
        // compared.
        if (jsonObject.has(parameter) && !jsonObject.isNull(parameter)) {
            // The value is compared in its string form, so {"k":""} gives false and {"k":"0"}
            // gives true.
            if (!"".equals(jsonObject.getString(parameter))) {
                result = true;
            } else {
                result = false;
            }
        }
        // An absent or null key leaves result at its initial false.
        return result;
    }
}
