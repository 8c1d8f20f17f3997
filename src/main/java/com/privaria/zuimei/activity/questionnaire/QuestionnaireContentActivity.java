/*
 * Shows one locally stored questionnaire and submits its answers. addView turns each top-level
 * question into a QuestionnaireContentView and collects every child question in allProblemList.
 * showContent copies the answers held by the three public item-view lists into FindIngDetailDB,
 * keeping one row per question id. Submitting runs in this order: confirm dialog, then
 * startLocation, then receiveLocationListener, then showContent(true,false), then the
 * required-field checks, then saveContent, which posts every stored row. Leaving through the back
 * button or the confirmed back dialog calls clearFindIngDetail; the ifSubmit and isSubmitOnce
 * flags hold the validation and submit state between these calls.
 */
package com.privaria.zuimei.activity.questionnaire;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.activity.questionnaire.Util.QuestionnaireUtil;
import com.privaria.zuimei.activity.questionnaire.bo.AnswerOptions;
import com.privaria.zuimei.activity.questionnaire.bo.FindIngDetail;
import com.privaria.zuimei.activity.questionnaire.bo.Question;
import com.privaria.zuimei.activity.questionnaire.bo.Questionnaire;
import com.privaria.zuimei.activity.questionnaire.bo.SurveyAdress;
import com.privaria.zuimei.activity.questionnaire.db.AnswerOptionsDB;
import com.privaria.zuimei.activity.questionnaire.db.FindIngDetailDB;
import com.privaria.zuimei.activity.questionnaire.db.QuestionDB;
import com.privaria.zuimei.activity.questionnaire.db.QuestionnaireDB;
import com.privaria.zuimei.activity.questionnaire.db.SurveyAdressDB;
import com.privaria.zuimei.bo.LocationResult;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.location.ReceiveLocationListener;
import com.privaria.zuimei.location2.LocationFactoy;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import view.SearchDialogView;

/**
 * 问卷内容页面
 */
public class QuestionnaireContentActivity extends AbsBaseActivity {

	/** 问卷标题栏 **/
	private LinearLayout ll_add_content_item_title;
	private Button btn_question_content_back;
	private Button sp_question_title_show;
	private Button btn_question_preview;
	private Button btn_question_content_explain;
	private Button btn_question_submit;
	private Button btn_question_save;
	/**
	 * Parsed from the Intent in init and used as the key for every database lookup and preference
	 * key in this activity.
	 */
	private int qId;
	private QuestionDB questionDB;
	private List<Question> questionList = new ArrayList<Question>();
	/**
	 * Reassigned for each parent question in addView, so afterwards it holds only the last
	 * parent's children; allProblemList holds all of them.
	 */
	private List<Question> problemList = new ArrayList<Question>();
	/** 问题的selections **/
	private List<QuestionnaireContentView> questionnaireContentViews = new ArrayList<QuestionnaireContentView>();
	/**
	 * Addresses offered by the selector dialog; initData preselects the first entry, and with no
	 * entries addressSelected stays null.
	 */
	private List<SurveyAdress> list = new ArrayList<SurveyAdress>();
	private ArrayAdapter<String> adapter;
	private SurveyAdressDB surveyAdressDB;
	private List<SurveyAdress> surveyAdressList = new ArrayList<SurveyAdress>();
	private FindIngDetailDB findIngDetailDB;
	/**
	 * Captured once in init and sent with the submission as the questionnaire start time.
	 */
	private String startTime;
	private QuestionnaireDB questionnaireDB;
	/**
	 * Reloaded from the database in searchParams; onSuccess reads its ids to build preference
	 * keys.
	 */
	private Questionnaire questionnaire = new Questionnaire();
	private AnswerOptionsDB answerOptionsDB;

