/*
 * Builds one collapsible section for a questionnaire screen. The constructor inflates the layout
 * and caches its child views, setQuestion writes the header text, and setQuestionContent attaches
 * the item adapter and picks the starting state. Clicking the header row flips the list between
 * shown and hidden and swaps the arrow icon, with isShow holding the current state. Call
 * setQActivity before setQuestionContent, because the adapter is handed the activity reference
 * when it is built.
 */
package com.privaria.zuimei.activity.questionnaire;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.questionnaire.bo.Question;

import java.util.List;

/**
 * @ClassName: QuestionnaireContentView
 */
public class QuestionnaireContentView implements View.OnClickListener {
	private View					view;
	private ListViewForScrollView	lv_content_add_item_view;
	private LinearLayout			ll_content_item_title;
	private Boolean					isShow	= false;
	private ImageView				iv;
	private Context					context;
	private TextView tv_title,tv_desc;
	private Question question;
	private QuestionContentItemAdapter	questionContentItemAdapter;
	private List<Question>questionList;
	private QuestionnaireContentActivity questionnaireContentActivity ;
	/**
	 * Passed unchanged to the item adapter; this class does not read it otherwise.
	 */
	boolean isPreview;
	public QuestionnaireContentView(Context context,boolean isPreview) {
		super();
		this.context = context;
		this.isPreview=isPreview;
		iniView(context);
	}
	
	/**
	 * Runs from the constructor so that every cached view exists before any setter dereferences
	 * it.
	 */
	private void iniView(Context context) {
		view = View.inflate(context, R.layout.activity_question_content_view, null);
		lv_content_add_item_view = (ListViewForScrollView) view.findViewById(R.id.lv_content_add_item_view1111);
		ll_content_item_title = (LinearLayout) view.findViewById(R.id.ll_content_item_title);
		tv_title = (TextView)view.findViewById(R.id.tv_title);
		tv_desc = (TextView)view.findViewById(R.id.tv_desc);
		iv = (ImageView) view.findViewById(R.id.iv);
		ll_content_item_title.setOnClickListener(this);
	}
	
	public void setQuestion(Question question) {
		this.question = question;
		tv_title.setText(question.getTopic());
		tv_desc.setText(question.getRemarks());
	}
	
	/**
	 * The cast throws ClassCastException unless the context is a QuestionnaireContentActivity.
	 */
	public void setQActivity(Context context) {
		questionnaireContentActivity = (QuestionnaireContentActivity) context;
	}
	
	/**
	 * A questionSize of 0 starts the section expanded with the up arrow. Any other value starts it
	 * collapsed, and that branch leaves the icon unchanged.
	 */
	public void setQuestionContent(List<Question>questionList,int questionSize){
		this.questionList=questionList;
		questionContentItemAdapter = new QuestionContentItemAdapter(context,questionList,isPreview,false);
		questionContentItemAdapter.setQActivity2(questionnaireContentActivity);
		lv_content_add_item_view.setAdapter(questionContentItemAdapter);
		if(questionSize==0){
			lv_content_add_item_view.setVisibility(View.VISIBLE);
			iv.setImageResource(R.drawable.address_up);
			isShow = true;
		}else{
			lv_content_add_item_view.setVisibility(View.GONE);
			isShow = false;
		}
	}

	/**
	 * 动态设置listview的高度
	 * 
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		// Each item is measured with an unspecified spec and the heights are summed. One divider
		// is added between each pair of items, plus a fixed 60. For example, three 100px items
		// with 2px dividers give 300 + 2*2 + 60 = 364. An empty adapter gives 60 minus one divider
		// height.
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1))+60;
		listView.setLayoutParams(params);
	}
	
	public View getView() {
		return view;
	}

	@Override
	public void onClick(View v) {
		// Only the header row registers this listener, so only that id is handled.
		switch (v.getId()) {
		case R.id.ll_content_item_title:
			// isShow tracks whether the list is currently expanded.
			if (isShow) {
				lv_content_add_item_view.setVisibility(View.GONE);
				iv.setImageResource(R.drawable.address_down);
				isShow = false;
			} else {
				lv_content_add_item_view.setVisibility(View.VISIBLE);
				iv.setImageResource(R.drawable.address_up);
				isShow = true;
			}
			break;

		default:
			break;
		}

	}

}
