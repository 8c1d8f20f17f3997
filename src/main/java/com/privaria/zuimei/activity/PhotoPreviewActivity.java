/*
 * Shows the photos attached to one submit record as a three-column grid of square thumbnails. The
 * user can select photos and delete them, or tap one to open PhotoActivity. loadData reads the
 * photo items from either the temporary or the main submit-item table, decodes a thumbnail for
 * each, and replaces the shared data list that the adapter renders. The title-bar button toggles
 * edit mode, which shows the action bar. ItemView draws a check mark only while that bar is
 * visible. A confirmed delete and a RESULT_OK from PhotoActivity both rerun loadData.
 */
package com.privaria.zuimei.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.Submit;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.database.SubmitDB;
import com.privaria.zuimei.database.SubmitItemDB;
import com.privaria.zuimei.database.SubmitItemTempDB;
import com.privaria.zuimei.database.VisitFuncDB;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.FileHelper;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoPreviewActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * When true, grid taps toggle selection instead of opening the photo.
	 */
	private boolean isEditMode;
	private Button btnMode, btnDelete;
	private View barAction;
	private GridView grid;
	private TextView txtTitle;
	private BaseAdapterImpl adapter;
	/**
	 * Side length in pixels of each square thumbnail cell.
	 */
	private int size;
	/**
	 * Screen size, passed to compressImagePriview as the bound for decoding.
	 */
	private int screenW;
	private int screenH;

	private Dialog dialogDelete;
	private Button btnDialogOk;
	private Button btnDialogCancel;

	private SubmitItemTempDB submitItemTempDB;
	private SubmitItemDB submitItemDB;
	/**
	 * Read from the "submitId" extra, 0 when absent; selects which record's photos are listed.
	 */
	private int submitId;
	private boolean isLink;

	private boolean isFromLinkPriview;
	private ExecutorService thread=Executors.newFixedThreadPool(3);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_review);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenW = metric.widthPixels;
		screenH = metric.heightPixels;

		isEditMode = false;
		// Screen width minus 10dp, split into three columns: 1080 px at density 3 gives (1080 -
		// 30) / 3 = 350 px per cell.
		int width = getResources().getDisplayMetrics().widthPixels - (int) (getResources().getDisplayMetrics().density * 10);
		size = width / 3;
		adapter = new BaseAdapterImpl();

		txtTitle = (TextView) findViewById(R.id.txt_title_bar_title);

		btnMode = (Button) findViewById(R.id.btn_title_bar_right);
		btnMode.setOnClickListener(this);

		barAction = findViewById(R.id.action_bar);

		btnDelete = (Button) findViewById(R.id.btn_delete);
		btnDelete.setOnClickListener(this);

		grid = (GridView) findViewById(R.id.grid);
		grid.setOnItemClickListener(this);
		grid.setAdapter(adapter);

		dialogDelete = new Dialog(this);
		// The dialog is made 40 px narrower than the screen; the transparent decor background lets
		// the layout's own background show.
		dialogDelete.setContentView(View.inflate(this, R.layout.delete_dialog, null),
				new ViewGroup.LayoutParams(getResources().getDisplayMetrics().widthPixels - 40, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialogDelete.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

		btnDialogOk = (Button) dialogDelete.findViewById(R.id.btn_pop_ok);
		btnDialogOk.setOnClickListener(this);
		btnDialogCancel = (Button) dialogDelete.findViewById(R.id.btn_pop_cancel);
		btnDialogCancel.setOnClickListener(this);

		submitItemDB = new SubmitItemDB(this);
		submitItemTempDB = new SubmitItemTempDB(this);

		submitId = getIntent().getIntExtra("submitId", 0);
		isLink = getIntent().getBooleanExtra("isLink", false);
		/**表示是link提交后的预览，虽然isLink=true，但是数据不从临时表中获得*/
		isFromLinkPriview = getIntent().getBooleanExtra("isFromLinkPriview", false);
		// Runs on the calling thread, so the grid is filled before onCreate returns.
		loadData.run();
		
	}

	/**
	 * Decodes within screen bounds, turns landscape images 90 degrees about their centre, then
	 * stretches to a size by size square without keeping the aspect ratio. A file that fails to
	 * decode gets a fixed drawable instead.
	 */
	private Bitmap loadImage(String path) {
		JLog.d("path = " + path);
		Bitmap b = FileHelper.compressImagePriview(Constants.SDCARD_PATH + path, screenW, screenH);
		if (b != null) {
			if (b.getWidth() > b.getHeight()) {
				Matrix matrix = new Matrix();
				matrix.setRotate(90, b.getWidth() / 2, b.getHeight() / 2);
				b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);

			}
			b = Bitmap.createScaledBitmap(b, size, size, false);
		} else {
			b = BitmapFactory.decodeResource(getResources(), R.drawable.bbs_menu_xinxiliu);
		}
		return b;
	}

	private final Runnable loadData = new Runnable() {

		@Override
		public void run() {
			SubmitDB submitDB = new SubmitDB(getApplicationContext());
			FuncDB funcDB = new FuncDB(getApplicationContext());
			VisitFuncDB visitFuncDB = new VisitFuncDB(getApplicationContext());
			List<SubmitItem> list;
			// The temporary table is used only for a link record not opened from link preview. The
			// delete branch in onClick applies the same test, so the two must stay in step.
			if (isLink && !isFromLinkPriview) {
				list = submitItemTempDB.findPhotoSubmitItemBySubmitId(PhotoPreviewActivity.this.submitId);
			} else {
				list = submitItemDB.findPhotoSubmitItemBySubmitId(PhotoPreviewActivity.this.submitId);
			}

			LinkedList<ItemData> temp = new LinkedList<ItemData>();
			for (SubmitItem si : list) {
				// Each item's Submit decides the lookup: target type 2 reads VisitFuncDB, any
				// other type reads FuncDB. The Func's name later becomes PhotoActivity's title.
				Submit s = submitDB.findSubmitById(si.getSubmitId());
				Func func;
				if (s.getTargetType().intValue() == 2) {
					func = visitFuncDB.findFuncListByFuncIdAndTargetId(si.getParamName(), s.getTargetid());
				} else {
					func = funcDB.findFuncListByFuncIdAndTargetId(si.getParamName(), s.getTargetid());
				}
				ItemData item = new ItemData(si, func);
				item.bitmap = loadImage(si.getParamValue());
				temp.add(item);
			}

			// Items are built in temp first and swapped in afterwards, so the old list stays
			// intact until every thumbnail is decoded. The new items start unselected.
			data.clear();
			data.addAll(temp);
			adapter.notifyDataSetChanged();

			// An empty list hides both the mode button and the action bar. Otherwise the bar is
			// shown again only while edit mode is on.
			if (data.isEmpty()) {
				btnMode.setVisibility(View.GONE);
				barAction.setVisibility(View.GONE);
			} else {
				btnMode.setVisibility(View.VISIBLE);
				if (isEditMode) {
					barAction.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * Shared by the adapter, both click handlers and loadData; grid positions index directly into
	 * it.
	 */
	private final List<ItemData> data = new ArrayList<PhotoPreviewActivity.ItemData>();

	private class ItemData {
		SubmitItem si;
		Func func;
		boolean isSelected;
		Bitmap bitmap;

		ItemData(SubmitItem submitItem, Func f) {
			si = submitItem;
			func = f;
		}
	}

	/**
	 * The photo fills a size by size cell, and a 40dp check icon sits top-right with 10dp margins.
	 */
	private class ItemView extends FrameLayout {
		ImageView imgIcon;
		ImageView imgPhoto;
		ItemData itemData;

		public ItemView(Context context) {
			super(context);
			imgPhoto = new ImageView(context);
			addView(imgPhoto, size, size);
			int iconSize = (int) (context.getResources().getDisplayMetrics().density * 40);
			LayoutParams lp = new LayoutParams(iconSize, iconSize, Gravity.RIGHT | Gravity.TOP);
			lp.topMargin = lp.rightMargin = (int) (context.getResources().getDisplayMetrics().density * 10);
			imgIcon = new ImageView(context);
			imgIcon.setImageResource(R.drawable.hook);
			imgIcon.setVisibility(View.GONE);
			addView(imgIcon, lp);
		}

		void update(ItemData itemData) {
			this.itemData = itemData;
			// The check mark follows the action bar's visibility, so leaving edit mode hides the
			// marks while the isSelected flags stay set.
			if (barAction.getVisibility() != View.VISIBLE) {
				imgIcon.setVisibility(View.GONE);
			} else {
				imgIcon.setVisibility(itemData.isSelected ? View.VISIBLE : View.GONE);
			}
			imgPhoto.setImageBitmap(itemData.bitmap);
		}
	}

	private class BaseAdapterImpl extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView is reused and only rebound through update.
			ItemView item = null;
			if (convertView == null)
				item = new ItemView(grid.getContext());
			else
				item = (ItemView) convertView;
			item.update(data.get(position));
			return item;
		}

	}

	@Override
	public void onClick(View v) {
		// The button shows the Cancel text while editing and the select text otherwise;
		// notifyDataSetChanged redraws the check marks to match.
		if (v == btnMode) {
			if (isEditMode) {
				barAction.setVisibility(View.GONE);
				btnMode.setText(PublicUtils.getResourceString(this, R.string.select_));
			} else {
				barAction.setVisibility(View.VISIBLE);
				btnMode.setText(PublicUtils.getResourceString(this, R.string.Cancle));
			}
			isEditMode = !isEditMode;
			adapter.notifyDataSetChanged();
		} else if (v == btnDelete) {
			// The dialog opens only if at least one item is selected; otherwise a toast asks the
			// user to choose a photo.
			if (!data.isEmpty()) {
				boolean hasSelected = false;
				for (ItemData i : data) {
					if (i.isSelected) {
						hasSelected = true;
						break;
					}
				}
				if (hasSelected) {
					dialogDelete.show();
				} else {
					ToastOrder.makeText(this, R.string.tip_choose_delete_photo, Toast.LENGTH_SHORT).show();
				}
			}
		} else if (v == btnDialogOk) {
			dialogDelete.dismiss();
			// Each selected row is deleted from the same table loadData read, and its image file
			// is removed; loadData then rebuilds the list.
			for (ItemData i : data) {
				if (i.isSelected) {
					if (isLink && !isFromLinkPriview) {
						submitItemTempDB.deleteSubmitItemById(i.si.getId());
					} else {
						submitItemDB.deleteSubmitItemById(i.si.getId());
					}
					FileHelper fileHelper = new FileHelper();
					fileHelper.deleteFile(Constants.SDCARD_PATH + i.si.getParamValue());
				}
			}
			loadData.run();
		} else if (v == btnDialogCancel) {
			dialogDelete.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In edit mode a tap flips the item's selection; otherwise PhotoActivity opens with
		// request code 1, passing the item's file and the source-table flags.
		ItemData item = data.get(position);
		if (isEditMode) {
			item.isSelected = !item.isSelected;
			adapter.notifyDataSetChanged();
		} else {
			Intent i = new Intent(this, PhotoActivity.class);
			i.putExtra("title", item.func.getName());
			i.putExtra("fileName", item.si.getParamValue());
			i.putExtra("submitItemId", item.si.getId());
			i.putExtra("isLink", isLink);
			i.putExtra("isFromLinkPriview", isFromLinkPriview);
			startActivityForResult(i, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The grid is reloaded only when PhotoActivity returns RESULT_OK for request 1.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			loadData.run();
		}
	}

}
