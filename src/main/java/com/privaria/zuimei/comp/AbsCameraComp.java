package com.privaria.zuimei.comp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.LocationResult;
import com.privaria.zuimei.func.AbsFuncActivity;
import com.privaria.zuimei.utility.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A photo control. The form's screen takes the photo (file under PHOTO_PATH) and hands it to
 * resultPhoto; the subclass keeps it in the form and names the store and the place, which
 * settingPhoto then writes on the photo with the time it was taken.
 */
public abstract class AbsCameraComp extends Component {
	public static final String PHOTO_PATH = Constants.SDCARD_PATH + "photo/";
	public static final int REQUEST_PHOTO_TABLE = 1101;
	public static final int REQUEST_PHOTO_ALBUM_TABLE = 1102;

	protected Context context;
	public int menuId;
	public String menuName;
	public Integer menuType;
	private String waterStore;
	private LocationResult locationResult;

	public AbsCameraComp(Context context, Func func) {
		this.context = context;
		this.compFunc = func;
		this.type = func.getType();
		this.param = func.getFuncId();
		if (context instanceof AbsFuncActivity) {
			AbsFuncActivity activity = (AbsFuncActivity) context;
			menuId = activity.menuId;
			menuName = activity.menuName;
			menuType = activity.menuType;
		}
	}

	/** The photo fileName (under PHOTO_PATH), taken at datetaken. */
	public abstract void resultPhoto(String fileName, Date datetaken);

	public void setWaterStroe(String store) {
		waterStore = store;
	}

	public void setLocationResult(LocationResult locationResult) {
		this.locationResult = locationResult;
	}

	/** Keeps the photo as the control's value and writes store, place and time on it. */
	public void settingPhoto(String fileName, Date datetaken) {
		value = fileName;
		List<String> lines = new ArrayList<String>();
		if (!TextUtils.isEmpty(waterStore)) {
			lines.add(waterStore);
		}
		if (locationResult != null) {
			lines.add(TextUtils.isEmpty(locationResult.getAddress())
					? locationResult.getLongitude() + "," + locationResult.getLatitude() : locationResult.getAddress());
		}
		if (datetaken != null) {
			lines.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(datetaken));
		}
		File file = new File(PHOTO_PATH, fileName);
		Bitmap source = BitmapFactory.decodeFile(file.getPath());
		if (source == null || lines.isEmpty()) {
			return;
		}
		Bitmap photo = source.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(photo);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.YELLOW);
		paint.setTextSize(Math.max(12, photo.getWidth() / 24));
		float y = photo.getHeight() - paint.getTextSize() * lines.size();
		for (String line : lines) {
			canvas.drawText(line, paint.getTextSize() / 2, y, paint);
			y += paint.getTextSize();
		}
		File tmp = new File(file.getPath() + ".tmp");
		try {
			FileOutputStream out = new FileOutputStream(tmp);
			boolean written = photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			if (!written || !tmp.renameTo(file)) {
				tmp.delete();
			}
		} catch (Exception e) {
			tmp.delete();
			e.printStackTrace();
		}
	}

	/** Opens the camera for a photo of a table row, kept as photoName. */
	public void startPhotoTable(String photoName) {
		new File(PHOTO_PATH).mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PHOTO_PATH, photoName)));
		((Activity) context).startActivityForResult(intent, REQUEST_PHOTO_TABLE);
	}

	/** Opens the album to choose a photo for a table row. */
	public void startPhotoAlbumTable() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		((Activity) context).startActivityForResult(intent, REQUEST_PHOTO_ALBUM_TABLE);
	}
}
