package com.privaria.zuimei.zuimei;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;

/**
 * Confirms deletion by swapping the confirmation dialog for a progress dialog, then starting the
 * delete task.
 */
final class DeleteClickListener implements View.OnClickListener
{
	final PhotoEditActivity activity;

	DeleteClickListener(final PhotoEditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v)
	{
		this.activity.deleteDialog.dismiss();
		this.activity.dialog = new Dialog(this.activity, R.style.bestgirl_dialog);
		LayoutInflater inflater = this.activity.getLayoutInflater();
		final View view = inflater.inflate(R.layout.bestgirl_progressdialog, null);
		((TextView) view.findViewById(R.id.message)).setText(R.string.bestgirl_dialog_deleteing);
		// The dialog content is at least 80% of the screen width, e.g. 720 px gives 576 px.
		view.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8d));
		this.activity.dialog.setContentView(view);
		this.activity.dialog.show();
		// The progress dialog is shown and kept in activity.dialog before the task starts.
		new DeletePhotosTask(this).execute(new Void[0]);
	}
}
