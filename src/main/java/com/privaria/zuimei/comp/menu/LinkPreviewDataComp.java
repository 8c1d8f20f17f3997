/*
 * Builds a view that lists linked submit items as an indented tree. initUI looks up a SubmitItem
 * and its Submit, resolves the Func from VisitFuncDB or FuncDB depending on the Submit's target
 * type, and adds a row named after the func and tagged with the SubmitItem. It then finds the
 * matching submit for that func's menu and recurses into each of its linked items, using level as
 * the depth of each row.
 */
package com.privaria.zuimei.comp.menu;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.Submit;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.database.SubmitDB;
import com.privaria.zuimei.database.SubmitItemDB;
import com.privaria.zuimei.database.VisitFuncDB;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能描述：跳转提交显示
 */
public class LinkPreviewDataComp extends Menu {
	private Context context;
	private View view;
	private Func func;
	private LinearLayout ll_link_priview_content;
	/**
	 * Incremented before recursing into children and decremented afterwards, so siblings get the
	 * same depth.
	 */
	private int level = 0;// 当前层级
	private int preLevel = 0;// 前一个层级

	public LinkPreviewDataComp(Context context, Func func) {
		super();
		this.context = context;
		this.func = func;

		view = View.inflate(context, R.layout.link_priview_data_comp, null);
		ll_link_priview_content = (LinearLayout) view.findViewById(R.id.ll_link_priview_content);
	}

	public void addShowDataContent(View view) {
		ll_link_priview_content.addView(view);
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void setBackgroundResource(int id) {
		view.setBackgroundResource(id);
	}

	/**
	 * 初始化链接项目显示
	 */
	public void initUI(int SubmitItemID) {
		// 打开数据库
		SubmitItemDB submitItemDB = new SubmitItemDB(context);
		SubmitDB submitDB = new SubmitDB(context);
		FuncDB funcDB = new FuncDB(context);
		// 通过SubmitItemID查找表SubmitItem
		SubmitItem submitItem = submitItemDB.findSubmitItemByFuncId(SubmitItemID);
		Submit submit = submitDB.findSubmitById(submitItem.getSubmitId());
		// Target type 2 reads the func from VisitFuncDB; every other type uses FuncDB.
		if (submit.getTargetType() == 2) {
			VisitFuncDB visitFuncDB = new VisitFuncDB(context);
			func = visitFuncDB.findFuncListByFuncIdAndTargetId(submitItem.getParamName(), submit.getTargetid());
		} else {
			func = funcDB.findFuncListByFuncIdAndTargetId(submitItem.getParamName(), submit.getTargetid());
		}
		LinkPreviewDataItem linkPreviewDataItem = new LinkPreviewDataItem(context);
		linkPreviewDataItem.setLinkName(func.getName());
		linkPreviewDataItem.setLevel(level);
		View linkView = linkPreviewDataItem.getView();
		linkView.setTag(submitItem);
		this.addShowDataContent(linkView);
		// Looks up the submit for the same plan, way and store and this func's menu, with 3 and 0
		// as further filters; its linked items become this row's children.
		int submitid = submitDB.selectSubmitIdNotCheckOut(submit.getPlanId(), submit.getWayId(), submit.getStoreId(), func.getMenuId(), 3, 0);
		List<SubmitItem> submitItems = submitItemDB.findLinkSubmitItemBySubmitId(submitid);
		if (!submitItems.isEmpty()) {
			level++;
			for (int i = 0; i < submitItems.size(); i++) {
				// Each child's paramName is parsed as a SubmitItem id and a non-numeric one throws
				// NumberFormatException. Example: a root at depth 0 has children at 1 and
				// grandchildren at 2.
				initUI(Integer.parseInt(submitItems.get(i).getParamName()));
			}
			level--;
		}
	}

	/**
	 * 是否是其它提交项
	 * 
	 * @param params
	 * @return
	 */
	public boolean isOther(String params) {
		// True only when the entire string is digits, since matches needs a full match: "42" gives
		// true, "4a" and "" give false.
		Pattern pattern = Pattern.compile("\\d+");
		Matcher matcher = pattern.matcher(params);
		return matcher.matches();
	}
}
