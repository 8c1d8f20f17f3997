/*
 * Runs a timed exam screen: onCreate starts a two-hour countdown and builds the question area, and
 * onDestroy cancels the countdown. initView binds the header, buttons and time label, attaches one
 * shared click listener to four controls, then fills a container with twelve ExamContentView rows,
 * each given its own freshly built sample question list. The back area closes the screen, while
 * the explain and preview controls open other screens. Timer ticks rewrite the remaining-time
 * label once a minute, and a toast appears when time runs out.
 */
package com.privaria.zuimei.activity.onlineExamination;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.activity.onlineExamination.bo.ExamQuestion;
import com.privaria.zuimei.activity.onlineExamination.view.ExamContentView;

import java.util.ArrayList;
import java.util.List;

public class OnlineExamQuestionActivity extends AbsBaseActivity {
	private LinearLayout ll_online_content_back, ll_online_content_explain, ll_online_add_content_item_title;
	private Button btn_online_preview, btn_online_submit;
	private TextView tv_online_time, tv_online_numer;
	
	private List<ExamQuestion> exams = new ArrayList<ExamQuestion>();
	private MyCountDownTimer timer;
	
	private List<ExamContentView> views = new ArrayList<ExamContentView>();
	
	// 考试规定时间为两个小时
	private static final long TIME_COUNT_DOWN = 2 * 60 * 60 * 1000;
	// 倒计时刷新间隔（一分钟）
	private static final long INTERVAL = 1000 * 60 * 1;
	
	/**
	 * One listener serves all four controls and dispatches on the clicked view's id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_online_content_back:
				finish();
				break;
				
			case R.id.ll_online_content_explain:
				explain();
				break;
				
			case R.id.btn_online_preview:
				preview();
				break;
				
			case R.id.btn_online_submit:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_exam_content);
		// start() only schedules ticks on this thread's looper, so the first onTick runs after
		// onCreate returns, by which time initView has bound tv_online_time.
		timer = new MyCountDownTimer(TIME_COUNT_DOWN, INTERVAL);
		timer.start();
		initView();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks and the end-of-exam toast once the screen is gone.
		timer.cancel();
		super.onDestroy();
	}

	private void initView() {
		ll_online_content_back = (LinearLayout) findViewById(R.id.ll_online_content_back);
		ll_online_content_explain = (LinearLayout) findViewById(R.id.ll_online_content_explain);
		ll_online_add_content_item_title = (LinearLayout) findViewById(R.id.ll_online_add_content_item_title);
		btn_online_preview = (Button) findViewById(R.id.btn_online_preview);
		btn_online_submit = (Button) findViewById(R.id.btn_online_submit);
		tv_online_time = (TextView) findViewById(R.id.tv_online_time);
		tv_online_numer = (TextView) findViewById(R.id.tv_online_numer);
		
		ll_online_content_explain.setOnClickListener(listener);
		ll_online_content_back.setOnClickListener(listener);
		btn_online_preview.setOnClickListener(listener);
		btn_online_submit.setOnClickListener(listener);
		
		addView();
	}
	
	/**
	 * 添加view
	 */
	private void addView() {
		views.clear();
		// Twelve rows are added, and each row builds its own list through getQuestionList, so
		// exams ends up holding the last row's list.
		for (int i = 0; i < 12; i++) {
			ExamContentView questionnaireContentView = new ExamContentView(OnlineExamQuestionActivity.this);
			exams = getQuestionList();
			questionnaireContentView.setQuestionContent(exams);
			ll_online_add_content_item_title.addView(questionnaireContentView.getView());
			views.add(questionnaireContentView);
		}
	}
	
	/**
	 * 生成固定的示例试题列表
	 * @return
	 */
	private List<ExamQuestion> getQuestionList() {
		// Twelve questions, each with the same topic and difficulty 1; no other field is set here.
		List<ExamQuestion> questions = new ArrayList<ExamQuestion>();
		for (int i = 0; i < 12; i++) {
			ExamQuestion question = new ExamQuestion();
			question.setTopic("1+1等于几");
			question.setQuestionsDif(1);
			questions.add(question);
		}
		return questions;
	}
	
	/**
	 * 预览
	 */
	private void preview() {
		Intent intent = new Intent(OnlineExamQuestionActivity.this, OnlineExamPreviewActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 考试说明
	 */
	private void explain() {
		Intent intent = new Intent(OnlineExamQuestionActivity.this, OnlineExamExplainationActivity.class);
		startActivity(intent);
	}
	
	
	class MyCountDownTimer extends CountDownTimer {
	      
        public MyCountDownTimer(long millisInFuture,long countDownInterval) {  
              super(millisInFuture, countDownInterval);  
          }  
      
        @Override  
        public void onTick(long millisUntilFinished) {  
            // Integer division floors the minutes: with 5,400,000 ms left the label reads
            // 剩余时间90/120分钟, and 5,399,999 ms shows 89.
            tv_online_time.setText("剩余时间" + millisUntilFinished/1000/60 + "/" + (TIME_COUNT_DOWN/1000/60) + "分钟");  
        }  
  
        @Override  
        public void onFinish() {  
            Toast.makeText(OnlineExamQuestionActivity.this, "考试结束", Toast.LENGTH_LONG).show();
        }  
    }
}
