package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.api.ApiException;
import com.huaban.api.HuabanClient;
import com.huaban.api.OAuthClient;
import com.huaban.api.model.Board;
import com.privaria.zuimei.R;

import java.util.List;

/**
 * Pins the picture ("thisLarge") with the text ("thisMessage", editable) to the user's Huaban
 * board named after the app, which is made on the first pin. Without a Huaban sign-in the sign-in
 * page opens first (HuabanAuthResult); when the social app is logged out, a dialog offers its
 * login before sharing (ShareDialogClickListener). The outcome comes back through resultHandler
 * (ShareResultHandler: 1 pinned, -1 failed).
 */
public class ShareToHuaban extends Activity implements View.OnClickListener {

	Context context;
	BestGirlApp app;
	EditText messageEdit;
	ProgressDialog progressDialog;
	/** The text as ContentLimitWatcher last saw it, and the selection it restores. */
	CharSequence sharedText;
	int selectionStart;
	int selectionEnd;
	private String thisLarge;
	private final Handler resultHandler = new ShareResultHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bestgirl_shareto_weibo);
		context = this;
		app = (BestGirlApp) getApplication();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.sharing));
		thisLarge = getIntent().getStringExtra("thisLarge");
		((TextView) findViewById(R.id.title_text)).setText(getString(R.string.share_to) + getString(R.string.text_huaban_share));
		messageEdit = (EditText) findViewById(R.id.shareto_edittext);
		messageEdit.setText(getIntent().getStringExtra("thisMessage"));
		messageEdit.addTextChangedListener(new ContentLimitWatcher(this));
		((ImageView) findViewById(R.id.share_image)).setImageBitmap(CommonUtils.decodeFileScaled(thisLarge));
		findViewById(R.id.button_sendto).setOnClickListener(this);
		findViewById(R.id.bt_back).setOnClickListener(this);
		if (!app.hasAccessToken()) {
			// the client id and redirect address that BestGirlApp gives the Huaban client
			HuabanAuthResult.start(this, OAuthClient.authorizeUrl("YOUR_HUABAN_CLIENT_ID", "huaban://android/callback"));
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.bt_back) {
			finish();
		} else if (app.isReady()) {
			sendShare();
		} else {
			ShareDialogClickListener listener = new ShareDialogClickListener(this);
			new AlertDialog.Builder(this).setTitle(R.string.confirm_share_title).setMessage(R.string.confirm_share_before_login)
					.setPositiveButton(R.string.login_before_share, listener)
					.setNegativeButton(R.string.share_without_login, listener).show();
		}
	}

	/** Pins the picture with the text on a worker thread. */
	void sendShare() {
		resultHandler.post(new ShowDialogRunnable(this));
		new Thread(new PinTask(messageEdit.getText().toString())).start();
	}

	/** Hides the soft keyboard once a share has ended. */
	static void resetShareState(ShareToHuaban activity) {
		((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.messageEdit.getWindowToken(), 0);
	}

	final class PinTask implements Runnable {
		private final String text;

		PinTask(String text) {
			this.text = text;
		}

		@Override
		public void run() {
			int what = -1;
			try {
				HuabanClient client = app.getOauthClient();
				String title = getString(R.string.bestgirl_name);
				Board board = null;
				List boards = client.getUserApi().getUserBoards(app.getUserInfo().userId, null, null);
				for (int i = 0; boards != null && i < boards.size(); i++) {
					if (title.equals(((Board) boards.get(i)).title)) board = (Board) boards.get(i);
				}
				if (board == null) board = client.getBoardApi().createBoard(title);
				client.getPinApi().uploadPin(board.boardId, text, thisLarge);
				what = 1;
			} catch (ApiException e) {
				e.printStackTrace();
			}
			resultHandler.sendEmptyMessage(what);
		}
	}
}
