package com.privaria.zuimei.workSummary.view;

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
import com.privaria.zuimei.workSummary.bo.SummaryAssess;

import org.json.JSONObject;

/**
 * The assessment of a work summary: shown as "name: remarks" when given (initData with one),
 * else (initData(null)) a form whose submit sends the remarks for the summary (saveSumAssess:
 * workId, marks) and tells the listener.
 */
public class SummaryAssessItemView {
	private Context context;
	private View view;
	private TextView text;
	private EditText edit;
	private int workId;
	private AssessSubmitSucessListener listener;

	public interface AssessSubmitSucessListener {
		void onSubmitSucess();
	}

	public SummaryAssessItemView(Context context) {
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

	public void setWorkId(int workId) {
		this.workId = workId;
	}

	public void setAssessSubmitListener(AssessSubmitSucessListener listener) {
		this.listener = listener;
	}

	public void initData(SummaryAssess assess) {
		if (assess == null) {
			return;
		}
		text.setText((assess.getAuditName() == null ? "" : assess.getAuditName() + ": ")
				+ (assess.getAudit_marks() == null ? "" : assess.getAudit_marks()));
		text.setVisibility(View.VISIBLE);
		view.findViewById(R.id.assess_form).setVisibility(View.GONE);
	}

	private void submit() {
		if (TextUtils.isEmpty(edit.getText())) {
			Toast.makeText(context, R.string.att_assess_hint, Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("workId", workId + "");
		params.put("marks", edit.getText().toString());
		String url = UrlInfo.baseUrl(context) + "saveSumAssess.do?phoneno=" + PublicUtils.receivePhoneNO(context);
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
