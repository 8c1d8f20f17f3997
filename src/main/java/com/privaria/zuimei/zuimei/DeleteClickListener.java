/*
 * Starts photo deletion from one of two screens, picked by the constructor used. With a
 * PhotoEditActivity it closes that activity's delete prompt, shows a progress dialog and runs
 * DeletePhotosTask. With a BestGirlUserBrowse it builds a confirmation dialog whose OK and cancel
 * buttons receive this listener through DeleteConfirmClickListener and DeleteCancelClickListener.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;

final class DeleteClickListener implements View.OnClickListener {

	/**
	 * Each constructor sets exactly one of browse and activity, and onClick tests activity to
	 * choose the path.
	 */
	final BestGirlUserBrowse browse;
	final PhotoEditActivity activity;

	DeleteClickListener(BestGirlUserBrowse b) {

		this.browse = b;
		this.activity = null;
	}

	DeleteClickListener(final PhotoEditActivity activity)
	{
		this.browse = null;
		this.activity = activity;
	}

	public void onClick(View v) {
		if (this.activity != null) {
			deletePhotos();
			return;
		}
		browse.loadingDialog = new Dialog(browse.context, R.style.bestgirl_dialog);// 创建自定义样式dialog
		LayoutInflater inflater = ((Activity) browse.context)
				.getLayoutInflater();
		View view = inflater.inflate(R.layout.bestgirl_dialog, null);
		TextView textView = (TextView) view.findViewById(R.id.message);
		textView.setText(R.string.bestgirl_delete_current);
		view.findViewById(R.id.bt_ok).setOnClickListener(new DeleteConfirmClickListener(this));
		view.findViewById(R.id.bt_cancel).setOnClickListener(new DeleteCancelClickListener(this));
		// The dialog content is 80% of the screen width; for example, a width of 720 gives 576.
		view.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
		browse.loadingDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
		browse.loadingDialog.setContentView(view);
		browse.loadingDialog.show();
	}

	private void deletePhotos()
	{
		this.activity.deleteDialog.dismiss();
		this.activity.dialog = new Dialog(this.activity, R.style.bestgirl_dialog);
		LayoutInflater inflater = this.activity.getLayoutInflater();
		final View view = inflater.inflate(R.layout.bestgirl_progressdialog, null);
		((TextView) view.findViewById(R.id.message)).setText(R.string.bestgirl_dialog_deleteing);
		view.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8d));
		this.activity.dialog.setContentView(view);
		this.activity.dialog.show();
		// The task starts only after the progress dialog is shown, so the dialog covers the whole
		// deletion.
		new DeletePhotosTask(this).execute(new Void[0]);
	}
}
