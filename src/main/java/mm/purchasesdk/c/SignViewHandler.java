/*
 * Receives messages on the handler's thread; message 100 carries a SignView, which is passed with
 * the dialog to a static SignDialog method.
 */
package mm.purchasesdk.c;

import android.os.Handler;
import android.os.Message;

import com.ccit.mmwlan.vo.SignView;

class SignViewHandler extends Handler {
	
	final SignDialog dialog;

	SignViewHandler(SignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 100:
			SignView psign = (SignView) message.obj;
			SignDialog.access$2500(dialog, psign);
			break;
		}
	}
}
