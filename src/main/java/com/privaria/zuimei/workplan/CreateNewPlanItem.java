package com.privaria.zuimei.workplan;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.workplan.bo.WorkPlanModle;

/**
 * One item of a plan, shown as saved (number, title, content, remarks, levels; edit and delete)
 * or in edit (the same fields to fill; save and delete). The buttons show once their listener is
 * set. The levels are whole numbers; an empty one is 0.
 */
public class CreateNewPlanItem {
	private View view, saveLayout, editLayout;
	private TextView number, title, content, marks, levels;
	private EditText editTitle, editContent, editMarks, editImportant, editUrgency;
	private long itemId;
	private WorkPlanModle saveData = new WorkPlanModle();
	private Context context;

	public CreateNewPlanItem(Context context) {
		this.context = context;
		view = View.inflate(context, R.layout.workplan_item, null);
		saveLayout = view.findViewById(R.id.plan_save_layout);
		editLayout = view.findViewById(R.id.plan_edit_layout);
		number = (TextView) view.findViewById(R.id.plan_number);
		title = (TextView) view.findViewById(R.id.plan_show_title);
		content = (TextView) view.findViewById(R.id.plan_show_content);
		marks = (TextView) view.findViewById(R.id.plan_show_marks);
		levels = (TextView) view.findViewById(R.id.plan_show_levels);
		editTitle = (EditText) view.findViewById(R.id.plan_edit_title);
		editContent = (EditText) view.findViewById(R.id.plan_edit_content);
		editMarks = (EditText) view.findViewById(R.id.plan_edit_marks);
		editImportant = (EditText) view.findViewById(R.id.plan_edit_important);
		editUrgency = (EditText) view.findViewById(R.id.plan_edit_urgency);
	}

	public View getView() {
		return view;
	}

	public TextView getTextNumber() {
		return number;
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	/** true: the edit form, false: the saved item. */
	public void setSaveViewHidden(boolean hidden) {
		saveLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
		editLayout.setVisibility(hidden ? View.VISIBLE : View.GONE);
	}

	public void hiddenAllView(boolean hidden) {
		view.setVisibility(hidden ? View.GONE : View.VISIBLE);
	}

	public void setEditClickListener(View.OnClickListener listener) {
		show(R.id.plan_edit, listener);
	}

	public void setDeleteClickListener(View.OnClickListener listener) {
		show(R.id.plan_delete, listener);
		show(R.id.plan_edit_delete, listener);
	}

	public void setSaveClickListener(View.OnClickListener listener) {
		show(R.id.plan_save, listener);
	}

	private void show(int id, View.OnClickListener listener) {
		view.findViewById(id).setVisibility(View.VISIBLE);
		view.findViewById(id).setOnClickListener(listener);
	}

	public void setAllSaveInfo(WorkPlanModle modle) {
		saveData = modle;
		number.setText(String.valueOf(modle.getPlanSort()));
		title.setText(modle.getPlanTitle());
		content.setText(modle.getPlanContent());
		marks.setText(modle.getPlanMark());
		levels.setText(context.getString(R.string.att_plan_important) + " " + modle.getImportantLevel() + "  "
				+ context.getString(R.string.att_plan_urgency) + " " + modle.getRushLevel());
	}

	public WorkPlanModle getAllSaveData() {
		return saveData;
	}

	public void setAllEditInfo(WorkPlanModle modle) {
		editTitle.setText(modle.getPlanTitle());
		editContent.setText(modle.getPlanContent());
		editMarks.setText(modle.getPlanMark());
		editImportant.setText(String.valueOf(modle.getImportantLevel()));
		editUrgency.setText(String.valueOf(modle.getRushLevel()));
	}

	/** What the form holds, as an item of the same plan and number. */
	public WorkPlanModle getAllEditData() {
		WorkPlanModle modle = new WorkPlanModle();
		modle.setPlanId(saveData.getPlanId());
		modle.setPlanSort(saveData.getPlanSort());
		modle.setPlanTitle(editTitle.getText().toString());
		modle.setPlanContent(editContent.getText().toString());
		modle.setPlanMark(editMarks.getText().toString());
		modle.setImportantLevel(level(editImportant));
		modle.setRushLevel(level(editUrgency));
		return modle;
	}

	/** No title and no content. */
	public boolean isDataEmpty() {
		return TextUtils.isEmpty(editTitle.getText()) && TextUtils.isEmpty(editContent.getText());
	}

	private static int level(EditText text) {
		try {
			return Integer.parseInt(text.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
