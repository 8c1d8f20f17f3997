/*
 * Shows the user's system messages in a pull-to-refresh list, one page at a time. onCreate shows a
 * loading dialog and starts LoadTask, which fetches the page at pageIndex from ApiService on a
 * background thread. The task sends the page to MessageHandler as message 1, with arg1 set to 1
 * when the call failed. MessageHandler runs on the main thread, skips messages already in
 * seenItems, appends the rest to items, creates the adapter on first use, and ends both the dialog
 * and the refresh animation. Pulling the list goes through SysMessagePullListener, and clearOnLoad
 * decides whether a result replaces the list or extends it.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.SysMsg;
import com.privaria.zuimei.zuimei.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;

public class SysMessageMyActivity extends Activity implements View.OnClickListener
{
   private PullToRefreshListView refreshListView = null;
   private ListView listView = null;
   private TextView titleView;
   boolean clearOnLoad;
   private BestGirlApp app;
   private SysMessageAdapter adapter = null;
   private Dialog loadingDialog = null;
   /**
    * Messages already listed, kept alongside items so each message appears once. What counts as
    * the same message is decided by SysMsg's equals and hashCode.
    */
   private HashSet seenItems = null;
   private ArrayList items = null;
   private MessageHandler handler = null;
   int uid;
   /**
    * Page to request next; it starts at 0 and grows by one after each call that returns.
    */
   int pageIndex = 0;

   @Override
   public void onClick(View view)
   {
      switch(view.getId())
      {
      default:
         return;

      case R.id.bt_back: 
         finish();
         break;
      }
   }

   @Override
   protected void onCreate(Bundle bundle)
   {
      super.onCreate(bundle);
      // It must be requested before setContentView.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.bestgirl_fansorme);
      app = (BestGirlApp)getApplication();
      uid = getIntent().getIntExtra("uid", 0);
      findViewById(R.id.bt_back).setOnClickListener(this);
      titleView = (TextView)findViewById(R.id.gifts_nums);
      titleView.setText("\u7CFB\u7EDF\u6D88\u606F");
      loadingDialog = new Dialog(this, R.style.bestgirl_dialog);
      View view = getLayoutInflater().inflate(R.layout.bestgirl_progressdialog, null);
      ((TextView)view.findViewById(R.id.message)).setText(R.string.bestgirl_wait);
      // The dialog content is 80% of BestGirlMain.screenWidth, for example 576 pixels on a
      // 720-pixel-wide screen.
      view.setMinimumWidth((int)(0.80D * BestGirlMain.screenWidth));
      loadingDialog.setContentView(view);
      loadingDialog.show();
      refreshListView = (PullToRefreshListView)findViewById(R.id.gifts_pull_refresh_list);
      refreshListView.setOnRefreshListener(new SysMessagePullListener(this));
      listView = (ListView)refreshListView.getRefreshableView();
      seenItems = new HashSet();
      items = new ArrayList();
      // Built here on the main thread, so its messages are handled there. It must exist before
      // LoadTask starts, because the task sends to it.
      handler = new MessageHandler();
      LoadTask loadtask = new LoadTask(uid);
      loadtask.start();
   }

   @Override
   protected void onPause()
   {
      super.onPause();
      MobclickAgent.onPause(this);
   }

   @Override
   protected void onResume()
   {
      super.onResume();
      MobclickAgent.onResume(this);
   }

   final class MessageHandler extends Handler {

	   private SysMessageMyActivity activity;

	   MessageHandler()
       {
		   super();
           activity = SysMessageMyActivity.this;

       }
	   @Override
	   public final void handleMessage(Message message)
       {
           // Only what 1 is handled; any other code is ignored.
           switch(message.what)
           {
           default:
               return;

           case 1:
               // With clearOnLoad set, both the list and the seen-set are emptied before the new
               // page is added, so old entries can reappear. A failed call (arg1 1) keeps the list.
               if(activity.clearOnLoad && message.arg1 == 0)
               {
                   activity.seenItems.clear();
                   activity.items.clear();
               }
               // Only add messages that have not been seen yet
               for(SysMsg sysmsg : (ArrayList<SysMsg>)message.obj)
                   if(activity.seenItems.add(sysmsg))
                       activity.items.add(sysmsg);
               if(activity.clearOnLoad)
            	   activity.adapter.notifyDataSetChanged();
               // The first page creates the adapter over the shared items list. Later pages only
               // notify it, since it already holds that same list.
               if(activity.adapter == null)
               {
            	   activity.adapter = new SysMessageAdapter(activity.items, activity);
            	   activity.listView.setAdapter(activity.adapter);
               } else
               {
            	   activity.adapter.notifyDataSetChanged();
               }
               // The first result of either kind closes the loading dialog; later loads find it
               // already dismissed.
               if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
            	   activity.loadingDialog.dismiss();
               // Ends the pull animation after every result, failed ones included.
               activity.refreshListView.onRefreshComplete();
               break;
           }
       }
   }


  final class LoadTask  extends Thread{
	      private int uid;
	      private SysMessageMyActivity activity;

	      public LoadTask(int loadId)
	      {
	    	  super();
              activity = SysMessageMyActivity.this;
              uid = 0;
              uid = loadId;
	      }

	      @Override
	      public final void run()
	      {
	          // Starting empty lets a failed call fall through with nothing to add.
	          ArrayList array = new ArrayList();
	          boolean failed = false;
	          try
	          {
	              // The first load asks for page 0 and each later one for the next page. pageIndex
	              // advances only when the call returns.
	              array = (ArrayList)ApiService.getSystemMessages(activity.app.getLocation(), activity.pageIndex);
	              activity.pageIndex++;
		           if(BestGirlApp.getInstance().getApiClient().getLevelInfo() != null)
		           {
		              // The unread system message count is reset to 0 only after a successful call.
		              BestGirlApp.getInstance().getApiClient().getLevelInfo().setSysmsg(0);
		           }
	          }
	          catch(ApiException apiexception)
	          {
	              failed = true;
	              apiexception.printStackTrace();
	          }
	          catch(ApiError apierror)
	          {
	              failed = true;
	              apierror.printStackTrace();
	          }
	          // If the call threw, array is still the empty list and a message is sent. Only a
	          // null return sends nothing. The handler adds the page on the main thread.
	          if(array != null)
	          {
	              // what is 1, arg1 is the failure flag (1 failed, 0 succeeded) and obj is the
	              // page list.
	              Message message = Message.obtain(activity.handler, 1, failed ? 1 : 0, 0, array);
	              message.sendToTarget();
	          }
	      }

	  }
}
