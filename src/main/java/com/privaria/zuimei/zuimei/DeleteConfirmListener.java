/*
 * Confirm button of the photo delete prompt. It closes the prompt, shows a progress dialog saying
 * the photo is being deleted, and then runs a PhotoDeleteTask built from this listener.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;

final class DeleteConfirmListener implements View.OnClickListener{

	final PhotoAdapter.DeleteClickListener owner;
	
	DeleteConfirmListener(PhotoAdapter.DeleteClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) 
	{
		owner.adapter.deleteDialog.dismiss();
		// Kept on the adapter rather than in a local, so the dialog stays reachable after onClick
		// returns.
		owner.adapter.dialog =new Dialog(owner.adapter.context,R.style.bestgirl_dialog);
		LayoutInflater lfi = ((Activity)owner.adapter.context).getLayoutInflater();
		View view = lfi.inflate(R.layout.bestgirl_progressdialog, null);
		((TextView)view.findViewById(R.id.message)).setText(R.string.bestgirl_dialog_deleteing);
		// 80% of the screen width, truncated: a 1080 px screen gives 864.
		view.setMinimumWidth((int) (BestGirlMain.screenWidth*0.8));
		owner.adapter.dialog.setContentView(view);
		owner.adapter.dialog.show();
		
		 PhotoDeleteTask delTask = new PhotoDeleteTask(DeleteConfirmListener.this);

	     delTask.execute();
	}
}
