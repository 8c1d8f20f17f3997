/*
 * Screen for composing a new group topic and posting it to the server. init wires the views, fills
 * the group spinner from the local group database behind a placeholder entry, and keeps the topic
 * type and the reply, comment and reply-review flags in fields that the radio-group listeners
 * update. The public setDate, setUpdateDate and setSurvey methods take in dates and survey or
 * approval options from outside this class. Tapping create validates title, explanation and group,
 * copies everything into topic, requires options for survey and approval topics, and then submit
 * posts the phone number plus the topic JSON.
 */
package com.privaria.zuimei.wechat.topic;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.attendance.calendar.CalendarCardPopupWindowCreateTopic;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.wechat.Util.WechatUtil;
import com.privaria.zuimei.wechat.bo.Group;
import com.privaria.zuimei.wechat.bo.Survey;
import com.privaria.zuimei.wechat.bo.Topic;
import com.privaria.zuimei.wechat.db.GroupDB;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateTopicActivity extends AbsBaseActivity {
	private TextView btn_wechat_create_topic_create;
	private Button btn_wechat_create_topic_start_time,
			btn_wechat_create_topic_end_time, btn_create_topic_back;
	private RadioButton rd_exchange, rd_survey, rd_approval;
	private RadioGroup btn_wechat_create_topic_radio_group;
	private EditText tv_wechat_create_topic_title, tv_wechat_create_topic_explain;
	private EditText ed_speak_num;
	private RadioButton rd_must, rd_no_must;
	private RadioGroup rg_if_must, rg_if_everybody, rg_to_if_everybody;
	private RadioButton rb_everybody,rb_owner;
	private RadioButton rb_to_everybody,rb_to_owner;
	private Topic topic = new Topic();
	/**
	 * Topic type as set by the type radio group: "1" for exchange, "2" for survey, "3" for
	 * approval.
	 */
	private String type = "1";
	/**
	 * 1 when a reply is required (rd_must) and 0 otherwise.
	 */
	private int isReplies = 0;
	/**
	 * 0 when everybody may comment (rb_everybody) and 1 for the owner only.
	 */
	private int comment = 0;
	/**
	 * Same 0/1 meaning as comment, driven by the second everybody/owner group.
	 */
	private int reply = 0;
	private Spinner sp_wechat_group;
	private List<Group> listGroup = new ArrayList<Group>();
	private List<String> listGroupName = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	/**
	 * Stays -1 until a real group is picked in the spinner; onClick refuses to submit while it is
	 * -1.
	 */
	private int groupId = -1;
	private String startDate, endDate;
	private MyProgressDialog progressDialog;
	/**
	 * Starts with no options. A survey or approval topic cannot be submitted until setSurvey
	 * supplies a survey whose options are not empty.
	 */
	private Survey survey = new Survey();
	private AddSurveyDialog addSurveyDialog = null;
	private AddApprovalDialog addApprovalDialog = null;
	private CalendarCardPopupWindowCreateTopic pw;
	private Date date,dateSelect;
	private Group curGroup;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen first opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		setContentView(R.layout.activity_create_topic);
		init();
	}

	private void init() {
		rg_to_if_everybody = (RadioGroup) findViewById(R.id.rg_to_if_everybody);
		rb_to_everybody = (RadioButton) findViewById(R.id.rb_to_everybody);
		
		rb_everybody = (RadioButton) findViewById(R.id.rb_everybody);
		rg_if_everybody = (RadioGroup) findViewById(R.id.rg_if_everybody);
		rd_no_must = (RadioButton) findViewById(R.id.rd_no_must);
		rd_must = (RadioButton) findViewById(R.id.rd_must);

		rg_if_must = (RadioGroup) findViewById(R.id.rg_if_must);
		rd_exchange = (RadioButton) findViewById(R.id.rd_exchange);
		rd_survey = (RadioButton) findViewById(R.id.rd_survey);
		rd_approval = (RadioButton) findViewById(R.id.rd_approval);

		btn_wechat_create_topic_start_time = (Button) findViewById(R.id.btn_wechat_create_topic_start_time);
		btn_wechat_create_topic_end_time = (Button) findViewById(R.id.btn_wechat_create_topic_end_time);
		btn_wechat_create_topic_create = (TextView) findViewById(R.id.btn_wechat_create_topic_create);
		
		tv_wechat_create_topic_title = (EditText) findViewById(R.id.tv_wechat_create_topic_title);

		tv_wechat_create_topic_explain = (EditText) findViewById(R.id.tv_wechat_create_topic_explain);

		btn_wechat_create_topic_radio_group = (RadioGroup) findViewById(R.id.btn_wechat_create_topic_radio_group);
		ed_speak_num = (EditText) findViewById(R.id.ed_speak_num);
		rb_owner = (RadioButton) findViewById(R.id.rb_owner);
		rb_to_owner = (RadioButton) findViewById(R.id.rb_to_owner);
		sp_wechat_group = (Spinner) findViewById(R.id.sp_wechat_group);
		btn_create_topic_back = (Button) findViewById(R.id.btn_create_topic_back);
		
		ed_speak_num.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Flags a leading zero only when there is more than one character: "05" gets the error
			// but "0" alone does not. The error is visual only, and onClick still parses "05" as
			// 5.
			if(ed_speak_num.getText().length()>1 && ed_speak_num.getText().toString().startsWith("0")){
				ed_speak_num.setError(PublicUtils
					.getResourceString(CreateTopicActivity.this, R.string.wechat_content7));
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
		
		GroupDB groupDB = new GroupDB(this);
		listGroup = groupDB.findGroupList();
		// The placeholder takes position 0, so spinner position n maps to listGroup index n-1.
		listGroupName.add(PublicUtils.getResourceString(this, R.string.wechat_content6));
		for (int i = 0; i < listGroup.size(); i++) {
			listGroupName.add(listGroup.get(i).getGroupName());
		}
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listGroupName);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_wechat_group.setAdapter(adapter);

		sp_wechat_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						JLog.d("abby","position"+position);
						// Position 0 is the placeholder; picking it leaves groupId and curGroup at
						// whatever was chosen before. For example, position 2 selects
						// listGroup.get(1).
						if(position>=1){
							curGroup = listGroup.get(position-1);
							if (curGroup != null) {
								groupId = curGroup.getGroupId();
							}
						}
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		
		btn_create_topic_back.setOnClickListener(this);
		rd_survey.setOnClickListener(this);
		rd_approval.setOnClickListener(this);

		btn_wechat_create_topic_start_time.setOnClickListener(this);
		btn_wechat_create_topic_end_time.setOnClickListener(this);
		btn_wechat_create_topic_create.setOnClickListener(this);

		btn_wechat_create_topic_radio_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						JLog.d("abby","checkedId"+checkedId);
						if (checkedId == rd_exchange.getId()) {
							type = "1";
						}
						if (checkedId == rd_survey.getId()) {
							type = "2";
						}
						if (checkedId == rd_approval.getId()) {
							type = "3";
						}
						
						// Clears rd_exchange explicitly whenever another button is checked, so it
						// cannot stay checked alongside the new choice.
						if (checkedId != rd_exchange.getId()) {
							rd_exchange.setChecked(false);
						}
					}
				});

		rg_if_must.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rd_no_must.getId()) {
					isReplies = 0;
				}
				if (checkedId == rd_must.getId()) {
					isReplies = 1;
				}
				// Same pattern as the type group: rd_no_must is unchecked explicitly whenever the
				// other option wins.
				if (checkedId != rd_no_must.getId()) {
					rd_no_must.setChecked(false);
				}
			}
		});
		
		rg_if_everybody.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == rb_everybody.getId()){
					comment = 0;
				}
				if(checkedId == rb_owner.getId()){
					comment = 1;
				}
				if (checkedId != rb_everybody.getId()) {
					rb_everybody.setChecked(false);
				}
			}
		});
		
		rg_to_if_everybody.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == rb_to_everybody.getId()){
					reply = 0;
				}
				if(checkedId == rb_to_owner.getId()){
					reply = 1;
				}
				if (checkedId != rb_to_everybody.getId()) {
					rb_to_everybody.setChecked(false);
				}
			}
		});
		
		// One popup is built here and reused by both date buttons. It is seeded with its own
		// current selected date as the only selection.
		pw = new CalendarCardPopupWindowCreateTopic(this);
		
		List<String> selectDateList = new ArrayList<String>();
		selectDateList.add(pw.getSelectDate());
		
		pw.setSelected(selectDateList);
	}

	/** 创建RequestParams */
	private RequestParams params() {
		RequestParams params = new RequestParams();

		// The request carries two parts: the phone number and a "data" JSON built from topic and
		// survey.
		params.put("phoneno", PublicUtils.receivePhoneNO(this));
		WechatUtil wechatUtil = new WechatUtil(this);
		try {
			params.put("data", wechatUtil.submitTopicJson(topic, survey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JLog.d(TAG, "params:" + params.toString());
		return params;
	}
	public void setDate(String time){
		// Takes the first ten characters, a date in the form yyyy/MM/dd, which the compare methods
		// later parse. Both buttons get the same value.
		String s = time.substring(0, 10);
		btn_wechat_create_topic_start_time.setText(s);
		btn_wechat_create_topic_end_time.setText(s);
	}
	
	public void setUpdateDate(String date,String date_str){
		String s = date.substring(0, 10);
		
		// The suffix of date_str picks which bound is being changed. The other button's current
		// text serves as the opposite bound for the order check.
		if(date_str.endsWith("start")){
			compareStartTime(s,btn_wechat_create_topic_end_time.getText().toString());
		}
		if(date_str.endsWith("end")){
			compareEndTime(btn_wechat_create_topic_start_time.getText().toString(),s);
		}
	}
	
	private void submit() {
		// A new progress dialog is built on each submit. It is shown in onStart and dismissed in
		// onFinish or onFailure.
		progressDialog = new MyProgressDialog(CreateTopicActivity.this,
				R.style.CustomProgressDialog,
				getResources().getString(R.string.str_wechat_submit));
		String url = UrlInfo.doWebChatTopicInfo(this);
		GcgHttpClient.getInstance(this).post(url, params(),
				new HttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						JLog.d(TAG, "content:" + content);
						try {
							String resultcode = new JSONObject(content)
									.getString("resultcode");
							JLog.d("abby",resultcode);
							// "0000" shows the success toast and closes the screen. "0005" shows
							// the recreate message and stays open. Any other code, or a body with
							// no resultcode, falls to the catch and shows the data-error toast.
							if ("0000".equals(resultcode)) {
								ToastOrder.makeText(getApplicationContext(),
										R.string.create_topic_ok,
										Toast.LENGTH_SHORT).show();
								finish();
							} else if("0005".equals(resultcode)){
								ToastOrder.makeText(getApplicationContext(),
										R.string.recreate_topic,
										Toast.LENGTH_SHORT).show();
							}else{
								throw new Exception();
							}
						} catch (Exception e) {
							ToastOrder.makeText(getApplicationContext(),
									R.string.ERROR_DATA, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onStart() {
						progressDialog.show();
					}

					@Override
					public void onFinish() {
						if (progressDialog != null && progressDialog.isShowing())
							progressDialog.dismiss();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (progressDialog != null && progressDialog.isShowing())
							progressDialog.dismiss();
						ToastOrder.makeText(getApplicationContext(),
								R.string.ERROR_NETWORK,
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	public void setSurvey(Survey survey) {
		this.survey = survey;
		JLog.d("abby","options"+this.survey.getOptions());
	}

	private void compareStartTime(String startTime,String endTime) {
		// Removing the slashes turns a fixed-width yyyy/MM/dd date into an integer in the form
		// yyyyMMdd, whose numeric order matches date order.
		String timeOne = startTime.replaceAll("/", "");
		String timeTwo = endTime.replaceAll("/", "");
		// A start date later than the current end date is rejected with a toast, and the start
		// button keeps its old text.
		if(Integer.parseInt(timeOne) > Integer.parseInt(timeTwo)){

			ToastOrder.makeText(this, R.string.wechat_content8, Toast.LENGTH_SHORT).show();
		}else{
			btn_wechat_create_topic_start_time.setText(startTime);
		}
	}
	private void compareEndTime(String startTime,String endTime) {
		String timeOne = startTime.replaceAll("/", "");
		String timeTwo = endTime.replaceAll("/", "");
		// Mirrors compareStartTime: an end date earlier than the start date is rejected, and the
		// end button keeps its old text.
		if(Integer.parseInt(timeOne) > Integer.parseInt(timeTwo)){
			ToastOrder.makeText(this, R.string.wechat_content9, Toast.LENGTH_SHORT).show();
		}else{
			btn_wechat_create_topic_end_time.setText(endTime);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_create_topic_back:
			finish();
			break;
		case R.id.btn_wechat_create_topic_create:
			String title = tv_wechat_create_topic_title.getText().toString()
					.trim();
			String explain = tv_wechat_create_topic_explain.getText()
					.toString().trim();
			
			// The chosen dates are read back from the button labels, so whatever text they show is
			// what gets submitted.
			startDate = btn_wechat_create_topic_start_time.getText().toString();
			endDate = btn_wechat_create_topic_end_time.getText().toString();
			if (TextUtils.isEmpty(title)) {
				ToastOrder.makeText(this, R.string.wechat_content5,
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(explain)) {
				ToastOrder.makeText(this, R.string.wechat_content4,
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (groupId==-1) {
				ToastOrder.makeText(this, R.string.wechat_content3,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// An empty field means 0. Otherwise the text is parsed as an integer.
			int speakNum = 0;
			if(!TextUtils.isEmpty(ed_speak_num.getText().toString())){
				speakNum=Integer.parseInt(ed_speak_num.getText().toString());
			}
			topic.setTitle(title);
			topic.setExplain(explain);
			
			topic.setType(type);
			// The server value uses dashes instead of the slashes shown on the buttons.
			String startDateStr = startDate.replaceAll("/", "-");
			topic.setFrom(startDateStr);
			topic.setGroupId(groupId);
			topic.setIsClose(0);
			String endDateStr = endDate.replaceAll("/", "-");
			topic.setTo(endDateStr);
 			topic.setSpeakNum(speakNum);
			topic.setIsReply(isReplies);
			topic.setComment(comment);
			topic.setReplyReview(reply);
			// Classify comes from the selected group's type, with 2 used when no group object is
			// held.
			topic.setClassify(curGroup!=null ? curGroup.getType() : 2);
			
			// Survey and approval topics both read their options from the one survey field. The
			// message shown for missing options depends on the type.
			if (type.equals("2") || type.equals("3")) {
				if (TextUtils.isEmpty(survey.getOptions())) {
					if (type.equals("2")) {
						ToastOrder.makeText(this, R.string.wechat_content2,
								Toast.LENGTH_SHORT).show();
					} else if (type.equals("3")) {
						ToastOrder.makeText(this, R.string.wechat_content1,
								Toast.LENGTH_SHORT).show();
					}
					return;

				}
				topic.setOptions(survey.getOptions());
				submit();
			} else {
				submit();
			}
			break;
		case R.id.rd_survey:
			// Each dialog is created on its first click and reused on later clicks.
			if (addSurveyDialog == null) {
				addSurveyDialog = new AddSurveyDialog(CreateTopicActivity.this);
			}
			addSurveyDialog.show();
			break;
		case R.id.rd_approval:

			if (addApprovalDialog == null) {
				addApprovalDialog = new AddApprovalDialog(
						CreateTopicActivity.this);
			}
			addApprovalDialog.show();
			break;
			
		case R.id.btn_wechat_create_topic_start_time:
			// Tells the popup which button the next pick belongs to before showing it.
			pw.setButtonTime("start");
			pw.show();
			break;
		case R.id.btn_wechat_create_topic_end_time:
			pw.setButtonTime("end");
			pw.show();
			break;
		}
	}

}
