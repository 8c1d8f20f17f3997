/*
 * Builds the view for one questionnaire question. It inflates a title-and-description layout,
 * loads the question's answer options from the options database, and adds child views to the inner
 * layout according to the question's discriminate code: one option view per option for codes 1 to
 * 4, a single text view for code 5, and nothing for other codes. Saved answer records loaded by
 * setId, and the draft flag in shared preferences, decide which options start selected and what
 * fill-in text they show; the clear and preview flags then override that. Call setId and
 * setQActivity3 before setQuestionContentItemView, which reads pId, the saved records and the
 * activity reference. Each child view is kept in this object's lists and, when an activity was
 * set, also appended to that activity's public lists.
 */
package com.privaria.zuimei.activity.questionnaire;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.questionnaire.bo.AnswerOptions;
import com.privaria.zuimei.activity.questionnaire.bo.FindIngDetail;
import com.privaria.zuimei.activity.questionnaire.bo.Question;
import com.privaria.zuimei.activity.questionnaire.db.AnswerOptionsDB;
import com.privaria.zuimei.activity.questionnaire.db.FindIngDetailDB;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class QuestionContentItemView {

	/**
	 * Root inflated in the constructor; getView hands it to the parent layout.
	 */
	private View view;
	// 问卷内容item 活动
	private QuestionnaireContentActivity questionnaireContentActivity;

	private Context context;

	private TextView tv_title;
	private TextView tv_desc;

	private LinearLayout ll_add_item_view;

	// 单选item
	public List<QuestionContentItemRadioButtonView> questionContentItemRadioButtonViews = new ArrayList<QuestionContentItemRadioButtonView>();
	// 多选item
	private List<QuestionContentItemMoreButtonView> questionContentItemMoreButtonViews = new ArrayList<QuestionContentItemMoreButtonView>();
	// 文本item
	private List<QuestionContentItemEditTextView> questionContentItemEditTextViews = new ArrayList<QuestionContentItemEditTextView>();
	// 问题
	private Question question;
	// 是否是预览
	private boolean isPreview;
	// 选项数据库
	private AnswerOptionsDB answerOptionsDB;
	// 选项列表
	private List<AnswerOptions> answerOptionList = new ArrayList<AnswerOptions>();
	// 第几题
	private int rId;
	// 题目ID
	private int pId = -1;
	// 答案内容
	private FindIngDetailDB findIngDetailDB;
	/**
	 * Saved answers for the question passed to setId. It stays empty until setId runs, so no
	 * option is restored from it before then.
	 */
	private List<FindIngDetail> findIngDetailList = new ArrayList<FindIngDetail>();

	/**
	 * Inflates the layout and opens both databases at once, so getView works before any data is
	 * set.
	 */
	public QuestionContentItemView(Context context, boolean isPreview) {
		this.context = context;
		this.isPreview = isPreview;
		view = View.inflate(context,
				R.layout.activity_question_content_item_view_one, null);
		findIngDetailDB = new FindIngDetailDB(context);
		answerOptionsDB = new AnswerOptionsDB(context);
		ll_add_item_view = (LinearLayout) view
				.findViewById(R.id.ll_add_item_view);

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_desc = (TextView) view.findViewById(R.id.tv_desc);
	}

	/**
	 * 传入题目ID & 第几题
	 * 
	 * @param pId
	 * @param rId
	 */
	public void setId(int pId, int rId) {
		this.pId = pId;
		this.rId = rId;
		// Replaces the saved records with those stored for this question id and question number.
		findIngDetailList = findIngDetailDB.findFindIngDetailListByQId(pId, rId);
	}

	/**
	 * 得到问卷内容活动
	 * 
	 * @param context
	 */
	public void setQActivity3(Context context) {
		// The context is cast directly, so anything other than a QuestionnaireContentActivity
		// throws ClassCastException.
		questionnaireContentActivity = (QuestionnaireContentActivity) context;
	}

	/**
	 * isClearOptions deselects options before saved records are applied, so a matching record can
	 * still reselect them. isPreview is applied after matching, except that in code 1 the draft
	 * check runs after the preview reset.
	 */
	public void setQuestionContentItemView(Question question,
			boolean isClearOptions) {
		this.question = question;
		this.tv_title.setText(question.getTopic());
		this.tv_desc.setText(question.getRemarks());
		// Options are looked up by questionnaire id and question id, not by pId.
		answerOptionList = answerOptionsDB.findAnswerOptionById(
				question.getQuestionnaireId(), question.getQuestionId());
		// 1单选
		if (question.getQuestionDiscriminate() == 1) {
			for (int i = 0; i < answerOptionList.size(); i++) {
				AnswerOptions answerOptions = answerOptionList.get(i);
				QuestionContentItemRadioButtonView questionContentItemRadioButtonView = new QuestionContentItemRadioButtonView(
						context, this, isPreview);
				if (questionnaireContentActivity != null) {
					questionContentItemRadioButtonView
							.setQActivity4(questionnaireContentActivity);
				}
				questionContentItemRadioButtonView
						.setQuestionContentItemRadioButtonView(answerOptions,
								false);
				if (isClearOptions) {
					questionContentItemRadioButtonView.setSelected(false);
				}
				// Only options whose problem id equals pId are matched, and only the first saved
				// record counts for single choice. The option id is compared as text: option id 7
				// matches a choiceOptions value of "7".
				if (answerOptions.getProblemId() == pId) {
					if (findIngDetailList.size() > 0) {
						if (String.valueOf(answerOptions.getOptionsId()).equals(
								findIngDetailList.get(0).getChoiceOptions())) {
							questionContentItemRadioButtonView.setSelected(true);
						} else {
							questionContentItemRadioButtonView
									.setSelected(false);
						}
					}
				}
				if (isPreview) {
					questionContentItemRadioButtonView.setSelected(false);
				}
				ll_add_item_view.addView(questionContentItemRadioButtonView
						.getView());
				questionContentItemRadioButtonViews
						.add(questionContentItemRadioButtonView);

				// 如果是从草稿过来要进行填充
				if (answerOptions.getIsSave() == 1) {
					if (SharedPreferencesUtil
							.getInstance(context)
							.getIfSave(question.getQuestionnaireId() + "save")
							.equals(PublicUtils.getResourceString(context,
									R.string.yes))) {
						questionContentItemRadioButtonView.setSelected(true);
					}
				}

				// The activity list is not cleared here, so each call adds more entries to it.
				if (questionnaireContentActivity != null) {
					questionnaireContentActivity.questionContentItemRadioButtonViews
							.add(questionContentItemRadioButtonView);
				}
			}
		} else if (question.getQuestionDiscriminate() == 2) { // 2单选
			for (int i = 0; i < answerOptionList.size(); i++) {
				AnswerOptions answerOptions = answerOptionList.get(i);
				QuestionContentItemRadioButtonView questionContentItemRadioButtonView = new QuestionContentItemRadioButtonView(
						context, this, isPreview);
				// 如果是点击题目进入结果页面
				if (pId != -1) {
					questionContentItemRadioButtonView.setIsResult();
				}
				// Only the last option is built with the flag true. With three options, index 2
				// gets true and indexes 0 and 1 get false.
				if (i == answerOptionList.size() - 1) {
					questionContentItemRadioButtonView
							.setQuestionContentItemRadioButtonView(
									answerOptions, true);
				} else {
					questionContentItemRadioButtonView
							.setQuestionContentItemRadioButtonView(
									answerOptions, false);
				}
				if (questionnaireContentActivity == null) {

				}
				if (isClearOptions) {
					questionContentItemRadioButtonView.setSelected(false);
				}
				if (answerOptions.getProblemId() == pId) {
					// Options of the answered question lose their text first, so only the matching
					// option shows the saved fill-in text from the first record.
					questionContentItemRadioButtonView.setText("");
					if (findIngDetailList.size() > 0) {
						if (String.valueOf(answerOptions.getOptionsId()).equals(
								findIngDetailList.get(0).getChoiceOptions())) {
							questionContentItemRadioButtonView.setSelected(true);
							questionContentItemRadioButtonView
									.setText(findIngDetailList.get(0)
											.getFillOptions());
						}
					}
				}
				ll_add_item_view.addView(questionContentItemRadioButtonView
						.getView());
				questionContentItemRadioButtonViews
						.add(questionContentItemRadioButtonView);

				// 如果是从草稿过来要进行填充
				if (answerOptions.getIsSave() == 1) {
					if (SharedPreferencesUtil
							.getInstance(context)
							.getIfSave(question.getQuestionnaireId() + "save")
							.equals(PublicUtils.getResourceString(context,
									R.string.yes))) {
						questionContentItemRadioButtonView.setSelected(true);
						// When the draft option's text equals the "others" string resource, its
						// stored remarks are shown as its text.
						if (answerOptions.getOptions().equals(
								PublicUtils.getResourceString(context,
										R.string.others))) {
							questionContentItemRadioButtonView
									.setText(answerOptions.getOptionsRemarks());
						}
					}
				}
				// This runs last, so in preview both saved and draft state are wiped for this
				// branch.
				if (isPreview) {
					questionContentItemRadioButtonView.setText("");
					questionContentItemRadioButtonView.setSelected(false);
				}
				if (questionnaireContentActivity != null) {
					questionnaireContentActivity.questionContentItemRadioButtonViews
							.add(questionContentItemRadioButtonView);
				}

			}
		} else if (question.getQuestionDiscriminate() == 3) { // 3多选
			// Before building, the activity's multi-choice list is emptied, which drops entries
			// added by earlier questions.
			if (questionnaireContentActivity != null) {
				questionnaireContentActivity.questionContentItemMoreButtonViews
						.clear();
			}
			for (int i = 0; i < answerOptionList.size(); i++) {
				AnswerOptions answerOptions = answerOptionList.get(i);
				QuestionContentItemMoreButtonView questionContentItemMoreButtonView = new QuestionContentItemMoreButtonView(
						context, isPreview);
				if (questionnaireContentActivity != null) {
					questionContentItemMoreButtonView
							.setQActivity4(questionnaireContentActivity);
				}
				questionContentItemMoreButtonView
						.setQuestionContentItemRadioButtonView(answerOptions,
								false);
				// In this branch clearing applies only to options of the answered question.
				if (answerOptions.getProblemId() == pId) {
					if (isClearOptions) {
						questionContentItemMoreButtonView.setSelect(false);
					}
					if (findIngDetailList.size() > 0) {
						// Every saved record is checked, so several options can be selected.
						// Records "2" and "5" select options 2 and 5.
						for (int j = 0; j < findIngDetailList.size(); j++) {
							if (String.valueOf(answerOptions.getOptionsId())
									.equals(findIngDetailList.get(j)
											.getChoiceOptions())) {
								questionContentItemMoreButtonView
										.setSelect(true);
							}
						}
					}
				}
				if (isPreview) {
					questionContentItemMoreButtonView.setSelect(false);
				}
				ll_add_item_view.addView(questionContentItemMoreButtonView
						.getView());
				questionContentItemMoreButtonViews
						.add(questionContentItemMoreButtonView);

				if (questionnaireContentActivity != null) {
					questionnaireContentActivity.questionContentItemMoreButtonViews
							.add(questionContentItemMoreButtonView);
				}
			}
		} else if (question.getQuestionDiscriminate() == 4) { // 4多选
			for (int i = 0; i < answerOptionList.size(); i++) {
				AnswerOptions answerOptions = answerOptionList.get(i);
				QuestionContentItemMoreButtonView questionContentItemMoreButtonView = new QuestionContentItemMoreButtonView(
						context, isPreview);
				if (i == answerOptionList.size() - 1) {
					questionContentItemMoreButtonView
							.setQuestionContentItemRadioButtonView(
									answerOptions, true);
				} else {
					questionContentItemMoreButtonView
							.setQuestionContentItemRadioButtonView(
									answerOptions, false);
				}
				// Clearing here also empties the option's typed content.
				if (isClearOptions) {
					questionContentItemMoreButtonView.setSelect(false);
					questionContentItemMoreButtonView.setOptionsContent("");
				}
				if (answerOptions.getProblemId() == pId) {
					if (findIngDetailList.size() > 0) {
						for (int j = 0; j < findIngDetailList.size(); j++) {
							if (String.valueOf(answerOptions.getOptionsId())
									.equals(findIngDetailList.get(j)
											.getChoiceOptions())) {
								questionContentItemMoreButtonView
										.setSelect(true);
								// Only the last option, the one built with the flag true, receives
								// the saved fill-in text.
								if (i == answerOptionList.size() - 1) {
									questionContentItemMoreButtonView
											.setOptionsContent(findIngDetailList
													.get(j).getFillOptions());
								}
							}
						}
					}
				}
				// Preview deselects the option but leaves any restored content.
				if (isPreview) {
					questionContentItemMoreButtonView.setSelect(false);
				}
				ll_add_item_view.addView(questionContentItemMoreButtonView
						.getView());
				questionContentItemMoreButtonViews
						.add(questionContentItemMoreButtonView);

				if (questionnaireContentActivity != null) {
					questionnaireContentActivity.questionContentItemMoreButtonViews
							.add(questionContentItemMoreButtonView);
				}
			}

		} else if (question.getQuestionDiscriminate() == 5) { // 5文本
			// The text view is built from the question itself and the question number; the loaded
			// options are not used here.
			QuestionContentItemEditTextView questionContentItemEditTextView = new QuestionContentItemEditTextView(
					context, isPreview, rId);
			questionContentItemEditTextView
					.setQuestionContentItemRadioButtonView(question);
			ll_add_item_view.addView(questionContentItemEditTextView.getView());
			questionContentItemEditTextViews
					.add(questionContentItemEditTextView);

			if (questionnaireContentActivity != null) {
				questionnaireContentActivity.questionContentItemEditTextViews
						.add(questionContentItemEditTextView);
			}
		}

	}

	public void getDanxuanList() {

	}

	public View getView() {
		return view;
	}

}
