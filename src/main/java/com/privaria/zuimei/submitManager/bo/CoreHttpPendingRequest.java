/*
 * Holds one queued HTTP request and converts it to and from a JSON string so it can be stored with
 * a pending table row. The JSON constructor reads back the same keys that toJsonString writes:
 * URL, REQID, ACTION and REQTYPE, plus the optional DATA (params) and files maps. A map that is
 * null is left out of the JSON, and a map missing from the JSON stays null, so the null or
 * non-null state of each map survives a round trip.
 */
package com.privaria.zuimei.submitManager.bo;

import gcg.org.debug.JLog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 
 * CoreHttpPendingRequest
 * 网络请求PendingVO
 */
public class CoreHttpPendingRequest {
	private int reqID = 0;
	/**
	 * Holds the HTTP method code; SubmitWorkManager passes HTTP_METHOD_GET or HTTP_METHOD_POST
	 * here, stored under ACTION.
	 */
	private int execType = 0;
	//请求地址
	private String url = null;
	private HashMap<String, String> params = null;
	private HashMap<String, String> files = null;
	/**
	 * Set to true by SubmitWorkManager's image and file uploads and false by its plain submits;
	 * stored under REQTYPE.
	 */
	private boolean imageType;
	
	public CoreHttpPendingRequest(int reqID, int execType, boolean imageType,
								 String url, HashMap<String, String> params,
								 HashMap<String, String> files) {
		super();
		this.reqID = reqID;
		this.execType = execType;
		this.url = url;
		this.params = params;
		this.files = files;
		this.imageType = imageType;
	}
	
	public CoreHttpPendingRequest(String jsonString){
		// Parse errors are logged and swallowed. Fields read before the failing key keep their
		// values and the rest keep their defaults: if ACTION is missing, reqID, url and imageType
		// are set while execType stays 0 and both maps stay null.
		try {
			JSONObject data = new JSONObject(jsonString);
			this.reqID 		= data.getInt("REQID");
			this.url 		= data.getString("URL");
			this.imageType	= data.getBoolean("REQTYPE");
			this.execType = data.getInt("ACTION");
			
			// DATA and files are both optional. Their values are read with getString, so a
			// non-string JSON value comes back as its string form.
			if(data.has("DATA")){
				this.params 	= new HashMap<String, String>();
				JSONObject content = data.getJSONObject("DATA");
				Iterator<String> contentIt = content.keys();
				while(contentIt.hasNext()){
					String currKey = contentIt.next();
					String currVal = content.getString(currKey);
					this.params.put(currKey, currVal);
				}
			}
			
			if(data.has("files")){
				this.files 		= new HashMap<String, String>();
				JSONObject content = data.getJSONObject("files");
				Iterator<String> contentIt = content.keys();
				while(contentIt.hasNext()){
					String currKey = contentIt.next();
					String currVal = content.getString(currKey);
					this.files.put(currKey, currVal);
				}
			}
		} catch (Exception e) {
			JLog.e(e);
		}
	}
	
	
	public String toJsonString(){
		JSONObject data = new JSONObject();
		try {
			data.put("URL" 		, this.url);
			data.put("REQID" 	, this.reqID);
			data.put("ACTION"	, this.execType);
			data.put("REQTYPE", this.imageType);
			// A null map is skipped and therefore reads back as null; an empty map is written as
			// {} and reads back as an empty map.
			if(this.params != null){
				JSONObject content = new JSONObject();
				Iterator<String> paramIt = this.params.keySet().iterator();
				while(paramIt.hasNext()){
					String currKey = paramIt.next();
					String currVal = this.params.get(currKey);
					content.put(currKey, currVal);
				}
				data.put("DATA", content);
			}
			
			if(this.files != null){
				JSONObject content = new JSONObject();
				Iterator<String> paramIt = this.files.keySet().iterator();
				while(paramIt.hasNext()){
					String currKey = paramIt.next();
					String currVal = this.files.get(currKey);
					content.put(currKey, currVal);
				}
				data.put("files", content);
			}
		} catch (Exception e) {
			JLog.e(e);
		}
		// Returns whatever was put before any failure, so a partial object can still be returned.
		return data.toString();
	}

	
	public int getRequestID() {
		return reqID;
	}
	
	public String getUrl() {
		return url;
	}
	
	public HashMap<String, String> getParams() {
		return params;
	}
	
	public int getExecType() {
		return execType;
	}
	
	public boolean isImageType() {
		return imageType;
	}

	public HashMap<String, String> getFiles() {
		return files;
	}
}
