/*
 * Inflates one questionnaire list row and fills its four text views from a Questionnaire.
 * setFindingsNew also writes the item's count into SharedPreferences, so binding a row records
 * that count for its question. getView hands the inflated view to the adapter.
 */
package com.privaria.zuimei.activity.questionnaire;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.questionnaire.bo.Findings;
import com.privaria.zuimei.activity.questionnaire.bo.Questionnaire;
import com.privaria.zuimei.activity.questionnaire.db.FindingsDB;
import com.privaria.zuimei.activity.questionnaire.db.QuestionnaireDB;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;

public class FindingsView {

	private TextView tv_question_item_title;

	private TextView tv_question_item_time;

	private TextView tv_question_item_explain;

	private TextView tv_question_item_nums;

	private View view;

	private QuestionnaireDB questionnaireDB;

	private FindingsDB findingsDB;

	private Context context;

	private Findings findings = new Findings();

	@SuppressWarnings("static-access")
	public FindingsView(Context context) {
		this.context = context;
		// inflate is static, so calling it through the still-null field works; the annotation
		// silences the static-access warning.
		view = view.inflate(context, R.layout.actiity_question_item, null);
		questionnaireDB = new QuestionnaireDB(context);
		findingsDB = new FindingsDB(context);

		tv_question_item_title = (TextView) view
				.findViewById(R.id.tv_question_item_title);
		tv_question_item_time = (TextView) view
				.findViewById(R.id.tv_question_item_time);
		tv_question_item_explain = (TextView) view
				.findViewById(R.id.tv_question_item_explain);
		tv_question_item_nums = (TextView) view
				.findViewById(R.id.tv_question_item_nums);

	}

	public void setFindingsNew(Questionnaire f) {
		if (null != f) {
			if (!TextUtils.isEmpty(f.getName())) {
				// An empty name leaves whatever title the layout defines.
				tv_question_item_title.setText(f.getName());
			}
			tv_question_item_time.setText(f.getCount() + "");
			// The key is the question id followed by "nums": question 12 with count 3 stores "3"
			// under "12nums". Each rebind overwrites it.
			SharedPreferencesUtil.getInstance(context).setFindingNums(
					f.getQuestionId() + "nums", f.getCount() + "");
			if (!TextUtils.isEmpty(f.getExplain())) {
				tv_question_item_explain.setText(f.getExplain());
			} else {
				// Set to empty explicitly so the row never shows the layout's default text.
				tv_question_item_explain.setText("");
			}
		
			tv_question_item_nums.setText(PublicUtils.getResourceString(context,
					R.string.question_fen));
			DateUtil.getCurDate();

		}
	}

	public View getView() {
		return view;
	}
}
