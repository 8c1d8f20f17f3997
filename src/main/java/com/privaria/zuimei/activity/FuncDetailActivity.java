package com.privaria.zuimei.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.bo.Submit;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.comp.AbsCameraComp;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.database.SubmitDB;
import com.privaria.zuimei.database.SubmitItemDB;
import com.privaria.zuimei.database.VisitFuncDB;
import com.privaria.zuimei.func.AbsFuncActivity;
import com.privaria.zuimei.http.CoreHttpHelper;
import com.privaria.zuimei.submitManager.bo.PendingRequestVO;
import com.privaria.zuimei.submitManager.bo.TablePending;
import com.privaria.zuimei.submitManager.core.SubmitWorkManager;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.MD5Helper;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.UrlInfo;

import org.json.JSONArray;

import java.io.File;

/**
 * The preview of a form's draft (the "submitId" extra): each value under its control's name (a
 * visit form's, menuType 2, from VISIT_FUNC), as the control shows it. Confirming marks the draft
 * sent (state 1), queues it in the submit manager (its photos as image uploads, then its values)
 * and returns RESULT_OK.
 */
public class FuncDetailActivity extends AbsBaseActivity {
	private int submitId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.func_activity);
		initBase();
		submitId = getIntent().getIntExtra("submitId", 0);
		((TextView) findViewById(R.id.tv_titleName)).setText(R.string.report);
		LinearLayout content = (LinearLayout) findViewById(R.id.ll_content);
		FuncDB funcDB = getIntent().getIntExtra("menuType", 0) == Menu.TYPE_VISIT ? new VisitFuncDB(this) : new FuncDB(this);
		Submit submit = new SubmitDB(this).findSubmitById(submitId);
		Integer targetId = submit == null ? null : submit.getTargetid();
		for (SubmitItem item : new SubmitItemDB(this).findSubmitItemBySubmitId(submitId)) {
			Func func = funcDB.findFuncListByFuncIdAndTargetId(item.getParamName(), targetId);
			TextView line = new TextView(this);
			line.setText(func == null ? item.getParamName() + ": " + item.getParamValue()
					: func.getName() + ": " + AbsFuncActivity.shown(this, func, item.getParamValue(), item.getNote()));
			content.addView(line);
		}
		findViewById(R.id.btn_title_bar_right).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Submit submit = new SubmitDB(this).findSubmitById(submitId);
		if (submit != null) {
			send(submit);
			new SubmitDB(this).updateState(submitId, 1);
			setResult(RESULT_OK);
		}
		finish();
	}

	/**
	 * Queues the form for the field server: the module (taskid), its patchid (the record it
	 * changes, or a new one), plan, way and store, and each control's value; a photo's file goes
	 * as an image upload of its own.
	 */
	private void send(Submit submit) {
		if (TextUtils.isEmpty(submit.getTimestamp())) {
			submit.setTimestamp(String.valueOf(System.currentTimeMillis()));
			new SubmitDB(this).updateSubmit(submit);
		}
		PendingRequestVO vo = new PendingRequestVO();
		vo.setTitle(submit.getMenuName());
		vo.setContent((submit.getStoreName() == null ? "" : submit.getStoreName() + " ") + DateUtil.getCurDateTime());
		vo.setType(TablePending.TYPE_DATA);
		vo.setMethodType(SubmitWorkManager.HTTP_METHOD_POST);
		vo.setUrl(UrlInfo.getUrlSubmit(this));
		vo.addParams("taskid", String.valueOf(submit.getTargetid()));
		vo.addParams("patchid", submit.getTimestamp());
		Integer[] keys = { submit.getPlanId(), submit.getWayId(), submit.getStoreId() };
		String[] names = { "planid", "wayid", "storeid" };
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] != null) {
				vo.addParams(names[i], String.valueOf(keys[i]));
			}
		}
		for (SubmitItem item : new SubmitItemDB(this).findSubmitItemBySubmitId(submitId)) {
			int type = item.getType() == null ? 0 : item.getType();
			String value = item.getParamValue() == null ? "" : item.getParamValue();
			File photo = new File(AbsCameraComp.PHOTO_PATH, value);
			if ((type == Func.TYPE_CAMERA || type == Func.TYPE_CAMERA_MIDDLE || type == Func.TYPE_CAMERA_HEIGHT
					|| type == Func.TYPE_CAMERA_CUSTOM) && value.length() > 0 && photo.isFile()) {
				PendingRequestVO image = new PendingRequestVO();
				image.setTitle(submit.getMenuName());
				image.setContent(value);
				image.setType(TablePending.TYPE_IMAGE);
				image.setMethodType(SubmitWorkManager.HTTP_METHOD_POST);
				image.setUrl(UrlInfo.getUrlPhoto(this));
				image.addParams("name", value);
				image.addParams("companyid", String.valueOf(SharedPreferencesUtil.getInstance(this).getCompanyId()));
				image.addParams("md5Code", MD5Helper.getMD5Checksum2(photo.getPath()));
				image.setImagePath(photo.getPath());
				SubmitWorkManager.getInstance(this).performImageUpload(image);
			}
			// A big-data choice goes as [value, text], as the module's record list reads it back.
			vo.addParams(item.getParamName(), type == Func.TYPE_SQL_BIG_DATA ? new JSONArray().put(value).put(item.getNote() == null ? "" : item.getNote()).toString() : value);
		}
		new CoreHttpHelper().performJustSubmit(this, vo);
	}
}
