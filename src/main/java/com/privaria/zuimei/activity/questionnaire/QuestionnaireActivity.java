/*
 * Shows a user's questionnaires and their results in one pull-to-refresh list, switching between
 * the two with a pair of tab buttons. Each tab sends a POST carrying the phone number to its own
 * endpoint, parses the JSON reply into a list and then installs or refreshes the matching adapter.
 * The ifResult flag records the chosen tab and decides both which adapter a reply may touch and
 * how a row click is handled. The ifHave and ifHaveFindsAdapter flags track which adapter is
 * currently on the list, so a later reply refreshes that adapter rather than creating a new one.
 */
package com.privaria.zuimei.activity.questionnaire;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.android.pulltorefresh.library.PullToRefreshListView;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.activity.questionnaire.Util.QuestionnaireUtil;
import com.privaria.zuimei.activity.questionnaire.bo.FindIngDetail;
import com.privaria.zuimei.activity.questionnaire.bo.Findings;
import com.privaria.zuimei.activity.questionnaire.bo.Questionnaire;
import com.privaria.zuimei.activity.questionnaire.db.FindIngDetailDB;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionnaireActivity extends AbsBaseActivity {

    private PullToRefreshListView lv_questionnaire;
    private QuestionAdapter questionAdapter;
    private FindingsAdapter findingsAdapter;
    /**
     * Open questionnaires from the query endpoint, in list order; row n of the list view maps to
     * index n-1 here.
     */
    private List<Questionnaire> questionnaireList = new ArrayList<>();
    /**
     * Questionnaire results from the list endpoint, indexed the same way as questionnaireList.
     */
    private List<Questionnaire> questionnaireResultList = new ArrayList<>();
    private Button btn_question_my_question;
    private Button btn_question_result;
    //判断当前点击的是哪个tag
    private Boolean ifResult = false;
    /**
     * True while questionAdapter is the adapter set on lv_questionnaire, so the next question
     * reply can refresh it in place.
     */
    private Boolean ifHave = false;
    /**
     * True while findingsAdapter is the adapter set on lv_questionnaire; each tab clears the other
     * tab's flag when it takes the list over.
     */
    private Boolean ifHaveFindsAdapter = false;

    private List<Findings> findingsList = new ArrayList<>();

    private List<FindIngDetail>  findIngDetailsList = new ArrayList<>();

    /**
     * Progress dialog for the results request; a new one is built on every call and is shown and
     * dismissed through this field.
     */
    private Dialog resultDialog = null;
    /**
     * Progress dialog for the questionnaire request, handled the same way as resultDialog.
     */
    private Dialog dialog = null;
    private FindIngDetailDB findIngDetailDB;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);
        init();
    }

    private void init() {
        findIngDetailDB = new FindIngDetailDB(this);
        // Empties the local FindIngDetail store on every creation, and again whenever the first
        // tab is chosen in onClick.
        findIngDetailDB.clearFindIngDetail();
        lv_questionnaire = (PullToRefreshListView) findViewById(R.id.lv_questionnaire);
        lv_questionnaire.setPullToRefreshEnabled(false);
        lv_questionnaire.setPullToRefreshOverScrollEnabled(false);
        btn_question_my_question = (Button) findViewById(R.id.btn_question_my_question);
        btn_question_result = (Button) findViewById(R.id.btn_question_result);

        // At start the results tab is drawn unselected, white with teal text, matching ifResult's
        // initial false.
        btn_question_result.setBackgroundResource(R.drawable.btn_selector_white);
        btn_question_result.setTextColor(Color.parseColor("#4BB8C2"));

        btn_question_my_question.setOnClickListener(this);
        btn_question_result.setOnClickListener(this);

        lv_questionnaire.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is never treated as an item, so position n reads index n-1; the size
                // check stops a click on an empty list from indexing.
                if (ifResult) {
                    if (position > 0 && questionnaireResultList.size() > 0) {
                        Intent intent_content = new Intent(QuestionnaireActivity.this, QuestionResultPreviewActivity.class);
                        // The id is passed as a String through concatenation, while Count is
                        // passed with its own type.
                        intent_content.putExtra("qId", "" + questionnaireResultList.get(position-1).getQuestionId());
                        intent_content.putExtra("Count", questionnaireResultList.get(position-1).getCount());

                        startActivity(intent_content);
                    }
                } else {
                      if (position > 0 && questionnaireList.size() > 0) {
                          Questionnaire question = questionnaireList.get(position-1);
                          // The cap applies only when numbers is nonzero: numbers 3 with upCopies
                          // 3 is full and shows a message, but numbers 0 always opens the
                          // questionnaire. Which message is shown depends on cycle 1 to 6, and any
                          // other cycle value shows nothing and opens nothing.
                          if((question.getUpCopies() >= question.getNumbers()) && (question.getNumbers() != 0)) {
                              switch (question.getCycle()){
                                  case 1:
                                      Toast.makeText(QuestionnaireActivity.this, R.string.celling, Toast.LENGTH_SHORT).show();
                                      break;
                                  case 2:
                                      Toast.makeText(QuestionnaireActivity.this, R.string.celling1, Toast.LENGTH_SHORT).show();
                                      break;
                                  case 3:
                                      Toast.makeText(QuestionnaireActivity.this, R.string.celling2, Toast.LENGTH_SHORT).show();
                                      break;
                                  case 4:
                                      Toast.makeText(QuestionnaireActivity.this, R.string.celling3, Toast.LENGTH_SHORT).show();
                                      break;
                                  case 5:
                                      Toast.makeText(QuestionnaireActivity.this, R.string.celling4, Toast.LENGTH_SHORT).show();
                                      break;
                                  case 6:
                                      Toast.makeText(QuestionnaireActivity.this, R.string.celling5, Toast.LENGTH_SHORT).show();
                                      break;
                              }
                          } else {
                              // Below the cap, or with no cap, the questionnaire content screen
                              // opens for the clicked id.
                              Intent intent_content = new Intent(QuestionnaireActivity.this, QuestionnaireContentActivity.class);
                              intent_content.putExtra("qId", "" + questionnaireList.get(position-1).getQuestionId());
                              startActivity(intent_content);
                          }
                    }
                }
            }
        });
        // Loads the questionnaire tab at start; onResume then runs after onCreate and issues
        // search again.
        getData();
    }

    /**
     * Both endpoints are sent only the device phone number, read through PublicUtils.
     */
    private RequestParams searchParams() {
        RequestParams param = new RequestParams();
        param.put("phoneno", PublicUtils.receivePhoneNO(getApplicationContext()));
        JLog.d(TAG, param.toString());
        return param;
    }
    //查询调查
    private void search() {


            // Built before the request so the listener's onStart and onFinish can show and dismiss
            // it.
            dialog = new MyProgressDialog(this, R.style.CustomProgressDialog,
                    PublicUtils.getResourceString(this, R.string.init));
            String url = UrlInfo.doQueryQuestionInfo(this);
            RequestParams param = searchParams();
            GcgHttpClient.getInstance(getApplicationContext()).post(url, param, new HttpResponseListener() {

                @Override
                public void onSuccess(int statusCode, String content) {
                    JLog.d(TAG, "onSuccess:" + content);
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(content);
                        String resultCode = obj.getString("resultcode");
                        // Any result code other than "0000" throws into the catch below, which
                        // shows the ERROR_DATA toast; the list has not been cleared at that point,
                        // so the old entries stay.
                        if (!"0000".equals(resultCode)) {
                            throw new Exception();
                        }

                        QuestionnaireUtil questionnaireUtil = new QuestionnaireUtil(getApplicationContext());
                        JSONArray questionArray = new JSONArray();
                        JSONArray addressArray = new JSONArray();
                        JSONArray problemArray = new JSONArray();
                        JSONArray optionArray = new JSONArray();
                        // Cleared before parsing, so a reply with no valid "question" key leaves
                        // an empty list, and the adapter is then refreshed with no rows.
                        questionnaireList.clear();
                        if (PublicUtils.isValid(obj, "question")) {
                            questionArray = obj.getJSONArray("question");

                            if (!TextUtils.isEmpty(questionArray.toString())) {
                                // Replaces the list reference rather than filling the old list,
                                // which is why the adapter is given the new list through refresh.
                                questionnaireList = questionnaireUtil.parserQuestionListItem(questionArray);
                            }
                        }
                        if (PublicUtils.isValid(obj, "address")) {
                            addressArray = obj.getJSONArray("address");
                            if (!TextUtils.isEmpty(addressArray.toString())) {
                                // The address, problem and option parsers run for what they do
                                // themselves; their return values are not kept here.
                                questionnaireUtil.parserAddressListItem(addressArray);
                            }
                        }
                        if (PublicUtils.isValid(obj, "problem")) {
                            problemArray = obj.getJSONArray("problem");
                            if (!TextUtils.isEmpty(problemArray.toString())) {
                                questionnaireUtil.parserProblemListItem(problemArray);
                            }
                        }
                        if (PublicUtils.isValid(obj, "option")) {
                            optionArray = obj.getJSONArray("option");
                            if (!TextUtils.isEmpty(optionArray.toString())) {
                                questionnaireUtil.parserOptionListItem(optionArray);
                            }
                        }
                        // If the user has moved to the results tab while this request was running,
                        // the list is still updated but the adapter is left alone.
                        if (ifResult) {
                            return;
                        }
                        // This adapter is about to own the list, so a later results reply must
                        // build a fresh FindingsAdapter instead of refreshing a detached one.
                        ifHaveFindsAdapter = false;
                        if (ifHave) {
                            questionAdapter.refresh(questionnaireList);
                        } else {
                            ifHave = true;
                            questionAdapter = new QuestionAdapter(getApplicationContext(), questionnaireList);
                            lv_questionnaire.setAdapter(questionAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastOrder.makeText(getApplicationContext(), R.string.ERROR_DATA, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    JLog.d(TAG, "onFailure:" + content);
                    ToastOrder.makeText(getApplicationContext(), R.string.retry_net_exception, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onStart() {
                    dialog.show();
                }

                @Override
                public void onFinish() {
                    dialog.dismiss();
                }
            });

    }

    /**
     * Entry point for the questionnaire tab, used by init and the first tab button.
     */
    private void getData() {
        search();
    }

    /**
     * Entry point for the results tab.
     */
    private void setResultData() {
        searchResultListData();
    }

    private void searchResultListData() {
        resultDialog = new MyProgressDialog(this, R.style.CustomProgressDialog,
                PublicUtils.getResourceString(this, R.string.init));
        String url = UrlInfo.doQuestionListInfo(this);
        RequestParams param = searchParams();
        GcgHttpClient.getInstance(getApplicationContext()).post(url, param, new HttpResponseListener() {
            @Override
            public void onStart() {
                resultDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                JLog.d(TAG, "onSuccess:" + content);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(content);
                    String resultCode = obj.getString("resultcode");
                    if (!"0000".equals(resultCode)) {
                        throw new Exception();
                    }
                    JSONArray questionnaireArray = new JSONArray();
                    QuestionnaireUtil questionnaireUtil = new QuestionnaireUtil(getApplicationContext());
                    // Cleared before parsing, so a reply with no valid "qa" key shows an empty
                    // result list.
                    questionnaireResultList.clear();
                    if (PublicUtils.isValid(obj, "qa")) {
                        questionnaireArray = obj.getJSONArray("qa");
                        if (!TextUtils.isEmpty(questionnaireArray.toString())) {
                            questionnaireResultList = questionnaireUtil.parserQuestionItem(questionnaireArray);
                        }
                    }

                    // Mirrors the check in search: a reply that arrives after the user has
                    // switched back to the first tab updates only the data.
                    if (!ifResult) {
                        return;
                    }
                    // The question adapter loses the list here, so the next question reply creates
                    // and sets a new QuestionAdapter.
                    ifHave = false;
                    if(ifHaveFindsAdapter) {
                        findingsAdapter.refresh(questionnaireResultList);
                    } else {
                        findingsAdapter = new FindingsAdapter(getApplicationContext(),questionnaireResultList);
                        lv_questionnaire.setAdapter(findingsAdapter);
                        ifHaveFindsAdapter = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastOrder.makeText(getApplicationContext(), R.string.ERROR_DATA, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                JLog.d(TAG, "onFailure:" + content);
                ToastOrder.makeText(getApplicationContext(), R.string.retry_net_exception, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                resultDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_question_my_question:
                //调用进行数据更新 在我的调查中
                findIngDetailDB.clearFindIngDetail();
                getData();
                btn_question_my_question.setBackgroundResource(R.drawable.btn_selector_blue1);
                btn_question_my_question.setTextColor(Color.WHITE);
                btn_question_result.setTextColor(Color.parseColor("#4BB8C2"));
                btn_question_result.setBackgroundResource(R.drawable.btn_selector_white);
                ifResult = false;
                break;
            case R.id.btn_question_result:
                // Sends the results request and then marks the results tab as active; unlike the
                // first tab, the local detail store is not cleared.
                setResultData();
                btn_question_result.setTextColor(Color.WHITE);
                btn_question_result.setBackgroundResource(R.drawable.btn_selector_blue1);
                btn_question_my_question.setBackgroundResource(R.drawable.btn_selector_white);
                btn_question_my_question.setTextColor(Color.parseColor("#4BB8C2"));
                ifResult = true;
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only on the questionnaire tab, so returning from a questionnaire screen
        // refreshes capacity counts, while the results tab keeps its last loaded data.
        if(ifResult){
        } else {
            search();
        }
    }
}
