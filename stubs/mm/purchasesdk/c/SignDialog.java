/*
 * Stand-in for the MM billing SDK's sign dialog (mm.purchasesdk.c.SignDialog), which can't be had
 * here: a code field, the sign result and the buttons submit (id 3), retry (id 4) and cancel
 * (id 5) that the first commit's ButtonClickListener handles. A cancel posts the callback to
 * handler as message 5.
 */
package mm.purchasesdk.c;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccit.mmwlan.vo.SignView;

public class SignDialog extends Dialog {

	/** The result handed to handler: a code and its data. */
	public static class Callback {
		int code;
		Object data;

		public void setCode(int code) {
			this.code = code;
		}

		public void setData(Object data) {
			this.data = data;
		}
	}

	final Callback callback = new Callback();
	final Handler handler;
	final SignViewHandler signHandler = new SignViewHandler(this);
	final EditText codeField;
	final TextView signText;
	boolean signing;

	public SignDialog(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		signText = new TextView(context);
		codeField = new EditText(context);
		layout.addView(signText);
		layout.addView(codeField);
		ButtonClickListener listener = new ButtonClickListener(this);
		String[] words = { "OK", "Retry", "Cancel" };
		for (int i = 0; i < words.length; i++) {
			Button button = new Button(context);
			button.setId(3 + i);
			button.setText(words[i]);
			button.setOnClickListener(listener);
			layout.addView(button);
		}
		setContentView(layout);
	}

	boolean canSubmit() {
		return !signing && codeField.length() > 0;
	}

	boolean canRetry() {
		return !signing;
	}

	void showProgress() {
		signing = true;
		signText.setText("...");
	}

	void resetSign() {
		codeField.setText("");
		signText.setText("");
	}

	static void access$2400(SignDialog dialog, View submit) {
		submit.setEnabled(false);
	}

	static void access$2500(SignDialog dialog, SignView sign) {
		dialog.signing = false;
		dialog.signText.setText(sign.getMessage());
		dialog.findViewById(3).setEnabled(true);
	}
}
