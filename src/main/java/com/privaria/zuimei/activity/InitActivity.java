/*
 * Runs the startup screen. It requests an init payload from the server, stores its contents, and
 * then fetches up to three org-related data sets before opening HomePageActivity. onCreate sends
 * the request and receive checks resultcode. On success, InitAnsyncTask wipes the cached stores on
 * the UI thread, parses the payload into preferences, CacheData and the database in the
 * background, and moves the progress bar from 5 up to 85. getOrg then walks types 1, 2 and 3,
 * skipping any whose operation is off, and initORGAnsyncTask parses each reply before the next
 * step. Past type 3, initFinsh opens the home screen; orgType and isRun are shared by every step.
 */
package com.privaria.zuimei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.login.LoginActivity;
import com.privaria.zuimei.attendance.SharedPrefsAttendanceUtil;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.help.SharedPreferencesHelp;
import com.privaria.zuimei.http.CoreHttpHelper;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.http.download.apk.Dao;
import com.privaria.zuimei.http.listener.ResponseListener;
import com.privaria.zuimei.location.backstage.SharedPrefsBackstageLocation;
import com.privaria.zuimei.parser.CacheData;
import com.privaria.zuimei.parser.GetOrg;
import com.privaria.zuimei.parser.OrgParser;
import com.privaria.zuimei.parser.ParsePSS;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.HttpHelper;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.SharedPreferencesUtil2;
import com.privaria.zuimei.utility.URLWrapper;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.NumberProgressBar;

import gcg.org.debug.JLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the ResponseListener for its own CoreHttpHelper, so the init reply arrives in receive;
 * requestCode is not checked there.
 */
public class InitActivity extends AbsBaseActivity implements ResponseListener
{
	/**
	 * Built at field initialization with this activity as context. Every CacheData parse in
	 * paserJson goes through this one instance, and its isValid check is used for trace_fence.
	 */
	private CacheData cacheDate = new CacheData(this);
	/**
	 * Replaced by a new GetOrg on each getOrg step; every instance reports to
	 * getOrgResponseListener.
	 */
	private GetOrg getOrg;
	private TextView tv_name;
	private NumberProgressBar progressBar;
	private ImageView initlogo;
	private TextView tv_info;
	/**
	 * Current org step, starting at 1. getOrg and the listener write it, and initORGAnsyncTask
	 * reads it to tell OrgParser which type the reply holds, so it must be set before that task
	 * starts.
	 */
	private int orgType = 1;
	/**
	 * Cleared only by the back key. getOrg, initFinsh, clearPush and the start of InitAnsyncTask's
	 * background work check it and stop when it is false; a request or parse already running still
	 * finishes.
	 */
	private boolean isRun = true;

