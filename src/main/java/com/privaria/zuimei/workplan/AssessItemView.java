package com.privaria.zuimei.workplan;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;
import com.privaria.zuimei.workplan.bo.Assess;

import org.json.JSONObject;

/**
 * An assessment of a plan: shown as "name: remarks" once given (initData), else a form whose
 * submit sends the remarks for the plan (saveWorkAssess: planId, marks) and tells the listener.
 */
public class AssessItemView {
	private Context context;
	private View view;
	private TextView text;
	private EditText edit;
	private int planId;
	private AssessSubmitSucessListener listener;

	public interface AssessSubmitSucessListener {
		void onSubmitSucess();
	}

	public AssessItemView(Context context) {
		this.context = context;
		view = View.inflate(context, R.layout.workplan_assess_item, null);
		text = (TextView) view.findViewById(R.id.assess_text);
		edit = (EditText) view.findViewById(R.id.assess_edit);
		view.findViewById(R.id.assess_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	public View getView() {
		return view;
	}

	public void setPlanId(int planId) {
		this.planId = planId;
	}

	public void setAssessSubmitListener(AssessSubmitSucessListener listener) {
		this.listener = listener;
	}

	public void initData(Assess assess) {
		text.setText(assess.getUser_name() + ": " + assess.getMarks());
		text.setVisibility(View.VISIBLE);
		view.findViewById(R.id.assess_form).setVisibility(View.GONE);
	}

	/** The assessment the form holds, by the given user. */
	public Assess getAssessData(int planId, String userId, String userName) {
		Assess assess = new Assess();
		assess.setPlan_id(planId);
		assess.setUser_id(userId);
		assess.setUser_name(userName);
		assess.setMarks(edit.getText().toString());
		return assess;
	}

	private void submit() {
		if (TextUtils.isEmpty(edit.getText())) {
			Toast.makeText(context, R.string.att_assess_hint, Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("planId", planId + "");
		params.put("marks", edit.getText().toString());
		String url = UrlInfo.baseUrl(context) + "saveWorkAssess.do?phoneno=" + PublicUtils.receivePhoneNO(context);
		GcgHttpClient.getInstance(context).post(url, params, new HttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					if ("0000".equals(new JSONObject(content).getString("resultcode"))) {
						if (listener != null) {
							listener.onSubmitSucess();
						}
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				ToastOrder.makeText(context, R.string.ERROR_DATA, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastOrder.makeText(context, R.string.retry_net_exception, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
			}
		});
	}
}
