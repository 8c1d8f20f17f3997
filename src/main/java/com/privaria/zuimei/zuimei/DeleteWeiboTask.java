/*
 * Deletes the weibo at the listener's position on the server in the background, then updates the
 * shared list and adapter on the main thread. onPreExecute closes the menu dialog and shows a
 * progress dialog. doInBackground calls the delete API. onPostExecute dismisses the dialog,
 * removes the entry only when the returned count is 0, and shows a success or failure toast. All
 * state lives on the object reached through the listener chain, so the position must still point
 * at the same item when the result arrives.
 */
package com.privaria.zuimei.zuimei;

import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;
import com.privaria.zuimei.zuimei.api.model.UserWeibo;

final class DeleteWeiboTask extends AsyncTask 
{
	private LoadClickListener activity;
	DeleteWeiboTask(LoadClickListener activity)
	{
		this.activity = activity;
	}
	/**
	 * Returns the API response, or null when the call throws ApiException or ApiError;
	 * onPostExecute treats null as a failure.
	 */
	private ConnectionSettings requestDelete() 
	{
        try 
        {
        	ConnectionSettings ss = ApiService
            .deleteComment(activity.owner.parent.host.outer.app.getLocation(), ((UserWeibo)activity.owner.parent.host.outer.weiboList.get(activity.owner.position)).getId());
        	Log.e("flag:>>>>>>", ss.getCount()+"");
        	Log.e("mList.get(position).getId():", 
        			((UserWeibo)activity.owner.parent.host.outer.weiboList.get(activity.owner.position)).getId()+"");
            return ss;
        } 
        catch (ApiException e) 
        {
            e.printStackTrace();
        } 
        catch (ApiError e) 
        {
            e.printStackTrace();
        }

        return null;
    }
	
	protected final Object doInBackground(Object[] params) 
	{	    	
        return requestDelete();
    }

    protected final void onPostExecute(Object result) 
    {
    	ConnectionSettings s = (ConnectionSettings)result;
        super.onPostExecute(s);
        activity.owner.parent.host.outer.progressDialog.dismiss();
        // A count of 0 in the response counts as success. Null or any other count shows the
        // failure toast and leaves the list unchanged.
        if(s != null && s.getCount() == 0)
        {
        	// The element is looked up by position again here, so removal uses the list as it is
        	// at completion, not as it was when the request started.
        	activity.owner.parent.host.outer.weiboList.remove(activity.owner.parent.host.outer.weiboList.get(activity.owner.position));
        	activity.owner.parent.host.outer.adapter.notifyDataSetChanged();
			Toast.makeText(activity.owner.parent.host.outer, "删除成功", Toast.LENGTH_SHORT).show();
        }
        else
        {
			Toast.makeText(activity.owner.parent.host.outer, "删除失败", Toast.LENGTH_SHORT).show();
        }
        
    }

    protected final void onPreExecute() 
    {
        super.onPreExecute();
        activity.owner.parent.host.outer.menuDialog.dismiss();
        
		// The dialog is stored on the shared object so onPostExecute can dismiss it later.
		activity.owner.parent.host.outer.progressDialog = new Dialog(activity.owner.parent.host.outer, R.style.bestgirl_dialog);
		LayoutInflater inflater = activity.owner.parent.host.outer.getLayoutInflater();
		View timelineProcess = inflater.inflate(R.layout.bestgirl_progressdialog, null);
		TextView timelineView = (TextView)timelineProcess.findViewById(R.id.message);
		timelineView.setText("删除中，请稍后...");
		// Width is 80% of the screen width; for example, a 720 px screen gives 576.
		timelineProcess.setMinimumWidth((int)(BestGirlMain.screenWidth * 0.8));
		activity.owner.parent.host.outer.progressDialog.setContentView(timelineProcess);
		
		activity.owner.parent.host.outer.progressDialog.show();
    	
    }
}
