/*
 * Shows one multi-choice answer option: a toggle icon plus either a label or, for fill-in options,
 * an edit box. setQuestionContentItemRadioButtonView binds the AnswerOptions and restores the
 * selection from the saved FindIngDetail of the same question. Tapping only flips ifSelected and
 * the icon. The caller reads the result back through getSelected, getAId and getContent. getQId
 * and getAId read answerOptions, so they must not be called before the bind method.
 */
package com.privaria.zuimei.activity.questionnaire;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.questionnaire.bo.AnswerOptions;
import com.privaria.zuimei.activity.questionnaire.bo.FindIngDetail;
import com.privaria.zuimei.activity.questionnaire.db.FindIngDetailDB;

public class QuestionContentItemMoreButtonView implements View.OnClickListener {

	private ImageView iv_pic_question_more;
	private TextView tv_option_content;
	private EditText ed_option_content;
	private LinearLayout ll_pic_question_more;
	private LinearLayout ll_option_content;
	private Boolean ifSelected = false;
	private AnswerOptions answerOptions;
	private Boolean ifEdit;
	private View view;
	private Context context;
	private boolean isPreview;
	private FindIngDetailDB findIngDetailDB;
	
	private QuestionnaireContentActivity questionnaireContentActivity;
	
	public QuestionContentItemMoreButtonView(Context context,boolean isPreview) {
		this.context = context;
		findIngDetailDB = new FindIngDetailDB(context);
		this.isPreview = isPreview;
		view = view.inflate(context,R.layout.activity_qusetion_content_item_more_button, null);
		iv_pic_question_more = (ImageView) view.findViewById(R.id.iv_pic_question_more);
		tv_option_content = (TextView) view.findViewById(R.id.tv_option_content);
		ll_pic_question_more = (LinearLayout) view.findViewById(R.id.ll_pic_question_more);
		ll_option_content = (LinearLayout) view.findViewById(R.id.ll_option_content);
		ed_option_content = (EditText) view.findViewById(R.id.ed_option_content);
		// Taps and typing work only when isPreview is true; false makes the row read-only.
		ll_pic_question_more.setEnabled(isPreview);
		ed_option_content.setEnabled(isPreview);
		ll_pic_question_more.setOnClickListener(this);
	}

	public void setOptionsContent(String content){
		ed_option_content.setText(content);
	}
	
	public void setQuestionContentItemRadioButtonView(AnswerOptions a, Boolean ifEdit) {
		this.answerOptions = a;
		this.ifEdit = ifEdit;

		// Edit-type options show the option text as the hint of the edit box; others show it as a
		// plain label.
		if (ifEdit) {
			tv_option_content.setVisibility(View.GONE);
			ll_option_content.setVisibility(View.VISIBLE);
			ed_option_content.setHint(a.getOptions());
		} else {
			ll_option_content.setVisibility(View.GONE);
			tv_option_content.setVisibility(View.VISIBLE);
			tv_option_content.setText(a.getOptions());
		}
		
		// The saved answer is looked up by problem id, so one FindIngDetail covers every option of
		// this question.
		FindIngDetail f = findIngDetailDB.findFindIngDetailByQId(getQId());
		if(f != null){
			if(!TextUtils.isEmpty(f.getChoiceOptions())){
				// choiceOptions holds option ids joined by commas: "3,7,null" selects the row
				// whose option id is 7, while empty pieces and the literal "null" are skipped.
				String[] fStr = f.getChoiceOptions().split(",");
				try {
					if(fStr.length>0){
						for (int i = 0; i < fStr.length ; i++) {
							if(!TextUtils.isEmpty(fStr[i])&&!fStr[i].equals("null")){
								if(Integer.parseInt(fStr[i]) == getAId()){
									// Restoring happens only if setQActivity4 has not been called
									// yet.
									if(questionnaireContentActivity == null){
										ifSelected = true;
                                        iv_pic_question_more.setBackgroundResource(R.drawable.pic_question_more_selected);
                                        if(ifEdit){
                                            ed_option_content.setText(f.getFillOptions());
                                        }
										ed_option_content.setEnabled(isPreview);
									}
								}
							}
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
					// A piece that is not a number makes parseInt throw. The whole saved string is
					// then compared with the option text, so saved "Red" selects the "Red" row.
					// Ids earlier in the list were already handled, and this path skips the
					// activity check.
					if(f.getChoiceOptions().equals(a.getOptions())){
						ifSelected = true;
						iv_pic_question_more.setBackgroundResource(R.drawable.pic_question_more_selected);
						if(ifEdit){
							ed_option_content.setText(f.getFillOptions());
						}
					}
				}
			}
		}
	}

	public View getView() {
		return view;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.ll_pic_question_more:
				// Only the view state changes here; nothing is written to the database.
				if (ifSelected) {
					ifSelected = false;
					iv_pic_question_more.setBackgroundResource(R.drawable.pic_question_more);
				} else {
					ifSelected = true;
					iv_pic_question_more.setBackgroundResource(R.drawable.pic_question_more_selected);
				}
				break;
		default:
			break;
		}
	}
	
	public void setSelect(boolean f){
		// Uses the same icon rule as onClick, but with an explicit value.
		ifSelected = f;
		if(f){
			iv_pic_question_more.setBackgroundResource(R.drawable.pic_question_more_selected);
		}else{
			iv_pic_question_more.setBackgroundResource(R.drawable.pic_question_more);
		}
	}
	
	public void setQActivity4(Context activity){
		questionnaireContentActivity = (QuestionnaireContentActivity) activity;
	}
	
	public Boolean getSelected(){
		return ifSelected;
	}
	
	public int getQId(){
		return answerOptions.getProblemId();
	}
	
	public int getAId(){
		return answerOptions.getOptionsId();
	}
	
	public Boolean getIfEdit(){
		return ifEdit;
	}
	
	public String getContent(){
		// Returns the edit box text even when the row is not an edit option and the box is hidden.
		return ed_option_content.getText().toString();
	}
}
