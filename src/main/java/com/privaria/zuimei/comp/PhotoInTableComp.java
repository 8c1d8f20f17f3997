/*
 * A camera component shown inside a table row. Without a link, a photo result goes to CameraComp's
 * own handling. When linked, save returns the submit id given through setSubmitId, and location
 * and store data are read from temporary submit items, with the top-level submit (parent id 0) as
 * the fallback. The photo is then applied by settingPhoto.
 */
package com.privaria.zuimei.comp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.Submit;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.database.SubmitDB;
import com.privaria.zuimei.database.SubmitItemTempDB;

import java.util.Date;
import java.util.List;

public class PhotoInTableComp extends CameraComp{
	private String TAG = "PhotoInTableComp";
	private View view;
	private Button currentButton;
	private ImageView currentImageView;
	private boolean isLink = false;

	private int submitId;

	public PhotoInTableComp(Context context, Func func) {
		super(context, func);
		view = View.inflate(context, R.layout.photo_in_table_comp, null);
		currentButton = (Button) view.findViewById(R.id.photo_in_table_Comp);
		currentImageView = (ImageView) view
				.findViewById(R.id.photo_in_table_image);
	}

	@Override
	public void resultPhoto(String fileName, Date setStartTime) {
		((AbsBaseActivity)context).application.isSubmitActive = true;
		if(!isLink){
			super.resultPhoto(fileName, setStartTime);
		}else {
			// save is overridden to return the id from setSubmitId rather than store anything;
			// this local variable shadows the field.
			int submitId = save(fileName);
			if (compFunc.getPhotoLocationType() > -1) {
				List<SubmitItem> list = new SubmitItemTempDB(context)
						.findSubmitItemBySubmitIdAndType(submitId, 2);
				if (!list.isEmpty()) {
					SubmitItem item = list.get(0);
					forC(item.getParamValue());
				} else {
					List<Submit> submit = new SubmitDB(context)
							.findSubmitByParentId(0);
					// Reassigning the local variable here means the store lookup below also uses
					// the top-level submit's id.
					submitId = submit.get(0).getId();
					setLocation(submitId);
				}
			}

			if (compFunc.getIsImgStore() == 1) {
				// Looks for a temporary item noted "store" under submitId; without one, the
				// top-level submit's store is used instead.
				SubmitItem submitItem = new SubmitItemTempDB(
						context).findSubmitItemByNote(submitId,
						"store");
				if (submitItem == null) {
					List<Submit> submit = new SubmitDB(context)
							.findSubmitByParentId(0);
					super.setStoreWater(submit.get(0).getId());
				} else {
					setWaterStroe(getOrgStore(submitItem.getParamValue()));
				}

			}
			settingPhoto(fileName, setStartTime);
		}

		
		
	}

	public Func getFunc() {
		return this.compFunc;
	}
	
	public void setIsLink(boolean isLink){
		this.isLink = isLink;
	}

	@Override
	protected int save(String fileName) {
		return submitId;
	}
	
	public void setSubmitId(int submitId){
		this.submitId = submitId;
	}
	
	public void setValue(String value){
		this.value = value;
	}
	
	public void setName(String name){
		if(!TextUtils.isEmpty(name)){
			currentButton.setText(name);
		}
	}

	@Override
	public View getObject() {
		return view;
	}

	@Override
	public void setIsEnable(boolean isEnable) {
		// Only the button is toggled; the image view keeps its state.
		this.currentButton.setEnabled(isEnable);
	}

	public Button getCurrentButton() {
		return currentButton;
	}

	public ImageView getCurrentImageView() {
		return currentImageView;
	}
	
}
