/*
 * Reads and writes rows of the ORG_USER table through the DatabaseHelper from getInstance, turning
 * each row into an OrgUser with putOrgUser and each OrgUser into column values with
 * putContentValues. Most lookups build a raw SQL string, copy every cursor row into a list and
 * sort it by user name with the shared comparator. The permission lookups build a base filter and
 * pass it to exeSqlByAuth, which narrows it by an auth type and the current user id read from
 * SharedPreferencesUtil. Comma-separated id strings reach the SQL only after
 * PublicUtils.isIntegerArray accepts them, and name filters double single quotes before quoting.
 */
package com.privaria.zuimei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.privaria.zuimei.bo.OrgUser;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;

import gcg.org.debug.JLog;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class OrgUserDB {
	private String TAG = OrgUserDB.class.getSimpleName();
	/**
	 * Kept only to reach SharedPreferencesUtil for the id of the current user.
	 */
	private Context context = null;
    private DatabaseHelper openHelper;
	
	public OrgUserDB(Context context){
		this.context = context;
		this.openHelper = DatabaseHelper.getInstance(context);
	}
	
	/**
	 * Adds one row built by putContentValues; no check is made here for an existing row with the
	 * same userId.
	 */
	public void insertOrgUser(OrgUser user){
		this.openHelper.insert("ORG_USER", putContentValues(user));
		JLog.d( TAG, "insertOrgUser Success==>"+user.getUserName());
	}
	
	 /**
	  * Shared sort order for every list returned here: user names compared with a Collator for the
	  * Chinese locale.
	  */
	 Comparator<OrgUser> comparator =new Comparator<OrgUser>() {
    	private Collator collator = Collator.getInstance(Locale.CHINA);
    	
		@Override
		public int compare(OrgUser lhs, OrgUser rhs) {
			// If either user or either name is missing, lhs is reported as greater whichever side
			// is missing.
			if(lhs==null || rhs==null || TextUtils.isEmpty(lhs.getUserName()) || TextUtils.isEmpty(rhs.getUserName())){
				return 1;
			}
			return collator.compare(lhs.getUserName(), rhs.getUserName());
		}
	};
	/**
	 * 根据多个userId得到人员列表
	 * @param orgUserIdStr 逗号分隔的userId
	 */
	public List<OrgUser> findOrgUserByUserId(String orgUserIdStr){
		List<OrgUser> orgs = new ArrayList<OrgUser>();
    	OrgUser orgUser = null;
    	// Input the check rejects gives an empty list without a query; "3,7" becomes "where userId
    	// in (3,7)".
    	if(PublicUtils.isIntegerArray(orgUserIdStr)){
    		StringBuffer sql = new StringBuffer();
    		sql.append("select * from ").append("ORG_USER");
    		sql.append(" where userId in (").append(orgUserIdStr).append(")");
    		Cursor cursor  = this.openHelper.query(sql.toString(), null);
    		if (cursor.getCount() > 0) {
    			while (cursor.moveToNext()) {
    				orgUser = putOrgUser(cursor);
    				orgs.add(orgUser);
    			}
    		}
    		cursor.close();
    		Collections.sort(orgs, comparator);
    	}
		return orgs;
	}
	
	/**
	 * Returns the first matching row, or null when none; the break stops after one row.
	 */
	public OrgUser findUserByUserId(int UserId){
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append("ORG_USER");
		sql.append(" where userId =").append(UserId);
		Cursor cursor  = this.openHelper.query(sql.toString(), null);
		OrgUser org = null;
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				org = putOrgUser(cursor);
				break;
			}
		}
		cursor.close();
		return org;
	}
	
	
	public List<OrgUser> findUserByRoleId(int roleId){
		StringBuffer sql = new StringBuffer();
		List<OrgUser> orgUser = new ArrayList<OrgUser>();
		sql.append("select * from ").append("ORG_USER");
		// A single roleId placed in an IN list, so this is the same as roleId = roleId.
		sql.append(" where roleId in (").append(roleId).append(")");
		Cursor cursor  = this.openHelper.query(sql.toString(), null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				orgUser.add(putOrgUser(cursor));
			}
		}
		cursor.close();
		Collections.sort(orgUser, comparator);
		return orgUser;
	}
	
	/**
	 * An empty query returns every user; otherwise a substring match, where O'Neil becomes like
	 * '%O''Neil%'.
	 */
	public List<OrgUser> findAllOrgUserList(String query){
		List<OrgUser> orgUser = new ArrayList<OrgUser>();
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append("ORG_USER");
		if(!TextUtils.isEmpty(query)){
			sql.append(" where userName ").append(" like ").append("'%").append(query.replace("'", "''")).append("%'");
		}
		Cursor cursor  = this.openHelper.query(sql.toString(),null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				orgUser.add(putOrgUser(cursor));
			}
		}
		cursor.close();
		Collections.sort(orgUser, comparator);
		return orgUser;
	}
	
	
	
	/**
	 * Returns the names of the given user ids joined by commas, optionally filtered by name, or ""
	 * for rejected input or no rows.
	 */
	public String findDictMultiChoiceValueStr(String multiValue,String query){
		String result = "";
		if(PublicUtils.isIntegerArray(multiValue)){
			StringBuffer sql = new StringBuffer();
			sql.append("select ").append(" userName ").
				append(" from ").append("ORG_USER").
				append(" where ").append(" userId ").append(" in (").
				append(multiValue).append(")");
			if(!TextUtils.isEmpty(query)){
				sql.append(" and userName ").append(" like ").append("'%").append(query.replace("'", "''")).append("%'");
			}
			Cursor cursor = this.openHelper.query(sql.toString(),null);
	    	StringBuffer sbResult = new StringBuffer();
	    	if(cursor.getCount() > 0){
		    	while(cursor.moveToNext()){
		    		sbResult.append(",").append(cursor.getString(0));
		    	}
	    	}
	    	cursor.close();
	    	if(sbResult.length() > 0){
	    		// Names are appended as ",A,B"; substring(1) drops the leading comma to give
	    		// "A,B".
	    		result = sbResult.substring(1);
	    	}
		}
    	return result;
	}
	
	/**
	 * 获取选中角色的人员列表
	 * @param multiValue 逗号分隔的roleId
	 * @param query 人员姓名
	 */
	public List<OrgUser> findDictMultiChoiceValueStrByRoleId(String multiValue,String query){
		List<OrgUser> orgUser = new ArrayList<OrgUser>();
		// multiValue holds roleIds here, not userIds; rejected input gives an empty list.
		if(PublicUtils.isIntegerArray(multiValue)){
			StringBuffer sql = new StringBuffer();
			sql.append("select * from ").append("ORG_USER").
				append(" where ").append(" roleId ").append(" in (").
				append(multiValue).append(")");
			if(!TextUtils.isEmpty(query)){
				sql.append(" and userName ").append(" like ").append("'%").append(query.replace("'", "''")).append("%'");
			}
			JLog.d("alin", "sql = "+sql.toString());
			Cursor cursor = this.openHelper.query(sql.toString(),null);
	    	if(cursor.getCount() > 0){
				while (cursor.moveToNext()) {
					orgUser.add(putOrgUser(cursor));
				}
			}
	    	cursor.close();
	    	Collections.sort(orgUser, comparator);
		}
    	return orgUser;
	}
	
	/**
	 * @param menuId 菜单id
	 * @param authType 权限类型
	 * @param authOrgIdQurey 指定机构id
	 * @param userName 人员姓名
	 * @param queryWhereForDid 人员id
	 */
	public List<OrgUser> findUserList(int menuId,Integer authType,String authOrgIdQurey,String userName, String queryWhereForDid){
		StringBuffer sql = new StringBuffer();
		// The pattern needs commas on both sides, so menuId 5 matches a purview of ",3,5," but not
		// ",15," or "5,".
		sql.append("select * from ").append("ORG_USER").append(" where purview like '%,").append(menuId).append(",%' ");
		
		if(!TextUtils.isEmpty(userName)){
			sql.append(" and userName ").append(" like ").append("'%").append(userName.replace("'", "''")).append("%'");
		}
		if(!TextUtils.isEmpty(queryWhereForDid) && PublicUtils.isIntegerArray(queryWhereForDid)){
			sql.append(" and ").append("userId in (").append(queryWhereForDid).append(")");
		}
		// Permission rules are applied relative to the logged-in user, not to any user in the
		// arguments.
		int UserAddId=SharedPreferencesUtil.getInstance(context.getApplicationContext()).getUserId();
		return exeSqlByAuth(sql,UserAddId,authType,authOrgIdQurey);
	}
	
	/**
	 * 查看人员信息列表
	 * @param queryWhereForOrgId 机构ids
	 * @param userName 人员姓名
	 * @param queryWhereForDid 人员ids
	 */
	public List<OrgUser> findOrgUserListByAuthSearch(String queryWhereForOrgId,String userName, String queryWhereForDid){
		// Unlike findOrgUserListByAuth, the auth type and org ids come from the current user's own
		// row, not from arguments.
		List<OrgUser> list = new ArrayList<OrgUser>();
		int UserAddId=SharedPreferencesUtil.getInstance(context.getApplicationContext()).getUserId();
		// If the current user has no row, the method returns an empty list without querying.
		List<OrgUser> user = findOrgUserByUserId(UserAddId+"");
		if(!user.isEmpty()){
			StringBuffer sql = new StringBuffer();
			// 1=1 lets every optional clause below start with " and ".
			sql.append("select * from ").append("ORG_USER").append(" where 1=1 ");
			if(!TextUtils.isEmpty(queryWhereForOrgId) && PublicUtils.isIntegerArray(queryWhereForOrgId)){
				sql.append("  and orgId in (").append(queryWhereForOrgId).append(")");
			}
			if(!TextUtils.isEmpty(userName)){
				sql.append(" and userName ").append(" like ").append("'%").append(userName.replace("'", "''")).append("%'");
			}
			if(!TextUtils.isEmpty(queryWhereForDid) && PublicUtils.isIntegerArray(queryWhereForDid)){
				sql.append(" and ").append("userId in (").append(queryWhereForDid).append(")");
			}
			OrgUser orgUser = user.get(0);
			Integer authType = null;
			// A null authSearch passes null, so exeSqlByAuth applies no permission clause.
			if(orgUser.getAuthSearch() != null){
				authType = orgUser.getAuthSearch();
			}
			list = exeSqlByAuth(sql,UserAddId,authType,orgUser.getAuthOrgId());
		}
		return list;
	}
	
	
	/**
	 * 根据权限得到人员列表
	 * @param authType
	 * @param authOrgIdQurey
	 * @param userName
	 * @param queryWhereForDid 人员ids
	 */
	public List<OrgUser> findOrgUserListByAuth(Integer authType,String authOrgIdQurey,String userName, String queryWhereForDid){
		// Same filters as findOrgUserListByAuthSearch without the orgId clause, with authType and
		// org ids supplied by the caller.
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append("ORG_USER").append(" where 1=1 ");
		if(!TextUtils.isEmpty(userName)){
			sql.append(" and userName ").append(" like ").append("'%").append(userName.replace("'", "''")).append("%'");
		}
		if(!TextUtils.isEmpty(queryWhereForDid) && PublicUtils.isIntegerArray(queryWhereForDid)){
			sql.append(" and ").append("userId in (").append(queryWhereForDid).append(")");
		}
		int userId=SharedPreferencesUtil.getInstance(context.getApplicationContext()).getUserId();
		return exeSqlByAuth(sql,userId,authType,authOrgIdQurey);
	}
	
	/**
	 * 根据权限得到获取可查询的人列表，sql语句的组装
	 * @param sql
	 * @param userId
	 * @param authType
	 * @param queryWhereForOrgId
	 */
	private List<OrgUser> exeSqlByAuth(StringBuffer sql,int userId,Integer authType,String queryWhereForOrgId){
		List<OrgUser> orgUsersForAuth = new ArrayList<OrgUser>();
		boolean isExactAuth = false;
		if(authType != null){
			switch (authType) {
				case 1:
					sql.append(" and userId = ").append(userId);
					break;
				case 2:
					sql.append(" and orgId in (select orgId from ").append("ORG_USER").append(" where userId = ").append(userId).append(")");
					break;
				case 3:
					// Needs the current user's row; get(0) on an empty list throws
					// IndexOutOfBoundsException.
					OrgUser user3 = findOrgUserByUserId(userId+"").get(0);
					sql.append(" and (userId = ").append(userId);
					// Self, or any org whose org_code contains the current user's org code.
					sql.append(" or orgId in (select orgId from ").append("ORG_USER").append(" where org_code like '%").append(user3.getOrgCode()).append("%'))");
					break;
				case 4:
					OrgUser user4 = findOrgUserByUserId(userId+"").get(0);
					sql.append(" and (userId = ").append(userId);
					// replaceAll removes every occurrence of the orgId digits, e.g. org code
					// "100112" with orgId 12 gives "1001", which widens the LIKE match.
					String orgCode4 = user4.getOrgCode().replaceAll(user4.getOrgId()+"", "");
					sql.append(" or orgId in (select orgId from ").append("ORG_USER").append(" where org_code like '%").append(orgCode4).append("%'))");
					break;
				case 5:
					sql.append(" and pid =").append(userId);
					break;
				case 6:
					// Recursive subordinates only; sql keeps just its base filter and the rows are
					// matched against this list below.
					orgUsersForAuth = findUserListByPid(userId, null);
					isExactAuth = true;
					break;
				case 7:
					sql.append(" and (userId = ").append(userId).append(" or pid =").append(userId).append(")");
					break;
				case 8:
					// Recursive subordinates plus the current user's own row.
					orgUsersForAuth = findUserListByPid(userId);
					isExactAuth = true;
					break;
				case 10:
					if(!TextUtils.isEmpty(queryWhereForOrgId)){//指定机构，且机构编码包含指定的机构，orgcode like '%00000001%' 
						// Uses the org code of the first user in the given orgs, by name order.
						OrgUser user = findOrgUserList(queryWhereForOrgId).get(0);
						sql.append(" and orgId in (select orgId from ").append("ORG_USER").
							append(" where org_code like '%").append(user.getOrgCode()).append("%')");
					}
					break;
				case 11://指定机构多选
					if(!TextUtils.isEmpty(queryWhereForOrgId)){//指定机构，且机构编码包含指定的机构(多选)，orgcode like '%00000001%' 
						List<OrgUser> users = findOrgUserList(queryWhereForOrgId);
						sql.append(" and orgId in (select orgId from ").append("ORG_USER").
							append(" where ((1<>1) ");
						for (OrgUser orgUser : users) {
							sql.append(" or (org_code like '%").append(orgUser.getOrgCode()).append("%')");
						}
						sql.append("))");
					}
					break;
			}
		}
		// Runs for every type, including 6 and 8, whose SQL holds no permission clause.
		Cursor cursor  = this.openHelper.query(sql.toString(), null);
		JLog.d(TAG, "findAllOrgUserList==>"+sql.toString());
		// For types 6 and 8 a row is kept only if its userId appears in orgUsersForAuth, added
		// once per matching entry.
		if(isExactAuth){
			List<OrgUser> list = new ArrayList<OrgUser>();
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					OrgUser user = putOrgUser(cursor);
					for (OrgUser orgUser : orgUsersForAuth) {
						if(orgUser.getUserId().intValue() == user.getUserId().intValue()){
							list.add(user);
						}
					}
				}
			}
			orgUsersForAuth = list;
		}else{
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					orgUsersForAuth.add(putOrgUser(cursor));
				}
			}
		}
		cursor.close();
		Collections.sort(orgUsersForAuth, comparator);
		return orgUsersForAuth;
	}
	
	/**
	 * 得到pid等于指定的userId，包括自己的人员信息
	 * @param userId
	 */
	public List<OrgUser> findUserListByPid(int userId){
		List<OrgUser> userList = findUserListByPid(userId,null);
		List<OrgUser> list= findOrgUserByUserId(userId+"");
		userList.addAll(list);
		Collections.sort(userList, comparator);
		return userList;
	}
	
	
	/**
	 * 根据人员id递归找到他的下级人员列表
	 * @param userId
	 * @param queryWhereForDid 限定的人员ids
	 */
	public List<OrgUser> findUserListByPid(int userId,String queryWhereForDid){
		List<OrgUser> list = new ArrayList<OrgUser>();
		StringBuffer sql = new StringBuffer();
		if(TextUtils.isEmpty(queryWhereForDid)){
			sql.append("select * from ").append("ORG_USER");
			sql.append(" where pid =").append(userId);
		}else if(PublicUtils.isIntegerArray(queryWhereForDid)){
			sql.append("select a.* from (select * from ").append("ORG_USER")
				.append(" where userId in (").append(queryWhereForDid).append(")) a");
			sql.append(" where a.pid =").append(userId);
		}
		Cursor cursor  = this.openHelper.query(sql.toString(), null);
		// No getCount check is needed; moveToNext returns false at once on an empty cursor.
		while (cursor.moveToNext()){
			list.add(putOrgUser(cursor));
		}
		cursor.close();
		List<OrgUser> reList = new ArrayList<OrgUser>();
		// Depth first: if B has pid A and C has pid B, the call for B returns [C], so the call for
		// A gives [C, B] before sorting.
		for (OrgUser user : list) {
			List<OrgUser> userList = findUserListByPid(user.getUserId(),queryWhereForDid);
			if(!userList.isEmpty()){
				reList.addAll(userList);
			}
		}
		reList.addAll(list);
		Collections.sort(reList, comparator);
		return reList;
	}
	
	/**
	 * 根据机构ids得到人员，为空时得到所有人
	 */
	public List<OrgUser> findOrgUserList(String queryWhereForOrgId){
		List<OrgUser> orgUser = new ArrayList<OrgUser>();
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append("ORG_USER");
		if(!TextUtils.isEmpty(queryWhereForOrgId) && PublicUtils.isIntegerArray(queryWhereForOrgId)){
			sql.append(" where orgId in (").append(queryWhereForOrgId).append(")");
		}
		Cursor cursor  = this.openHelper.query(sql.toString(),null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				orgUser.add(putOrgUser(cursor));
			}
		}
		cursor.close();
		Collections.sort(orgUser, comparator);
		return orgUser;
	}

	
	/**
	 * 得到除当前用户外的所有人
	 */
	public List<OrgUser> findAllUserList(){
		List<OrgUser> orgUser = new ArrayList<OrgUser>();
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append("ORG_USER");
		Cursor cursor  = this.openHelper.query(sql.toString(),null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				OrgUser user = putOrgUser(cursor);
				// Skips the row of the logged-in user; each other row is mapped a second time for
				// the list.
				if(user.getUserId()!=SharedPreferencesUtil.getInstance(context).getUserId()){
					orgUser.add(putOrgUser(cursor));
				}
			}
		}
		cursor.close();
		Collections.sort(orgUser, comparator);
		return orgUser;
	}
	
	/**
	 * 得到所有角色
	 */
	public List<OrgUser> findAllRoleList(){
		List<OrgUser> orgUser = new ArrayList<OrgUser>();
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append("ORG_USER").append(" group by roleId");
		Cursor cursor  = this.openHelper.query(sql.toString(),null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				orgUser.add(putOrgUser(cursor));
			}
		}
		cursor.close();
		Collections.sort(orgUser, comparator);
		return orgUser;
	}
	
	
	/**
	 * True only when the count is 0.
	 */
	public boolean isEmpty(){
		boolean flag = false;
		String sql = "select count(*) from "+"ORG_USER";
		Cursor cursor  = this.openHelper.query(sql,null);
		if (cursor.moveToNext()){
			flag = cursor.getInt(0) > 0 ? false : true;
		}
		cursor.close();
		return flag;
	}
	
	/**
	 * Maps fields to ORG_USER columns; id is not set, so the table supplies it.
	 */
	private ContentValues putContentValues(OrgUser user){
		ContentValues cv = new ContentValues();
		cv.put("userId", user.getUserId());
		cv.put("userName", user.getUserName());
		cv.put("orgId", user.getOrgId());
		cv.put("pid", user.getPid());
		cv.put("purview", user.getPurview());
		cv.put("authsearch", user.getAuthSearch());
		cv.put("authorgid", user.getAuthOrgId());
		cv.put("org_code", user.getOrgCode());
		cv.put("roleId", user.getRoleId());
		cv.put("roleName", user.getRoleName());
		return cv;
	}
	
	/**
	 * Reads by position, so it depends on the select * column order: id, userId, orgId, userName,
	 * pid, purview, authsearch, authorgid, org_code, roleId, roleName. Only the Integer fields
	 * check isNull.
	 */
	private OrgUser putOrgUser(Cursor cursor){
		OrgUser user = new OrgUser();
		int index = 0;
		user.setId(cursor.isNull(index) ? null : cursor.getInt(index));
		index++;
		user.setUserId(cursor.isNull(index) ? null : cursor.getInt(index));
		index++;
		user.setOrgId(cursor.isNull(index) ? null : cursor.getInt(index));
		index++;
		user.setUserName(cursor.getString(index++));
		user.setPid(cursor.isNull(index) ? null : cursor.getInt(index));
		index++;
		user.setPurview(cursor.getString(index++));
		user.setAuthSearch(cursor.isNull(index) ? null : cursor.getInt(index));
		index++;
		user.setAuthOrgId(cursor.getString(index++));
		user.setOrgCode(cursor.getString(index++));
		user.setRoleId(cursor.getInt(index++));
		user.setRoleName(cursor.getString(index++));
		return user;
	}
	
	/**
	 * Accepts one id or a comma-separated list; rejected input deletes nothing.
	 */
	public void removeByUserId(String UserId){
		if(PublicUtils.isIntegerArray(UserId)){
			StringBuffer sql = new StringBuffer();
			sql.append("delete from ").append("ORG_USER")
				.append(" where userId in(").append(UserId).append(")");
			this.openHelper.execSQL(sql.toString());
		}
	}
	
	
	public void removeAll(){
		this.openHelper.delete("ORG_USER", null, null);
	}
	
	
	/**
	 * Exact name match; an empty name returns null without a query, and only the first of several
	 * matches is returned.
	 */
	public OrgUser findOrgByUserName(String userName){
		OrgUser org = null;
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append("ORG_USER");
		if(!TextUtils.isEmpty(userName)){
			sql.append(" where userName ").append(" = ").append("'").append(userName.replace("'", "''")).append("'");
			Cursor cursor  = this.openHelper.query(sql.toString(), null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					org = putOrgUser(cursor);
					break;
				}
			}
			cursor.close();
		}
		return org;
	}
	
	/**
	 * FUNC或VISIT_FUNC中是否有需要选人的数据（排除type为35的）
	 */
	public boolean isHasUserByFunc(){
		boolean falg = false;
		SQLiteDatabase db = this.openHelper.getReadableDatabase();
		StringBuffer sql  = new StringBuffer();
		sql.append(" select * from ").append("FUNC").append(" where type <> ").append(35)
						.append(" and orgOption = ").append(2);
		Cursor cursor = db.rawQuery(sql.toString(), null);
		if(cursor.getCount() > 0){
			falg = true;
		}else{
			StringBuffer sql2 = new StringBuffer();
			sql2.append(" select * from ").append("VISIT_FUNC").append(" where type <> ").append(35)
											.append(" and orgOption = ").append(2);
			Cursor viositCursor = db.rawQuery(sql2.toString(), null);
			if(viositCursor.getCount() > 0){
				falg = true;
			}
			viositCursor.close();
		}
		cursor.close();
		return falg;
	}
	/**
	 * 主菜单是否需要选人
	 */
	public boolean isHasUserByMenu(){
		boolean hasUser = false;
		StringBuffer sql = new StringBuffer();
		sql.append("select * from " ).append("MAIN_MENU")
			.append(" where type in(").append(6)
			.append(",").append(13)
			.append(")");
		Cursor cursor = this.openHelper.query(sql.toString(), null);
		if(cursor != null && cursor.getCount() != 0){
			hasUser = true;
		}
		cursor.close();
		return hasUser;
	}
	/**
	 * 模块是否需要人员选项
	 */
	public boolean isHasUserByModule(){
		boolean hasUser = false;
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append("MODULE");
		sql.append(" where type in(").append(2)
			.append(",").append(6)
			.append(")");
		Cursor cursor = this.openHelper.query(sql.toString(), null);
		if(cursor != null && cursor.getCount() != 0){
			hasUser = true;
		}
		cursor.close();
		return hasUser;
	}
}
