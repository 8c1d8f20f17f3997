package com.privaria.zuimei.func;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.activity.SqlBigDataActivity;
import com.privaria.zuimei.activity.TableCompActivity;
import com.privaria.zuimei.activity.popup.PhotoPopupWindow;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.LocationResult;
import com.privaria.zuimei.bo.OrgStore;
import com.privaria.zuimei.bo.Submit;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.comp.AbsCameraComp;
import com.privaria.zuimei.comp.CameraComp;
import com.privaria.zuimei.comp.CompDialog;
import com.privaria.zuimei.comp.Component;
import com.privaria.zuimei.comp.DateInTableComp;
import com.privaria.zuimei.comp.EditRangeComp;
import com.privaria.zuimei.database.DictDB;
import com.privaria.zuimei.database.SubmitDB;
import com.privaria.zuimei.database.SubmitItemDB;
import com.privaria.zuimei.database.SubmitItemTempDB;
import com.privaria.zuimei.location.ReceiveLocationListener;
import com.privaria.zuimei.location2.LocationFactoy;
import com.privaria.zuimei.order.MenuOrderActivity;
import com.privaria.zuimei.order2.Order2LinkWidgetMainActivity;
import com.privaria.zuimei.widget.ToastOrder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base of the form screens. The form is the controls of target targetId; the screen's "bundle"
 * extra names it (targetId, menuType, menuId, menuName, planId, wayId, storeId, storeName,
 * wayName, taskId, status). Each shown control gets its name and a field; what the user types is
 * kept at once as the value of the form's draft (SUBMIT state 0, SUBMIT_ITEM). The preview button
 * goes to the subclass's showPreview; back asks first (DialogInFuncManager), drops the unsent
 * drafts and goes to onClickBackBtn.
 */
public abstract class AbsFuncActivity extends AbsBaseActivity implements ReceiveLocationListener {
	public Bundle bundle;
	public Integer targetId;
	public Integer menuType = 0;
	public int menuId;
	public String menuName;
	public Integer planId;
	public Integer wayId;
	public Integer storeId;
	public String storeName;
	public String wayName;
	public int modType;
	public int taskId;
	public int linkId;
	public int linkFuncId;
	public int sqlStoreId;
	public boolean isLinkActivity;
	public boolean isSqlLink;
	/** False while a scanned code does not match its rule, which stops a submit. */
	public boolean codeSubmitControl = true;
	public boolean isCanClick = true;
	public boolean isOnPause;
	public Dialog dialog;
	public AlertDialog alDialog;

