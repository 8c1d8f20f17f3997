/*
 * Routes clicks in a sign dialog by view id: 3 starts a background sign thread once submission is
 * allowed, 4 resets the sign when a retry is allowed, and 5 cancels.
 */
package mm.purchasesdk.c;

import android.os.Message;
import android.view.View;

class ButtonClickListener implements View.OnClickListener {

	final SignDialog dialog;

    ButtonClickListener(SignDialog dialog) {
        this.dialog = dialog;
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case 3:
			if (dialog.canSubmit()) {
				dialog.showProgress();
				new SignThread(this).start();
				SignDialog.access$2400(dialog, view);
			}
			break;
		case 4:
			if (dialog.canRetry()) {
				dialog.resetSign();
			}
			break;
		case 5:
			PurchaseConfig.purchaseState = 0;
			dialog.dismiss();
			dialog.callback.setCode(222);
			dialog.callback.setData(null);
			// The cancel result, code 222 with null data, reaches the dialog's handler as message
			// 5.
			Message message = dialog.handler.obtainMessage();
			message.what = 5;
			message.obj = dialog.callback;
			message.sendToTarget();

			break;
		}
	}
	
}
