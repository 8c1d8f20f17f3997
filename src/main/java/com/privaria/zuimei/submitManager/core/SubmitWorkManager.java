/*
 * A singleton that turns submission requests into rows in TablePendingDB, tracks each row's
 * status, and starts SubmitWorkService to send them. The perform* methods wrap a PendingRequestVO
 * in a CoreHttpPendingRequest, and putPendingRequest inserts it as STATUS_READY; commit then
 * starts the service if it is not already running. The protected methods for same-package callers
 * work on single rows: isEmptyReady first moves queued points from LocationPendingDB into new
 * pending requests, then marks one ready row as submitting. Each status change is followed by a
 * "com.gcg.android.submit" broadcast with an isSuccess extra, which refreshes the list screen.
 */
package com.privaria.zuimei.submitManager.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.privaria.zuimei.R;
import com.privaria.zuimei.database.LocationPendingDB;
import com.privaria.zuimei.database.TablePendingDB;
import com.privaria.zuimei.location.bo.LocationPending;
import com.privaria.zuimei.submitManager.bo.CoreHttpPendingRequest;
import com.privaria.zuimei.submitManager.bo.PendingRequestVO;
import com.privaria.zuimei.submitManager.bo.TablePending;
import com.privaria.zuimei.utility.ApplicationHelper;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.FileHelper;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;

import gcg.org.debug.JLog;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交任务管理类(单例模式)
 */
public class SubmitWorkManager {
	/**
	 * Created by the first getInstance call, which keeps that call's context; contexts passed to
	 * later calls are ignored.
	 */
	private static SubmitWorkManager mInstance = null;
	public static final int HTTP_METHOD_GET			= 12001;
	public static final int HTTP_METHOD_POST		= 16001;
	/**
	 * The key under which performImageUpload stores the moved image path in the request's files
	 * map.
	 */
	public static final String FILE_KEY		    = "IMAGE";
	protected static final String SYSTEM_ENCODING 	= "UTF-8";
	private Context context = null;
	private TablePendingDB tpDB;
	
	private SubmitWorkManager(Context context) {
		this.context = context;
		this.tpDB = new TablePendingDB(context);
	}
	