	protected LinearLayout funcLayout;
	/** The location control being located, and the place found. */
	private Func locationFunc;
	private LocationResult location;
	/** The photo control waiting for its photo, and the photo's file name. */
	protected CameraComp photoComp;
	protected String photoName;
	/** The table control whose row form is open, and the big-data control whose choice is open. */
	private Func tableFunc, bigDataFunc;
	private static final int REQUEST_TABLE_ROW = 1103;
	private static final int REQUEST_SQL_BIG_DATA = 1104;
	/** The shown controls that have a component of their own; their values are kept at preview. */
	protected final List<Component> comps = new ArrayList<Component>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (bundle == null) {
			bundle = getIntent().getBundleExtra("bundle");
		}
		if (bundle == null) {
			bundle = new Bundle();
		}
		readBundle();
		if (savedInstanceState != null) {
			restoreConstants(savedInstanceState);
		}
		setContentView(R.layout.func_activity);
		initBase();
		((TextView) findViewById(R.id.tv_titleName)).setText(menuName);
		funcLayout = (LinearLayout) findViewById(R.id.ll_content);
		findViewById(R.id.btn_title_bar_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isCanClick) {
					keepValues();
					showPreview();
				}
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DialogInFuncManager(AbsFuncActivity.this).backDialog(isLinkActivity);
			}
		});
		showFuncs();
	}

	private void readBundle() {
		if (targetId == null || targetId == 0) {
			targetId = bundle.getInt("targetId");
		}
		if (menuType == null || menuType == 0) {
			menuType = bundle.getInt("menuType");
		}
		menuId = bundle.getInt("menuId", menuId);
		if (menuName == null) {
			menuName = bundle.getString("menuName");
		}
		planId = optInt("planId", planId);
		wayId = optInt("wayId", wayId);
		storeId = optInt("storeId", storeId);
		storeName = bundle.getString("storeName", storeName);
		wayName = bundle.getString("wayName", wayName);
		taskId = bundle.getInt("taskId", taskId);
	}

	private Integer optInt(String key, Integer value) {
		return bundle.containsKey(key) ? Integer.valueOf(bundle.getInt(key)) : value;
	}

	/** A field for each shown control, holding the draft's value. */
	protected void showFuncs() {
		funcLayout.removeAllViews();
		comps.clear();
		int submitId = submitId();
		SubmitItemDB itemDB = new SubmitItemDB(this);
		for (final Func func : getFuncList()) {
			TextView name = new TextView(this);
			name.setText(func.getName());
			funcLayout.addView(name);
			SubmitItem item = submitId == 0 ? null : itemDB.findSubmitItemBySubmitIdAndFuncId(submitId, func.getFuncId());
			Component comp = component(func, item != null ? item.getParamValue() : func.getDefaultValue());
			if (func.getType() != null && func.getType() == Func.TYPE_TABLECOMP) {
				continue;
			}
			if (comp != null) {
				comps.add(comp);
				continue;
			}
			if (func.getType() != null && func.getType() == Func.TYPE_LOCATION) {
				compButton(func, shown(this, func, item == null ? null : item.getParamValue(), null), R.string.forms_locate).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						locate(func);
					}
				});
				continue;
			}
			int type = func.getType() == null ? 0 : func.getType();
			if (type == Func.TYPE_SQL_BIG_DATA) {
				compButton(func, item == null ? null : shown(this, func, item.getParamValue(), item.getNote()), R.string.please_select).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						chooseBigData(func);
					}
				});
				continue;
			}
			if (type == Func.TYPE_LINK || type == Func.TYPE_ORDER || type == Func.TYPE_ORDER2 || type == Func.TYPE_ORDER3 || type == Func.TYPE_ORDER3_SEND) {
				compButton(func, func.getName(), 0).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						open(func);
					}
				});
				continue;
			}
			final EditText value = new EditText(this);
			value.setTag(func.getFuncId());
			value.setText(item != null ? item.getParamValue() : func.getDefaultValue());
			value.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					saveValue(func, s.toString());
				}
			});
			funcLayout.addView(value);
		}
	}

	/**
	 * Shows the component of a date (type 11), a range of two values (type 18), a photo (types 1,
	 * 36, 37, 40: a button to the camera or the album), a table row's own (tableComponent) or a
	 * choice and a product code (types 6 and 34: a button to their dialog) with value, and gives
	 * it; a table (type 5) shows a button to its row form (TableCompActivity). Null for the other
	 * types.
	 */
	private Component component(final Func func, String value) {
		int type = func.getType() == null ? 0 : func.getType();
		if (type == Func.TYPE_DATEPICKERCOMP) {
			DateInTableComp date = new DateInTableComp(this, func);
			date.setValue(value);
			funcLayout.addView(date.getObject());
			return date;
		}
		if (type == Func.TYPE_RANGEEDIT) {
			EditRangeComp range = new EditRangeComp(this, func);
			range.setReplenishBundle(new Bundle());
			funcLayout.addView(range.getObject());
			range.setValue(value);
			return range;
		}
		if (type == Func.TYPE_CAMERA || type == Func.TYPE_CAMERA_MIDDLE || type == Func.TYPE_CAMERA_HEIGHT
				|| type == Func.TYPE_CAMERA_CUSTOM) {
			final CameraComp camera = new CameraComp(this, func);
			final Button take = compButton(func, value, R.string.forms_take_photo);
			take.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					choosePhoto(camera, take);
				}
			});
			return camera;
		}
		if (type == Func.TYPE_TABLECOMP) {
			compButton(func, shown(this, func, value, null), R.string.forms_add_row).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tableFunc = func;
					Bundle row = new Bundle();
					row.putInt("targetId", func.getTableId());
					row.putInt("menuType", menuType);
					row.putString("menuName", func.getName());
					startActivityForResult(new Intent(AbsFuncActivity.this, TableCompActivity.class).putExtra("bundle", row), REQUEST_TABLE_ROW);
				}
			});
			return null;
		}
		Component inTable = tableComponent(func, value);
		if (inTable != null) {
			funcLayout.addView(inTable.getObject());
			return inTable;
		}
		if (type == Func.TYPE_SELECTCOMP || type == Func.TYPE_PRODUCT_CODE) {
			Bundle form = new Bundle();
			form.putInt("targetId", targetId);
			form.putInt("targetType", menuType);
			putInt(form, "planId", planId);
			putInt(form, "wayId", wayId);
			putInt(form, "storeId", storeId);
			final CompDialog compDialog = new CompDialog(this, func, form);
			compButton(func, shown(this, func, value, null), R.string.please_select).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					compDialog.getObject();
					compDialog.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							showFuncs();
						}
					});
				}
			});
			return compDialog;
		}
		return null;
	}

	/** A link control opens its form (the control's menuId, titled by the control); an order control its order screen (type 33 the order menu). */
	private void open(Func func) {
		if (func.getType() == Func.TYPE_LINK) {
			Bundle link = new Bundle(bundle);
			link.putInt("targetId", func.getMenuId());
			link.putInt("linkKey", func.getFuncId());
			link.putInt("funcId", func.getFuncId());
			intoLink(link);
		} else if (func.getType() == Func.TYPE_ORDER) {
			menuOrder(func);
		} else if (func.getType() == Func.TYPE_ORDER2) {
			newOrder(func);
		} else if (func.getType() == Func.TYPE_ORDER3) {
			threeOrder(func);
		} else {
			threeOrderSend(func);
		}
	}

	/**
	 * The order screen of order control func for the store chosen in the form's store control, as a
	 * linked form opens order2 for it: the order menu (MenuOrderActivity) for type 33, order2
	 * (Order2LinkWidgetMainActivity with its newOrderBundle) for type 41; a toast when the form has
	 * no store control or no store is chosen.
	 */
	private void menuOrder(Func func) {
		Func storeFunc = newOrderStoreFunc();
		OrgStore store = storeFunc == null ? null : chosedNewOrderStore(storeFunc);
		if (storeFunc == null) {
			ToastOrder.makeText(this, R.string.toast_one4, Toast.LENGTH_SHORT).show();
		} else if (store == null) {
			ToastOrder.makeText(this, getString(R.string.toast_one3) + storeFunc.getName(), Toast.LENGTH_SHORT).show();
		} else if (func.getType() == Func.TYPE_ORDER) {
			startActivity(new Intent(this, MenuOrderActivity.class).putExtra("storeId", String.valueOf(store.getStoreId()))
					.putExtra("storeName", store.getStoreName()));
		} else {
			Bundle order = new Bundle();
			order.putString("storeId", String.valueOf(store.getStoreId()));
			order.putString("storeName", store.getStoreName());
			order.putInt("funcId", func.getFuncId());
			order.putInt("orderId", func.getId());
			order.putInt("submitId", submitId());
			startActivity(new Intent(this, Order2LinkWidgetMainActivity.class).putExtra("newOrderBundle", order));
		}
	}

	/**
	 * Opens the big-data choice of control func (SqlBigDataActivity, on the form's bundle and keys);
	 * it keeps the choice in the draft, which the form shows on its return.
	 */
	private void chooseBigData(Func func) {
		bigDataFunc = func;
		Bundle choice = new Bundle(bundle);
		choice.putInt("targetId", targetId);
		choice.putInt("menuType", menuType);
		choice.putInt("menuId", menuId);
		choice.putString("menuName", menuName);
		choice.putString("funcId", String.valueOf(func.getFuncId()));
		choice.putInt("taskId", taskId);
		choice.putInt("sqlStoreId", sqlStoreId);
		choice.putBoolean("isLink", isLinkActivity);
		startActivityForResult(new Intent(this, SqlBigDataActivity.class).putExtra("bundle", choice), REQUEST_SQL_BIG_DATA);
	}

	/**
	 * Value of control func as its control shows it: a choice's text, a big-data choice's text
	 * (note), a place's address or without one its longitude and latitude, a table's rows (of its
	 * JSON array of rows, null for none).
	 */
	public static String shown(Context context, Func func, String value, String note) {
		int type = func.getType() == null ? 0 : func.getType();
		if (type == Func.TYPE_LOCATION && value != null) {
			String[] place = value.split("\\$");
			return place[0].length() > 0 || place.length < 3 ? place[0] : place[1] + "," + place[2];
		}
		if (type == Func.TYPE_SQL_BIG_DATA && !TextUtils.isEmpty(note)) {
			return note;
		}
		if (type == Func.TYPE_TABLECOMP) {
			try {
				return TextUtils.isEmpty(value) ? null : context.getString(R.string.forms_rows, new JSONArray(value).length());
			} catch (JSONException e) {
				return null;
			}
		}
		Dictionary chosen = type == Func.TYPE_SELECTCOMP && !TextUtils.isEmpty(value)
				? new DictDB(context).findDictByDid(func.getDictTable(), func.getDictDataId(), value) : null;
		return chosen == null ? value : chosen.getCtrlCol();
	}

	private static void putInt(Bundle bundle, String key, Integer value) {
		if (value != null) {
			bundle.putInt(key, value);
		}
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** The component a table row shows for control func with value; null where the form's own serves. */
	protected Component tableComponent(Func func, String value) {
		return null;
	}

	/** Opens the camera or the album for photo control camera, from its button anchor. */
	protected void choosePhoto(CameraComp camera, View anchor) {
		isCanClick = false;
		photoComp = camera;
		new PhotoPopupWindow(this).show(anchor);
	}

	/** A button of control func showing its value, or hint while it has none. */
	private Button compButton(Func func, String value, int hint) {
		Button button = new Button(this);
		button.setTag(func.getFuncId());
		button.setText(TextUtils.isEmpty(value) ? getString(hint) : value);
		funcLayout.addView(button);
		return button;
	}

	/** Keeps the values the shown components hold in the draft. */
	private void keepValues() {
		for (Component comp : comps) {
			if (comp.value != null) {
				saveValue(comp.compFunc, comp.value);
			}
		}
	}

	/** The id of this form's draft, 0 when there is none yet. */
	public int submitId() {
		return new SubmitDB(this).selectSubmitIdNotCheckOut(planId, wayId, storeId, targetId, menuType, 0);
	}

	/** The id of this form's draft, made when there is none. */
	protected int draftId() {
		int submitId = submitId();
		if (submitId == 0) {
			Submit submit = new Submit();
			submit.setPlanId(planId);
			submit.setWayId(wayId);
			submit.setStoreId(storeId);
			submit.setStoreName(storeName);
			submit.setWayName(wayName);
			submit.setTargetid(targetId);
			submit.setTargetType(menuType);
			submit.setMenuId(menuId);
			submit.setMenuType(menuType);
			submit.setMenuName(menuName);
			submit.setState(0);
			if (modType != 0) {
				submit.setModType(modType);
			}
			submitId = (int) new SubmitDB(this).insertSubmit(submit);
		}
		return submitId;
	}

	/** Keeps value as func's value in the draft, and in an open link form's values (SUBMITITEM_TEMP), which it reads. */
	protected void saveValue(Func func, String value) {
		int submitId = draftId();
		SubmitItem item = new SubmitItem();
		item.setSubmitId(submitId);
		item.setParamName(String.valueOf(func.getFuncId()));
		item.setParamValue(value);
		item.setType(func.getType());
		item.setIsCacheFun(func.getIsCacheFun());
		item.setTargetId(String.valueOf(targetId));
		for (SubmitItemDB itemDB : isLinkActivity ? new SubmitItemDB[] { new SubmitItemDB(this), new SubmitItemTempDB(this) }
				: new SubmitItemDB[] { new SubmitItemDB(this) }) {
			if (itemDB.findIsHaveParamName(item.getParamName(), submitId)) {
				itemDB.updateSubmitItem(item, true);
			} else {
				itemDB.insertSubmitItem(item, true);
			}
		}
	}

	/** Keeps a hidden control's default value as its value in form submitId. */
	protected void saveHideFunc(Func func, int submitId) {
		if (TextUtils.isEmpty(func.getDefaultValue())) {
			return;
		}
		SubmitItemDB itemDB = new SubmitItemDB(this);
		SubmitItem item = new SubmitItem();
		item.setSubmitId(submitId);
		item.setParamName(String.valueOf(func.getFuncId()));
		item.setParamValue(func.getDefaultValue());
		item.setType(func.getType());
		item.setTargetId(String.valueOf(targetId));
		if (itemDB.findIsHaveParamName(item.getParamName(), submitId)) {
			itemDB.updateSubmitItem(item, false);
		} else {
			itemDB.insertSubmitItem(item, false);
		}
	}

	/** The value of a hidden control of the form: its default value. */
	public String getDefaultVaiueByType(Func func) {
		return func.getDefaultValue();
	}

	/** The store control of the form (type 25 or 26), null when it has none. */
	public Func newOrderStoreFunc() {
		for (Func func : getFuncList()) {
			int type = func.getType() == null ? 0 : func.getType();
			if (type == Func.TYPE_STORE_VIEW || type == Func.TYPE_STORE_UPDATA) {
				return func;
			}
		}
		return null;
	}

	/** Keeps a location as the value of control func: "address$longitude$latitude" (no address: empty), as the photo controls read it. */
	public void saveLocationContent(LocationResult result, Func func) {
		saveValue(func, (result.getAddress() == null ? "" : result.getAddress()) + "$" + result.getLongitude() + "$" + result.getLatitude());
	}

	/** Locates the phone for location control func; the place found is shown in the location dialog. */
	private void locate(Func func) {
		locationFunc = func;
		new DialogInFuncManager(this).loadingDialog(getString(R.string.waitForAMoment));
		new LocationFactoy(this, this).startLocationHH();
	}

	@Override
	public void onReceiveResult(LocationResult result) {
		location = result;
		new DialogInFuncManager(this).showLocationDialog(result, result == null || result.isInAcc(),
				result != null && result.isStatus());
	}

	/** The buttons of the location dialog: keep the place, locate again, or leave it. */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_location_dialog_confirm:
				dialog.dismiss();
				saveLocationContent(location, locationFunc);
				setShowHook();
				showFuncs();
				break;
			case R.id.ll_location_dialog_newlocation:
				locate(locationFunc);
				break;
			case R.id.iv_location_dialog_cancle:
				dialog.dismiss();
				break;
			default:
				super.onClick(v);
		}
	}

	/** Drops every unsent draft. */
	public void cleanAllNoSubmit() {
		SubmitDB db = new SubmitDB(this);
		int submitId;
		while ((submitId = db.selectSubmitIdNotCheckOut(planId, wayId, storeId, targetId, menuType, 0)) != 0) {
			db.deleteSubmitById(submitId);
		}
		showFuncs();
	}

	/** Drops the unsent draft of form target. */
	public void cleanCurrentNoSubmit(Integer target) {
		int submitId = new SubmitDB(this).selectSubmitIdNotCheckOut(planId, wayId, storeId, target, menuType, 0);
		if (submitId != 0) {
			new SubmitDB(this).deleteSubmitById(submitId);
		}
		showFuncs();
	}

	/** Marks the located state in the title bar. */
	public void setShowHook() {
		findViewById(R.id.iv_hook).setVisibility(View.VISIBLE);
	}

	/** Takes the photo of the chosen photo control: 1 with the camera, 2 from the album. */
	public void takePhoto(int type) {
		isCanClick = true;
		if (photoComp == null) {
			return;
		}
		photoName = photoComp.compFunc.getFuncId() + "_" + System.currentTimeMillis() + ".jpg";
		if (type == 2) {
			photoComp.startPhotoAlbumTable();
		} else {
			photoComp.startPhotoTable(photoName);
		}
	}

	/**
	 * A preview asked for with request R.id.submit_succeeded (a linked form's) and sent closes the
	 * form; the taken or chosen photo becomes the value of the photo control, under PHOTO_PATH.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == (R.id.submit_succeeded & 0xffff) && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		if (requestCode == REQUEST_SQL_BIG_DATA) {
			// A linked form's choice is kept in its open values only (SUBMITITEM_TEMP, as isLink tells
			// SqlBigDataActivity); its draft, which the form and its preview read, takes it too, as saveValue keeps both.
			SubmitItem chosen = isLinkActivity ? new SubmitItemTempDB(this).findSubmitItemBySubmitIdAndFuncId(submitId(), bigDataFunc.getFuncId()) : null;
			if (chosen != null && new SubmitItemDB(this).findIsHaveParamName(chosen.getParamName(), chosen.getSubmitId())) {
				new SubmitItemDB(this).updateSubmitItem(chosen, true);
			} else if (chosen != null) {
				new SubmitItemDB(this).insertSubmitItem(chosen, true);
			}
			showFuncs();
			return;
		}
		if (requestCode == REQUEST_TABLE_ROW && resultCode == RESULT_OK && tableFunc != null) {
			SubmitItem item = submitId() == 0 ? null : new SubmitItemDB(this).findSubmitItemBySubmitIdAndFuncId(submitId(), tableFunc.getFuncId());
			try {
				JSONArray rows = item == null || TextUtils.isEmpty(item.getParamValue()) ? new JSONArray() : new JSONArray(item.getParamValue());
				rows.put(new JSONObject(data.getStringExtra("row")));
				saveValue(tableFunc, rows.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			showFuncs();
			return;
		}
		if (photoComp == null || resultCode != RESULT_OK || (requestCode != AbsCameraComp.REQUEST_PHOTO_TABLE
				&& requestCode != AbsCameraComp.REQUEST_PHOTO_ALBUM_TABLE)) {
			return;
		}
		if (requestCode == AbsCameraComp.REQUEST_PHOTO_ALBUM_TABLE) {
			InputStream in = null;
			OutputStream out = null;
			try {
				in = getContentResolver().openInputStream(data.getData());
				new File(AbsCameraComp.PHOTO_PATH).mkdirs();
				out = new FileOutputStream(new File(AbsCameraComp.PHOTO_PATH, photoName));
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			} finally {
				closeQuietly(out);
				closeQuietly(in);
			}
		}
		photoComp.resultPhoto(photoName, new Date());
		// A table photo keeps it only as its value.
		saveValue(photoComp.compFunc, photoComp.value);
		photoComp = null;
		keepValues();
		showFuncs();
	}

	@Override
	protected void onPause() {
		isOnPause = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		isOnPause = false;
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new DialogInFuncManager(this).backDialog(isLinkActivity);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBundle("bundle", bundle);
	}

	/** Reads back what onSaveInstanceState kept. */
	protected void restoreConstants(Bundle savedInstanceState) {
		Bundle saved = savedInstanceState.getBundle("bundle");
		if (saved != null) {
			bundle = saved;
		}
	}

	/** The shown controls of the form. */
	public abstract List<Func> getFuncList();

	public abstract Func getFuncByFuncId(int funcId);

	public abstract ArrayList<Func> getOrderFuncList(Integer typeId, int defaultType);

	public abstract List<Func> getButtonFuncList();

	public abstract Integer[] findFuncListByInputOrder();

	/** Opens the linked form of linkBundle. */
	protected abstract void intoLink(Bundle linkBundle);

	/** Opens order2 for order2 control func (type 41) and the form's chosen store. */
	protected void newOrder(Func func) {
		menuOrder(func);
	}

	/** Shows what will be sent. */
	public abstract void showPreview();

	protected void onClickBackBtn() {
		finish();
	}

	protected void threeOrder(Func func) {
	}

	protected void threeOrderSend(Func func) {
	}

	/** The store chosen in store control newOrderStoreFunc, null when none. */
	protected OrgStore chosedNewOrderStore(Func newOrderStoreFunc) {
		return null;
	}

	/** Keeps a video as control func's value; the draft's id, 0 when a new draft was made. */
	protected int saveVideo(String path, Func func) {
		int submitId = submitId();
		saveValue(func, path);
		return submitId;
	}
}
