package com.privaria.zuimei.activity.questionnaire;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.privaria.zuimei.activity.questionnaire.bo.FindIngDetail;
import com.privaria.zuimei.activity.questionnaire.bo.Question;
import com.privaria.zuimei.activity.questionnaire.db.FindIngDetailDB;

/**
 * The input box of a text question (type 5). It shows the stored answer and tells whether the
 * user typed in it.
 */
public class QuestionContentItemEditTextView {

	private EditText ed_option_content;
	private Question question;
	private FindIngDetailDB findIngDetailDB;
	private int rId;
	private boolean edited = false;

	public QuestionContentItemEditTextView(Context context, boolean isPreview, int rId) {
		this.rId = rId;
		findIngDetailDB = new FindIngDetailDB(context);
		ed_option_content = new EditText(context);
		// As with the choice rows, the box can be written only when isPreview is true.
		ed_option_content.setEnabled(isPreview);
		ed_option_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				edited = true;
			}
		});
	}

	public void setQuestionContentItemRadioButtonView(Question q) {
		this.question = q;
		ed_option_content.setHint(q.getRemarks());
		FindIngDetail f = rId == 0 ? findIngDetailDB.findFindIngDetailByQId(q.getQuestionId())
				: findIngDetailDB.findFindIngDetailByQId(q.getQuestionId(), rId);
		if (f != null && f.getFillOptions() != null) {
			ed_option_content.setText(f.getFillOptions());
		}
		edited = false;
	}

	public boolean ifEdit() {
		return edited;
	}

	public int getQId() {
		return question.getQuestionId();
	}

	public String getContent() {
		return ed_option_content.getText().toString();
	}

	public View getView() {
		return ed_option_content;
	}
}
