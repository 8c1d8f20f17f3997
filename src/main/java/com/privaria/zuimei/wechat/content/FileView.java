/*
 * Builds and drives one file row in a content list. setFileView chooses the row's label and icon
 * from a ContentFile, a long press on the icon shows or hides a delete button, and a tap on the
 * row opens the file. Opening reads the path given to setFilePaht, not the one passed to
 * setFileView, so callers set both. The path is routed by extension: documents go to an external
 * viewer, .3gp to the in-app audition screen, .mp4 to any video viewer, zip and rar are refused,
 * and anything else goes to the image preview. A confirmed delete passes this view to the
 * ContentControlListener, which must be set before the delete button is used.
 */
package com.privaria.zuimei.wechat.content;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.dragimage.PhotoPriviewActivity;
import com.privaria.zuimei.list.activity.RecordAuditionActivity;
import com.privaria.zuimei.wechat.Util.SharedPrefrencesForWechatUtil;

import java.io.File;

public class FileView implements View.OnClickListener {
	private Context context;
	private View view;
	private LinearLayout ll_file;
	private ImageView iv_file_items;
	private TextView tv_file_items;
	private ImageButton ib_delete_file_items;
	private ContentControlListener contentControlListener;
	/**
	 * Path used when the row is tapped. It is set only by setFilePaht; while it is null or empty,
	 * taps do nothing.
	 */
	private String filePaht;
	/**
	 * Tracks the delete button's visibility as last set by the long-press handler, so each long
	 * press flips it.
	 */
	private Boolean isHave = false;

