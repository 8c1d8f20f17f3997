/*
 * Shows a read-only preview of one questionnaire, reading the questionnaire id, survey-address id
 * and selected address from intent extras. It fills a disabled spinner with the survey's addresses
 * and builds one QuestionnaireContentView per first-level question, each holding that question's
 * second-level questions. It also counts every second-level question and those that have at least
 * one saved answer record, then shows the total and the number still unanswered. The submit button
 * is hidden; back finishes the screen, and the explain button opens the explanation screen only
 * while the questionnaire still exists in the database.
 */
package com.privaria.zuimei.activity.questionnaire;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.activity.questionnaire.bo.FindIngDetail;
import com.privaria.zuimei.activity.questionnaire.bo.Question;
import com.privaria.zuimei.activity.questionnaire.bo.Questionnaire;
import com.privaria.zuimei.activity.questionnaire.bo.SurveyAdress;
import com.privaria.zuimei.activity.questionnaire.db.FindIngDetailDB;
import com.privaria.zuimei.activity.questionnaire.db.QuestionDB;
import com.privaria.zuimei.activity.questionnaire.db.QuestionnaireDB;
import com.privaria.zuimei.activity.questionnaire.db.SurveyAdressDB;
import com.privaria.zuimei.utility.PublicUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionPreviewActivity extends AbsBaseActivity {

	// 返回按钮
	private Button btn_question_preview_back;
	// 到说明页按钮
	private Button btn_preview_to_explain;
	// 选择调研地址下拉框
	private Spinner sp_qusetion_preview;
	// item布局
	private LinearLayout ll_question_preview_item_title;
	// 填写后提交按钮
	private Button btn_question_preview_submit;

	// 调研地址
	private SurveyAdressDB surveyAdressDB;
	// 问题
	private QuestionDB questionDB;
	// 问卷
	private QuestionnaireDB questionnaireDB;
	private ArrayAdapter<String> adapter;
	private List<String> list = new ArrayList<String>();
	/**
	 * Defaults to 0, so the spinner shows the first address when none matches the passed one.
	 */
	private int intSelected;
	// 问卷内容
	private List<QuestionnaireContentView> questionnaireContentViews = new ArrayList<QuestionnaireContentView>();
	// 问卷ID
	private int qId;
	// 第一层题目列表
	private List<Question> questionList = new ArrayList<Question>();
	// 第二层题目列表
	private List<Question> problemList = new ArrayList<Question>();
	private FindIngDetailDB findIngDetailDB;
	private List<FindIngDetail> findIngDetailList = new ArrayList<FindIngDetail>();
	// 选中的调研地址
	private String addressSelected = "";
	// 题数
	private TextView tv_nums;
	// 剩余题数
	private TextView tv_surplus_nums;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// questionnaireDB is created here, apart from init, and onClick relies on it.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_question_preview);
		questionnaireDB = new QuestionnaireDB(this);
		init();
	}

	private void init() {
		questionDB = new QuestionDB(this);
		surveyAdressDB = new SurveyAdressDB(this);
		findIngDetailDB = new FindIngDetailDB(this);
		this.btn_question_preview_back = (Button) this
				.findViewById(R.id.btn_question_preview_back);
		this.sp_qusetion_preview = (Spinner) this
				.findViewById(R.id.sp_qusetion_preview);
		// The spinner only displays the chosen address; the user cannot change it in preview.
		this.sp_qusetion_preview.setEnabled(false);
		this.ll_question_preview_item_title = (LinearLayout) this
				.findViewById(R.id.ll_question_preview_item_title);
		this.btn_preview_to_explain = (Button)this.findViewById(R.id.btn_preview_to_explain);
		this.tv_nums = (TextView) this.findViewById(R.id.tv_nums);
		this.tv_surplus_nums =(TextView) this.findViewById(R.id.tv_surplus_nums);

		// The activity itself is the click listener, and onClick dispatches by view id.
		this.btn_question_preview_back.setOnClickListener(this);
		this.btn_preview_to_explain.setOnClickListener(this);

		this.btn_question_preview_submit = (Button) this
				.findViewById(R.id.btn_question_preview_submit);
		this.btn_question_preview_submit.setVisibility(View.GONE);

		this.sp_qusetion_preview
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The chosen address is overwritten from the list by position, and the
						// view is cast to TextView because the simple_spinner_item layout is a
						// single TextView.
						addressSelected = list.get(position);
						((TextView) view).setTextSize(14.0f);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		initData();
		addView();
	}

	private void initData() {
		// A missing or empty sId falls back to 0. qId gets no such check, so a missing or
		// non-numeric value makes parseInt throw NumberFormatException.
		int sId = TextUtils.isEmpty(this.getIntent().getStringExtra("sId")) ? 0
				: Integer.parseInt(this.getIntent().getStringExtra("sId"));
		qId = Integer.parseInt(this.getIntent().getStringExtra("qId"));
		addressSelected = this.getIntent().getStringExtra("addressSelected");
		// 调研地址
		SurveyAdress surveyAdress = surveyAdressDB.findSurveyAdressById(sId);
		if (surveyAdress != null && !TextUtils.isEmpty(surveyAdress.getAdress())) {
			// ASCII semicolons are turned into full-width ones before splitting, so both work as
			// separators: "A;B；C" gives A, B and C. If the selected address appears more than
			// once, the last index wins.
			String sStr[] = surveyAdress.getAdress().replace(";", "；").split("；");
			for (int i = 0; i < sStr.length; i++) {
				list.add(sStr[i]);
				if (sStr[i].equals(addressSelected)) {
					intSelected = i;
				}
			}
		}
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_qusetion_preview.setAdapter(adapter);
		// Must run after setAdapter, since the index refers to the adapter's list.
		sp_qusetion_preview.setSelection(intSelected, true);
	}

	public void addView() {
		// Level 1 gives the top-level questions; each one's children are then fetched as level 2
		// by its question id.
		questionList = questionDB.findQuestionListById(qId, 1);
		int size = 0;
		int qSize = 0;
		for (int i = 0; i < questionList.size(); i++) {
			QuestionnaireContentView questionnaireContentView = new QuestionnaireContentView(
					this, false);
			Question question = questionList.get(i);
			problemList = questionDB.findQuestionListByCId(qId, 2,
					question.getQuestionId());
			// All saved records are reloaded on every outer pass and matched by question id alone.
			findIngDetailList = findIngDetailDB.findAllFindIngDetail();
			for (int j = 0; j < problemList.size(); j++) {
				// A question is counted once when any saved record has the same question id, even
				// if it has several saved records, such as a multiple-choice answer.
				for (int f = 0; f < findIngDetailList.size(); f++) {
					int aId = problemList.get(j).getQuestionId();
					int bId = findIngDetailList.get(f).getQuestionId();
					if (aId == bId) {
						qSize++;
						break;
					}
				}
			}
			// Every second-level question adds to the total, answered or not.
			size += problemList.size();
			questionnaireContentView.setQuestion(question);
			// The question must be set before its content, and the index i is passed along.
			questionnaireContentView.setQuestionContent(problemList, i);
			ll_question_preview_item_title.addView(questionnaireContentView
					.getView());
			questionnaireContentViews.add(questionnaireContentView);
		}
		this.tv_nums.setText(PublicUtils.getResourceString(this, R.string.question_num)+size
				+PublicUtils.getResourceString(this, R.string.question_ti));
		// The remainder is the total minus the answered questions: 10 questions with 3 answered
		// shows 7.
		int sSize = size - qSize;
		this.tv_surplus_nums.setText(sSize+PublicUtils.getResourceString(this, R.string.question_ti));
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		Intent intent_content = null;
		switch (v.getId()) {
		case R.id.btn_question_preview_back:// 返回
			finish();
			break;
		case R.id.btn_preview_to_explain:
			//判断当前问卷是否存在
			Questionnaire questionnaire = questionnaireDB.findQuestionnaireById(qId);
			if(questionnaire!=null){
				intent_content = new Intent(getApplicationContext(), QuestionExplainActivity.class);
				intent_content.putExtra("qId", qId);
				startActivity(intent_content);
			}else{
				Toast.makeText(this, R.string.qustion_no1, Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

}
