/*
 * Stand-in for the MM billing SDK's signing thread (mm.purchasesdk.c), which can't be had here.
 * There is no billing server to sign with: it hands the dialog an unsigned result (message 100).
 */
package mm.purchasesdk.c;

import com.ccit.mmwlan.vo.SignView;

class SignThread extends Thread {

	private final SignDialog dialog;

	SignThread(ButtonClickListener listener) {
		this.dialog = listener.dialog;
	}

	@Override
	public void run() {
		dialog.signHandler.obtainMessage(100, new SignView("not signed: billing is not available")).sendToTarget();
	}
}
