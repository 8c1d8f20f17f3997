/*
 * Shows one task passed in the "currentTask" intent bundle, marks it read in TaskDB, titles the
 * screen with the menu name of its module, and offers deletion behind a confirmation popup.
 * onCreate binds the views in initBase before it registers the delete listener and calls bindData,
 * since both use those views. Confirming removes the task by id and closes the screen; cancelling
 * only dismisses the popup.
 */
package com.privaria.zuimei.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.database.MainMenuDB;
import com.privaria.zuimei.database.TaskDB;
import com.privaria.zuimei.utility.Constants;

public class TaskDetailActivity extends AbsBaseActivity{
	
	private TextView headTV;
	private TextView taskDetailTitle;
	private TextView taskDetailContent;
	private TextView taskDetailData;
	private TaskDB taskDB;
	private View taskDetailDelete;
	
	private int currentTaskId;
	private int moduleId;
	
	//对话框布局对象。
	private PopupWindow popupWindow;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_list);
		
		initBase();
		taskDB=new TaskDB(this);
		
		taskDetailDelete.setOnClickListener(this);
		
		bindData();
	}

	/** Binds the views of notify_list that this screen fills. */
	@Override
	public void initBase() {
		super.initBase();
		headTV = (TextView) findViewById(R.id.tv_title);
		taskDetailTitle = (TextView) findViewById(R.id.tv_name);
		taskDetailContent = (TextView) findViewById(R.id.tv_content);
		taskDetailData = (TextView) findViewById(R.id.tv_createTime);
		taskDetailDelete = findViewById(R.id.notify_detail_delete);
	}

	private void bindData() {
		// getBundleExtra returns null when the extra is absent, so the launching intent must carry
		// "currentTask" or the next line throws.
		Bundle data = this.getIntent().getBundleExtra("currentTask");
		taskDetailTitle.setText(data.getString("currentTaskTitle"));
		taskDetailContent.setText(data.getString("currentTaskDetail"));
		taskDetailData.setText(data.getString("currentTaskData"));
		// Bundle.getInt yields 0 for a missing key, so an absent id becomes 0 rather than failing.
		currentTaskId=data.getInt("currentTaskId");
		//标记为已读状态。
		taskDB.updateTaskReadStateById(currentTaskId,0);
		//根据module 找模块名
		moduleId = data.getInt("moduleId");
		MainMenuDB mainMenuDB=new MainMenuDB(this);
		Menu currentMenu = mainMenuDB.findMenuListByMenuId(moduleId);
		// The module id must match a stored menu, since the result is used without a null check.
		headTV.setText(currentMenu.getName());
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.notify_detail_delete:
			v.setEnabled(false);
			showDeleteDialog();
			v.setEnabled(true);
			break;

		default:
			break;
		}
	}
	private void deleteTask(int id){
		// An id of -1 skips the database delete but still closes the screen.
		if(id !=-1){
			taskDB.deleteTaskById(id);
		}
		finish();
	}
	//弹出对话框
	private void showDeleteDialog() {
		View contentView = View.inflate(this, R.layout.delete_prompt, null);
		// Passing true makes the full-screen popup focusable, so it receives input while it is
		// shown.
		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,	true);
		popupWindow.setAnimationStyle(R.style.popupwindow);
		//注意弹出popupWindow的位置
		popupWindow.showAsDropDown(
				taskDetailDelete, 0, -(Constants.SCREEN_HEIGHT/5));

		
		contentView.findViewById(R.id.btn_confirm)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						// The popup is dismissed first because deleteTask ends with finish().
						deleteTask(currentTaskId);
					}
				});
		contentView.findViewById(R.id.btn_canceled)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
	}
}