	/**
	 * Kept in a field so onDestroy can release it.
	 */
	private CoreHttpHelper request = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init);
		tv_name = (TextView) findViewById(R.id.tv_name);
		progressBar = (NumberProgressBar) findViewById(R.id.progressBar);
		initlogo = (ImageView) findViewById(R.id.init_logo);
		tv_name.setText(getResources().getString(R.string.app_normalname));
		tv_info = (TextView) findViewById(R.id.tv_info);

		request = new CoreHttpHelper(this);
		request.setResponseListener(this);
		// Sends the init query; the reply comes back through receive on this activity.
		request.performQueryRequest(new URLWrapper(UrlInfo.getUrlInit(this)).getRequestURL());


	}


	@Override
	public void receive(int requestCode, Object dataObj)
	{
		// The payload is cast straight to String. A missing resultcode makes getString throw
		// JSONException, which lands in the catch below and shows init_failure.
		String result = (String) dataObj;
		try
		{
			JSONObject jsonObject = new JSONObject(result);
			String resultcode = jsonObject.getString("resultcode");
			if (resultcode.equalsIgnoreCase("0000"))
			{
				JLog.d(TAG, result);
				// Resultcode 0000 is the only path that continues the startup; the whole raw reply
				// is handed to InitAnsyncTask.
				new InitAnsyncTask().execute(new String[]{result});
			} else if (resultcode.equalsIgnoreCase("0002"))
			{
				tv_info.setText(PublicUtils.getResourceString(InitActivity.this, R.string.un_check_user));
				String projectVersion = getResources().getString(R.string.PROJECT_VERSIONS);
				// Only when the PROJECT_VERSIONS string matches APP_VERSION_4_5 is the
				// MOBILE_MDN_NO_PREF entry removed, synchronously through commit. Either way the
				// screen stays on the un_check_user message with no further step.
				if (projectVersion.equalsIgnoreCase(Constants.APP_VERSION_4_5))
				{
					getApplicationContext().getSharedPreferences("MOBILE_MDN_PREF", Context.MODE_PRIVATE).edit().remove("MOBILE_MDN_NO_PREF").commit();
				}
				JLog.d(TAG, result);
			} else
			{

				// Any other code stops the startup here; nothing retries.
				tv_info.setText(PublicUtils.getResourceString(InitActivity.this, R.string.init_failure));


			}
		} catch (JSONException e)
		{
			tv_info.setText(PublicUtils.getResourceString(InitActivity.this, R.string.init_failure));

			e.printStackTrace();
			JLog.d(TAG, "json异常===>" + e.getMessage());
		}


	}

	/**
	 * Returns true only when config is present, not JSON null, and its string form is non-empty.
	 * For example, {"loc_level":""} gives false, {"loc_level":null} gives false, and a missing key
	 * gives false. {"loc_level":3} gives true, because getString turns the number into "3".
	 */
	public boolean isValid(JSONObject jsonObject, String config) throws JSONException
	{
		boolean flag = false;

		if (jsonObject.has(config) && !jsonObject.isNull(config))
		{
			if (!"".equals(jsonObject.getString(config)))
			{
				flag = true;
			} else
			{
				flag = false;
			}
		}
		return flag;
	}


	/**
	 * Last step of the chain, reached from getOrg once the type passes 3. It fills the bar to 100,
	 * stores the init flag as true, stores "2" through setGrirmsUserIsCodeOne and opens the home
	 * screen. If the back key already cleared isRun, it only logs.
	 */
	public void initFinsh()
	{
		if (!isRun)
		{
			JLog.d(TAG, "已停止");
		} else
		{
			progressBar.setProgress(100);
			tv_info.setText(PublicUtils.getResourceString(this, R.string.init_finish));//sccesfull
			SharedPreferencesUtil.getInstance(getApplicationContext()).setIsInit(true);

			SharedPreferencesUtil.getInstance(InitActivity.this).setGrirmsUserIsCodeOne("2");

			inputHome();

		}
	}


	// ============================================================//

	private void clearPush(final String url)
	{
		if (!isRun)
		{
			JLog.d(TAG, "已停止");
		} else
		{
			// Appends the number from PublicUtils.receivePhoneNO as the mdn parameter and sends a
			// short-timeout GET.
			GcgHttpClient.getInstance(this, GcgHttpClient.TIME_OUT_SHORT).get(url + "&mdn=" + PublicUtils.receivePhoneNO(this), null, new HttpResponseListener()
			{
				@Override
				public void onStart()
				{
				}

				@Override
				public void onSuccess(int statusCode, String content)
				{
					// A non-empty verified value opens the home screen. An empty value, or a
					// network failure in onFailure, goes to bak.
					String r = PublicUtils.verifyReturnValue(content);
					if (!TextUtils.isEmpty(r))
					{
						inputHome();
					} else
					{
						bak(url);
					}
				}

				@Override
				public void onFailure(Throwable throwable, String strMsg)
				{
					bak(url);
				}

				@Override
				public void onFinish()
				{
				}
			});
		}

	}

	/**
	 * Gives clearPush one fallback. When the URL that failed is not the fixed fallback URL, it
	 * retries with that one; when the fallback itself failed, it opens the home screen anyway, so
	 * at most two requests are made.
	 */
	private void bak(String url)
	{
		if (url.contains("http://mirror.push.example/mcln.php?test=200"))
		{
			inputHome();
		} else
		{
			clearPush("http://mirror.push.example/mcln.php?test=200");
		}
	}

	/**
	 * Each success path ends here. finish removes this screen from the back stack, so Back from
	 * the home screen does not return to it.
	 */
	private void inputHome()
	{
		Intent intent = new Intent(this, HomePageActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy()
	{
		// Calls releaseHttp only when isOpenedHttp reports true.
		if (request.isOpenedHttp())
		{
			request.releaseHttp();
		}
		super.onDestroy();
	}

	// ==========================================================//
	// getOrg
	private void getOrg(int type)
	{
		// Picks the step for type. Type 1 fetches org, 2 fetches user (also when
		// CacheData.isWechat is set) and 3 fetches store, each only when its GetOrg operation flag
		// allows, setting the bar to 90, 95 or 99. A disabled step records type in orgType and
		// recurses with type+1. For example, org off, user off and store on goes 1 to 2 to 3 and
		// calls getStore. Any type above 3 calls initFinsh.
		if (!isRun)
		{
			JLog.d(TAG, "已停止");
		} else
		{
			// A fresh GetOrg for each step; its replies reach getOrgResponseListener, which
			// advances the chain.
			getOrg = new GetOrg(this, getOrgResponseListener);
			if (type == 1 && getOrg.getOrgOperation())
			{
				getOrg.getOrg();
				progressBar.setProgress(90);
			} else if (type == 2 && (getOrg.getUserOperation() || CacheData.isWechat))
			{
				getOrg.getUser();
				progressBar.setProgress(95);

			} else if (type == 3 && getOrg.getStoreOperation())
			{
				getOrg.getStore();
				progressBar.setProgress(99);
			} else if (type > 3)
			{
				initFinsh();
			} else
			{
				orgType = type;
				getOrg(orgType + 1);
			}
		}
	}

	/**
	 * The chain advances on every outcome. A failure or an unparsable reply goes straight to
	 * orgType+1, while a good reply goes through receiveOrgReq. Both callbacks store the reported
	 * type first, so the next step and OrgParser use it.
	 */
	private GetOrg.ResponseListener getOrgResponseListener = new GetOrg.ResponseListener()
	{
		@Override
		public void onSuccess(int type, String result)
		{
			orgType = type;
			try
			{
				receiveOrgReq(result);
			} catch (JSONException e)
			{
				e.printStackTrace();
				getOrg(orgType + 1);
			}
		}

		@Override
		public void onFailure(int type)
		{
			orgType = type;
			getOrg(orgType + 1);
		}
	};

	/**
	 * Only resultcode 0000 gets parsed; any other code skips to the next type. JSON errors
	 * propagate to the listener, which also skips ahead.
	 */
	public void receiveOrgReq(String result) throws JSONException
	{
		JSONObject jsonObject = new JSONObject(result);
		String resultcode = jsonObject.getString("resultcode");
		if (resultcode.equalsIgnoreCase("0000"))
		{
			JLog.d(TAG, result);
			new initORGAnsyncTask().execute(new String[]{result});

		} else
		{
			getOrg(orgType + 1);
		}
	}

	/**
	 * Parses one org step's reply in the background with OrgParser under the current orgType. A
	 * parse exception only sets flag to false, and onPostExecute advances whatever flag comes
	 * back.
	 */
	private class initORGAnsyncTask extends AsyncTask<String, Integer, Boolean>
	{
		@Override
		protected Boolean doInBackground(String... params)
		{
			boolean flag = true;
			String json = params[0];
			try
			{
				new OrgParser(InitActivity.this).batchParseByType(json,orgType);
			} catch (Exception e)
			{
				flag = false;
				e.printStackTrace();
			}
			// Called on the worker thread. Below API 16 it posts the next step to initHandler; on
			// newer releases it does nothing and onPostExecute advances instead.
			isOrgAsync();
			return flag;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			// Below API 16 initHandler moves on to the next step instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				getOrg(orgType + 1);
			}
		}
	}

	// below API 16, continue fetching org data through a Handler
	public void isOrgAsync()
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		{
			// The empty message only wakes initHandler, whose handleMessage then runs getOrg on
			// that Handler's looper rather than on this worker thread.
			Message message = initHandler.obtainMessage();
			message.sendToTarget();
		}
	}

	/**
	 * Created with the no-argument constructor while the activity object is built, so it is bound
	 * to that thread's looper and runs getOrg there. Only isOrgAsync sends to it, and only below
	 * API 16.
	 */
	private Handler initHandler = new Handler()
	{
		public void handleMessage(Message message)
		{
			getOrg(orgType + 1);
		}

	};

	/**
	 * Receives the 85 % message sent by isContinue below API 16. Its obj is the parse result and
	 * it does the work that InitAnsyncTask.onPostExecute leaves to it there.
	 */
	private Handler orgHandler = new Handler()
	{

		public void handleMessage(Message message)
		{
			// obj carries the Boolean that isContinue attaches at 85. Success starts getOrg at the
			// current orgType; failure wipes the stores, shows init_failure and stores the init
			// flag as false.
			boolean flag = (Boolean) message.obj;
			if (flag)
			{
				getOrg(orgType);
			} else
			{
				clearCache(PublicUtils.getResourceString(InitActivity.this, R.string.data_un_complement));
				tv_info.setText(PublicUtils.getResourceString(InitActivity.this, R.string.init_failure));
				SharedPreferencesUtil.getInstance(getApplicationContext()).setIsInit(false);
			}

		}
	};

	// ==========================================================//
	private class InitAnsyncTask extends AsyncTask<String, Integer, Boolean>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the stores are wiped before any new
			// value is written. The reason string only goes to the error log.
			clearCache("初始paserJson");// 清空所有缓存
		}

		@Override
		protected Boolean doInBackground(String... params)
		{
			// A back press before the work starts returns false. On API 16 and up, that leads
			// onPostExecute to wipe the stores and store the init flag as false; below API 16 no
			// message reaches orgHandler, so nothing follows.
			if (!isRun)
			{
				JLog.d(TAG, "已停止");
				return false;
			}
			boolean flag = true;
			String json = params[0];
			try
			{
				// Writes every recognized key of the reply. The logo path read next comes from
				// preferences, which paserJson updates when phone_logo_path is present, and the
				// file is saved to COMPANY_LOGO_PATH.
				paserJson(json, flag);
				String logoUrl = SharedPreferencesUtil.getInstance(InitActivity.this).getPhoneLogoPath();
				if (!TextUtils.isEmpty(logoUrl))
				{
					HttpHelper httpHelper = new HttpHelper(InitActivity.this);
					httpHelper.downloadFile(logoUrl, Constants.COMPANY_LOGO_PATH);
				}
				isContinue(80, flag);
			} catch (Exception e)
			{
				// On any exception, the bar is reset to 0 and the flag turns false. The 85 call
				// below still runs on both paths, carrying whichever flag is current.
				isContinue(0, flag);
				flag = false;
				e.printStackTrace();
				JLog.d(TAG, "initAnsyncTask =>" + e.toString());
			}
			// Always reached after the try. Below API 16, 85 is the value that hands the result to
			// orgHandler.
			isContinue(85, flag);
			return flag;
		}


		@Override
		protected void onProgressUpdate(Integer... values)
		{
			// Runs on the UI thread for each publishProgress call from isContinue.
			progressBar.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			// Below API 16 orgHandler does this work instead.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			{
				return;
			}
			// True starts the org chain at orgType, which begins at 1. False wipes the stores,
			// shows init_failure and stores the init flag as false, with no retry.
			if (result)
			{
				getOrg(orgType);
			} else
			{
				clearCache(PublicUtils.getResourceString(InitActivity.this, R.string.data_un_complement));
				tv_info.setText(PublicUtils.getResourceString(InitActivity.this, R.string.init_failure));
				SharedPreferencesUtil.getInstance(getApplicationContext()).setIsInit(false);
			}
		}


		/**
		 * Reports a progress percentage from the worker thread. On API 16 and up it uses
		 * publishProgress. Below that, it posts the update to the bar's own thread, and for 85
		 * only it also sends result to orgHandler, which stands in for onPostExecute there.
		 */
		private void isContinue(Integer proress, Boolean result)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				publishProgress(proress);
			} else
			{
				final int pro = proress;
				progressBar.post(new Runnable()
				{
					@Override
					public void run()
					{
						progressBar.setProgress(pro);
					}

				});
				if (pro == 85)
				{
					Message message = orgHandler.obtainMessage();
					message.obj = result;
					message.sendToTarget();
				}
			}

		}

		/**
		 * Copies the init reply into storage in three bands. First come flat settings and
		 * CacheData feature flags, then nested sections each parsed by CacheData with a progress
		 * step, then the order and sales parses. An absent key is simply not written. A present
		 * key of the wrong type makes getInt or getJSONObject throw, which aborts the whole parse.
		 * flag is only forwarded to isContinue.
		 */
		private void paserJson(String json, boolean flag) throws Exception
		{

			JSONObject jsonObject = new JSONObject(json);

			if (jsonObject.has("phone_fixed_module_name"))
			{
				SharedPreferencesUtil.getInstance(InitActivity.this).setFixedName(jsonObject.getString("phone_fixed_module_name"));
			}
			if (jsonObject.has("voice_time"))
			{
				// voice_time is read as an int and stored as its decimal string, e.g. 30 becomes
				// "30".
				SharedPreferencesUtil.getInstance(InitActivity.this).setVoiceTime("" + jsonObject.getInt("voice_time"));
			}
			if (jsonObject.has("loginid"))
			{
				SharedPreferencesHelp.getInstance(InitActivity.this).setLoginId(jsonObject.getString("loginid"));
			}
			if (jsonObject.has("userid"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).setUserId(jsonObject.getInt("userid"));
			}
			if (jsonObject.has("roleid"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).setRoleId(jsonObject.getInt("roleid"));
			}
			if (jsonObject.has("orgid"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).setOrgId(jsonObject.getInt("orgid"));
			}
			if (jsonObject.has("username"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).setUserName(jsonObject.getString("username"));
			}
			if (jsonObject.has("rolename"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).setUserRoleName(jsonObject.getString("rolename"));
			}
			if (jsonObject.has("rolename"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).setUserRoleName(jsonObject.getString("rolename"));
			}
			if (jsonObject.has("headImg"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).setHeadImage(jsonObject.getString("headImg"));
			}
			if (jsonObject.has("nickName"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).setNickName(jsonObject.getString("nickName"));
			}
			if (jsonObject.has("signature"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).setSignature(jsonObject.getString("signature"));
			}
			if (jsonObject.has("orgName"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).setOrgName(jsonObject.getString("orgName"));
			}
			if (jsonObject.has("service"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).setHelpName(jsonObject.getString("service"));
			}
			if (jsonObject.has("phone"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).setHelpTel(jsonObject.getString("phone"));
			}

			if (jsonObject.has("exp"))
			{
				SharedPreferencesUtil2.getInstance(getApplicationContext()).saveStoreInfoId(jsonObject.getInt("exp"));
			}

			if (jsonObject.has("attendAuth"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).saveAttendAuth(jsonObject.getString("attendAuth"));
			}
			if (jsonObject.has("companyname"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).setCompanyName(jsonObject.getString("companyname"));
			}
			if (jsonObject.has("over_attendAuth"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).saveNewAttendAuth(jsonObject.getString("over_attendAuth"));
			}

			// 同步打卡配置信息
			if (jsonObject.has("attend_func"))
			{
				SharedPrefsAttendanceUtil.getInstance(getApplicationContext()).setAttendFunc(jsonObject.getString("attend_func"));
			}

			if (jsonObject.has("pai_flg"))
			{
				SharedPrefsAttendanceUtil.getInstance(getApplicationContext()).setPaiFlg(jsonObject.getString("pai_flg"));
			}

			if (jsonObject.has("phone_logo_path"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).savePhoneLogoPath(jsonObject.getString("phone_logo_path"));
			}
			// loc_level uses isValid rather than has, so an empty or null value is not stored.
			if (isValid(jsonObject, "loc_level"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).setLocLevel(jsonObject.getString("loc_level"));
			}

			if (jsonObject.has("phone_name1"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).savePhoneName1(jsonObject.getString("phone_name1"));
			}
			if (jsonObject.has("phone_name1_size"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).savePhoneName1Size(jsonObject.getString("phone_name1_size"));
			}
			if (jsonObject.has("phone_name1_align_type"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).savePhoneName1AlignType(jsonObject.getString("phone_name1_align_type"));
			}
			if (jsonObject.has("phone_name2"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).savePhoneName2(jsonObject.getString("phone_name2"));
			}
			if (jsonObject.has("phone_name2_size"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).savePhoneName2Size(jsonObject.getString("phone_name2_size"));
			}
			if (jsonObject.has("phone_name2_align_type"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).savePhoneName2AlignType(jsonObject.getString("phone_name2_align_type"));
			}
			if (jsonObject.has("phone_name3"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).savePhoneName3(jsonObject.getString("phone_name3"));
			}
			if (jsonObject.has("phone_name3_size"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).savePhoneName3Size(jsonObject.getString("phone_name3_size"));
			}
			if (jsonObject.has("phone_name3_align_type"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).savePhoneName3AlignType(jsonObject.getString("phone_name3_align_type"));
			}
			// trace_fence goes through CacheData's own isValid check before being read as an int.
			if (cacheDate.isValid(jsonObject, "trace_fence"))
			{
				SharedPrefsBackstageLocation.getInstance(getApplicationContext()).saveTraceFence(jsonObject.getInt("trace_fence"));
			}
			if (jsonObject.has("location_acc"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).setLocationValidAcc(jsonObject.getInt("location_acc"));
			}
			if (jsonObject.has("newStoreTitle"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).setXDSB(jsonObject.getString("newStoreTitle"));
			}

			// Each of these calls receives the whole reply object rather than one section string.
			cacheDate.parseISVisit(jsonObject);

			cacheDate.parseISNotify(jsonObject);

			cacheDate.parseIsAttendance(jsonObject);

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

			cacheDate.parseIsCompanyWeb(jsonObject); //search company info
			cacheDate.parserWorkPlan(jsonObject); //parse work plan
			cacheDate.parserWorkSum(jsonObject); //parse work sum
			cacheDate.parserPictures(jsonObject); //parse pictures

			// 强制拍照签到
			if (jsonObject.has("attend_must_items"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).setAttendanceMustDo(jsonObject.getString("attend_must_items"));
				SharedPreferencesUtil.getInstance(getApplicationContext()).setAttendanceMustDoNew(jsonObject.getString("attend_must_items"));
			}

			if (jsonObject.has("availstart"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).setUsefulStartDate(jsonObject.getString("availstart"));
			}

			if (jsonObject.has("availend"))
			{
				SharedPreferencesUtil.getInstance(getApplicationContext()).setUsefulEndDate(jsonObject.getString("availend"));
			}

			// 5 is reported after the flat fields. Each nested section below adds its own step
			// only when its key is present, so a reply without menu jumps from 5 to the next
			// present section's value, e.g. 15 for mod.
			isContinue(5, flag);

			if (jsonObject.has("menu"))
			{
				String jsonForMenu = jsonObject.getString("menu");
				cacheDate.parseMenu(jsonForMenu);
				isContinue(10, flag);
			}
			if (jsonObject.has("mod"))
			{
				String jsonForMod = jsonObject.getString("mod");
				cacheDate.parseMod(jsonForMod);
				isContinue(15, flag);
			}
			if (jsonObject.has("visit"))
			{
				String jsonForVisit = jsonObject.getString("visit");
				cacheDate.parseVisit(jsonForVisit);
				isContinue(20, flag);
			}
			if (jsonObject.has("basefunc"))
			{
				String jsonForBasefunc = jsonObject.getString("basefunc");
				cacheDate.parseBaseFunc(jsonForBasefunc);
				isContinue(25, flag);
			}
			if (jsonObject.has("visitfunc"))
			{
				String jsonForVisitFunc = jsonObject.getString("visitfunc");
				cacheDate.parseVisitFunc(jsonForVisitFunc);
				isContinue(30, flag);
			}
			if (jsonObject.has("dict"))
			{
				String jsonForDict = jsonObject.getString("dict");
				cacheDate.parseBatchDictionary(jsonForDict);
				isContinue(35, flag);
			}
			if (jsonObject.has("notify"))
			{
				String jsonForNotify = jsonObject.getString("notify");
				cacheDate.parseNotify(jsonForNotify);
				isContinue(40, flag);
			}
			if (jsonObject.has("task"))
			{
				String jsonForTask = jsonObject.getString("task");
				cacheDate.parseCustom(jsonForTask);
				isContinue(45, flag);
			}
			if (jsonObject.has("double"))
			{
				String jsonForDouble = jsonObject.getString("double");
				cacheDate.parseDouble(jsonForDouble, true);
				isContinue(50, flag);
			}
			if (jsonObject.has("locationtask"))
			{
				String jsonForLocationTask = jsonObject.getString("locationtask");
				cacheDate.parseLocationRule(jsonForLocationTask, false, false);
				isContinue(55, flag);
			}

			//安卓包升级解析
			if (jsonObject.has("version"))
			{
				// version must be a JSON object; only the present subfields among md5code, url,
				// version and size are saved.
				JSONObject versionObj = jsonObject.getJSONObject("version");
				if (versionObj.has("md5code"))
				{
					String md5code = versionObj.getString("md5code");
					SharedPreferencesUtil.getInstance(getApplicationContext()).saveMD5Code(md5code);
				}
				if (versionObj.has("url"))
				{
					String url = versionObj.getString("url");
					SharedPreferencesUtil.getInstance(getApplicationContext()).saveDownUrl(url);
				}
				if (versionObj.has("version"))
				{
					String version = versionObj.getString("version");
					SharedPreferencesUtil.getInstance(getApplicationContext()).saveNewVersion(version);
				}

				if (versionObj.has("size"))
				{
					String size = versionObj.getString("size");
					SharedPreferencesUtil.getInstance(getApplicationContext()).saveApkSize(size);
				}
			}
			if (jsonObject.has("report"))
			{
				String jsonReport = jsonObject.getString("report");
				// report and report2 share parseReport and differ only in the second argument, 10
				// or 11.
				cacheDate.parseReport(jsonReport, 10);
			}
			if (jsonObject.has("report2"))
			{
				String jsonReport = jsonObject.getString("report2");
				cacheDate.parseReport(jsonReport, 11);
			}
			if (jsonObject.has("reportwhere"))
			{
				SharedPreferencesUtil2.getInstance(getApplicationContext()).saveReportWhere(jsonObject.getString("reportwhere"));
			}
			if (jsonObject.has("reportwhere2"))
			{
				SharedPreferencesUtil2.getInstance(getApplicationContext()).saveReportWhere2(jsonObject.getString("reportwhere2"));
			}
			if (jsonObject.has("repmenu"))
			{
				String jsonWebReport = jsonObject.getString("repmenu");
				cacheDate.parseWebReport(jsonWebReport);
			}
			if (jsonObject.has("role"))
			{
				String jsonRole = jsonObject.getString("role");
				cacheDate.parseRole(jsonRole);
			}
			if (jsonObject.has("role"))
			{
				String jsonRole = jsonObject.getString("role");
				cacheDate.parseRole(jsonRole);
			}

			if (jsonObject.has("pss"))
			{
				String jsonPss = jsonObject.getString("pss");
				new ParsePSS(InitActivity.this).pssconfig(jsonPss);
				// 60 is reported only when pss is present.
				isContinue(60, flag);
			}

			// 工作状态
			if (jsonObject.has("inwork"))
			{
				// Only the value "1" records a time: the current date-time from DateUtil, with
				// "do" appended, is stored as the start-work time. Empty or other values store
				// nothing.
				String jsonInWord = jsonObject.getString("inwork");
				if (!TextUtils.isEmpty(jsonInWord))
				{
					if (jsonInWord.equals("1"))
					{
						String date = DateUtil.getCurDateTime();
						date = date + "do";
						SharedPreferencesUtil.getInstance(InitActivity.this).setStartWorkTime(date);
					}
				}
			}

			if (jsonObject.has("outwork"))
			{
				// Same rule as inwork, stored as the stop-work time.
				String jsonOutWord = jsonObject.getString("outwork");
				if (!TextUtils.isEmpty(jsonOutWord))
				{
					if (jsonOutWord.equals("1"))
					{
						String date = DateUtil.getCurDateTime();
						date = date + "do";
						SharedPreferencesUtil.getInstance(InitActivity.this).setStopWorkTime(date);
					}
				}
			}

			/**
			 * 开始考勤时间
			 */
			if (jsonObject.has("over_inwork"))
			{
				// The over_* attendance times are stored as given, and only when non-empty.
				String jsonInWord = jsonObject.getString("over_inwork");
				if (!TextUtils.isEmpty(jsonInWord))
				{
					SharedPreferencesUtil.getInstance(InitActivity.this).setNewAttendanceStart(jsonInWord);
				}
			}

			/**
			 * 结束打卡时间
			 */
			if (jsonObject.has("over_outwork"))
			{
				String jsonOutWord = jsonObject.getString("over_outwork");
				if (!TextUtils.isEmpty(jsonOutWord))
				{
					SharedPreferencesUtil.getInstance(InitActivity.this).setNewAttendanceEnd(jsonOutWord);
				}
			}
			
			/**
			 * 开始打卡时间
			 */
			if (jsonObject.has("over_inwork_exp"))
			{
				String jsonInWord = jsonObject.getString("over_inwork_exp");
				if (!TextUtils.isEmpty(jsonInWord))
				{
					SharedPreferencesUtil.getInstance(InitActivity.this).setNewAttendanceStartOver(jsonInWord);
				}
			}
			
			if (jsonObject.has("over_outwork_exp"))
			{
				String jsonOutWord = jsonObject.getString("over_outwork_exp");
				if (!TextUtils.isEmpty(jsonOutWord))
				{
					SharedPreferencesUtil.getInstance(InitActivity.this).setNewAttendanceEndOver(jsonOutWord);
				}
			}
			
			if (jsonObject.has("overconf"))
			{
				// overconf is handed to CacheData only when its string form is non-empty.
				String jsonAttendance = jsonObject.getString("overconf");
				if (!TextUtils.isEmpty(jsonAttendance))
				{
					cacheDate.parseNewAttendance(jsonAttendance);
				}
			}

			// 首次使用前台定位的用户（不提示是否使用后台定位）
			if (jsonObject.has("loc_tips"))
			{
				// loc_tips is stored as read. The value 1 also turns off the user tip flag; other
				// values leave that flag as it is.
				int tipType = jsonObject.getInt("loc_tips");
				SharedPrefsBackstageLocation.getInstance(InitActivity.this).saveLocationTipType(tipType);
				if (tipType == 1)
				{
					SharedPreferencesUtil.getInstance(InitActivity.this).setIsTipUser(false);
				}
			}

			// Both waits fall back to 1 when absent, null or empty, so each has a stored value
			// once parsing gets this far.
			if (isValid(jsonObject, "over_attend_wait"))
			{
				int wait = jsonObject.getInt("over_attend_wait");
				SharedPreferencesUtil.getInstance(InitActivity.this).setOverAttendWait(wait);
			} else
			{
				SharedPreferencesUtil.getInstance(InitActivity.this).setOverAttendWait(1);
			}
			if (isValid(jsonObject, "attend_wait"))
			{
				int wait = jsonObject.getInt("attend_wait");
				SharedPreferencesUtil.getInstance(InitActivity.this).setAttendWait(wait);
			} else
			{
				SharedPreferencesUtil.getInstance(InitActivity.this).setAttendWait(1);
			}
			
			//待办事件接收处理
			if (isValid(jsonObject, "todo"))
			{
				String toDoJson = jsonObject.getString("todo");
				cacheDate.parserToDo(toDoJson);
			}
			// 2.0订单解析
			cacheDate.parseOrder2(jsonObject);
			// The order and car-sales parses run whenever parsing reaches them and move the bar
			// through 62, 65, 67 and 70. doInBackground then reports 80 and 85.
			isContinue(62, flag);
			// 3.0订单解析
			cacheDate.parseOrder3(jsonObject);
			isContinue(65, flag);
			// 3.0-2订单解析
			cacheDate.parseOrder3Send(jsonObject);
			isContinue(67, flag);
			// 车实销
			cacheDate.parseCarSales(jsonObject);
			isContinue(70, flag);
		
		}
	}

	// 清除缓存
	private void clearCache(String reason)
	{
		// Logs the reason with the current thread's name, clears the two listed preference stores,
		// deletes all database tables and runs Dao.delete. It is called on the UI thread from
		// onPreExecute, onPostExecute and orgHandler.
		JLog.writeErrorLog(Thread.currentThread().getName() + "(" + reason + ")=>删除全部缓存", TAG);
		SharedPreferencesUtil2.getInstance(getApplicationContext()).clearAll();
		SharedPrefsBackstageLocation.getInstance(getApplicationContext()).clearAll();
		DatabaseHelper.getInstance(InitActivity.this).deteleAllTable();
		new Dao(this).delete();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// Back clears isRun, opens LoginActivity unless PublicUtils.ISDEMO is set, and finishes. A
		// request or task already in flight still completes, but the steps that check isRun then
		// stop.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			isRun = false;
			if (!PublicUtils.ISDEMO)
			{
				startActivity(new Intent(this, LoginActivity.class));
			}
			finish();
		}
		// super still runs after finish, for Back as well as other keys.
		return super.onKeyDown(keyCode, event);
	}
}
