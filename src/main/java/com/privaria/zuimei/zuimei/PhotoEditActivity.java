/*
 * Shows the user's photos in a list, with a bottom bar for selecting and deleting them. onCreate
 * installs an empty PhotoAdapter first. When the network is available it shows a progress dialog
 * and starts PhotoDetailLoader with this activity; without network it only shows a toast. The menu
 * key shows or hides the bottom bar and sets the edit flags, and the bar's buttons act on
 * photoAdapter's selection.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;

import java.util.ArrayList;

public class PhotoEditActivity extends Activity implements View.OnClickListener 
{
	BestGirlApp app;
	ListView photoList;
	Dialog deleteDialog;
	Dialog progressDialog;
	int index;
	ArrayList photos;
	PhotoAdapter photoAdapter;
	/**
	 * Static, so its value is shared by every instance of this activity within the process rather
	 * than held per screen.
	 */
	private static boolean editMode = false;
	private View bottomLayout;
	public Dialog dialog;
	
	public PhotoEditActivity()
	{
		super();
		
		progressDialog = null;
		index = 0;
		photos = new ArrayList();
		
	}
	
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bt_delselected:
			// With nothing selected only a toast appears. Otherwise a confirm dialog opens whose
			// OK button runs DeleteClickListener and whose cancel button runs
			// DismissClickListener4.
			if (photoAdapter.getSelectedCount() == 0)
			{
				Toast.makeText(this, getResources().getString(R.string.bestgirl_no_phote_selected),Toast.LENGTH_SHORT).show();
			} else
			{
				deleteDialog = new Dialog(this, R.style.bestgirl_dialog);
				View view = getLayoutInflater().inflate(R.layout.bestgirl_dialog, null);
				((TextView) view.findViewById(R.id.message)).setText(R.string.bestgirl_delete_selected);
				view.findViewById(R.id.bt_ok).setOnClickListener(new DeleteClickListener(this));
				view.findViewById(R.id.bt_cancel).setOnClickListener(new DismissClickListener4(this));
				view.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
				deleteDialog.setCancelable(true);
				deleteDialog.setContentView(view);
				deleteDialog.show();
			}
			break;
		case R.id.bt_selectall:
			// Select-all toggles: when every photo is already selected it clears the selection,
			// otherwise it selects all. For example, 5 of 5 selected becomes 0 and 3 of 5 becomes
			// 5; with no photos, 0 equals 0 and deselectAll runs.
			if (photoAdapter.getCount() == photoAdapter.getSelectedCount())
				photoAdapter.deselectAll();
			else
				photoAdapter.selectAll();
			photoAdapter.notifyDataSetChanged();
			break;
		case R.id.bt_fanhui:
			finish();
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bestgirl_photo_edit);
		app = (BestGirlApp)getApplication();
		photoList = (ListView) findViewById(R.id.list_photo);
		bottomLayout = findViewById(R.id.layout_bottom);
		findViewById(R.id.bt_fanhui).setOnClickListener(this);
		findViewById(R.id.bt_delselected).setOnClickListener(this);
		findViewById(R.id.bt_selectall).setOnClickListener(this);
		// The buttons and the menu key work on no photos until the loader builds the list's adapter.
		photoAdapter = new PhotoAdapter(this, new ArrayList(), app);
		if(CommonUtils.isNetworkAvailable(this))
		{
			progressDialog = new Dialog(this, R.style.bestgirl_dialog);
			View view = getLayoutInflater().inflate(R.layout.bestgirl_progressdialog, null);
			((TextView) view.findViewById(R.id.message)).setText(R.string.bestgirl_wait);
			view.setMinimumWidth((int)((double)BestGirlMain.screenWidth * 0.80000000000000004D));
			progressDialog.setContentView(view);
			progressDialog.show();
			new PhotoDetailLoader(this).execute(new Void[0]);
		} else
		{
			Toast.makeText(this, getResources().getString(R.string.error_cannot_access_net), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returning true consumes the menu key so it gets no default handling; every other key falls
	 * through to super.onKeyDown.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;
		// A repeatCount of 0 means holding the key toggles once, not
		// repeatedly.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0)
		{
			if (bottomLayout.getVisibility() == View.VISIBLE)
			{
				bottomLayout.setVisibility(View.GONE);
				editMode = false;
				photoAdapter.editMode = true;
			} else
			{
				bottomLayout.setVisibility(View.VISIBLE);
				editMode = true;
				photoAdapter.editMode = false;
			}
		}  else
		{
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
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
}
