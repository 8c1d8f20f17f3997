/*
 * Turns a JSON payload holding organisation, store and user arrays into rows of three local
 * tables, each handled by its own DB helper built in the constructor from the same Context. The
 * public entry points read the top-level object and pass each section's text to a per-kind parser.
 * The plain variants delete each record's existing row by id before inserting it, while the batch
 * variants only insert, wrapped in the shared helper's transaction calls. Every parser first
 * deletes the -999 placeholder row that the insert...ForEmpty methods add when a typed batch load
 * leaves a table empty. Records are converted by putOrg, putStore and putUser, which set only the
 * fields that isValid accepts.
 */
package com.privaria.zuimei.parser;

import android.content.Context;
import android.text.TextUtils;

import com.privaria.zuimei.bo.Org;
import com.privaria.zuimei.bo.OrgStore;
import com.privaria.zuimei.bo.OrgUser;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.OrgDB;
import com.privaria.zuimei.database.OrgStoreDB;
import com.privaria.zuimei.database.OrgUserDB;

import gcg.org.debug.JLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrgParser {
    /**
     * JSON keys. "operation" is read in two places: at the top level it holds the organisation
     * array, and inside a user object putUser stores it as the purview.
     */
    private final String OPERATION = "operation";
    private final String STORE = "store";
    private final String USER = "user";

    private final String STORE_ID = "storeid";
    private final String ORG_ID = "orgid";
    private final String ORG_NAME = "orgname";
    private final String PARENT_ID = "parentid";
    private final String ORG_LEVEL = "orglevel";

    private final String STORE_NAME = "storename";
    private final String USER_NAME = "username";

    private final String USER_ID = "userid";
    private final String PID = "pid";
    private final String CODE = "code";
    private final String ROLE_ID = "roleId";
    private final String ROLE_NAME = "rolename";
    private final String AUTH_SEARCH = "authsearch";
    private final String AUTH_ORG_ID = "authorgid";
    private final String ORG_CODE = "org_code";
    private final String LEVEL = "level_id";
    private final String STORE_LON = "storelon";
    private final String STORE_LAT = "storelat";


    /**
     * One table helper per record kind, all created from the constructor's Context.
     */
    private OrgDB orgDB;
    private OrgStoreDB orgStoreDB;
    private OrgUserDB orgUserDB;
    /**
     * Kept so the batch parsers can get the DatabaseHelper instance for their begin and end
     * transaction calls.
     */
    private Context context = null;

    public OrgParser(Context c) {
        this.context = c;
        orgDB = new OrgDB(c);
        orgStoreDB = new OrgStoreDB(c);
        orgUserDB = new OrgUserDB(c);
    }

    /**
     * 同步解析所有组织结构/门店/人员
     */
    public void syncParseAll(String result) throws Exception {
        long startTime = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject(result);

        // Sections run in the order organisations, stores, users. A missing key leaves that table
        // untouched, and a JSON error in one section stops the later ones.
        if (jsonObject.has(OPERATION)) {
            // getString on an array value returns its JSON text, which parseOrg parses again into
            // a JSONArray.
            String org = jsonObject.getString(OPERATION);
            parseOrg(org);
        }

        if (jsonObject.has(STORE)) {
            String store = jsonObject.getString(STORE);
            parseStore(store);
        }

        if (jsonObject.has(USER)) {
            String user = jsonObject.getString(USER);
            parseUser(user);
        }

        JLog.d("syncParseAll", "initParseAll =>所用时间：" + (System.currentTimeMillis() - startTime));
    }

    /**
     * 批量解析所有组织结构/门店/人员
     */
    public void batchParseAll(String result) throws Exception {
        long startTime = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject(result);

        // Same flow as syncParseAll, but it uses the transaction-wrapped insert-only parsers and
        // never adds a placeholder row.
        if (jsonObject.has(OPERATION)) {
            String org = jsonObject.getString(OPERATION);
            parseBatchOrg(org);
        }

        if (jsonObject.has(STORE)) {
            String store = jsonObject.getString(STORE);
            parseBatchStore(store);
        }

        if (jsonObject.has(USER)) {
            String user = jsonObject.getString(USER);
            parseBatchUser(user);
        }

        JLog.d("initParseAll", "initParseAll =>所用时间：" + (System.currentTimeMillis() - startTime));
    }

    /**
     * 按类型批量解析，表为空时插入一条占位数据
     */
    public void batchParseByType(String result, int type) throws Exception {
        long startTime = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject(result);

        // Type codes: 1 is organisations, 2 is users and 3 is stores; each branch reads only its
        // own section.
        if (type == 1) {// 组织
            if (jsonObject.has(OPERATION)) {
                String org = jsonObject.getString(OPERATION);
                parseBatchOrg(org);
            }

            // Runs after parsing, so a placeholder is added only if the table is still empty. For
            // example, an "operation" of [] on an empty table leaves one -999 row, which the next
            // load's removeByOrgId("-999") deletes.
            insertOrgForEmpty();
        } else if (type == 3) {// 门店
            if (jsonObject.has(STORE)) {
                String store = jsonObject.getString(STORE);
                parseBatchStore(store);
            }

            insertStoreForEmpty();
        } else if (type == 2) {// 人员
            if (jsonObject.has(USER)) {
                String user = jsonObject.getString(USER);
                parseBatchUser(user);
            }

            insertUserForEmpty();
        }
        // For any type other than 1, 2 or 3 the JSON is still parsed, so malformed input throws,
        // but nothing is written.
        JLog.d("initParseAll", "initParseAll =>所用时间：" + (System.currentTimeMillis() - startTime));
    }


    /**
     * 组织结构为空插入一个组织
     */
    private void insertOrgForEmpty() {
        // The placeholder uses -999 for both id and orgId and a single space as its name. The
        // parsers delete it by that orgId string before writing real rows.
        if (orgDB.isEmpty()) {
            Org org = new Org();
            org.setId(-999);
            org.setOrgId(-999);
            org.setOrgName(" ");
            orgDB.insertOrg(org);
        }
    }

    /**
     * 门店为空插入一个门店
     */
    private void insertStoreForEmpty() {
        if (orgStoreDB.isEmpty()) {
            OrgStore orgStore = new OrgStore();
            orgStore.setId(-999);
            orgStore.setStoreId(-999);
            orgStore.setStoreName(" ");
            orgStoreDB.insertOrgStore(orgStore);
        }
    }

    /**
     * 用户表为空插入一个用户
     */
    private void insertUserForEmpty() {
        if (orgUserDB.isEmpty()) {
            OrgUser orgUser = new OrgUser();
            orgUser.setId(-999);
            orgUser.setUserId(-999);
            orgUser.setUserName(" ");
            orgUserDB.insertOrgUser(orgUser);
        }
    }

    public void parseAll(String result) throws JSONException {
        // A null or empty result returns silently. Otherwise this does the same work as
        // syncParseAll, without the timing log, and lets only JSONException escape.
        if (!TextUtils.isEmpty(result)) {
            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.has(OPERATION)) {
                String org = jsonObject.getString(OPERATION);
                parseOrg(org);
            }

            if (jsonObject.has(STORE)) {
                String store = jsonObject.getString(STORE);
                parseStore(store);
            }

            if (jsonObject.has(USER)) {
                String user = jsonObject.getString(USER);
                parseUser(user);
            }

        }
    }

    /**
     * 解析组织结构
     */
    private void parseOrg(String result) throws JSONException {
        long startTime = System.currentTimeMillis();

        JSONArray jsonArr = new JSONArray(result);
        int size = jsonArr.length();
        Org org = null;

        // Removing the placeholder first keeps it from staying next to real rows once data
        // arrives.
        orgDB.removeByOrgId("-999");
        for (int i = 0; i < size; i++) {
            org = putOrg(jsonArr.getJSONObject(i));
            // Deleting by the record's orgid before the insert lets a repeated sync replace the
            // stored row. A record without a valid orgid is deleted and inserted under whatever
            // orgId the new Org starts with.
            orgDB.removeByOrgId(org.getOrgId() + "");
            orgDB.insertOrg(org);
        }
        JLog.d("OrgParser", "parseOrg =>所用时间：" + (System.currentTimeMillis() - startTime));
    }

    /**
     * 解析组织结构
     */
    private void parseBatchOrg(String result) throws JSONException {
        long startTime = System.currentTimeMillis();

        JSONArray jsonArr = new JSONArray(result);
        int size = jsonArr.length();
        Org org = null;

        // Insert-only path: unlike parseOrg there is no per-record delete, so rows already stored
        // for the same orgid are not removed here.
        DatabaseHelper.getInstance(context).beginTransaction();
        try {
            orgDB.removeByOrgId("-999");
            for (int i = 0; i < size; i++) {
                org = putOrg(jsonArr.getJSONObject(i));
                orgDB.insertOrg(org);
            }
        } finally {
            // In finally, so the transaction is ended even when a bad element throws partway
            // through the array.
            DatabaseHelper.getInstance(context).endTransaction();
        }
        JLog.d("OrgParser", "parseBatchOrg =>所用时间：" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Fields that are missing, null or "" keep the Org defaults. getInt coerces numeric strings,
     * so "orgid":"42" gives 42, while "orgid":"abc" throws JSONException and aborts the whole
     * parse. orglevel and parentid are kept as strings.
     */
    public Org putOrg(JSONObject jsonObj) throws JSONException {
        Org org = new Org();
        if (isValid(jsonObj, ORG_ID)) {
            int value = jsonObj.getInt(ORG_ID);
            org.setOrgId(value);
        }

        if (isValid(jsonObj, ORG_NAME)) {
            String value = jsonObj.getString(ORG_NAME);
            org.setOrgName(value);
        }

        if (isValid(jsonObj, ORG_LEVEL)) {
            String value = jsonObj.getString(ORG_LEVEL);
            org.setOrgLevel(value);
        }

        if (isValid(jsonObj, PARENT_ID)) {
            String value = jsonObj.getString(PARENT_ID);
            org.setParentId(value);
        }

        if (isValid(jsonObj, CODE)) {
            String value = jsonObj.getString(CODE);
            org.setCode(value);
        }
        return org;
    }

    /**
     * 解析门店
     */
    private void parseBatchStore(String result) throws Exception {
        long startTime = System.currentTimeMillis();

        JSONArray jsonArr = new JSONArray(result);
        int size = jsonArr.length();
        OrgStore org = null;

        DatabaseHelper.getInstance(context).beginTransaction();
        try {
            // Same placeholder removal as parseStore, then every element is inserted inside the
            // transaction without deleting earlier rows for its storeid.
            orgStoreDB.removeByStoreId("-999");
            for (int i = 0; i < size; i++) {
                org = putStore(jsonArr.getJSONObject(i));
                orgStoreDB.insertOrgStore(org);
            }
        } finally {
            DatabaseHelper.getInstance(context).endTransaction();
        }
        JLog.d("OrgParser", "parseBatchStore =>所用时间：" + (System.currentTimeMillis() - startTime));
    }

    /**
     * 解析门店
     */
    private void parseStore(String result) throws JSONException {
        long startTime = System.currentTimeMillis();

        JSONArray jsonArr = new JSONArray(result);
        int size = jsonArr.length();
        OrgStore org = null;

        orgStoreDB.removeByStoreId("-999");
        for (int i = 0; i < size; i++) {
            org = putStore(jsonArr.getJSONObject(i));
            // Delete-then-insert keyed on storeid, matching parseOrg, so re-sending a store
            // replaces its row.
            orgStoreDB.removeByStoreId(org.getStoreId() + "");
            orgStoreDB.insertOrgStore(org);
        }
        JLog.d("OrgParser", "parseStore =>所用时间：" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Longitude and latitude are read as doubles; a non-numeric string there throws. The store's
     * "code" key fills orgCode, while putUser reads orgCode from "org_code" instead. The level
     * comes from "level_id".
     */
    public OrgStore putStore(JSONObject jsonObj) throws JSONException {
        OrgStore org = new OrgStore();
        if (isValid(jsonObj, STORE_ID)) {
            int value = jsonObj.getInt(STORE_ID);
            org.setStoreId(value);
        }

        if (isValid(jsonObj, ORG_ID)) {
            int value = jsonObj.getInt(ORG_ID);
            org.setOrgId(value);
        }

        if (isValid(jsonObj, STORE_NAME)) {
            String value = jsonObj.getString(STORE_NAME);
            org.setStoreName(value);
        }

        if (isValid(jsonObj, STORE_LON)) {
            double storeLon = jsonObj.getDouble(STORE_LON);
            org.setStoreLon(storeLon);
        }

        if (isValid(jsonObj, STORE_LAT)) {
            double storeLat = jsonObj.getDouble(STORE_LAT);
            org.setStoreLat(storeLat);
        }
        if (isValid(jsonObj, CODE)) {
            String value = jsonObj.getString(CODE);
            org.setOrgCode(value);
        }

        if (isValid(jsonObj, LEVEL)) {
            int value = jsonObj.getInt(LEVEL);
            org.setLevel(value);
        }

        return org;
    }

    /**
     * 解析人员
     */
    private void parseBatchUser(String result) throws Exception {
        long startTime = System.currentTimeMillis();

        JSONArray jsonArr = new JSONArray(result);
        int size = jsonArr.length();
        OrgUser org = null;

        DatabaseHelper.getInstance(context).beginTransaction();
        try {
            // The -999 placeholder is removed inside the transaction, together with the inserts
            // that follow.
            orgUserDB.removeByUserId("-999");
            for (int i = 0; i < size; i++) {
                org = putUser(jsonArr.getJSONObject(i));
                orgUserDB.insertOrgUser(org);
            }
        } finally {
            DatabaseHelper.getInstance(context).endTransaction();
        }
        JLog.d("OrgParser", "parseBatchUser =>所用时间：" + (System.currentTimeMillis() - startTime));
    }

    /**
     * 解析人员
     */
    private void parseUser(String result) throws JSONException {
        long startTime = System.currentTimeMillis();

        JSONArray jsonArr = new JSONArray(result);
        int size = jsonArr.length();
        OrgUser org = null;

        orgUserDB.removeByUserId("-999");
        for (int i = 0; i < size; i++) {
            org = putUser(jsonArr.getJSONObject(i));
            // Each user row is replaced by userid, so duplicate entries in one payload leave only
            // the last one stored under that id.
            orgUserDB.removeByUserId(org.getUserId() + "");
            orgUserDB.insertOrgUser(org);
        }
        JLog.d("OrgParser", "parseBatchUser =>所用时间：" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Each field is optional under the isValid rules. The numeric keys userid, orgid, pid,
     * authsearch and roleId go through getInt, so a non-numeric value in any of them throws
     * JSONException. The key for the role id is case-sensitive "roleId", unlike the other
     * lowercase keys.
     */
    public OrgUser putUser(JSONObject jsonObj) throws JSONException {
        OrgUser org = new OrgUser();
        if (isValid(jsonObj, USER_ID)) {
            int value = jsonObj.getInt(USER_ID);
            org.setUserId(value);
        }

        if (isValid(jsonObj, ORG_ID)) {
            int value = jsonObj.getInt(ORG_ID);
            org.setOrgId(value);
        }

        if (isValid(jsonObj, USER_NAME)) {
            String value = jsonObj.getString(USER_NAME);
            org.setUserName(value);
        }

        if (isValid(jsonObj, PID)) {
            int value = jsonObj.getInt(PID);
            org.setPid(value);
        }

        // The user object's own "operation" value becomes the purview string. This is separate
        // from the top-level "operation" array of organisations.
        if (isValid(jsonObj, OPERATION)) {
            String value = jsonObj.getString(OPERATION);
            org.setPurview(value);
        }

        if (isValid(jsonObj, AUTH_SEARCH)) {
            int value = jsonObj.getInt(AUTH_SEARCH);
            org.setAuthSearch(value);
        }

        if (isValid(jsonObj, AUTH_ORG_ID)) {
            String value = jsonObj.getString(AUTH_ORG_ID);
            org.setAuthOrgId(value);
        }

        if (isValid(jsonObj, ORG_CODE)) {
            String value = jsonObj.getString(ORG_CODE);
            org.setOrgCode(value);
        }

        if (isValid(jsonObj, ROLE_ID)) {
            int value = jsonObj.getInt(ROLE_ID);
            org.setRoleId(value);
        }

        if (isValid(jsonObj, ROLE_NAME)) {
            String value = jsonObj.getString(ROLE_NAME);
            org.setRoleName(value);
        }
        return org;
    }

    /**
     * A key passes only if it is present, not JSON null, and its string form is not empty. Because
     * getString coerces, a number such as 0 passes as "0", while {"pid": null} or {"pid": ""} is
     * rejected.
     */
    private boolean isValid(JSONObject jsonObj, String key) throws JSONException {
        return jsonObj.has(key) && !jsonObj.isNull(key) && !"".equals(jsonObj.getString(key));
    }


}
