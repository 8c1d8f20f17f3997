package com.privaria.zuimei.zuimei;

import android.content.DialogInterface;

/***
 * 确认对话框的事件监听器实现类。
 * @see ViewFlowImageAdapter
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	private ViewFlowImageAdapter adapter;
	private Runnable onConfirm;
	
	/***
	 * 构造函数。
	 * @param a 指定广告轮播图的适配器。
	 * @param o 指定点击“OK”按钮之后的动作。
	 */
	ConfirmDialogListener(ViewFlowImageAdapter a, Runnable o) {
		this.adapter = a;
		this.onConfirm = o;
	}

	/***
	 * 当点击取消时恢复广告轮播；当点击确定时，执行实例化时传入的动作。
	 * @param dialog 被点击的对话框
	 * @param which 按钮选项
	 */
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// With a null action, OK does nothing here. Only Cancel resumes the auto flow paused
			// before the dialog.
			if (this.onConfirm != null) {
				this.onConfirm.run();
			}
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			adapter.viewFlow.resumeAutoFlow();
			break;
		// Neutral and other buttons are ignored.
		default:
			break;
		}
	}
}
