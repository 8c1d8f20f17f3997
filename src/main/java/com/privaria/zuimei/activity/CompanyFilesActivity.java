package com.privaria.zuimei.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.parser.CacheData;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.FileHelper;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.UrlInfo;

import gcg.org.debug.JLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of company files fetched from the server; tapping opens a local copy or offers a download,
 * and long-pressing offers deletion.
 */
public class CompanyFilesActivity extends Activity implements View.OnClickListener {	   
	protected static final String TAG = CompanyFilesActivity.class.getSimpleName();
	private GridView gview;
    private ImageView companyweb_back, clear_download_file;
    private CompanyAdapter adapter;
    private Context context;
    private ProgressDialog progressDialog;
    private AlertDialog mDialogs;  
    private ArrayList<HashMap<String, String>> list;
    private String phoneNumber, loadaddress;
    private MyProgressDialog mDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_company_files);

        gview = (GridView) findViewById(R.id.company_files);
        companyweb_back = (ImageView) findViewById(R.id.companyweb_back);
        clear_download_file = (ImageView) findViewById(R.id.clear_download_file); 
        
        clear_download_file.setOnClickListener(this);
        companyweb_back.setOnClickListener(this);
        
        phoneNumber = PublicUtils.receivePhoneNO(context);
        
        init();
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	   
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	// Prefixing "" turns a missing URL into the text "null" instead of a null
            	// reference.
            	final String loadaddress1 = "" + list.get(position).get("comFilesurl");
            	// Text after the last dot, used only in the error toast; with no dot, lastIndexOf
            	// gives -1 and the whole string is kept.
            	String styleFileName = loadaddress1.substring(loadaddress1.lastIndexOf(".") + 1);
            	// "flag" becomes "ok" only in the adapter's getView, once the row is drawn and a
            	// same-named local file exists; initData resets every entry to "no".
            	if(list.get(position).get("flag").equals("ok")){
            		try{
            			// The local copy is named after the last URL path segment, the same rule
            			// used by the download and by the adapter check.
            			File file = new File(Constants.SDCARD_PATH + "companyfile/" + loadaddress1.substring(loadaddress1.lastIndexOf("/") + 1));  
                        Intent intent = new Intent();  
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(android.content.Intent.ACTION_VIEW);  
                        // Explicit component: if that app is missing, startActivity throws and the
                        // catch shows a toast naming the file type.
                        intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
                        Uri uri = Uri.fromFile(file);
                         intent.setData(uri);  
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(context, PublicUtils.getResourceString(context, R.string.toast_two)+styleFileName+PublicUtils.getResourceString(context, R.string.toast_two1), Toast.LENGTH_SHORT).show();
					}
            	}else{
            		showLoadDialog(position);
            	}
            }
        });
        
        gview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            	Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);  
                if (vibrator.hasVibrator()) {  
                	// No delay, then a 100 ms pulse; -1 plays the pattern once without repeating.
                	long[] pattern = {0, 100};
                    vibrator.vibrate(pattern,-1);
                }
            	final String loadaddress1 = "" + list.get(position).get("comFilesurl");
            	if(list.get(position).get("flag").equals("ok")){
            		AlertDialog alDialog = new AlertDialog.Builder(context, R.style.WeChatAlertDialogStyle)
        			.setItems(new String[] {PublicUtils.getResourceString(context, R.string.delete),PublicUtils.getResourceString(context, R.string.Cancle)}, 
        			new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int which) {
        					// Only index 0, delete, does anything; cancel just closes the list
        					// dialog.
        					switch(which) {
        					case 0:
        						String onePath = Constants.SDCARD_PATH + "companyfile/" + loadaddress1.substring(loadaddress1.lastIndexOf("/") + 1);
        						if(FileHelper.deleteAllFile(onePath)){
        							Toast.makeText(context, PublicUtils.getResourceString(context, R.string.delete_sucsess), Toast.LENGTH_SHORT).show();
        							// Rebuilds the list so flags reset and the adapter rechecks
        							// the disk.
        							initData();
        						}else{
        							Toast.makeText(context, PublicUtils.getResourceString(context, R.string.delete_fail), Toast.LENGTH_SHORT).show();
        						}
        						break;
        					}
        				}
        			}).create();
        			alDialog.show();
            	}else{
            		Toast.makeText(context, PublicUtils.getResourceString(context, R.string.toast_two2), Toast.LENGTH_SHORT).show();
            	}
            	// Returning true consumes the long press, so the normal item click does not also
            	// fire.
            	return true;
            }
          });
    }
    
    private void showLoadDialog(int position) {
    	// Kept in a field because the confirm listener reads it later; opening another dialog
    	// overwrites it.
    	loadaddress = "" + list.get(position).get("comFilesurl");
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(context, R.style.NewAlertDialogStyle);
		mBuilder.setTitle(PublicUtils.getResourceString(context, R.string.dialog_one5) + list.get(position).get("comFilesname") + ")?");
		mBuilder.setNegativeButton(PublicUtils.getResourceString(context, R.string.Cancle), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mDialogs.dismiss();
			}
		});
		mBuilder.setPositiveButton(PublicUtils.getResourceString(context, R.string.Confirm), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(context, PublicUtils.getResourceString(context, R.string.dialog_one6), Toast.LENGTH_SHORT).show();
				String fileName = loadaddress.substring(loadaddress.lastIndexOf("/") + 1);
	            String sdPath = Constants.SDCARD_PATH + "companyfile/";
				new MyAsyncTask(sdPath, fileName).execute(loadaddress);	
			}
		});
		mDialogs = mBuilder.create();
		// Can be closed only through its two buttons.
		mDialogs.setCancelable(false);
		mDialogs.show();
	}

	private void init() {
		// Created before the request so onStart and onFinish can show and cancel it.
		mDialog = new MyProgressDialog(context, R.style.CustomProgressDialog, PublicUtils.getResourceString(context, R.string.dialog_one2));
		String url = UrlInfo.getCompanyFiles(context);
		RequestParams params = searchParams(phoneNumber);
		GcgHttpClient.getInstance(context).post(url, params, new HttpResponseListener() {
			public void onSuccess(int statusCode, String content) {
				JLog.d(TAG, "onSuccess: " + content);
				try {
					JSONObject obj = new JSONObject(content);
					String resultCode = obj.getString("resultcode");
					// The grid is rebuilt only for "0000" with a "comFiles" entry; any other reply
					// leaves it unchanged.
					if ("0000".equals(resultCode) && obj.has("comFiles")) {
						new CacheData(context).parseComFiles(obj);
						initData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void onStart() {
				mDialog.show();
			}

			public void onFinish() {
				JLog.d(TAG, "onFinish");
				mDialog.cancel();
			}

			public void onFailure(Throwable error, String content) {
				Toast.makeText(context, PublicUtils.getResourceString(context, R.string.toast_one11), Toast.LENGTH_SHORT).show();
			}
		});
	}

	 private void initData() {
		// Entry count; entries are read under indexed keys, so a count of 2 reads
		// comFilesname0/comFilesurl0 and comFilesname1/comFilesurl1.
		int comFilesLength = SharedPreferencesUtil.getInstance(this).getInt(
				"comFiles");
		list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < comFilesLength; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("comFilesname", SharedPreferencesUtil.getInstance(this)
					.getString("comFilesname" + i));
			map.put("comFilesurl", SharedPreferencesUtil.getInstance(this)
					.getString("comFilesurl" + i));
			map.put("flag", "no");
			list.add(map);
		}
		String[] from = { "comFilesname" };
		int[] to = { R.id.text };
		adapter = new CompanyAdapter(list);
		gview.setAdapter(adapter);
	}
	 private RequestParams searchParams(String receivePhoneNO) {
			RequestParams param = new RequestParams();
			param.put("phoneno", receivePhoneNO);
			return param;
		}
	
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.companyweb_back:
			finish();
			break;
		case R.id.clear_download_file:
			deleteAllDownLoadfile();
			break;
		default:
			break;
		}
	}
    
    /**
	  * 方法描述：删除文件夹及文件
	  */
    private void deleteAllDownLoadfile() {
		    AlertDialog dialog = new AlertDialog.Builder(context, R.style.NewAlertDialogStyle)
			.setIcon(R.drawable.warning_icon)//设置标题的图片
			.setTitle(PublicUtils.getResourceString(context, R.string.dialog_one))//设置对话框的标题
			.setMessage(PublicUtils.getResourceString(context, R.string.dialog_one1))//设置对话框的内容
			//设置对话框的按钮
			.setNegativeButton(PublicUtils.getResourceString(context, R.string.Cancle), null)
			.setPositiveButton(PublicUtils.getResourceString(context, R.string.Confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
					     String filePath = Constants.SDCARD_PATH + "companyfile/";
						if(FileHelper.deleteAllFile(filePath)){
							Toast.makeText(context, PublicUtils.getResourceString(context, R.string.toast_one9), Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(context, PublicUtils.getResourceString(context, R.string.toast_one10), Toast.LENGTH_SHORT).show();
			    		}
					
					// Runs even when deletion failed, so flags reflect whatever files remain.
					initData();
				}
			}).setCancelable(false).create();
			dialog.show();
	}
	

	class CompanyAdapter extends BaseAdapter {
		private List<HashMap<String, String>> data;
		
		public CompanyAdapter(List<HashMap<String, String>> data) {
			this.data = data;
		}

		public int getCount() {
			return data.size();
		}

		public HashMap<String, String> getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call; convertView is not reused.
			View itemView = LayoutInflater.from(context).inflate(R.layout.item_company_file, parent, false);
			TextView content = (TextView) itemView.findViewById(R.id.text);
			content.setText(data.get(position).get("comFilesname"));
			ImageView image1 = (ImageView)itemView.findViewById(R.id.image1);
			File file = new File(Constants.SDCARD_PATH + "companyfile");
			// Mark the entry as downloaded when a file with the same name exists locally
			if (file.exists()) {
                File[] fileArray = file.listFiles();  
                for (File file2 : fileArray) {  
                    String fileName = file2.getName();
                    // Matches the last URL path segment against each local file name.
                    if(data.get(position).get("comFilesurl").substring(data.get(position).get("comFilesurl").lastIndexOf("/") + 1).equals(fileName)){
                    	image1.setVisibility(View.VISIBLE);
                    	data.get(position).put("flag", "ok");
                    }
                }
			}
			return itemView;
		}
	}
	
	 class MyAsyncTask extends AsyncTask<String, Integer, Boolean>{
		 
		 	private String sdPath;
		 	private boolean isStopDownload = false;
		 	private String fileName;
		 	HttpURLConnection connection;
		 	public MyAsyncTask(String sdPath, String fileName) {
		 		super();
		 		this.fileName = fileName;
		 		this.sdPath = sdPath;
		 	}

			@Override
			protected Boolean doInBackground(String... params) {
				// Stays false unless a 200 response was copied to the end of the stream.
				boolean isFinishLoad = false;
				try {
					int currentSize = 0;
					URL url = new URL(params[0]);
					connection = (HttpURLConnection) url.openConnection();
					connection.setConnectTimeout(5000);
					// A double, so currentSize/totalSize is floating division: 512 of 2048 bytes
					// gives 0.25, shown as 25.
					double totalSize = connection.getContentLength();
					File outFile = new File(sdPath);
					if(!outFile.exists()){
						outFile.mkdirs();
					}
					File filePath = new File(outFile,fileName);
					// Only a 200 response writes a file; other codes return false.
					if(HttpURLConnection.HTTP_OK==connection.getResponseCode()){
						InputStream is = connection.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(is);
						BufferedOutputStream bos = null;
						try {
							FileOutputStream fos = new FileOutputStream(filePath);
							bos = new BufferedOutputStream(fos);
							byte[] bys = new byte[1024];
							int len = -1;
							while((len=bis.read(bys))!=-1){
								bos.write(bys, 0, len);
								bos.flush();
								currentSize += len;
								double downSize = currentSize/totalSize;
								int newprogress = (int) (downSize*100);
								publishProgress(newprogress);
							}
							bos.close();
							bis.close();
						} finally {
							if (bos != null) {
								try { bos.close(); } catch (Exception ce) { }
							}
							try { bis.close(); } catch (Exception ce) { }
						}
						isFinishLoad = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
				return isFinishLoad;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog = new ProgressDialog(context);
				progressDialog.setTitle(PublicUtils.getResourceString(context, R.string.dialog_one3));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMax(100);
				progressDialog.setProgress(0);
		    	  progressDialog.setCancelable(false);
		    	  progressDialog.setButton(PublicUtils.getResourceString(context, R.string.dialog_one4), new DialogInterface.OnClickListener() {
		    		  public void onClick(DialogInterface dialog, int which) {
		    			  if(progressDialog!=null && progressDialog.isShowing()){
				    			progressDialog.dismiss();
				    			// Stops further progress updates; disconnecting makes the
				    			// background read throw, so the task returns false and the partial
				    			// file is removed.
				    			isStopDownload = true;
				    		      try {
				    			          // Any exception here is ignored, including when no
				    			          // connection has been opened yet.
				    			          connection.disconnect();
				    			      } catch (Exception e) {
				    			      }
		    			  }
		    		  }
		    	  });
		    	  progressDialog.show();
			}			
			
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if(result){
					Toast.makeText(context, PublicUtils.getResourceString(context, R.string.download_finish), Toast.LENGTH_SHORT).show();
					if(adapter != null){
						// Redrawing rows runs getView, which sees the new file and sets its flag
						// to "ok".
						adapter.notifyDataSetChanged();
					}
				}else{
					Toast.makeText(context, PublicUtils.getResourceString(context, R.string.download_failure), Toast.LENGTH_SHORT).show();
					// sdPath ends with "/", so this names the same file that doInBackground wrote.
					File delfile = new File(sdPath + fileName);
					if(delfile.exists()){
						delfile.delete();
					}
				}
				progressDialog.dismiss();
			}
			
			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				// Updates are skipped once the user has cancelled and the dialog is dismissed.
				if(!isStopDownload)
					progressDialog.setProgress(values[0]);
			}
		 
	 }
	
}