	public FileView(Context context) {
		this.context = context;
		view = View.inflate(context, R.layout.activity_wechat_content_fileview,
				null);
		ll_file = (LinearLayout) view.findViewById(R.id.ll_file);
		iv_file_items = (ImageView) view.findViewById(R.id.iv_file_items);
		tv_file_items = (TextView) view.findViewById(R.id.tv_file_items);
		ib_delete_file_items = (ImageButton) view
				.findViewById(R.id.ib_delete_file_items);
		// A long press toggles the delete button
		iv_file_items.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (FileView.this.isHave) {
					ib_delete_file_items.setVisibility(View.GONE);
					FileView.this.isHave = false;
				} else {
					ib_delete_file_items.setVisibility(View.VISIBLE);
					FileView.this.isHave = true;
				}
				// Returning false reports the long press as not consumed.
				return false;
			}
		});
		// Only the row is wired here; the delete button gets its click listener in setFileView, so
		// it does nothing before that call.
		ll_file.setOnClickListener(this);
	}

	public String getFilePaht() {
		return filePaht;
	}

	public void setFilePaht(String filePaht) {
		this.filePaht = filePaht;
	}

	public void setFileView(ContentFile contentFile) {
		ib_delete_file_items.setOnClickListener(this);
		// The stored display name is looked up by the file's raw name, and the raw name is shown
		// when the lookup is empty.
		String fileName = SharedPrefrencesForWechatUtil.getInstance(context)
				.getGetFileName(contentFile.getName());
		tv_file_items.setText(TextUtils.isEmpty(fileName) ? contentFile.getName() : fileName);
		// This local shadows the field, so it affects only the icon and does not change the path a
		// tap opens.
		String filePaht = contentFile.getFilePath();
		// The first matching suffix wins. Office, pdf and txt match only in lower case, while
		// images, 3gp and mp4 match either case. An unmatched suffix, for example "report.DOCX",
		// leaves the icon's background as it was.
		if (filePaht.endsWith(".doc") || filePaht.endsWith(".docx")) {
			iv_file_items.setBackgroundResource(R.drawable.pic_content_word);
		} else if (filePaht.endsWith(".xls") || filePaht.endsWith(".xlsx")) {
			iv_file_items.setBackgroundResource(R.drawable.pic_content_excel);
		} else if (filePaht.endsWith(".ppt") || filePaht.endsWith(".pptx")) {
			iv_file_items.setBackgroundResource(R.drawable.pic_content_ppt);
		} else if (filePaht.endsWith(".pdf")) {
			iv_file_items.setBackgroundResource(R.drawable.pic_content_pdf);
		} else if (filePaht.endsWith(".txt")) {
			iv_file_items.setBackgroundResource(R.drawable.pic_content_txt);
		} else if (filePaht.endsWith(".png") || filePaht.endsWith(".PNG")
				|| filePaht.endsWith(".jpg") || filePaht.endsWith(".JPG")
				|| filePaht.endsWith(".GIF") || filePaht.endsWith(".gif")
				|| filePaht.endsWith(".JPEG") || filePaht.endsWith(".jpeg")
				|| filePaht.endsWith(".BMP") || filePaht.endsWith(".bmp")) {
			iv_file_items.setBackgroundResource(R.drawable.pic_content_jpg);
		} else if (filePaht.endsWith(".3gp") || filePaht.endsWith(".3GP")) {
			iv_file_items.setBackgroundResource(R.drawable.pic_content_3gp);
		} else if (filePaht.endsWith(".mp4") || filePaht.endsWith(".MP4")) {
			iv_file_items.setBackgroundResource(R.drawable.pic_content_mp4);
		}
	}

	public View getView() {
		return view;
	}

	public void setContentControlListener(
			ContentControlListener contentControlListener) {
		this.contentControlListener = contentControlListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_file:
			pirview();
			break;
		case R.id.ib_delete_file_items:
			showDialog();
			break;
		}
	}

	/**
	 * The dialog is not cancelable, so only its two buttons close it. Confirm calls the listener
	 * without a null check.
	 */
	private void showDialog() {
		new AlertDialog.Builder(context)
				.setMessage(R.string.is_confirm_delete)
				.setPositiveButton(R.string.Confirm,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								contentControlListener
										.contentFileControl(FileView.this);
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.cancel,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setCancelable(false).show();
	}

	/**
	 * The checks here are lower-case only. So "clip.MP4" or "note.PDF" falls through to the image
	 * preview, while "clip.mp4" goes to openFile.
	 */
	private void pirview() {
		if (!TextUtils.isEmpty(filePaht)) {
			if (filePaht.endsWith(".doc") || filePaht.endsWith(".docx")) {
				openFile();
			} else if (filePaht.endsWith(".xls") || filePaht.endsWith(".xlsx")) {
				openFile();
			} else if (filePaht.endsWith(".ppt") || filePaht.endsWith(".pptx")) {
				openFile();
			} else if (filePaht.endsWith(".pdf")) {
				openFile();
			} else if (filePaht.endsWith(".txt")) {
				openFile();
			} else if (filePaht.endsWith(".3gp")) {
				openFile();
			} else if (filePaht.endsWith(".mp4")) {
				openFile();
			} else if (filePaht.endsWith(".zip")) {
				Toast.makeText(context, R.string.un_support_zip,
						Toast.LENGTH_SHORT).show();
			} else if (filePaht.endsWith(".rar")) {
				Toast.makeText(context, R.string.un_support_rar,
						Toast.LENGTH_SHORT).show();
			} else {
				// This branch starts the preview without first checking that the file exists,
				// unlike openFile.
				File file = new File(filePaht);
				Intent intent = new Intent(context, PhotoPriviewActivity.class);
				intent.putExtra("isLocal", true);
				intent.putExtra("url", file.getAbsolutePath());
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Checks that the file exists before choosing a viewer. A missing file only shows a toast.
	 */
	private void openFile() {
		File file = new File(filePaht);
		if (file != null && file.exists()) {
			if (filePaht.endsWith(".3gp")) {
				Intent intent = new Intent(context,
						RecordAuditionActivity.class);
				intent.putExtra("url", filePaht);
				intent.putExtra("isLoc", true);
				context.startActivity(intent);
			} else if (filePaht.endsWith(".mp4")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("oneshot", 0);
				intent.putExtra("configchange", 0);
				Uri uri = Uri.fromFile(file);
				intent.setDataAndType(uri, "video/*");
				context.startActivity(intent);
			} else {
				// Office documents, PDF and text are opened with WPS
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("ClearTrace", true);
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				// Naming an explicit package and activity makes startActivity throw
				// ActivityNotFoundException when that app is absent, which the catch below turns
				// into an install prompt.
				intent.setClassName("cn.wps.moffice_eng",
						"cn.wps.moffice.documentmanager.PreStartActivity2");
				Uri uri = Uri.fromFile(file);
				intent.setData(uri);
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(context, R.string.install_wps,
							Toast.LENGTH_SHORT).show();
				}

			}
		} else {
			Toast.makeText(context, R.string.work_summary_c7,
					Toast.LENGTH_SHORT).show();
		}
	}
}
