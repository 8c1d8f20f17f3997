/*
 * Shows one single-choice answer option; a tap both updates the screen and saves the choice.
 * Tapping an unselected row clears each selected sibling in the parent QuestionContentItemView's
 * list and every stored option of the same question. It then marks this option isSave 1 and saves
 * it, copying the typed text into the remarks when the option is the "others" one. The bind method
 * restores a saved selection from FindIngDetail by option id, but only while no activity has been
 * set. getQId, getAId and the click handler read answerOptions, so the bind must run before they
 * are used.
 */
package com.privaria.zuimei.activity.questionnaire;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.questionnaire.bo.AnswerOptions;
import com.privaria.zuimei.activity.questionnaire.bo.FindIngDetail;
import com.privaria.zuimei.activity.questionnaire.db.AnswerOptionsDB;
import com.privaria.zuimei.activity.questionnaire.db.FindIngDetailDB;
import com.privaria.zuimei.application.SoftApplication;
import com.privaria.zuimei.utility.PublicUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionContentItemRadioButtonView {

    private ImageView rb_question_comment_item;
    private EditText ed_option_content;
    private TextView tv_option_content;
    private TextView tv_option_choice;
    private LinearLayout ll_question_comment_item;
    /**
     * This flag drives the icon; setSelected and the tap handler keep the two in step.
     */
    private Boolean isSelected = false;
    private Boolean isResult = false;
    private AnswerOptions answerOptions;
    private List<AnswerOptions> answerOptionsList = new ArrayList<AnswerOptions>();
    private int qId;
    private View view;
    private Boolean ifEdit;
    private LinearLayout ll_option_content;
    private Context context;
    private FindIngDetailDB findIngDetailDB;

    private QuestionnaireContentActivity questionnaireContentActivity;

    private boolean isPreview;

    private QuestionContentItemView questionContentItemView;

    private AnswerOptionsDB answerOptionsDB;


    public QuestionContentItemRadioButtonView(Context context, final QuestionContentItemView questionContentItemView, boolean isPreview) {
        this.context = context;
        this.questionContentItemView = questionContentItemView;
        this.isPreview = isPreview;
        findIngDetailDB = new FindIngDetailDB(context);
        answerOptionsDB = new AnswerOptionsDB(context);
        view = view.inflate(context, R.layout.activity_qusetion_content_item_radio_button, null);
        rb_question_comment_item = (ImageView) view.findViewById(R.id.rb_question_comment_item);
        ll_question_comment_item = (LinearLayout) view.findViewById(R.id.ll_question_comment_item);
        tv_option_content = (TextView) view.findViewById(R.id.tv_option_content);
        ed_option_content = (EditText) view.findViewById(R.id.ed_option_content);
        ll_option_content = (LinearLayout) view.findViewById(R.id.ll_option_content);
        tv_option_choice = (TextView) view.findViewById(R.id.tv_option_choice);
        // isPreview false disables tapping the row and typing, making it display-only.
        ll_question_comment_item.setEnabled(isPreview);
        ed_option_content.setEnabled(isPreview);
        ll_question_comment_item.setOnClickListener(

                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping a selected row only deselects it on screen; its stored isSave is
                        // not changed.
                        if (isSelected) {
                            isSelected = false;
                            rb_question_comment_item.setBackgroundResource(R.drawable.pic_question_radio);
                        } else {
                            QuestionContentItemRadioButtonView radioView = null;
                            // Siblings come from the list owned by the parent item view.
                            // radioView.answerOptions is another instance's private field,
                            // readable because it is the same class.
                            for (int i = 0; i < questionContentItemView.questionContentItemRadioButtonViews.size(); i++) {
                                radioView = questionContentItemView.questionContentItemRadioButtonViews.get(i);
                                if (radioView.getSelected()) {
                                    radioView.setSelected(false);
                                    radioView.answerOptions.setIsSave(0);
                                    answerOptionsDB.updateOption(radioView.answerOptions);
                                }
                            }

                            // Also resets every stored option of this question (questionnaire id,
                            // problemId), including rows with no view on screen.
                            answerOptionsList = answerOptionsDB.findAnswerOptionById(answerOptions.getQuestionId(), answerOptions.getProblemId());
                            for (int i = 0; i < answerOptionsList.size(); i++) {
                                AnswerOptions aOptions = answerOptionsList.get(i);
                                aOptions.setIsSave(0);
                                answerOptionsDB.updateOption(aOptions);
                            }

                            // This must follow the bulk reset, which also sets this option's own
                            // row to 0. Writing isSave 1 afterwards leaves this option as the only
                            // one saved for the question.
                            isSelected = true;
                            rb_question_comment_item.setBackgroundResource(R.drawable.pic_question_radio_selected);
                            answerOptions.setIsSave(1);
                            // The "others" option is recognised by its text matching the localized
                            // others string. Only then is the typed text stored as remarks, and it
                            // is read at tap time, so text typed later is not saved by this
                            // handler.
                            if (answerOptions.getOptions().equals(PublicUtils.getResourceString(SoftApplication.context, R.string.others))) {

                                answerOptions.setOptionsRemarks(getContent());
                            }

                            answerOptionsDB.updateOption(answerOptions);
                        }
                    }
                });
    }

    public void setQuestionContentItemRadioButtonView(AnswerOptions a, Boolean ifEdit) {
        this.answerOptions = a;
        this.ifEdit = ifEdit;

        // Unlike the multi-choice row, the saved answer is looked up by this option's own id, and
        // any record found marks this row as chosen.
        FindIngDetail f = findIngDetailDB.findFindIngDetailById(a.getOptionsId());

        if (ifEdit) {
            tv_option_content.setVisibility(View.GONE);
            tv_option_choice.setVisibility(View.GONE);
            ll_option_content.setVisibility(View.VISIBLE);
            ed_option_content.setHint(a.getOptions());
        } else {
            ll_option_content.setVisibility(View.GONE);
            tv_option_content.setVisibility(View.VISIBLE);
            // Non-edit rows show the remarks in one text view and the option text in the other.
            tv_option_content.setText(a.getOptionsRemarks());
            tv_option_choice.setText(a.getOptions());
        }
        // A null detail leaves the selection untouched, so this only turns selection on; restoring
        // is skipped once setQActivity4 has been called.
        if(questionnaireContentActivity == null){
            if(f != null){
                isSelected = true;
                rb_question_comment_item.setBackgroundResource(R.drawable.pic_question_radio_selected);
                if(ifEdit){
                    ed_option_content.setText(f.getFillOptions());
                }
            }
        }
    }

    public void setText(String t){
        // Ignored for non-edit rows, whose edit box is hidden.
        if(ifEdit){
            ed_option_content.setText(t);
        }
    }

    public void setIsResult() {
        isResult = true;
    }

    public void setQActivity4(Context activity) {
        questionnaireContentActivity = (QuestionnaireContentActivity) activity;
    }

    public View getView() {
        return view;
    }

    public void setSelected(Boolean f) {
        // Updates state and icon only; saving isSave is left to the tap handler.
        isSelected = f;
        if (f) {
            rb_question_comment_item.setBackgroundResource(R.drawable.pic_question_radio_selected);
        } else {
            rb_question_comment_item.setBackgroundResource(R.drawable.pic_question_radio);
        }
    }

    /**
     * detail must be non-null.
     */
    public void setText(FindIngDetail detail) {
        // Writes whether or not the row is an edit option, unlike setText(String).
        ed_option_content.setText(detail.getFillOptions());
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public int getQId() {
        // Returns the problem id, not the questionnaire id that getQuestionId holds.
        return answerOptions.getProblemId();
    }

    public int getAId() {
        return answerOptions.getOptionsId();
    }

    public Boolean getIfEdit() {
        return ifEdit;
    }

    public String getContent() {
        return ed_option_content.getText().toString();
    }
}
