/*
 * Lists users near the current location, one page per request. onCreate shows a waiting dialog,
 * registers listeners on the app's shared location client and starts LocationThread. That thread
 * polls PrefKeys.city and PrefKeys.district until a fix fills them or 60 seconds pass, then
 * uploads the location, fetches a page and posts the result to LocationHandler. The handler merges
 * the page into nearbyList on the main thread and builds or refreshes the adapter. Messages 1, 2
 * and 3 are the only signals between the thread and the handler.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserDetail;
import com.privaria.zuimei.zuimei.api.model.UserNearby;
import com.privaria.zuimei.zuimei.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class NearbyActivity extends Activity implements View.OnClickListener 
{
	/**
	 * Entries already added to nearbyList; an entry equal to one seen earlier is not added again
	 * when a later page repeats it.
	 */
	private HashSet seenItems;
	private BestGirlApp app;
	ArrayList nearbyList;
	/**
	 * Next page to request. LocationThread passes it and then increments it, so the first request
	 * asks for page 0.
	 */
	int pageIndex;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private NearbyListAdapter adapter;
	/**
	 * Both flags are read by the handler on message 1: needsRefresh finishes a pull-to-refresh,
	 * and reloading clears the list and re-adds the user's own entry.
	 */
	boolean needsRefresh;
	boolean reloading;
	private Dialog progressDialog;
	private TextView waitText;
	private LocationHandler handler;
	private LocationClient locationClient;
	private UserDetail selfUser;
	
	public NearbyActivity()
	{
		super();
		
		adapter = null;
		nearbyList = new ArrayList();
		refreshListView = null;
		listView = null;
		pageIndex = 0;
		needsRefresh = false;
		reloading = false;
		seenItems = new HashSet();
		progressDialog = null;
		waitText = null;
		handler = null;
		locationClient = null;
		selfUser = null;
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bt_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bestgirl_nearby);
		app = (BestGirlApp)getApplication();
		// Optional profile passed in the intent; when present it becomes the first row of the
		// list.
		selfUser = (UserDetail)getIntent().getSerializableExtra("self");
		progressDialog = new Dialog(this, R.style.bestgirl_dialog);
		View view = getLayoutInflater().inflate(R.layout.bestgirl_progressdialog, null);
		waitText = (TextView) view.findViewById(R.id.message);
		waitText.setText(R.string.bestgirl_location_wait);
		view.setMinimumWidth((int)(BestGirlMain.screenWidth * 0.80000000000000004D));
		progressDialog.setContentView(view);
		progressDialog.show();
		
		handler = new LocationHandler();
		refreshListView = (PullToRefreshListView)findViewById(R.id.nearby_pull_refresh_list);
		listView = (ListView)refreshListView.getRefreshableView();
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(itemClickListener);
		findViewById(R.id.bt_back).setOnClickListener(this);
		refreshListView.setOnRefreshListener(new NearbyRefreshListener(this));
		
		Log.d("NearbyActivity", "Location");
		// Clearing both keys first keeps a value left from an earlier run from ending
		// LocationThread's wait before a new fix arrives.
		PrefKeys.city = "";
		PrefKeys.district = "";
		BestGirlApp app = (BestGirlApp)getApplication();
		locationClient = app.locationClient;
		locationClient.setCoorType("gcj02");
		// The client is set to report a fix every 10000 ms in gcj02 coordinates.
		locationClient.setTimeSpan(10000);
		locationClient.addLocationChangedlistener(app.new LocationChangeHandler());
		locationClient.addRecerveListener(app.new LocationReceiver());
		locationClient.start();
		(new LocationThread()).start();
	}

	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Undoes the setup from onCreate: it closes GPS, removes the listeners and stops the shared
	 * client.
	 */
	protected void onStop()
	{
		super.onStop();
		locationClient.closeGPS();
		locationClient.removeLocationChangedLiteners();
		locationClient.removeReceiveListeners();
		locationClient.stop();
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new NearbyItemClickListener(this);
	
	final class LocationHandler extends Handler
	{
		private NearbyActivity owner;
		
		LocationHandler()
		{
			super();
			
			owner = NearbyActivity.this;
		}

		/**
		 * Message codes: 1 carries a page of results (null if the fetch failed), 2 means no
		 * location arrived within the timeout, and 3 means a location was found and loading has
		 * begun.
		 */
		public final void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1: // '\001'
				if(reloading)
				{
					// On reload both the list and the seen set are cleared. Otherwise the fresh
					// page's entries would be filtered out as duplicates of the old rows.
					seenItems.clear();
					nearbyList.clear();
				}
				// A failed request leaves list null, so no entries are added for it.
				if(msg.obj != null)
				{
					for (Iterator iterator = ((ArrayList) msg.obj).iterator(); iterator.hasNext();)
					{
						UserNearby entry = (UserNearby) iterator.next();
						if (seenItems.add(entry))
							nearbyList.add(entry);
					}
				}
				if (needsRefresh)
				{
					adapter.notifyDataSetChanged();
					refreshListView.onRefreshComplete();
					needsRefresh = false;
				}
				// The user's own entry goes in at index 0 with distance 0 only when the adapter is
				// first built or on reload, so later pages do not add it again.
				if (adapter == null || reloading)
				{
					if (selfUser != null)
					{
						UserNearby entry = new UserNearby();
						entry.setBirthday(selfUser.getBirthday());
						entry.setDistance(0);
						entry.setId(selfUser.getUid());
						entry.setImg(selfUser.getUimg());
						entry.setName(selfUser.getUname());
						entry.setSex(selfUser.getSex());
						entry.setTime(System.currentTimeMillis());
						nearbyList.add(0, entry);
					}
					if (reloading)
					{
						adapter.notifyDataSetChanged();
						refreshListView.onRefreshComplete();
						reloading = false;
					} else
					{
						adapter = new NearbyListAdapter(owner, nearbyList, app);
						listView.setAdapter(adapter);
					}
				}
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				break;

			case 2: // '\002'
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(owner);
				builder.setMessage(owner.getString(R.string.bestgirl_failed_to_get_location_info));
				builder.setPositiveButton(owner.getString(R.string.bestgirl_select_beauty_ok), new NearbyDialogDismissListener(this));
				builder.create().show();
				break;
				
			// Swaps the dialog text from the location wait message to the general wait message
			// while the upload and fetch run.
			case 3: 
				
				owner.waitText.setText(R.string.bestgirl_wait);
				break;
			}
		}
	}
	
	final class LocationThread extends Thread
	{
		private NearbyActivity owner;
		private long startTime;
		
		LocationThread()
		{
			super();
			
			startTime = System.currentTimeMillis();
			
			owner = NearbyActivity.this;
			
		}
		
		
		public final void run()
		{
			ArrayList list = null;
			
			// wait up to 60 seconds for a location fix
			while ((PrefKeys.city.equals("") || PrefKeys.city == null) && (PrefKeys.district.equals("") || PrefKeys.city == null)) 
			{
				// Timeout: 60000 ms after the thread was constructed, message 2 is posted and
				// nothing is fetched.
				if (System.currentTimeMillis() - startTime >= 60000L)
				{
					Message.obtain(owner.handler, 2).sendToTarget();
					return;
				}
				// Busy-waits, yielding on each pass, until the location listeners fill
				// PrefKeys.
				Thread.yield();
			}
			Message.obtain(owner.handler, 3).sendToTarget();
			try 
			{
				// Upload failures are only printed; the nearby fetch still runs afterwards.
				ApiService.uploadLocation(owner.app.getLocation(), PrefKeys.city, PrefKeys.district);
			}catch (ApiException e)
			{
				e.printStackTrace();
				
			} catch (ApiError apierr) {
				apierr.printStackTrace();
			}
										
			try { 	          		
						// pageIndex++ passes the current page and then advances it for the next
						// request.
						list = (ArrayList) ApiService.getNearby(owner.pageIndex++,owner.app.getLocation());
					} catch (ApiException aex) 
					{
							aex.printStackTrace();
					} catch (ApiError aerr)
					{
							aerr.printStackTrace();
	  		    }
				
			// The handler adds the page to the list on the main thread, where the adapter reads it.
			Message.obtain(owner.handler, 1, list).sendToTarget();
			

		}
	}
	
}
