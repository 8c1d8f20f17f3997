package com.privaria.zuimei.parser;

import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.OrgUserDB;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;

/**
 * Fetches the organisation (1), its users (2) or its stores (3) from the server, when the stored
 * forms and menus use them (a control's orgOption: 1 organisation, 2 user, 3 store).
 */
public class GetOrg {
	public static final int TYPE_ORG = 1;
	public static final int TYPE_USER = 2;
	public static final int TYPE_STORE = 3;

	/** Hears one fetch: the reply's text, or the type that failed. */
	public interface ResponseListener {
		void onSuccess(int type, String json);

		void onFailure(int type);
	}

	private final Context context;
	private final ResponseListener listener;

	public GetOrg(Context context, ResponseListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/** True when a control of a form chooses from the organisation. */
	public boolean getOrgOperation() {
		return hasFunc("orgOption = " + TYPE_ORG);
	}

	/** True when a control, menu or module chooses a user. */
	public boolean getUserOperation() {
		OrgUserDB db = new OrgUserDB(context);
		return db.isHasUserByFunc() || db.isHasUserByMenu() || db.isHasUserByModule();
	}

	/** True when a control chooses or shows a store. */
	public boolean getStoreOperation() {
		return hasFunc("orgOption = " + TYPE_STORE + " or type in (25, 26)");
	}

	private boolean hasFunc(String where) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		for (String table : new String[]{"FUNC", "VISIT_FUNC"}) {
			Cursor cursor = helper.query("select id from " + table + " where " + where, null);
			boolean found = cursor.getCount() > 0;
			cursor.close();
			if (found) {
				return true;
			}
		}
		return false;
	}

	public void getOrg() {
		get(TYPE_ORG);
	}

	public void getUser() {
		get(TYPE_USER);
	}

	public void getStore() {
		get(TYPE_STORE);
	}

	/** All three in one reply; the listener hears type 0. */
	public void getAll() {
		get(0);
	}

	private void get(final int type) {
		String operation = type == 0 ? "1,2,3" : String.valueOf(type);
		String url = UrlInfo.baseUrl(context) + "operationOrStoreInfo.do?operation=" + operation
				+ "&phoneno=" + PublicUtils.receivePhoneNO(context);
		GcgHttpClient.getInstance(context).get(url, null, new HttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				listener.onSuccess(type, content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				listener.onFailure(type);
			}

			@Override
			public void onFinish() {
			}
		});
	}
}
