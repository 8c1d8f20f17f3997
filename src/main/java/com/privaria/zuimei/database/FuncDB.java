package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.bo.Func;

import java.util.ArrayList;
import java.util.List;

/**
 * The controls of the forms (FUNC); VisitFuncDB reads the same columns from VISIT_FUNC.
 */
public class FuncDB {
	private final DatabaseHelper openHelper;
	private final Context context;
	private final String table;

	public FuncDB(Context context) {
		this(context, "FUNC");
	}

	protected FuncDB(Context context, String table) {
		this.context = context;
		this.openHelper = DatabaseHelper.getInstance(context);
		this.table = table;
	}

	private List<Func> list(String where, String orderBy, Object... args) {
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = String.valueOf(args[i]);
		}
		List<Func> list = new ArrayList<Func>();
		Cursor cursor = openHelper.query("select * from " + table + (where == null ? "" : " where " + where)
				+ (orderBy == null ? "" : " order by " + orderBy), values);
		while (cursor.moveToNext()) {
			list.add(putFunc(cursor));
		}
		cursor.close();
		return list;
	}

	private Func first(String where, String orderBy, Object... args) {
		List<Func> list = list(where, orderBy, args);
		return list.isEmpty() ? null : list.get(0);
	}

	public boolean isEmpty() {
		return list(null, null).isEmpty();
	}

	public void removeAll() {
		openHelper.delete(table, null, null);
	}

	public long insertFunc(Func func) {
		return openHelper.insert(table, putContentValues(func));
	}

	public void removeFuncByTargetid(Integer targetId) {
		openHelper.delete(table, "targetid = ?", new String[]{String.valueOf(targetId)});
	}

	public void removeFuncByTargetid(String targetId) {
		openHelper.delete(table, "targetid = ?", new String[]{targetId});
	}

	public Func findFuncByFuncId(Integer funcId) {
		return first("func_id = ?", null, funcId);
	}

	/** The control of form targetId whose value names its rows: the first shown one. */
	public Func findFuncByFirstColumn(int targetId) {
		return first("targetid = ? and type <> " + Func.TYPE_HIDDEN, "inputOrder, id", targetId);
	}

	public Func findFuncListByFuncIdAndTargetId(String funcId, Integer targetId) {
		return first("func_id = ? and targetid = ?", null, funcId, targetId);
	}

	/** The shown controls of form targetId; without containSql those computed by SQL (default type 13) stay out. */
	public List<Func> findFuncListByTargetid(Integer targetId, boolean containSql) {
		return list("targetid = ? and type <> " + Func.TYPE_HIDDEN + (containSql ? "" : " and ifnull(defaultType, 0) <> 13"), "id", targetId);
	}

	/** The shown controls of form targetId that may be changed in status (all when status is empty). */
	public List<Func> findFuncListByTargetidReplash(Integer targetId, String status, boolean containSql) {
		List<Func> list = new ArrayList<Func>();
		for (Func func : findFuncListByTargetid(targetId, containSql)) {
			if (inStatus(func, status)) {
				list.add(func);
			}
		}
		return list;
	}

	public List<Func> findNearbyFuncList(Integer targetId, String status) {
		return findFuncListByTargetidReplash(targetId, status, false);
	}

	/** The buttons of form targetId that status allows. */
	public List<Func> findButtonFuncListReplenish(Integer targetId, String status) {
		return findFuncListByType(targetId, Func.TYPE_BUTTON, status);
	}

	/** True when func's comma list of statuses holds status, or status or the list is empty. */
	private static boolean inStatus(Func func, String status) {
		String able = func.getReplenish_able_status();
		if (status == null || status.length() == 0 || able == null || able.length() == 0) {
			return true;
		}
		return ("," + able + ",").contains("," + status + ",");
	}

	/** The controls of form targetId of type, that status allows. */
	public List<Func> findFuncListByType(Integer targetId, int type, String status) {
		List<Func> list = new ArrayList<Func>();
		for (Func func : list("targetid = ? and type = ?", "id", targetId, type)) {
			if (inStatus(func, status)) {
				list.add(func);
			}
		}
		return list;
	}

	public List<Func> findFuncListByType(Integer targetId, int type) {
		return findFuncListByType(targetId, type, null);
	}

	/** The ids of the controls of form targetId that are filled in order, in that order. */
	public Integer[] findFuncListByInputOrder(Integer targetId) {
		List<Func> list = list("targetid = ? and inputOrder > 0", "inputOrder", targetId);
		Integer[] ids = new Integer[list.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = list.get(i).getFuncId();
		}
		return ids;
	}

	/** The controls of form targetId of type typeId and default type defaultType, in input order. */
	public ArrayList<Func> findFuncListByInputOrder(Integer targetId, Integer typeId, int defaultType) {
		return new ArrayList<Func>(list("targetid = ? and type = ? and defaultType = ?", "inputOrder", targetId, typeId, defaultType));
	}

	/** Every control of form targetId, the hidden ones too. */
	public List<Func> findFuncListContainHiddenByTargetid(Integer targetId) {
		return list("targetid = ?", "id", targetId);
	}

	/** The controls of form targetId that can't be edited. */
	public List<Func> findFuncListByDoubleReadOnly(int targetId) {
		return list("targetid = ? and is_edit = 0", "id", targetId);
	}

	/**
	 * The controls of form targetId for a list: those shown as a column (isShowColumn), searched
	 * (isSearch) or changeable in status, each filter only when given.
	 */
	public List<Func> findFuncListReplenish(Integer targetId, Integer isShowColumn, Integer isSearch, String status) {
		StringBuilder where = new StringBuilder("targetid = ?");
		List<Object> args = new ArrayList<Object>();
		args.add(targetId);
		if (isShowColumn != null) {
			where.append(" and isShowColumn = ?");
			args.add(isShowColumn);
		}
		if (isSearch != null) {
			where.append(" and isSearch = ?");
			args.add(isSearch);
		}
		List<Func> list = new ArrayList<Func>();
		for (Func func : list(where.toString(), "id", args.toArray())) {
			if (inStatus(func, status)) {
				list.add(func);
			}
		}
		return list;
	}

	/** The controls whose choices come from a dictionary, which a data sync refreshes. */
	public List<Func> findSyncDataFuncList() {
		return list("dictTable is not null and dictTable <> ''", "id");
	}

	private ContentValues putContentValues(Func func) {
		ContentValues cv = new ContentValues();
		cv.put("isImgCustom", func.getIsImgCustom());
		cv.put("isImgStore", func.getIsImgStore());
		cv.put("isImgUser", func.getIsImgUser());
		cv.put("isCacheFun", func.getIsCacheFun());
		cv.put("ableAD", func.getAbleAD());
		cv.put("locLevel", func.getLocLevel());
		cv.put("showColor", func.getShowColor());
		cv.put("restrictType", func.getRestrictType());
		cv.put("restrictRule", func.getRestrictRule());
		cv.put("photoFlg", func.getPhotoFlg());
		cv.put("printAlignment", func.getPrintAlignment());
		cv.put("taskStatus", func.getTaskStatus());
		cv.put("value", func.getvalue());
		cv.put("locType", func.getLocType());
		cv.put("isAddress", func.getIsAddress());
		cv.put("isNewLoc", func.getIsNewLoc());
		cv.put("locCheckDistance", func.getLocCheckDistance());
		cv.put("codeControl", func.getCodeControl());
		cv.put("codeUpdate", func.getCodeUpdate());
		cv.put("areaSearchValue", func.getAreaSearchValue());
		cv.put("isAreaSearch", func.getIsAreaSearch());
		cv.put("dictOrderBy", func.getDictOrderBy());
		cv.put("dictIsAsc", func.getDictIsAsc());
		cv.put("codeType", func.getCodeType());
		cv.put("photoTimeType", func.getPhotoTimeType());
		cv.put("func_id", func.getFuncId());
		cv.put("colWidth", func.getColWidth());
		cv.put("isFuzzy", func.getIsFuzzy());
		cv.put("isSearchMul", func.getIsSearchMul());
		cv.put("isSearchModify", func.getIsSearchModify());
		cv.put("tableId", func.getTableId());
		cv.put("dayNumber", func.getDayNumber());
		cv.put("operateNumber", func.getOperateNumber());
		cv.put("replenish_able_status", func.getReplenish_able_status());
		cv.put("status", func.getStatus());
		cv.put("name", func.getName());
		cv.put("orgOption", func.getOrgOption());
		cv.put("orgLevel", func.getOrgLevel());
		cv.put("type", func.getType());
		cv.put("length", func.getLength());
		cv.put("isEmpty", func.getIsEmpty());
		cv.put("checkType", func.getCheckType());
		cv.put("nextDropdown", func.getNextDropdown());
		cv.put("defaultValue", func.getDefaultValue());
		cv.put("targetid", func.getTargetid());
		cv.put("dictTable", func.getDictTable());
		cv.put("dictDataId", func.getDictDataId());
		cv.put("dictCols", func.getDictCols());
		cv.put("dataType", func.getDataType());
		cv.put("defaultType", func.getDefaultType());
		cv.put("webOrder", func.getWebOrder());
		cv.put("isShowColumn", func.getIsShowColumn());
		cv.put("isSearch", func.getIsSearch());
		cv.put("inputOrder", func.getInputOrder());
		cv.put("enterMustList", func.getEnterMustList());
		cv.put("is_edit", func.getIsEdit());
		cv.put("isImportKey", func.getIsImportKey());
		cv.put("photoLocationType", func.getPhotoLocationType());
		cv.put("parentid", func.getParentid());
		cv.put("menuId", func.getMenuId());
		return cv;
	}

	private Func putFunc(Cursor cursor) {
		Func func = new Func();
		func.setIsImgCustom(cursor.getInt(cursor.getColumnIndex("isImgCustom")));
		func.setIsImgStore(cursor.getInt(cursor.getColumnIndex("isImgStore")));
		func.setIsImgUser(cursor.getInt(cursor.getColumnIndex("isImgUser")));
		func.setIsCacheFun(cursor.getInt(cursor.getColumnIndex("isCacheFun")));
		func.setAbleAD(cursor.getString(cursor.getColumnIndex("ableAD")));
		func.setLocLevel(cursor.getString(cursor.getColumnIndex("locLevel")));
		func.setShowColor(cursor.getString(cursor.getColumnIndex("showColor")));
		func.setRestrictType(cursor.getInt(cursor.getColumnIndex("restrictType")));
		func.setRestrictRule(cursor.getString(cursor.getColumnIndex("restrictRule")));
		func.setPhotoFlg(cursor.getInt(cursor.getColumnIndex("photoFlg")));
		func.setPrintAlignment(cursor.getInt(cursor.getColumnIndex("printAlignment")));
		func.setTaskStatus(cursor.getString(cursor.getColumnIndex("taskStatus")));
		func.setvalue(cursor.getString(cursor.getColumnIndex("value")));
		func.setLocType(cursor.getString(cursor.getColumnIndex("locType")));
		func.setIsAddress(cursor.getString(cursor.getColumnIndex("isAddress")));
		func.setIsNewLoc(cursor.getString(cursor.getColumnIndex("isNewLoc")));
		func.setLocCheckDistance(cursor.getString(cursor.getColumnIndex("locCheckDistance")));
		func.setCodeControl(cursor.getString(cursor.getColumnIndex("codeControl")));
		func.setCodeUpdate(cursor.getString(cursor.getColumnIndex("codeUpdate")));
		if (!cursor.isNull(cursor.getColumnIndex("areaSearchValue"))) func.setAreaSearchValue(cursor.getFloat(cursor.getColumnIndex("areaSearchValue")));
		func.setIsAreaSearch(cursor.getInt(cursor.getColumnIndex("isAreaSearch")));
		func.setDictOrderBy(cursor.getString(cursor.getColumnIndex("dictOrderBy")));
		func.setDictIsAsc(cursor.getString(cursor.getColumnIndex("dictIsAsc")));
		func.setCodeType(cursor.getString(cursor.getColumnIndex("codeType")));
		func.setPhotoTimeType(cursor.getInt(cursor.getColumnIndex("photoTimeType")));
		if (!cursor.isNull(cursor.getColumnIndex("id"))) func.setId(cursor.getInt(cursor.getColumnIndex("id")));
		if (!cursor.isNull(cursor.getColumnIndex("func_id"))) func.setFuncId(cursor.getInt(cursor.getColumnIndex("func_id")));
		if (!cursor.isNull(cursor.getColumnIndex("colWidth"))) func.setColWidth(cursor.getInt(cursor.getColumnIndex("colWidth")));
		if (!cursor.isNull(cursor.getColumnIndex("isFuzzy"))) func.setIsFuzzy(cursor.getInt(cursor.getColumnIndex("isFuzzy")));
		if (!cursor.isNull(cursor.getColumnIndex("isSearchMul"))) func.setIsSearchMul(cursor.getInt(cursor.getColumnIndex("isSearchMul")));
		if (!cursor.isNull(cursor.getColumnIndex("isSearchModify"))) func.setIsSearchModify(cursor.getInt(cursor.getColumnIndex("isSearchModify")));
		if (!cursor.isNull(cursor.getColumnIndex("tableId"))) func.setTableId(cursor.getInt(cursor.getColumnIndex("tableId")));
		if (!cursor.isNull(cursor.getColumnIndex("dayNumber"))) func.setDayNumber(cursor.getInt(cursor.getColumnIndex("dayNumber")));
		if (!cursor.isNull(cursor.getColumnIndex("operateNumber"))) func.setOperateNumber(cursor.getInt(cursor.getColumnIndex("operateNumber")));
		func.setReplenish_able_status(cursor.getString(cursor.getColumnIndex("replenish_able_status")));
		if (!cursor.isNull(cursor.getColumnIndex("status"))) func.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		func.setName(cursor.getString(cursor.getColumnIndex("name")));
		if (!cursor.isNull(cursor.getColumnIndex("orgOption"))) func.setOrgOption(cursor.getInt(cursor.getColumnIndex("orgOption")));
		if (!cursor.isNull(cursor.getColumnIndex("orgLevel"))) func.setOrgLevel(cursor.getInt(cursor.getColumnIndex("orgLevel")));
		if (!cursor.isNull(cursor.getColumnIndex("type"))) func.setType(cursor.getInt(cursor.getColumnIndex("type")));
		if (!cursor.isNull(cursor.getColumnIndex("length"))) func.setLength(cursor.getInt(cursor.getColumnIndex("length")));
		if (!cursor.isNull(cursor.getColumnIndex("isEmpty"))) func.setIsEmpty(cursor.getInt(cursor.getColumnIndex("isEmpty")));
		if (!cursor.isNull(cursor.getColumnIndex("checkType"))) func.setCheckType(cursor.getInt(cursor.getColumnIndex("checkType")));
		if (!cursor.isNull(cursor.getColumnIndex("nextDropdown"))) func.setNextDropdown(cursor.getInt(cursor.getColumnIndex("nextDropdown")));
		func.setDefaultValue(cursor.getString(cursor.getColumnIndex("defaultValue")));
		if (!cursor.isNull(cursor.getColumnIndex("targetid"))) func.setTargetid(cursor.getInt(cursor.getColumnIndex("targetid")));
		func.setDictTable(cursor.getString(cursor.getColumnIndex("dictTable")));
		func.setDictDataId(cursor.getString(cursor.getColumnIndex("dictDataId")));
		func.setDictCols(cursor.getString(cursor.getColumnIndex("dictCols")));
		if (!cursor.isNull(cursor.getColumnIndex("dataType"))) func.setDataType(cursor.getInt(cursor.getColumnIndex("dataType")));
		if (!cursor.isNull(cursor.getColumnIndex("defaultType"))) func.setDefaultType(cursor.getInt(cursor.getColumnIndex("defaultType")));
		if (!cursor.isNull(cursor.getColumnIndex("webOrder"))) func.setWebOrder(cursor.getInt(cursor.getColumnIndex("webOrder")));
		if (!cursor.isNull(cursor.getColumnIndex("isShowColumn"))) func.setIsShowColumn(cursor.getInt(cursor.getColumnIndex("isShowColumn")));
		if (!cursor.isNull(cursor.getColumnIndex("isSearch"))) func.setIsSearch(cursor.getInt(cursor.getColumnIndex("isSearch")));
		if (!cursor.isNull(cursor.getColumnIndex("inputOrder"))) func.setInputOrder(cursor.getInt(cursor.getColumnIndex("inputOrder")));
		func.setEnterMustList(cursor.getString(cursor.getColumnIndex("enterMustList")));
		if (!cursor.isNull(cursor.getColumnIndex("is_edit"))) func.setIsEdit(cursor.getInt(cursor.getColumnIndex("is_edit")));
		if (!cursor.isNull(cursor.getColumnIndex("isImportKey"))) func.setIsImportKey(cursor.getInt(cursor.getColumnIndex("isImportKey")));
		func.setPhotoLocationType(cursor.getInt(cursor.getColumnIndex("photoLocationType")));
		if (!cursor.isNull(cursor.getColumnIndex("parentid"))) func.setParentid(cursor.getInt(cursor.getColumnIndex("parentid")));
		if (!cursor.isNull(cursor.getColumnIndex("menuId"))) func.setMenuId(cursor.getInt(cursor.getColumnIndex("menuId")));
		return func;
	}
}