	public static SubmitWorkManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SubmitWorkManager(context);
		}
		return mInstance;
	}
	
	protected TablePending getSubmitting(){
		return tpDB.findSubmitingTablePending();
	}
	
	/**
	 * Returns true when it found a ready row, and as a side effect moves that row to
	 * STATUS_SUBIMTTING. With two ready rows, the first call claims one and returns true, the
	 * second claims the other, and a third returns false.
	 */
	protected boolean isEmptyReady(){
		// Runs before the lookup, so location data collected since the last call has already
		// become ready rows that this lookup can claim.
		createLocationTablePending();
		TablePending tp = tpDB.findReadyTablePending();
		if(tp != null){
			tpDB.updateTablePendingStatusById(tp.getId(), TablePending.STATUS_SUBIMTTING);
			return true;
		}
		return false;
	}
	
	private void createLocationTablePending() {
			// Background points are batched only when no ready location row exists, so they keep
			// building up in LocationPendingDB until the previous batch is no longer ready.
			// Attendance points are flushed on every call.
			if(tpDB.findReadyTablePending(TablePending.TYPE_LOATION) == null){
				//提交后台定位信息
				createPendingRequestForBackstageLocation();
			}
		//提交签到地理位置信息活动
		createPendingRequestForAttendanceLocation();
	}

	/**
	 * 创建后台定位地址信息
	 */
	private void createPendingRequestForBackstageLocation(){
		List<LocationPending> pendingList = new LocationPendingDB(this.context).findLocationByType(TablePending.TYPE_LOATION);
		if(!pendingList.isEmpty()){
			PendingRequestVO vo = new PendingRequestVO();
			vo.setType(TablePending.TYPE_LOATION);
			vo.setMethodType(SubmitWorkManager.HTTP_METHOD_POST);
			vo.setTitle(PublicUtils.getResourceString(context, R.string.submit_string2));
			vo.setContent(PublicUtils.getResourceString(context, R.string.submit_string1));
        	// All queued points go out in one request as a single JSON array string under "data".
        	vo.addParams("data", location2JSONArray(pendingList));
        	vo.setUrl(UrlInfo.getUrlLocationInfo2(this.context));
        	performJustSubmit(vo);
        	// The points are deleted only after the request row is inserted, so for a moment they
        	// exist in both tables.
        	removeLocationPending(pendingList);
		}
	}
	
	/**
	 * 对于提交签到活动选择的地理位置信息
	 */
	private void createPendingRequestForAttendanceLocation(){
		List<LocationPending> pendingList = new LocationPendingDB(this.context).findLocationByTypeAttendance();
		if(!pendingList.isEmpty()){
			PendingRequestVO vo = new PendingRequestVO();
			vo.setType(TablePending.TYPE_ATTENDANCE_LOATION);
			vo.setMethodType(SubmitWorkManager.HTTP_METHOD_POST);
			vo.setTitle(PublicUtils.getResourceString(context, R.string.submit_string2));
			vo.setContent(PublicUtils.getResourceString(context, R.string.submit_string1));
        	vo.addParams("data", location2JSONArray(pendingList));
        	vo.setUrl(UrlInfo.getUrlAttendanceLocationInfo(this.context));
        	performJustSubmit(vo);
        	removeLocationPending(pendingList);
		}
	}

	
	private String location2JSONArray(List<LocationPending> pendingList){
		JSONArray jsonArr = new JSONArray();
		for (LocationPending pending : pendingList) {
			// Each stored value must parse as a JSON object. A value that fails is logged and left
			// out of the array, but it is still deleted afterwards, because removeLocationPending
			// works from the full list.
			try {
				jsonArr.put(new JSONObject(pending.getValue()));
			} catch (JSONException e) {
				JLog.e(e);
			}
		}
		return jsonArr.toString();
	}
	
	private void removeLocationPending(List<LocationPending> pendingList){
		// Builds ",3,7,9" and strips the first comma to pass "3,7,9" to deleteLocationById; an
		// empty list builds nothing and deletes nothing.
		StringBuffer sb = new StringBuffer();
		for (LocationPending pending : pendingList) {
			sb.append(",").append(pending.getId());
		}
		if(sb.length() > 0){
			new LocationPendingDB(this.context).deleteLocationById(sb.substring(1));
		}
	}
	
	
	protected void killPending(TablePending tp) throws Exception{
		// The row is deleted before its files, and the results of the file deletions are not
		// checked.
		tpDB.removeTablePendingById(tp.getId());
		//删除对应文件
		CoreHttpPendingRequest request = tp.getRequest();
		// Only upload requests carry a files map; each value is a file path, for example the bak
		// path stored by performImageUpload.
		if(request.getFiles() != null){
			Set<Map.Entry<String, String>> entrySet = request.getFiles().entrySet();
			for (Map.Entry<String, String> entry : entrySet) {
				File file = new File(entry.getValue());
				if(file.exists()){
					file.delete();
				}
			}
		}
	}
	
	protected void killPendingAndSendBroadcast(TablePending tp)  throws Exception{
		killPending(tp);
		sendBroadcast(true);
	}
	
	public void removeByFail(){
		tpDB.removeFailTablePending();
	}
	/**
	 * 一键提交，更新别个状态
	 */
	public void updatePendingInfoByFail(){
		// Used by the list screen's submit-all button to put failed rows back into the ready state
		// before commit.
		tpDB.updateAllTablePendingToReady();
	}
	
	public void updateAllReadyToNetWorkError(){
		tpDB.updateAllReadyToNetWorkError();
		sendBroadcast(false);
	}
	
	/**
	 * Returns how many rows were changed and always broadcasts isSuccess=true, even when that
	 * count is 0.
	 */
	public int updateAllNetWorkErrorToReady(){
		int num = tpDB.updateAllNetWorkErrorToReady();
		sendBroadcast(true);
		return num;
	}
	
	protected void updatePendingForNumberOfTimes(TablePending pendingInfo){
		int times;
		//若出错不用再次提交，直接修改次数。
		if(pendingInfo.getType() == TablePending.TYPE_LARGE_IMAGE){
			times = TablePending.TABLE_PENDING_MAX_NUMBER;
		}else{
			times = pendingInfo.getNumberOfTimes() + 1;
		}
		tpDB.updateTablePendingNumberOfTimesById(pendingInfo.getId(), times);
		sendBroadcast(false);
	}
	
	protected void updatePendingForNetWorkError(TablePending pendingInfo){
		if(pendingInfo.getType() == TablePending.TYPE_LARGE_IMAGE){
			tpDB.updateTablePendingStatusById(pendingInfo.getId(), TablePending.STATUS_ERROR_BIG_SIZE);
		}else{
			tpDB.updateTablePendingStatusById(pendingInfo.getId(), TablePending.STATUS_ERROR_NETWORK);
		}
		sendBroadcast(false);
	}
	
	protected void updatePendingForServerError(TablePending pendingInfo){
		tpDB.updateTablePendingStatusById(pendingInfo.getId(), TablePending.STATUS_ERROR_SERVER);
		sendBroadcast(false);
	}
	
	protected void updatePendingForUserError(TablePending pendingInfo){
		tpDB.updateTablePendingStatusById(pendingInfo.getId(), TablePending.STATUS_ERROR_USER);
		sendBroadcast(false);
	}
	

	
	
	private void sendBroadcast(boolean isSuccess) {
		Intent intent = new Intent("com.gcg.android.submit");
		intent.putExtra("isSuccess", isSuccess);
		context.sendBroadcast(intent);
	}
	
	public void putPendingRequest(PendingRequestVO vo, CoreHttpPendingRequest request){
		//将请求封装成一个TablePending
		TablePending tablePending = new TablePending();
		tablePending.setCreateDate(DateUtil.getCurDateTime());
		tablePending.setRequest(request);
		tablePending.setTitle(vo.getTitle());
		tablePending.setContent(vo.getContent());
		tablePending.setType(vo.getType());
		tablePending.setStatus(TablePending.STATUS_READY);
		//保存
		this.tpDB.insertNewOrder(tablePending);
	}
	
	public int performJustSubmit(PendingRequestVO vo){
		// The same ID is stored in the request and returned to the caller.
		int REQUEST_ID = generateReqID();
		JLog.d("HTTP", "ready:attempt to execute request:" + REQUEST_ID);
		// apkversion is added only when the VO already has a params map, and it is written into
		// that map in place; a VO with null params is sent without it.
		if (vo.getParams() != null) {
			//扩展一个公用的参数
			//apk版本
			String apkversion = ApplicationHelper.getApplicationName(context).appVersionCode;
			vo.getParams().put("apkversion", apkversion);
			Log.d("888", "apkversion="+apkversion);
			
			
		}
		//将请求封装
		CoreHttpPendingRequest request = new CoreHttpPendingRequest(REQUEST_ID, 
																	vo.getMethodType(), 
																	false, 
																	vo.getUrl(), 
																	vo.getParams(), 
																	null);
		//保存网络请求
		putPendingRequest(vo, request);
		return REQUEST_ID;
	}

	public int performImageUpload(PendingRequestVO vo){
		int REQUEST_ID = generateReqID();
		//图片名
		HashMap<String, String> files = new HashMap<String, String>();
		// The image is moved into the bak directory first, so the queued path points at the moved
		// file, and killPending later deletes that file.
		files.put(SubmitWorkManager.FILE_KEY, renameTo(vo.getImagePath()));
		//将请求封装
		CoreHttpPendingRequest request = new CoreHttpPendingRequest(REQUEST_ID, 
																	SubmitWorkManager.HTTP_METHOD_POST, 
																	true, 
																	vo.getUrl(), 
																	vo.getParams(), 
																	files);
		//保存网络请求
		putPendingRequest(vo, request);
		return REQUEST_ID;
	}
	
	public int performFileUpload(PendingRequestVO vo){
		int REQUEST_ID = generateReqID();
		//将请求封装
		CoreHttpPendingRequest request = new CoreHttpPendingRequest(REQUEST_ID, 
				SubmitWorkManager.HTTP_METHOD_POST, 
				true, 
				vo.getUrl(), 
				vo.getParams(), 
				vo.getFiles());
		//保存网络请求
		putPendingRequest(vo, request);
		return REQUEST_ID;
	}
	
	/**
	 * A file of the same name already in bak is replaced. A missing source file returns the
	 * original path unchanged. Where the rename fails (another storage volume) the image is copied,
	 * and if that fails too it stays where it is and its own path is returned.
	 */
	private String renameTo(String imagePath){
		File file = new File(imagePath);
		if(file.exists()){
			// The bak directory is created under Constants.SDCARD_PATH the first time it is
			// needed.
			String bakdir = Constants.SDCARD_PATH + "bak";
			File bakFile = new File(bakdir);
			if(!bakFile.exists()){
				bakFile.mkdirs();
			}
			
			String newName = bakFile.getPath() + "/" + file.getName();
			File newFile = new File(newName);
			if(newFile.exists()){
				newFile.delete();
			}
			
			try {
				newFile.createNewFile();
			} catch (IOException e) {
				newName = imagePath;
			}
			if(!file.renameTo(newFile) && !new FileHelper().copyFile(imagePath, newFile.getPath())){
				return imagePath;
			}
			// After a successful rename the source no longer exists; after a copy, this removes
			// the original.
			file.delete();
			
			return newName;
		}
		
		return imagePath;
	}
	
	/**
	 * The generator is seeded from the current time in milliseconds and only its first value is
	 * used, so the ID is in 0..999999 and two calls in the same millisecond return the same ID.
	 */
	private int generateReqID(){
		Calendar now = Calendar.getInstance();
		Random random = new Random(now.getTimeInMillis());
		return random.nextInt(1000000);
		
	}
	
	/**
	 * 提交
	 */
	public void commit(){
		// Starts the service only when it is not found among the running services, so repeated
		// commits do not issue another start.
		if(!isStartService()){
			//启动提交服务
			this.context.startService(new Intent(this.context, SubmitWorkService.class));
		}
	}
	
	/**
	 * 判断service是否启动
	 * @return
	 */
	private boolean isStartService(){
		ActivityManager manager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);  
		// Checks at most 30 running services and matches SubmitWorkService by its fully qualified
		// class name.
		List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(30);
		for(int i =0; i < serviceList.size(); i++){
			if(SubmitWorkService.class.getName().equals(serviceList.get(i).service.getClassName())){
				return true;
			}
		}   
		return false;
	}
	
	
	
}
