/*
 * Lists the stored notices, loading further notices from NoticeDB as the user scrolls to a loading
 * footer at the bottom of the list. init runs on every onStart and rebuilds the adapter from all
 * notices. onScroll tracks the last visible position, and onScrollStateChanged pages in notices
 * older than the last one shown. A popup confirms deletion of a single notice, and onStop removes
 * the footer so the next start can add it again.
 */
package com.privaria.zuimei.notify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.adapter.NotifyListAdapter;
import com.privaria.zuimei.bo.Notice;
import com.privaria.zuimei.database.NoticeDB;

import gcg.org.debug.JLog;

import java.util.List;

public class NotifyListActivity extends AbsBaseActivity implements AbsListView.OnScrollListener{

	public NotifyListAdapter noticeListAdapter;
	private ListView notifyListView;
	private View loadingView;
	private List<Notice> noticeList;
	private NoticeDB noticeDB;
	/**
	 * Index of the last visible list position, including the footer; it is updated by onScroll.
	 */
	private int lastItem = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_list);
		// notify_list is TaskDetailActivity's too: its task fields and delete button are not the list's
		for (int id : new int[] { R.id.tv_title, R.id.tv_name, R.id.tv_createTime, R.id.tv_content, R.id.notify_detail_delete }) {
			findViewById(id).setVisibility(View.GONE);
		}
		initBase();
	}
	@Override
	protected void onStart() {
		super.onStart();
		init();
	}
	/**
	 * 初始化
	 */
	private void init(){
	    noticeDB = new NoticeDB(this);
	    loadingView = LayoutInflater.from(this).inflate(R.layout.notify_list_loading,null);
	    notifyListView = (ListView)findViewById(R.id.notify_list_listView);
	    noticeList = noticeDB.findAllNotice();
	    if(noticeList.isEmpty()){
	    	  Toast.makeText(NotifyListActivity.this, getResources()
						.getString(R.string.noNotice), Toast.LENGTH_SHORT).show();
	    }else{
	    	  // The footer is added only if none exists and the first load returned 20 or more
	    	  // notices.
	    	  if(notifyListView.getFooterViewsCount() == 0){
			    	if(noticeList.size() >= 20){
			            notifyListView.addFooterView(loadingView);
			    	}
			    }
			   notifyListView.setOnScrollListener(this);
	    }
	    noticeListAdapter = new NotifyListAdapter(this, noticeList);
	    notifyListView.setAdapter(noticeListAdapter);
	}
	// 停止滑动
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		List<Notice> tempList = noticeListAdapter.getNoticeList();
		// The footer sits at position size, so lastItem equals the notice count only while the
		// footer is visible. Example: with 20 notices, 12 as the first visible position and 9
		// visible rows, lastItem is 20 and a load starts. Without a footer, lastItem reaches at
		// most size - 1.
		if(lastItem == tempList.size() && scrollState == SCROLL_STATE_IDLE){
			try {
				// If the list is empty while lastItem is still 0, get(-1) throws, and the catch
				// swallows it.
				Notice item = tempList.get(tempList.size() - 1);
				String date = item.getCreateTime();
				getNotify(date);
				JLog.d(TAG, "date===>"+date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	// 正在滑动
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastItem = firstVisibleItem + visibleItemCount - 1;
		
		// A total of 2 to 20 positions means a short list, for example 15 notices, so the footer
		// is dropped and paging cannot start.
		if(totalItemCount < 21 && totalItemCount > 1){
			notifyListView.removeFooterView(loadingView);
		}
	}
	 /**
     * 获取更多消息后的处理
     * @param date
     */
	private void getNotify(String date){
		    // The create time of the last shown notice is the cursor for the next batch.
		    List<Notice> newList = noticeDB.findNoticeByDate(date);
		    if(!newList.isEmpty()){
		    	List<Notice> itemList = noticeListAdapter.getNoticeList();
		    	itemList.addAll(newList);
		    	noticeListAdapter.setNoticeList(itemList);
		    	// A batch of fewer than 20 is treated as the end, so the footer is removed and
		    	// paging stops.
		    	if(newList.size() < 20){
		    		notifyListView.removeFooterView(loadingView);
		    	}
		    	noticeListAdapter.notifyDataSetChanged();
		    }else{
		    	notifyListView.removeFooterView(loadingView);
		    	Toast.makeText(this,getResources().getString(R.string.notify_activity_10), Toast.LENGTH_LONG).show();
		    }
		
		JLog.d(TAG, "getNotifyThreadStart");
	}
	
	public void showDeleteDialog(final int pos,final Notice notice){
       JLog.d(TAG, "DELETEPOS==> "+pos);
	    View contentView = View.inflate(this, R.layout.delete_prompt, null);
		// The popup fills the parent and takes focus, so touches go to its buttons until it is
		// dismissed.
		final PopupWindow popupWindow = new PopupWindow(contentView,  LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.popupwindow);
		//获取屏幕的高度 
		int high = this.getWindowManager().getDefaultDisplay().getHeight();
		//显示在指定控件上一部分
		popupWindow.showAsDropDown(notifyListView, 0, -(high/4+15)); 
		contentView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				// The row is removed by its list position and the database row by the notice id,
				// so pos must still point at that notice when confirm is tapped.
				noticeList.remove(pos);
				noticeDB.deleteNoticeById(""+notice.getId());
				noticeListAdapter.notifyDataSetChanged();
			}
		});

		contentView.findViewById(R.id.btn_canceled).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
	
	/**
	 * 退出界面后移除FootView
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Removing the footer here lets init, which only adds a footer when the count is 0, add it
		// again on the next onStart.
		if(notifyListView.getFooterViewsCount() == 1){
			notifyListView.removeFooterView(loadingView);
		}
	}
}