	/**
	 * Public and only read in this class: showContent walks each list to write the current
	 * selections into FindIngDetailDB.
	 */
	public List<QuestionContentItemRadioButtonView> questionContentItemRadioButtonViews = new ArrayList<QuestionContentItemRadioButtonView>();
	public List<QuestionContentItemMoreButtonView> questionContentItemMoreButtonViews = new ArrayList<QuestionContentItemMoreButtonView>();
	public List<QuestionContentItemEditTextView> questionContentItemEditTextViews = new ArrayList<QuestionContentItemEditTextView>();
	/** 定位信息 **/
	private Double Longitude = null;
	/**
	 * These stay null and address stays empty when location returns no result; they are passed
	 * unchanged to submitQuestionJson.
	 */
	private Double Latitude = null;
	private String address = "";
	private SurveyAdress addressSelected = null;
	/**
	 * Every child question under every parent; the submit checks count answers and required
	 * questions against this list.
	 */
	private ArrayList<Question> allProblemList = new ArrayList<Question>();
	private Dialog dialog = null;
	/**
	 * Cleared by a failed required-field check and set back to true before showContent returns, so
	 * each submit attempt starts from true.
	 */
	private Boolean ifSubmit = true;

    /**
     * Both branches go on to submit; a null result only adds a toast, and submission continues
     * without fresh coordinates.
     */
    ReceiveLocationListener receiveLocationListener = new ReceiveLocationListener() {

		@Override
		public void onReceiveResult(LocationResult result) {
			if (result != null) {

				// Only a non-null result overwrites these, so after a failed fix the values from
				// an earlier successful fix in the same activity are still sent.
				Longitude = result.getLongitude();
				Latitude = result.getLatitude();
				address = result.getAddress();
				showContent(true,false);
			} else {
				ToastOrder.makeText(QuestionnaireContentActivity.this, R.string.question_location, Toast.LENGTH_SHORT).show();
				showContent(true,false);
			}
			
		}
	};
	/**
	 * Set only in the submit dialog's confirm handler and cleared when validation rejects the
	 * answers or the upload fails, so a second tap on submit is ignored while location and upload run. A successful
	 * upload finishes the activity instead of clearing it.
	 */
	private boolean isSubmitOnce = false;// 标记是否按了提交按钮，防止重复提交

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_content);
		// The helpers are created before init because addView and initData query them immediately.
		questionDB = new QuestionDB(QuestionnaireContentActivity.this);
		surveyAdressDB = new SurveyAdressDB(QuestionnaireContentActivity.this);
		findIngDetailDB = new FindIngDetailDB(QuestionnaireContentActivity.this);
		questionnaireDB = new QuestionnaireDB(QuestionnaireContentActivity.this);
		answerOptionsDB = new AnswerOptionsDB(QuestionnaireContentActivity.this);
		init();
	}

	/**
	 * 初始化 获取问卷的id，添加控件
	 */
	private void init() {
		// 获取问卷的id
		qId = Integer.parseInt(getIntent().getStringExtra("qId"));
		// A missing qId extra makes parseInt(null) throw NumberFormatException here, before any
		// view is bound.
		startTime = DateUtil.getCurDateTime();
		// 初始化各个按钮
		btn_question_content_back = (Button) findViewById(R.id.btn_question_content_back);
		ll_add_content_item_title = (LinearLayout) findViewById(R.id.ll_add_content_item_title);
		sp_question_title_show = (Button) findViewById(R.id.sp_question_title_show);
		btn_question_preview = (Button) findViewById(R.id.btn_question_preview);
		btn_question_content_explain = (Button) findViewById(R.id.btn_question_content_explain);
		btn_question_submit = (Button) findViewById(R.id.btn_question_submit);
		btn_question_save = (Button) findViewById(R.id.btn_question_save);
		// INVISIBLE keeps the save button's layout space, and its click listener is still
		// registered below.
		btn_question_save.setVisibility(View.INVISIBLE);
		// 设置监听
		btn_question_content_back.setOnClickListener(QuestionnaireContentActivity.this);
		btn_question_preview.setOnClickListener(QuestionnaireContentActivity.this);
		btn_question_content_explain.setOnClickListener(QuestionnaireContentActivity.this);
		btn_question_submit.setOnClickListener(QuestionnaireContentActivity.this);
		btn_question_save.setOnClickListener(QuestionnaireContentActivity.this);
		sp_question_title_show.setOnClickListener(QuestionnaireContentActivity.this);
		// 添加问卷的各种控件
		addView();
		initData();

	}
    
	private void initData() {
		// 获取地址的信息
		surveyAdressList = surveyAdressDB.findSurveyAdressByqId(qId);
		if (surveyAdressList != null) {
			list.addAll(surveyAdressList);
		}
		if(list != null && list.size() > 0){
			sp_question_title_show.setText(list.get(0).getAdress());
			addressSelected = list.get(0);
		}
	}

	/**
	 * 添加控件 通过问题的qId查找知道问题的父问题，进而找到所有的问题，添加到页面上，并设置监听
	 */
	public void addView() {
		// 通过问卷的id找到所有的问题 找到父问题
		questionList = questionDB.findQuestionListById(qId, 1);
		for (int i = 0; i < questionList.size(); i++) {
			QuestionnaireContentView questionnaireContentView = new QuestionnaireContentView(
					QuestionnaireContentActivity.this,
					true);
			// 找到父问题
			Question question = questionList.get(i);
			// 通过父问题的qId找到子问题
			problemList = questionDB.findQuestionListByCId(qId, 2, question.getQuestionId());
			allProblemList.addAll(problemList);
			questionnaireContentView.setQActivity(QuestionnaireContentActivity.this);
			questionnaireContentView.setQuestion(question);
			// The child questions and the parent's position i are passed together, so each view
			// renders one parent block.
			questionnaireContentView.setQuestionContent(problemList, i);
			ll_add_content_item_title.addView(questionnaireContentView.getView());
			questionnaireContentViews.add(questionnaireContentView);
		}

	}

	/**
	 * Includes only questions that already have a stored FindIngDetail row, so unanswered
	 * questions are omitted from the uploaded data.
	 */
	private RequestParams searchParams() throws JSONException {
		RequestParams param = new RequestParams();
		// 手机号码
		param.put("phoneno", PublicUtils.receivePhoneNO(getApplicationContext()));
		QuestionnaireUtil questionnaireUtil = new QuestionnaireUtil(QuestionnaireContentActivity.this);
		questionnaire = questionnaireDB.findQuestionnaireById(qId);
		// findAllQuestion covers the whole questionnaire, not only the children in allProblemList.
		List<Question> questionList = questionDB.findAllQuestion(qId);
		List<FindIngDetail> findIngDetails = new ArrayList<FindIngDetail>();
		for (int i = 0; i < questionList.size(); i++) {
			Question question = questionList.get(i);
			int id = question.getQuestionId();
			FindIngDetail findIngDetail = findIngDetailDB
					.findFindIngDetailByQId(id);
			if (findIngDetail != null) {
				findIngDetails.add(findIngDetail);
			}
		}
		// data上传的数据
		param.put("data", questionnaireUtil.submitQuestionJson(questionnaire,
				addressSelected, findIngDetails, startTime, Longitude,
				Latitude, address));
		JLog.d(TAG, param.toString());
		return param;
	}
	
	private void saveContent() throws JSONException{
		
		// A new dialog is created on each call; onStart shows it and onFinish dismisses it.
		dialog = new MyProgressDialog(
				QuestionnaireContentActivity.this,
				R.style.CustomProgressDialog, PublicUtils.getResourceString(
						QuestionnaireContentActivity.this,
						R.string.submint_loding));
		// 访问网络
		String url = UrlInfo
				.doQuestionInfo(QuestionnaireContentActivity.this);
		
		// A JSONException thrown while building parameters propagates before any request is sent.
		RequestParams param = searchParams();
		GcgHttpClient.getInstance(getApplicationContext()).post(url, param,
				new HttpResponseListener() {

					@Override
					public void onStart() {
                        dialog.show();
					}

					/* 请求成功时回调的方法 */
					@Override
					public void onSuccess(int statusCode, String content) {
						
						JLog.d(TAG, "onSuccess:" + content);
						try {
							JSONObject jSONObject = new JSONObject(content);
							String resultCode = jSONObject
									.getString("resultcode");
							// A resultcode other than "0000", a missing resultcode key or
							// unparsable content all end in the catch block, which releases the
							// submit lock and shows ERROR_DATA.
							if (!"0000".equals(resultCode)) {
								throw new Exception();
							} else {
								ToastOrder.makeText(
										getApplicationContext(),
										R.string.submit_ok,
										Toast.LENGTH_SHORT).show();
								// The saved flag is written under questionnaire.getId()+"save",
								// and the submission date under
								// questionnaire.getQuestionId()+"time".
								SharedPreferencesUtil.getInstance(getApplicationContext()).setIfSave(questionnaire.getId() + "save", PublicUtils.getResourceString(getApplicationContext(),R.string.qustion_no));
								SharedPreferencesUtil.getInstance(getApplicationContext()).setFinding(questionnaire.getQuestionId() + "time", DateUtil.getCurDate());
								// The count is stored as a string and incremented: a stored "3"
								// becomes 4 and is written back as "4".
								int nums = Integer.parseInt(SharedPreferencesUtil.getInstance(getApplicationContext()).getFindingNums(questionnaire.getQuestionId() + "nums")) + 1;
								SharedPreferencesUtil.getInstance(getApplicationContext()).setFindingNums(questionnaire.getQuestionId() + "nums", nums + "");
								// Every option of this questionnaire gets isSave 0 after a
								// successful upload.
								List<AnswerOptions> answerOptions = answerOptionsDB.findAnswerOptionsByQId(qId);
								for(int i = 0; i < answerOptions.size(); i ++){
									AnswerOptions answerOption = answerOptions.get(i);
									answerOption.setIsSave(0);
									answerOptionsDB.updateOption(answerOption);
								}
							    // Success finishes the activity instead of clearing isSubmitOnce.
							    finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
							isSubmitOnce = false;
							ToastOrder.makeText(
									getApplicationContext(),
									R.string.ERROR_DATA,
									Toast.LENGTH_SHORT).show();
						}
					}

					/* 请求失败时回调的方法 */
					@Override
					public void onFailure(Throwable error, String content) {
						JLog.d(TAG, "onFailure:" + content);
						isSubmitOnce = false;
						ToastOrder.makeText(
								getApplicationContext(),
								R.string.retry_net_exception,
								Toast.LENGTH_SHORT).show();
					}

					/* 请求结束时回调的方法 */
					@Override
					public void onFinish() {
						// Runs after both success and failure, so the progress dialog is always
						// dismissed once the request ends.
						dialog.dismiss();
						
						
					}
				});
	}
	

	/**
	 * 将各题目的作答保存到本地，ifS 为 true 时检查必填项后提交
	 * 
	 * @param ifS
	 *            是否提交
	 * @param isSave
	 *            是否为保存操作
	 */
	private void showContent(Boolean ifS,Boolean isSave) {
		// Declared outside the loop because the multi-select removal loop below reuses j.
		int j;
		for (j = 0; j < questionContentItemRadioButtonViews.size(); j++) {
			QuestionContentItemRadioButtonView questionContentItemRadioButtonView = questionContentItemRadioButtonViews
					.get(j);
			// 选中
			if (questionContentItemRadioButtonView.getSelected()) {
				FindIngDetail findIngDetail = new FindIngDetail();
				// 设置问题的id
				findIngDetail.setQuestionId(questionContentItemRadioButtonView
						.getQId());
				// 设置选项的id
				findIngDetail.setChoiceOptions(questionContentItemRadioButtonView
						.getAId() + "");
				// 说明选择了其他
				if(!TextUtils.isEmpty(findIngDetail.getChoiceOptions()) && findIngDetail.getChoiceOptions().equals(PublicUtils.getResourceString(getApplicationContext(), R.string.others))){
					findIngDetail.setFillOptions(questionContentItemRadioButtonView.getContent());
				}
				if (questionContentItemRadioButtonView.getIfEdit()) {
					findIngDetail.setFillOptions(questionContentItemRadioButtonView
							.getContent());
				}
				FindIngDetail f = findIngDetailDB
						.findFindIngDetailByQId(questionContentItemRadioButtonView
								.getQId());
				// Each question keeps one row, so an existing row is updated and otherwise a new
				// one is inserted.
				if (f != null) {
					findIngDetailDB.updateFindIngDetail(findIngDetail);
				} else {
					findIngDetailDB.insertFindIngDetail(findIngDetail);
				}
			} else {
				findIngDetailDB.deleteFindIngDetailByOptionId(""
						+ questionContentItemRadioButtonView.getAId());
			}
		}

		int i;
		// Multi-select answers share one row per question, with option ids joined by commas. For
		// example, stored "3,5" plus option 7 becomes "3,5,7", while selecting 5 again keeps
		// "3,5".
		for (i = 0; i < questionContentItemMoreButtonViews.size(); i++) {
			QuestionContentItemMoreButtonView questionContentItemMoreButtonView = questionContentItemMoreButtonViews
					.get(i);
			if (questionContentItemMoreButtonView.getSelected()) {

				FindIngDetail findIngDetail = new FindIngDetail();
				// 设置问题的id
				findIngDetail.setQuestionId(questionContentItemMoreButtonView
						.getQId());
				if (questionContentItemMoreButtonView.getIfEdit()) {
					findIngDetail.setFillOptions(questionContentItemMoreButtonView
							.getContent());
				}
				FindIngDetail f = findIngDetailDB
						.findFindIngDetailByQId(questionContentItemMoreButtonView
								.getQId());
				if (f != null) {
					if (f.getChoiceOptions() != null) {
						String[] fStr = f.getChoiceOptions().split(",");
						Boolean ifHave = false;
						if (fStr.length > 0) {
							for (int p = 0; p < fStr.length; p++) {
								// Empty and literal "null" tokens are skipped before parseInt
								// compares the token with this option id.
								if (!TextUtils.isEmpty(fStr[p])
										&& !fStr[p].equals("null")
										&& questionContentItemMoreButtonView
												.getAId() == Integer
												.parseInt(fStr[p])) {
									ifHave = true;
								}
							}
						}
						if (ifHave) {
							findIngDetail.setChoiceOptions(f.getChoiceOptions());
						} else {
							findIngDetail
									.setChoiceOptions(f.getChoiceOptions()
											+ ","
											+ questionContentItemMoreButtonView
													.getAId());
						}
					} else {
						// An existing row without choices starts its list with this option id.
						findIngDetail
								.setChoiceOptions(questionContentItemMoreButtonView
										.getAId() + "");
					}
					findIngDetailDB.updateFindIngDetail(findIngDetail);
				} else {
					findIngDetail.setChoiceOptions(questionContentItemMoreButtonView
							.getAId() + "");
					findIngDetailDB.insertFindIngDetail(findIngDetail);
				}
			} else {
				// For an unselected option, its id is removed from the stored list. For example,
				// with "3,5,7" and option 5, remove gives ["3","7",null], the null is skipped, and
				// "3,7" is saved; removing the only id saves "".
				FindIngDetail f = findIngDetailDB
						.findFindIngDetailByQId(questionContentItemMoreButtonView
								.getQId());
				if (f != null) {
					if (!TextUtils.isEmpty(f.getChoiceOptions())) {
						String[] arr = f.getChoiceOptions().split(",");
						// remove drops only the first matching token.
						arr = remove(arr, ""
								+ questionContentItemMoreButtonView.getAId());
						StringBuffer sb = new StringBuffer();
						// This reuses j from the radio loop, which has already finished.
						for (j = 0; j < arr.length; j++) {
							if (!TextUtils.isEmpty(arr[j])
									&& !arr[j].equals("null")) {
								sb.append(arr[j]).append(",");
							}
						}
						if (sb.length() > 0) {
							f.setChoiceOptions(sb
									.substring(0, sb.length() - 1));
						} else {
							f.setChoiceOptions("");
						}
					}
					findIngDetailDB.updateFindIngDetail(f);
				}

			}
		}
		// Text answers are written only when ifEdit() is true; otherwise any stored row for that
		// question is left unchanged.
		for (i = 0; i < questionContentItemEditTextViews.size(); i++) {
			QuestionContentItemEditTextView questionContentItemEditTextView = questionContentItemEditTextViews
					.get(i);
			if (questionContentItemEditTextView.ifEdit()) {
				FindIngDetail findIngDetail = new FindIngDetail();
				// 设置问题的id
				findIngDetail
						.setQuestionId(questionContentItemEditTextView.getQId());
				// 输入框点击输入了内容才会保存
				findIngDetail.setFillOptions(questionContentItemEditTextView
						.getContent());
				FindIngDetail f = findIngDetailDB
						.findFindIngDetailByQId(questionContentItemEditTextView
								.getQId());
				if (f != null) {
					findIngDetailDB.updateFindIngDetail(findIngDetail);
				} else {
					findIngDetailDB.insertFindIngDetail(findIngDetail);
				}
			}
		}
		// Only the location callback passes true; preview and save pass false and only persist
		// answers.
		if (ifS) {
			
			// Counts child questions that have any stored choice or fill text; zero answers shows
			// question_exit2 and releases the submit lock.
			int completeCount = 0;
			for (i = 0; i < allProblemList.size(); i++) {
				FindIngDetail f = findIngDetailDB
						.findFindIngDetailByQId(allProblemList.get(i)
								.getQuestionId());
				if (f != null) {
					if (!TextUtils.isEmpty(f.getChoiceOptions())
							|| !TextUtils.isEmpty(f.getFillOptions())) {
						completeCount += 1;
					}
				}
			}
			if (completeCount == 0) {
				ToastOrder.makeText(getApplicationContext(),
						R.string.question_exit2, Toast.LENGTH_SHORT).show();
				ifSubmit = true;
				isSubmitOnce = false ;
			} else {
				for (i = 0; i < allProblemList.size(); i++) {
					// 必填项
					if (2 == allProblemList.get(i).getIsAnswer()) {
						FindIngDetail f = findIngDetailDB
								.findFindIngDetailByQId(allProblemList.get(i)
										.getQuestionId());
						if (f == null) {
							ifSubmit = false;
						} else {
							if (TextUtils.isEmpty(f.getChoiceOptions())
									&& TextUtils.isEmpty(f.getFillOptions())) {
								ifSubmit = false;
							}
						}
					}
				}
				if (ifSubmit) {
					try {
						// saveContent runs only when every required question has an answer; a
						// JSONException here is only logged.
						saveContent();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastOrder.makeText(getApplicationContext(),
							R.string.question_exit3, Toast.LENGTH_SHORT).show();
					// Both flags are reset so the user can fix the answers and submit again.
					ifSubmit = true;
					isSubmitOnce = false ;
				}
			}
		}
	}

	/**
	 * 删除数组中第一个等于num的元素，剩余位置为null
	 */
	private String[] remove(String[] arr, String num) {
		// Output keeps the input length, and unfilled slots stay null. For example, ["3","5","7"]
		// without "5" gives ["3","7",null]; with no match the array is copied unchanged.
		String[] tmp = new String[arr.length];
		int idx = 0;
		boolean hasRemove = false;
		for (int i = 0; i < arr.length; i++) {
			if (!hasRemove && arr[i].equals(num)) {
				hasRemove = true;
				continue;
			}
			tmp[idx++] = arr[i];
		}
		return tmp;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key routes it through the confirm dialog instead of closing the
		// activity directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			clickBackButton();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void clickBackButton() {
		// This guard keeps the dialog from being shown while the activity is finishing.
		if (!this.isFinishing()) {
			backDialog(PublicUtils.getResourceString(this, R.string.question_exit)).show();
		}
	}

	private Dialog backDialog(String bContent) {
		final Dialog backDialog = new Dialog(this, R.style.transparentDialog);
		View view = View.inflate(this, R.layout.back_dialog, null);
		TextView backContent = (TextView) view
				.findViewById(R.id.tv_back_content);
		Button confirm = (Button) view.findViewById(R.id.btn_back_confirm);
		Button cancel = (Button) view.findViewById(R.id.btn_back_cancel);

		backContent.setText(bContent);

		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				backDialog.dismiss();
				// Confirming leaving calls clearFindIngDetail before finishing; the toolbar back
				// button at 572 does the same without asking.
				findIngDetailDB.clearFindIngDetail();
				QuestionnaireContentActivity.this.finish();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				backDialog.dismiss();
			}
		});

		backDialog.setContentView(view);
		// 设置是否可以返回键取消Dialog
		backDialog.setCancelable(false);
		return backDialog;
	}

	public void startLocation(ReceiveLocationListener receiveLocationListener) {
		

		// The location result arrives through the listener passed in, which continues the submit
		// flow.
		new LocationFactoy(QuestionnaireContentActivity.this, receiveLocationListener).startLocationHH();
		
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.btn_question_content_back:
			findIngDetailDB.clearFindIngDetail();
			finish();
			break;
		// 跳转到说明页面
		case R.id.btn_question_content_explain:
			Intent intent_explain = new Intent(getApplicationContext(),
					QuestionExplainActivity.class);
			// qId is passed here as an int extra, while preview receives it as a String.
			intent_explain.putExtra("qId", qId);
			startActivity(intent_explain);
			break;
		case R.id.sp_question_title_show:
	
			final SearchDialogView sv = new SearchDialogView(QuestionnaireContentActivity.this);
			sv.setInitList(list);
			sv.setOnItemClickListener(new SearchDialogView.OnSelectDataListener() {
				@Override
				public void onSelectData(SurveyAdress text) {
					// A null selection sets addressSelected to null but leaves the button's
					// previous label.
					addressSelected = text;
					if(text!=null)
					sp_question_title_show.setText(text.getAdress());
				}
			});
			sv.showDialog();
			break;
		case R.id.btn_question_save:
			//保存
			showContent(false,true);
			
			// 已经保存
			SharedPreferencesUtil.getInstance(QuestionnaireContentActivity.this).setIfSave(qId + "save" , PublicUtils.getResourceString(QuestionnaireContentActivity.this, R.string.yes));
			finish();
			break;
		// 预览页面
		case R.id.btn_question_preview:
			// Answers are written to the database first, so the preview activity sees the current
			// selections.
			showContent(false,false);
			Intent intent_content = new Intent(getApplicationContext(),
					QuestionPreviewActivity.class);
			// 地址
			intent_content.putExtra("sId", addressSelected!=null ? "" + addressSelected.getSurveyAdressId() : "");
			intent_content.putExtra("addressSelected", addressSelected!=null ? addressSelected.getAdress() : "");
			// 问卷
			intent_content.putExtra("qId", qId + "");
			startActivity(intent_content);
			break;
		// 提交按钮
		case R.id.btn_question_submit:
			// 防止重复提交
			if (isSubmitOnce || this.isFinishing()) {
				break;
			}
			submitDialog(PublicUtils.getResourceString(this, R.string.question_exit1)).show();
			break;
		}
	}
	
	
	private Dialog submitDialog(String bContent) {
		final Dialog backDialog = new Dialog(this, R.style.transparentDialog);
		View view = View.inflate(this, R.layout.back_dialog, null);
		TextView backContent = (TextView) view
				.findViewById(R.id.tv_back_content);
		Button confirm = (Button) view.findViewById(R.id.btn_back_confirm);
		Button cancel = (Button) view.findViewById(R.id.btn_back_cancel);

		backContent.setText(bContent);
		// Uses the same layout as backDialog, with the confirm button text replaced.
		confirm.setText(PublicUtils.getResourceString(this, R.string.Confirm));
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				backDialog.dismiss();
				// The lock is set only on confirm; cancelling leaves isSubmitOnce false, so submit
				// can be tapped again.
				startLocation(receiveLocationListener);
				isSubmitOnce = true;// 标记是否按了提交按钮，防止重复提交
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				backDialog.dismiss();
			}
		});
		backDialog.setContentView(view);
		// 设置是否可以返回键取消Dialog
		backDialog.setCancelable(false);
		return backDialog;
	}
}
