package com.privaria.zuimei.wechat.content;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privaria.zuimei.R;
import com.privaria.zuimei.wechat.exchange.ExchangeActivity;

import java.util.List;

/**
 * The message being written with what is attached to it: photos, voice records, files and videos,
 * each with a button that removes it. Its camera, album and voice buttons are the exchange's: a
 * photo comes back through photoForResult, a voice record through voiceForResult. "@" at the
 * start of the text asks for the person to mention; OK hands text and attachments back to the
 * exchange.
 */
public class ContentFragments extends DialogFragment implements ContentControlListener {

	/** The exchange behind the dialog: picks a person to mention and is given the text field. */
	public interface ContentFragmentSelectCheck {
		void toGroupUserActivity();

		void setEditTextContent(EditText et);
	}

	public List<ContentPhotoView> photoViewList;
	public List<VoiceView> voiceViewList;
	public List<FileView> fileViewList;
	public List<VideoView> videoViewList;
	private List<String> photoPathList;
	private List<String> voicePathList;
	private List<String> filePathList;
	private List<String> videoPathList;
	private String wechatMsg = "";
	private ExchangeActivity exchangeActivity;
	private ContentFragmentSelectCheck selectCheck;
	private EditText etMsg;
	private LinearLayout llItems;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.wechat_content_dialog, container, false);
		etMsg = (EditText) v.findViewById(R.id.et_content_msg);
		llItems = (LinearLayout) v.findViewById(R.id.ll_content_items);
		etMsg.setText(wechatMsg);
		etMsg.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (count != 0 && s.length() == 1 && s.charAt(0) == '@' && selectCheck != null) {
					selectCheck.setEditTextContent(etMsg);
					selectCheck.toGroupUserActivity();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		v.findViewById(R.id.btn_content_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				exchangeActivity.confrimMessage(photoPathList, voicePathList, filePathList, videoPathList,
						etMsg.getText().toString());
				dismiss();
			}
		});
		for (int id : new int[] { R.id.btn_take_picture, R.id.btn_picture, R.id.btn_voice }) {
			v.findViewById(id).setOnClickListener(exchangeActivity);
		}
		showItems();
		return v;
	}

	private void showItems() {
		llItems.removeAllViews();
		for (ContentPhotoView view : photoViewList) {
			view.setContentControlListener(this);
			llItems.addView(detach(view.getView()));
		}
		for (VoiceView view : voiceViewList) {
			view.setContentControlListener(this);
			llItems.addView(detach(view.getView()));
		}
		for (FileView view : fileViewList) {
			view.setContentControlListener(this);
			llItems.addView(detach(view.getView()));
		}
		for (VideoView view : videoViewList) {
			view.setContentControlListener(this);
			llItems.addView(detach(view.getView()));
		}
	}

	private View detach(View v) {
		if (v.getParent() != null) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		return v;
	}

	/** A photo was taken or picked at path: it is attached. */
	public void photoForResult(String path) {
		ContentPhotoView view = new ContentPhotoView(exchangeActivity);
		view.setPath(path);
		photoViewList.add(view);
		photoPathList.add(path);
		if (llItems != null) {
			showItems();
		}
	}

	/** A voice record was made at path: it is attached. */
	public void voiceForResult(String path) {
		VoiceView view = new VoiceView(exchangeActivity);
		view.setPath(path);
		voiceViewList.add(view);
		voicePathList.add(path);
		if (llItems != null) {
			showItems();
		}
	}

	@Override
	public void contentControl(ContentPhotoView view) {
		photoPathList.remove(view.getPath());
		photoViewList.remove(view);
		showItems();
	}

	@Override
	public void contentFileControl(FileView view) {
		filePathList.remove(view.getFilePaht());
		fileViewList.remove(view);
		showItems();
	}

	@Override
	public void contentVoiceControl(VoiceView view) {
		voicePathList.remove(view.getPath());
		voiceViewList.remove(view);
		showItems();
	}

	@Override
	public void contentVideoControl(VideoView view) {
		videoPathList.remove(view.getPath());
		videoViewList.remove(view);
		showItems();
	}

	public void setExchangeActivity(ExchangeActivity exchangeActivity) {
		this.exchangeActivity = exchangeActivity;
	}

	public void setContentFragmentSelectCheck(ContentFragmentSelectCheck selectCheck) {
		this.selectCheck = selectCheck;
	}

	public void setWechatMsg(String wechatMsg) {
		this.wechatMsg = wechatMsg;
		if (etMsg != null) {
			etMsg.setText(wechatMsg);
		}
	}

	public void setPhotoViewList(List<ContentPhotoView> list) {
		photoViewList = list;
	}

	public void setPhotoPathList(List<String> list) {
		photoPathList = list;
	}

	public void setVoiceViewList(List<VoiceView> list) {
		voiceViewList = list;
	}

	public void setVoicePathList(List<String> list) {
		voicePathList = list;
	}

	public void setFileViewList(List<FileView> list) {
		fileViewList = list;
	}

	public void setFilePathList(List<String> list) {
		filePathList = list;
	}

	public void setVideoViewList(List<VideoView> list) {
		videoViewList = list;
	}

	public void setVideoPathList(List<String> list) {
		videoPathList = list;
	}
}
