/*
 * Builds the "more/me" tab: a profile header filled from the app's cached UserDetail
 * (app.getApiClient()) and a ListView of MenuItem2 options drawn by the inner MoreOrMeAdapter.
 * onCreate wires views, listeners and a local broadcast receiver. onResume rebuilds the menu,
 * recomputes the message badge from the cached MsgCounts, switches between logged-in and
 * logged-out header views, and acts on notification targets kept in static fields of
 * BestGirlTabActivity. onClick routes every button by view id, and the shared autoLocateDialog
 * field holds whichever logout, nearby or auto-locate dialog was built last. Network work runs in
 * AsyncTasks and threads that report back through handler and messageHandler messages.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.ApiConstants;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;
import com.privaria.zuimei.zuimei.api.model.MsgCounts;
import com.privaria.zuimei.zuimei.api.model.UserDetail;
import com.privaria.zuimei.zuimei.service.BestgirlLocalBroadcastReceiver;

import java.util.ArrayList;

public class MoreOrMeAcitivity extends Activity implements View.OnClickListener
{
  ListView optionsList;
  MoreOrMeAdapter adapter;
  /**
   * Shared with the adapter and later with BestgirlLocalBroadcastReceiver. fillMenuItems clears
   * and refills it in place, so every holder keeps seeing the current options.
   */
  private ArrayList items = new ArrayList();
  private String versionName;
  View userLayout;
  View userInfoLayout;
  ImageButton settingButton;
  TextView nicknameText;
  TextView photoNoText;
  TextView likeTimesText;
  TextView goldText;
  TextView fansText;
  TextView attentionText;
  TextView giftText;
  ImageView bigIcon;
  BestGirlApp app;
  ImageButton refreshButton;
  TextView titleText;
  UserDetail user;
  /**
   * Static, so every instance serialises through one lock. Each guarded block cancels the previous
   * toast before showing a new one, so toasts replace each other instead of queueing.
   */
  private static Object toastLock = new Object();
  private Toast toast = null;
  /**
   * Assigned together with its editor in onResume. onClick branches that write through
   * locateSpEditor depend on onResume having run first.
   */
  SharedPreferences locateSp = null;
  private SharedPreferences.Editor locateSpEditor = null;

  /**
   * Seeds the message box item's badge in fillMenuItems; onResume overwrites that badge from
   * MsgCounts when counts are cached.
   */
  private int messageCount = 0;
  /**
   * showUserDetail compares the new avatar address against this value to skip reloading an
   * unchanged image.
   */
  String lastAvatarUrl = "";
  ToastHandler messageHandler = null;
  Context context;

  /**
   * Public and static, so other screens can set it. onResume shows the auto-locate dialog only
   * while it is true and clears it at that point, so each setting yields at most one dialog.
   */
  public static boolean afterLogin = false;
  /**
   * Receives the what codes 1 to 4 sent by LocationUploadThread and MessageFetchThread;
   * MoreOrMeMessageHandler decides what each one does.
   */
  private Handler handler = new MoreOrMeMessageHandler(this);
  
  /**
   * Checked in onResume before being reset to true there, so a false set later in the same
   * onResume (the registration path) suppresses the dialog only on the next resume.
   */
  boolean needShowAutoLocate = true;

  private UserDetail loadUser(String sessionId)
  {
    UserDetail loadedUser = null;
    if (CommonUtils.isNetworkAvailable(context))
    {
    	// Makes one attempt at the profile call. A failure posts a message (2 for
    	// ApiException, 1 for ApiError, which also opens LoginActivity) and null comes back.
    	// Null also comes back when the network check fails. This blocks, so call it from a background
    	// task, as PersonalMsgTask does.
    	if (loadedUser == null) {
    		try {
    			// A fresh ReportRequestTask starts with each call.
    			ReportRequestTask reportTask = new ReportRequestTask(this, sessionId);
    			// The report task runs alongside the profile request; nothing here waits for it or
    			// reads its result.
    			reportTask.execute(new Integer[0]);
    			loadedUser = ApiService.getUserFullProfile(sessionId, 13016);
    		} catch (ApiException e) {
    			e.printStackTrace();
    			// The message goes to messageHandler, which onCreate takes from app.getHelper(),
    			// and is also kept in BestGirlApp.pendingMessage.
    			BestGirlApp.pendingMessage = Message.obtain(messageHandler, 2);
    			BestGirlApp.pendingMessage.sendToTarget();
    		} catch (ApiError e) {
    			e.printStackTrace();
    			BestGirlApp.pendingMessage = Message.obtain(messageHandler, 1);
    			BestGirlApp.pendingMessage.sendToTarget();
    			startActivity(new Intent(context, LoginActivity.class));
    		}
    	}
    }
    return loadedUser;
  }

  /**
   * Stores the dialog in the shared autoLocateDialog field, so a later dismiss in onClick acts on
   * it. Both buttons route to this activity's onClick through the nearby_dialog_ok_btn and
   * nearby_dialog_cancel_btn ids. Its minimum width is 80% of the screen, e.g. 864 px on a 1080 px
   * screen.
   */
  static void showNearbyDialog(MoreOrMeAcitivity activity, Context context)
  {
    activity.autoLocateDialog = new Dialog(context, R.style.bestgirl_dialog);
    View layout = activity.getLayoutInflater().inflate(R.layout.bestgirl_nearby_dialog, null);
    layout.findViewById(R.id.nearby_dialog_ok_btn).setOnClickListener(activity);
    layout.findViewById(R.id.nearby_dialog_cancel_btn).setOnClickListener(activity);
    layout.setMinimumWidth((int)(BestGirlMain.screenWidth*0.8));
    activity.autoLocateDialog.setCancelable(true);
    activity.autoLocateDialog.setContentView(layout);
    activity.autoLocateDialog.show();
  }

  /**
   * Progress dialog created anew on each refresh click; the field then points at the newest one.
   */
  Dialog refreshDialog;

  final public class MoreOrMeAdapter extends BaseAdapter
  {
    private ArrayList items;
    private Context context;
    private View emptyView = null;

    public MoreOrMeAdapter(Context context, ArrayList items)
    {
      this.items = items;
      this.context = context;
    }

    public int getCount()
    {
      return items.size();
    }

    public Object getItem(int position)
    {
      return items.get(position);
    }

    public long getItemId(int position)
    {
      // Returns the MenuItem2 id given in fillMenuItems rather than the position, so an option
      // keeps its id when the optional first item shifts the others down.
      return ((MenuItem2)items.get(position)).id;
    }

    /**
     * Recycles rows: a new row is inflated and its child views are cached in a ViewHolder tag, and
     * a recycled row reuses that holder without further lookups.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
      ViewHolder viewHolder;
      LayoutInflater layoutInflater = LayoutInflater.from(context);
      if (convertView == null)
      {
    	 viewHolder = new ViewHolder();
         convertView = layoutInflater.inflate(R.layout.bestgirl_more_or_me_list_item_view, parent, false);
         viewHolder.icon = ((ImageView)convertView.findViewById(R.id.image_icon));
         viewHolder.title = ((TextView)convertView.findViewById(R.id.tx_option));
         viewHolder.version = ((TextView)convertView.findViewById(R.id.tx_verison));
         viewHolder.badge = ((Button)convertView.findViewById(R.id.message_num));
         convertView.setTag(viewHolder);
      }
      else
    	  viewHolder = (ViewHolder)convertView.getTag();
      // Every field is reset before being set again, because a recycled row still shows the
      // previous item's subtitle and badge.
      if (!items.isEmpty())
      {
        MenuItem2 item = (MenuItem2)items.get(position);

        viewHolder.icon.setBackgroundResource(item.iconResId);
        viewHolder.title.setText(item.title);
        viewHolder.version.setText("");
        viewHolder.version.setVisibility(View.GONE);
        viewHolder.badge.setVisibility(View.GONE);
        Log.v("MoreOrMeAcitivity", position+"position");
        Log.v("MoreOrMeAcitivity", item.title+"name");
        Log.v("MoreOrMeAcitivity", item.subtitle+"version");
        // In fillMenuItems only the About item has a non-empty subtitle (the version label), so
        // only that row shows the version text.
        if (!item.subtitle.equals(""))
        {
          viewHolder.version.setVisibility(View.VISIBLE);
          viewHolder.version.setText(item.subtitle);
        }
        // The badge caps its text at two digits: a count of 42 shows "42", and 100 or more shows
        // "99+".
        if (item.badgeCount != 0)
        {
          viewHolder.badge.setVisibility(View.VISIBLE);
          if (item.badgeCount >= 100)
        	  viewHolder.badge.setText("99+");
          else
        	  viewHolder.badge.setText(String.valueOf(item.badgeCount));
          
        }
        else if (item.badgeCount <= 0)
        {
        	// Zero makes the badge INVISIBLE, so the row keeps the badge's space, unlike the GONE
        	// set above.
        	viewHolder.badge.setVisibility(View.INVISIBLE);
        }
        
      }
      return convertView;
    }

    protected final class ViewHolder
    {
      public ImageView icon;
      public TextView title;
      public TextView version;
      public Button badge;
    }
  }

  /**
   * These are matched against BestGirlTabActivity.notificationMsgId at the end of onResume.
   */
  private static final int NOTIFY_APP_ACTIVITY = 1;
  private static final int NOTIFY_TO_PERSONAL_MESSAGE = 2;
  private static final int NOTIFY_TO_USER_DETAIL = 3;  //根据id跳转到个人信息Activity

  /**
   * The first option is added only when BestGirlApp.initialized is true. The message box item
   * therefore sits at index 1 in that case and at index 0 otherwise, and onResume picks the badge
   * index with the same flag.
   */
  private void fillMenuItems(ArrayList menuItems)
  {
	menuItems.clear();
    Log.d("MoreOrMeAcitivity", "mBestGirlApp.getSessionId() present:" + (app.getLocation() != null));    
	if(BestGirlApp.initialized){
	    menuItems.add(new MenuItem2(getResources().getString(R.string.bestgirl_pic_verify), "", R.drawable.bestgirl_search, 0,
	            0));
	}
	menuItems.add(new MenuItem2(getResources().getString(R.string.bestgirl_message_box), "",
			R.drawable.message_box, 2,messageCount));
    menuItems.add(new MenuItem2(getResources().getString(R.string.get_gold), "",
                R.drawable.bestgirl_buy_points, 4, 0));
      menuItems.add(new MenuItem2(getResources().getString(R.string.bestgirl_activity_details), "", R.drawable.bestgirl_more_activity_details, 5, 0));
    
    menuItems.add(new MenuItem2(getResources().getString(R.string.bestgirl_nearby),
            "", R.drawable.bestgirl_nearby, 12, 0));
    menuItems.add(new MenuItem2(getResources().getString(R.string.bestgirl_tab_sk_search),
            "", R.drawable.bestgirl_search, 9, 0));
    menuItems.add(new MenuItem2(getResources().getString(R.string.bestgirl_binding), "", R.drawable.bestgirl_more_binding, 3, 0));     
      
    menuItems.add(new MenuItem2(getResources().getString(R.string.bestgirl_invite), "", R.drawable.bestgirl_invite, 8, 0));
    menuItems.add(new MenuItem2(getResources().getString(R.string.bestgirl_my_exposure), "",
            R.drawable.bestgirl_exposure, 11, 0));  
    menuItems.add(new MenuItem2(getResources().getString(R.string.black_people), "",
            R.drawable.black_people, 10, 0));
    menuItems.add(new MenuItem2(getResources().getString(R.string.bestgirl_em_manager), "",
            R.drawable.bestgirl_more_feedback, 7, 0)); 
	
    menuItems.add(new MenuItem2(getResources().getString(R.string.bestgirl_em_help), "",
            R.drawable.bestgirl_more_help, 13, 0));
    
    
    menuItems.add(new MenuItem2(getResources().getString(R.string.bestgirl_about), getResources().getString(
        R.string.bestgirl_version) + versionName, R.drawable.bestgirl_more_about, 6, 0));
  }

  /**
   * Uses the same autoLocateDialog field as the other dialogs. Its bt_ok button reaches the logout
   * branch of onClick, and bt_cancel only cancels the dialog.
   */
  static void showLogoutDialog(MoreOrMeAcitivity activity, Context context)
  {
    activity.autoLocateDialog = new Dialog(context, R.style.bestgirl_dialog);
    View layout = activity.getLayoutInflater().inflate(R.layout.bestgirl_dialog, null);
    layout.findViewById(R.id.bt_ok).setOnClickListener(activity);
    layout.findViewById(R.id.bt_cancel).setOnClickListener(activity);
    layout.setMinimumWidth((int)(BestGirlMain.screenWidth*0.8));
    activity.autoLocateDialog.setCancelable(true);
    activity.autoLocateDialog.setContentView(layout);
    activity.autoLocateDialog.show();
  }

  /**
   * Fills the header from a freshly loaded detail. The rank line still reads the app's current
   * client, so it shows the previous cached ranks; the detail replaces the cached client only in
   * the last two lines.
   */
  static void showUserDetail(MoreOrMeAcitivity activity, UserDetail detail)
  {
    activity.nicknameText.setText(detail.getUname());
    activity.photoNoText.setText(activity.getResources().getString(R.string.bestgirl_photo) + "(" + detail.getCounts() + ")");
    if ("man".equals(activity.app.getApiClient().getSex())) {
      activity.likeTimesText.setText(activity.getString(R.string.bestgirl_affine_rank) + ":" + activity.app.getApiClient().getKindrank() + activity.getString(R.string.bestgirl_me_rank));
    } else {
      activity.likeTimesText.setText(activity.getString(R.string.bestgirl_charm_rank) + ":" + activity.app.getApiClient().getCharmsrank() + activity.getString(R.string.bestgirl_me_rank));
    }
    activity.goldText.setText(detail.getGolds() + activity.getString(R.string.bestgirl_gold_coins));
    activity.fansText.setText("" + detail.getFanCounts());
    activity.attentionText.setText("" + detail.getFollowCounts());
    activity.giftText.setText("" + detail.getGiftCounts());
    // 头像地址变化时才重新加载
    if (!detail.getUimg().equals(activity.lastAvatarUrl)) {
      activity.setAvatar(detail.getSex(), detail.getUimg(), activity.bigIcon);
    }
    activity.app.clearApiClient();
    activity.app.setApiClient(detail);
  }

  /**
   * Returns true unconditionally after re-arming the auto-locate dialog.
   */
  static boolean resetAutoLocateFlag(MoreOrMeAcitivity activity)
  {
    activity.needShowAutoLocate = true;
    return true;
  }

  Dialog authenticDialog;
  Dialog autoLocateDialog;
  Dialog dialog;

  private Button authenticButton = null;
  private CharSequence authenticText = null;
  private MessageBoxReceiver messageBoxReceiver = null;
  /**
   * Request code 0 is the MessageBox screen that onResume starts for a notification. Result code 0
   * equals Activity.RESULT_CANCELED, which is also what a back press returns. In that case the
   * badge at index 1 becomes the sum of eleven counters; for example sysmsg 2, primsg 3 and the
   * rest 0 give 5. Result code 1 switches the tab host to the plaza.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    switch(requestCode){
    case 0:                               
        switch (resultCode)
        {
          case 0:
	     
              if(BestGirlApp.getInstance().getApiClient().getLevelInfo()!=null){
                  MsgCounts msgCount = BestGirlApp.getInstance().getApiClient().getLevelInfo();
        	      MenuItem2 item = (MenuItem2) items.get(1);
        	      int fuploads = msgCount.getFUploads();
        	      int fgifts = msgCount.getFGifts();
        	      int ffollows = msgCount.getFFollows();
        	      int fans = msgCount.getFans();
        	      int visitor = msgCount.getVisitor();
        	      int comments = msgCount.getComments();
        	      int likes = msgCount.getLikes();
        	      int gifts = msgCount.getGifts();
        	      int primsg = msgCount.getPrimsg();
        	      int suns = msgCount.getSuns();
        	      int sysmsg = msgCount.getSysmsg();
        	      int count = sysmsg + fuploads+fgifts+ffollows+fans+visitor+comments+likes+gifts+primsg+suns;
        	      item.badgeCount = count;
              }
           
            adapter.notifyDataSetChanged();
            break;
          case 1:
            Log.e("MoreOrMeAcitivity", "requestCode" + requestCode);
            Log.e("MoreOrMeAcitivity", "resultCode" + resultCode);
            app.getTabActivity().showPlazza();
            break;
          default:
            break;
        }
         break;
      default:break;
    }
  }

  /**
   * Back first goes to the tab activity's navigation hint. Only when that hint has nothing to
   * dismiss does the screen finish and the process end through System.exit(0).
   */
  public void onBackPressed()
  {
    if (!app.getTabActivity().dismissNavHint())
    {
      super.onBackPressed();
      System.exit(0);
    }
  }

  /**
   * user is filled lazily from the app's cached client, so the profile-based branches below read
   * whatever the app holds at click time.
   */
  public void onClick(View view)
  {
     if (user == null)
	   user = app.getApiClient();
     Intent intent = null;
    switch (view.getId())
    {
      // Logout branch. It reaches here from the logout dialog's ok button, not from the
      // authentication dialog's bt_ok, which has its own listener.
      case R.id.bt_ok:
        app.setReady(false);         
        PrefKeys.city = "";
        PrefKeys.district = "";
        app.setLocation("");
        Log.e("MoreOrMeAcitivity", "login false");
        userLayout.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        settingButton.setVisibility(View.GONE);
        titleText.setText(getResources().getString(R.string.bestgirl_tab_sk_more));
        app.getTabActivity().updateLoginViews();

        // commit() writes synchronously. Clearing the locate preferences also resets the one-time
        // auto-locate notice to its default true.
        locateSp.edit().clear().commit();
        SharedPreferences sp = getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
        // The QQ zone preferences are wiped only when the stored login type says the user signed
        // in that way.
        if(sp.getString("weibotype", "").equals("qqzone")){
        	getSharedPreferences(ApiConstants.QQ_ZONE_PREFS, Context.MODE_PRIVATE).edit().clear().commit();
        }
        sp.edit().clear().commit();
        
        // autoLocateDialog holds the logout dialog here, because showLogoutDialog stored it in
        // that field.
        autoLocateDialog.cancel();

        fillMenuItems(items);
        adapter.notifyDataSetChanged();
        break;
      case R.id.bt_cancel:
        autoLocateDialog.cancel();
        break;
      case R.id.autolocate_dialog_ok_btn:
        // 保存"自动更新开启状态"
        locateSpEditor.putBoolean("auto", true);
        locateSpEditor.commit();
        autoLocateDialog.dismiss();
    	Log.d("MoreOrMeAcitivity", "uploadLocatiton");
    	LocationClient locationClient = ((BestGirlApp) getApplication()).locationClient;
        // Coordinates use the gcj02 system and updates come every 10000 ms (10 s). The app's
        // handler and receiver listeners are added again on each press before the client starts.
        locationClient.setCoorType("gcj02");
        locationClient.setTimeSpan(10000); 
        locationClient.addLocationChangedlistener(((BestGirlApp)getApplication()).new LocationChangeHandler());
        locationClient.addRecerveListener(((BestGirlApp) getApplication()).new LocationReceiver());
        locationClient.start();
      	// 开始上传坐标信息
        LocationUploadThread uploadThread = new LocationUploadThread(locationClient);
        uploadThread.start();
        break;
      case R.id.autolocate_dialog_cancel_btn:
        locateSpEditor.putBoolean("auto", false);
        locateSpEditor.commit();
        autoLocateDialog.dismiss();
        break;
      // Shows a cancellable progress dialog, then loads the profile in UserInfoLoadTask with the
      // app's location string.
      case R.id.refresh :
    	String location = app.getLocation();
        refreshDialog = new Dialog(this, R.style.bestgirl_dialog);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.bestgirl_progressdialog, null);
        TextView tv = (TextView)layout.findViewById(R.id.message);
        tv.setText(R.string.bestgirl_dialog_refreshing);
        layout.setMinimumWidth((int)(BestGirlMain.screenWidth*0.8));
        refreshDialog.setContentView(layout);
        refreshDialog.setCancelable(true);
        refreshDialog.show();
        new UserInfoLoadTask(this, location).execute(new Void[0]);
        break;
      case R.id.setting:
        startActivity(new Intent(this, SettingActivity.class));
        break;
      case R.id.layout_userinfo:
      case R.id.user_edit_img :
        Log.d("MoreOrMeAcitivity", "onClick R.id.layout_userinfo");
        // Without a cached profile the click does nothing; otherwise the edit screen gets the
        // current name, avatar, sex, birthday and phone as extras.
        if (user != null)
        {
          intent = new Intent(this, UserEditActivity.class);
          intent.putExtra("nickname", user.getUname());
          intent.putExtra("face", user.getUimg());
          intent.putExtra("sex", user.getSex());
          intent.putExtra("birthday", user.getBirthday());
          intent.putExtra("phone", user.getPhoneno());
          startActivity(intent);
          break;
        }
        break;
      case R.id.image_bigicon:
        Log.d("MoreOrMeAcitivity", "goto userbrowser");
        Intent userIntent = new Intent(this, BestGirlUserBrowse.class);
        // Falls back to the app's cached client when user is null.
        userIntent.putExtra("ID", user != null ? user.getUid() : app.getApiClient().getUid());
        startActivity(userIntent);
        break;
      case R.id.tx_photoNO_layout:
      case R.id.tx_photoNO:
        Log.d("MoreOrMeAcitivity", "onClick R.id.tx_photoNO_layout");
        // The photo editor opens only for a ready session with a non-empty location string; logout
        // sets both of these off.
        if ((app.isReady()) && (app.getLocation() != null) && (!"".equals(app.getLocation())))
          startActivity(new Intent(this, PhotoEditActivity.class));
        break;
      case R.id.authentic:
    	  authenticDialog = new Dialog(this, R.style.bestgirl_dialog);   
          LayoutInflater inflater2 = getLayoutInflater();
          View layout2 = inflater2.inflate(R.layout.bestgirl_dialog,null);
          TextView tmp = (TextView) layout2.findViewById(R.id.message);
          tmp.setText(getResources().getString(R.string.bestgirl_authentication_info));
          View ok = layout2.findViewById(R.id.bt_ok);
          // These buttons get their own listeners, so this dialog's bt_ok never runs the logout
          // branch above.
          ok.setOnClickListener(new CameraAuthClickListener(MoreOrMeAcitivity.this));
          View cancel = layout2.findViewById(R.id.bt_cancel);
          cancel.setOnClickListener(new MoreDialogDismissListener(MoreOrMeAcitivity.this));
          layout2.setMinimumWidth((int)(BestGirlMain.screenWidth*0.8));
          authenticDialog.setCancelable(true);
          authenticDialog.setContentView(layout2);
          authenticDialog.show();
    	break;
      case R.id.bt_fans:
      {
    	  Intent fansActivity = new Intent();
    	  fansActivity.setClass(this, FansListActivity.class);
    	  Bundle bundle = new Bundle();
    	  bundle.putInt("number", user.getFanCounts());
    	  // Type 1 opens the fans list and type 2, in the next case, the follow list; uid 0 is
    	  // passed in both.
    	  bundle.putInt("type", 1);
    	  bundle.putInt("uid", 0);
    	  fansActivity.putExtras(bundle);
    	  startActivity(fansActivity);
    	  
      }
    	break;
      case R.id.bt_attention:
      {
    	  Intent followActivity = new Intent();
    	  followActivity.setClass(this, FansListActivity.class);
    	  Bundle bundle = new Bundle();
    	  bundle.putInt("number", user.getFollowCounts());
    	  bundle.putInt("type", 2);
    	  bundle.putInt("uid", 0);
    	  followActivity.putExtras(bundle);
    	  startActivity(followActivity);
      }
    	break;
      case R.id.bt_gift:
    	 Intent gifyActivity = new Intent(this, GiftsMyActivity.class);
    	 gifyActivity.putExtra("num", user.getGiftCounts());
		 startActivity(gifyActivity);
    	 break;
      
      case R.id.nearby_dialog_ok_btn:
    	  if(autoLocateDialog.isShowing())
    		  autoLocateDialog.dismiss();
    	// 保存"自动更新开启状态"
          locateSpEditor.putBoolean("auto", true);
          locateSpEditor.commit();
          
    	  Intent nearbyActivity = new Intent(this,NearbyActivity.class);
    	  nearbyActivity.putExtra("self", user);
    	  startActivity(nearbyActivity);
    	  break;
      case R.id.nearby_dialog_cancel_btn:
    	  if(autoLocateDialog.isShowing())
    		  autoLocateDialog.dismiss();    	  
    	  break;
    }
  }

  /** Called when the activity is first created. */
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The layout must be set before the findViewById calls below, which would otherwise return
    // null.
    setContentView(R.layout.bestgirl_more_or_me);
    context = this;
    app = (BestGirlApp)getApplication();
    messageHandler = app.getHelper();
    app.addActivity(this);
    optionsList = (ListView)findViewById(R.id.list_options);
    titleText = (TextView)findViewById(R.id.tx_title);
    refreshButton = (ImageButton)findViewById(R.id.refresh);
    settingButton = (ImageButton)findViewById(R.id.setting);
    bigIcon = (ImageView)findViewById(R.id.image_bigicon);
    nicknameText = (TextView)findViewById(R.id.tx_nickname);
    photoNoText = (TextView)findViewById(R.id.tx_photoNO);
    likeTimesText = (TextView)findViewById(R.id.tx_like_times);
    goldText = (TextView)findViewById(R.id.tx_gold);
    fansText = (TextView)findViewById(R.id.tx_fans);
    attentionText = (TextView)findViewById(R.id.tx_attention);
    giftText = (TextView)findViewById(R.id.tx_gift);
    userInfoLayout = findViewById(R.id.layout_userinfo);
    userLayout  = findViewById(R.id.layout_user);
    authenticButton =  (Button)findViewById(R.id.authentic);
    // Keeps the button's original label so onResume can restore it after it has shown the
    // already-authenticated text.
    authenticText = authenticButton.getText();
    findViewById(R.id.refresh).setOnClickListener(this);
    findViewById(R.id.layout_userinfo).setOnClickListener(this);
    findViewById(R.id.setting).setOnClickListener(this);
    findViewById(R.id.bt_fans).setOnClickListener(this);
    findViewById(R.id.bt_attention).setOnClickListener(this);
    findViewById(R.id.bt_gift).setOnClickListener(this);
    findViewById(R.id.authentic).setOnClickListener(this);
    bigIcon.setOnClickListener(this);
    photoNoText.setOnClickListener(this);
    versionName = AppUtils.getVersionName(this);
    Log.v("MoreOrMeAcitivity", versionName+"versionName");
    // The list is filled before the adapter wraps it, so the first layout pass already has rows.
    fillMenuItems(items);
    adapter = new MoreOrMeAdapter(this, items);
    optionsList.setAdapter(adapter);
    optionsList.setOnItemClickListener(new MoreOrMeItemClickListener(this));
    //注冊消息盒子廣播接收器
    messageBoxReceiver = new MessageBoxReceiver(this);
    LocalBroadcastManager localBC = LocalBroadcastManager.getInstance(this);
    IntentFilter intentFilter = new IntentFilter("com.privaria.zuimei.zuimei.getMessageBox");
    localBC.registerReceiver(messageBoxReceiver,intentFilter);
  }

  /**
   * Undoes onCreate: removes the activity from the app, unregisters the local receiver, empties
   * the shared list and detaches the adapter.
   */
  protected void onDestroy()
  {
    super.onDestroy();
    Log.d("MoreOrMeAcitivity", "shmily onDestroy invoked");
    app.removeActivity(this);
    if (messageBoxReceiver != null)
      LocalBroadcastManager.getInstance(this).unregisterReceiver(messageBoxReceiver);
    if (items != null)
      items.clear();
    if (optionsList != null)
    {
      optionsList.setAdapter(null);
      optionsList = null;
    }
  }

  protected void onPause()
  {
    super.onPause();
    // Pairs with MobclickAgent.onResume in onResume.
    MobclickAgent.onPause(this);
  }

  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    super.onRestoreInstanceState(savedInstanceState);
    // onResume runs after this callback and reassigns user from the app's cached client.
    user = (UserDetail)savedInstanceState.get("detail");
  }

  /**
   * Runs on every return to the tab. It rebuilds the menu, refreshes the header, badges and
   * authenticate button, then acts on any pending notification target.
   */
  protected void onResume()
  {
    super.onResume();
    Log.d("MoreOrMeAcitivity", "onResume()");
    MobclickAgent.onResume(this);
    app.addActivity(this);
    
    user = app.getApiClient();
    // Preferences and their editor are fetched again on each resume.
    locateSp = getSharedPreferences(PrefKeys.locateKey, Context.MODE_PRIVATE);
	locateSpEditor = locateSp.edit();
    Log.d("MoreOrMeAcitivity", "mLocateSp.getBoolean(LocationInfo.spNotice, true):" + locateSp.getBoolean(PrefKeys.noticeKey, true));
	Log.d("MoreOrMeAcitivity", "mAfterLogin:" + afterLogin);
	Log.d("MoreOrMeAcitivity", "mNeedShowAutoLocate:" + needShowAutoLocate);
    // The notice key defaults to true, so the dialog appears on the first resume after a login and
    // then writes false. It appears again only after logout clears these preferences.
    if(locateSp.getBoolean(PrefKeys.noticeKey, true) && afterLogin && needShowAutoLocate){
    	Log.d("MoreOrMeAcitivity", "showAutoLocateDialog");
    	afterLogin = false;
    	autoLocateDialog = new Dialog(this, R.style.bestgirl_dialog);   
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.bestgirl_autolocate_dialog,null);
        View ok = layout.findViewById(R.id.autolocate_dialog_ok_btn);
        ok.setOnClickListener(this);
        View cancel = layout.findViewById(R.id.autolocate_dialog_cancel_btn);
        cancel.setOnClickListener(this);
        layout.setMinimumWidth((int)(BestGirlMain.screenWidth*0.8));
        autoLocateDialog.setCancelable(true);
        autoLocateDialog.setContentView(layout);
        autoLocateDialog.show();
        
    	locateSpEditor.putBoolean(PrefKeys.noticeKey, false);
	    locateSpEditor.commit();
    }
    
    //最后再重置
    needShowAutoLocate = true;  
    // Rebuilding the list resets every badge to its starting count; the MsgCounts block below sets
    // the message badge again.
    fillMenuItems(items);
    adapter.notifyDataSetChanged();  
    
    
    // A missing client or uid 0 counts as having no profile. isReady alone then decides whether
    // the logged-in header is shown.
    if ((app.getApiClient() == null) || (app.getApiClient().getUid() == 0))
    {
      if (app.isReady())
      {
        Log.e("MoreOrMeAcitivity", "login true");
        userLayout.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        settingButton.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.bestgirl_tab_sk_me));
      }
      else
      {
        Log.e("MoreOrMeAcitivity", "login false");
        userLayout.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        settingButton.setVisibility(View.GONE);
        titleText.setText(getResources().getString(R.string.bestgirl_tab_sk_more));
      }
    }
    else
    {
    	nicknameText.setText(app.getApiClient().getUname());
    	photoNoText.setText(getResources().getString(R.string.bestgirl_photo) + "(" + app.getApiClient().getCounts() + ")");
    	if("man".equals(app.getApiClient().getSex())){
        	likeTimesText.setText(getString(R.string.bestgirl_affine_rank) + ":" + app.getApiClient().getKindrank() + getString(R.string.bestgirl_me_rank));
    	}else{
    		likeTimesText.setText(getString(R.string.bestgirl_charm_rank) + ":" + app.getApiClient().getCharmsrank() + getString(R.string.bestgirl_me_rank));
    	}	goldText.setText(app.getApiClient().getGolds() + "金币");
    	fansText.setText(app.getApiClient().getFanCounts()+"");
    	attentionText.setText(app.getApiClient().getFollowCounts()+"");
    	giftText.setText(app.getApiClient().getGiftCounts()+"");
        // Unlike showUserDetail, this path reloads the avatar on every resume.
        setAvatar(app.getApiClient().getSex(),app.getApiClient().getUimg(),this.bigIcon);
    }   
   
    // After registration the tab jumps to the plaza, and the auto-locate dialog is held back for
    // the next resume.
    if(LoginActivity.isRegister){
    	Log.d("MoreOrMeAcitivity", "LoginActivity.mIsRegister");
    	needShowAutoLocate = false;
    	app.getTabActivity().showPlazza();
    	LoginActivity.isRegister = false;
    }

    // The badge index follows the same initialized flag used in fillMenuItems: index 1 when the
    // extra first item exists, index 0 otherwise.
    if(BestGirlApp.getInstance().getApiClient().getLevelInfo()!=null && items!=null
    		&& adapter != null){
      MsgCounts msgCount = BestGirlApp.getInstance().getApiClient().getLevelInfo();
      
  	  
  	  if(BestGirlApp.initialized){
    	  MenuItem2 item = (MenuItem2) items.get(1);
    	  int fuploads = msgCount.getFUploads();
    	  int fgifts = msgCount.getFGifts();
    	  int ffollows = msgCount.getFFollows();
    	  int fans = msgCount.getFans();
    	  int visitor = msgCount.getVisitor();
    	  int comments = msgCount.getComments();
    	  int likes = msgCount.getLikes();
    	  int gifts = msgCount.getGifts();
    	  int primsg = msgCount.getPrimsg();
    	  int suns = msgCount.getSuns();
    	  int sysmsg = msgCount.getSysmsg();
    	  int count = sysmsg + fuploads+fgifts+ffollows+fans+visitor+comments+likes+gifts+primsg+suns;
    	  item.badgeCount = count;
  	  }else{
  		  MenuItem2 item = (MenuItem2) items.get(0);
    	  int fuploads = msgCount.getFUploads();
    	  int fgifts = msgCount.getFGifts();
    	  int ffollows = msgCount.getFFollows();
    	  int fans = msgCount.getFans();
    	  int visitor = msgCount.getVisitor();
    	  int comments = msgCount.getComments();
    	  int likes = msgCount.getLikes();
    	  int gifts = msgCount.getGifts();
    	  int primsg = msgCount.getPrimsg();
    	  int suns = msgCount.getSuns();
    	  int sysmsg = msgCount.getSysmsg();
    	  int count = sysmsg + fuploads+fgifts+ffollows+fans+visitor+comments+likes+gifts+primsg+suns;
    	  item.badgeCount = count;
  	  }
               
      }
	 
      // This and the rest of onResume run on every resume, whatever the MsgCounts check above
      // found.
      adapter.notifyDataSetChanged();
      // The receiver singleton gets the same list and adapter instances that this screen uses.
      BestgirlLocalBroadcastReceiver.getInstance().setItems(items);
      BestgirlLocalBroadcastReceiver.getInstance().setAdapter(adapter);
      
      //通知tab更新消息提示
      Intent i = new Intent("com.privaria.zuimei.zuimei.updateTabMsg");
      LocalBroadcastManager.getInstance(MoreOrMeAcitivity.this).sendBroadcast(i);
      // A pending count of exactly 1 shows the button as already authenticated and disables it
      // with the badge image visible; any other value restores the saved label and makes it
      // clickable.
      if(BestGirlApp.getInstance().getApiClient()!=null && BestGirlApp.getInstance().getApiClient().getPendingCount()==1){
    	  authenticButton.setBackgroundResource(R.drawable.bestgirl_button_v_disable);
			authenticButton.setText(R.string.bestgirl_already_authentic);
			authenticButton.setClickable(false);
			
			findViewById(R.id.v_img).setVisibility(View.VISIBLE);
		}
		else
		{
			findViewById(R.id.v_img).setVisibility(View.INVISIBLE);
			authenticButton.setBackgroundResource(R.drawable.bestgirl_button_v);
			authenticButton.setText(authenticText);
			authenticButton.setClickable(true);
		}
      
      
      //异步更新第一项的计数
      if(BestGirlApp.initialized){
    	 // Runs only when the extra first item exists, since UnreadCountTask writes its count to
    	 // index 0.
    	 new UnreadCountTask().execute(new Integer[0]); 	  
      }

      switch(BestGirlTabActivity.notificationMsgId){
      case NOTIFY_APP_ACTIVITY:
    	  Intent messageBoxIntent = new Intent(MoreOrMeAcitivity.this,MessageBox.class);
    	  // Started for result with request code 0, which onActivityResult handles.
    	  startActivityForResult(messageBoxIntent, 0);
    	  break;
      case NOTIFY_TO_PERSONAL_MESSAGE:
    	  // The id is reset here so the fetch is not repeated on the next resume.
    	  new MessageFetchThread().start();
    	  BestGirlTabActivity.notificationMsgId = 0;
    	  break;
      case NOTIFY_TO_USER_DETAIL:    	  
    	  // With no browse id set, the id stays unchanged and nothing opens.
    	  if(BestGirlTabActivity.notificationUserBrowseId != 0){
    		  BestGirlTabActivity.notificationMsgId = 0;
    		  Intent inte = new Intent(MoreOrMeAcitivity.this,BestGirlUserBrowse.class);
    		  inte.putExtra("ID", BestGirlTabActivity.notificationUserBrowseId);
    		  startActivity(inte); 
    	  }
    	  break;
      }    

  }

  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Saved under the same "detail" key that onRestoreInstanceState reads.
    outState.putSerializable("detail", app.getApiClient());
  }

  protected void onStart()
  {
    super.onStart();
    Log.d("MoreOrMeAcitivity", "shmily onStart invoked");
  }
  
  /**
   * A null or empty address leaves the view untouched. Otherwise "man" or "woman" picks a default
   * portrait background, and any other sex keeps the current one. The fixed literal address below
   * stops there without a download; any other address is fetched by ImageDownloader into the view.
   */
  final void setAvatar(String sex, String avatarUrl, ImageView imageView)
  {
    if ((avatarUrl == null) || ("".equals(avatarUrl)))
      return;
       
	 if ("man".equals(sex)) 
		 imageView.setBackgroundResource(R.drawable.bestgirl_user_edit_portrait_male);       
     else if("woman".equals(sex))
        imageView.setBackgroundResource(R.drawable.bestgirl_user_edit_portrait);

     if (("http://images.example".equals(avatarUrl)))
  	   return;
	  ImageDownloader downloader = new ImageDownloader(this);
	  downloader.setPlaceholderMode(1);
	  downloader.display(avatarUrl, imageView);
  }
  
  /**
   * Counts pictures from ApiService.getExaminePictures off the main thread. onPostExecute writes
   * the count to item 0's badge only when it is above zero, so a failed or empty fetch leaves the
   * old badge. For example 7 shows "7" and 150 shows "99+".
   */
  final class UnreadCountTask extends AsyncTask {  
	  
		@Override
		protected Object doInBackground(Object[] params) {
		  return countFriends();
		}
		@Override
		protected void onPostExecute(Object result) {
			Integer num = (Integer) result;
			if (num.intValue() > 0 && items.size()>0) {
				MenuItem2 item = (MenuItem2)items.get(0);
				item.badgeCount = num;
			    adapter.notifyDataSetChanged();
			}
		}

		private Integer countFriends() {
			int count = 0;
			try {
				count = ApiService.getExaminePictures().size();
			} catch (ApiException e) {
				e.printStackTrace();
			}
			return count;
		}
	}

  /**
   * First makes sure a cached client exists, fetching ranks by location when it is missing or has
   * uid 0, then loads a profile through loadUser. onPostExecute shows a network-error toast for
   * null, a conflict toast when the loaded uid equals the cached one, and otherwise opens
   * BestGirlPersonalMsg with the loaded profile's details.
   */
  final class PersonalMsgTask extends AsyncTask {  
	  
  		private UserDetail loadUserInBackground(String... params) {
			if ((this.activity.app.getApiClient() == null)
					|| (this.activity.app.getApiClient().getUid() == 0)) {
				try {
					this.activity.app.setApiClient(ApiService
							.getRefreshRank(this.activity.app.getLocation()));
				} catch (ApiException e) {
					e.printStackTrace();
					BestGirlApp.pendingMessage = Message.obtain(
							this.activity.messageHandler, 2);
					BestGirlApp.pendingMessage.sendToTarget();
				} catch (ApiError e) {
					e.printStackTrace();
					BestGirlApp.pendingMessage = Message.obtain(
							this.activity.messageHandler, 1);
					BestGirlApp.pendingMessage.sendToTarget();
					this.activity.startActivity(new Intent(
							this.activity.context, LoginActivity.class));
				}
			}
			// Runs even when the rank fetch above failed; loadUser then makes its own attempt.
			return this.activity.loadUser(params[0]);
		}
  		private MoreOrMeAcitivity activity = MoreOrMeAcitivity.this;
		@Override
		protected Object doInBackground(Object[] params) {
		  // Callers must pass a real String[] (for example execute(new String[]{ sessionId })). A
		  // plain Object[] argument fails this cast.
		  return loadUserInBackground((String[])params);
		}
		@Override
		protected void onPostExecute(Object result) {
			UserDetail user = (UserDetail)result;
			
			// No user means loadUser could not load the profile.
			if(user == null){
				synchronized (toastLock) {
					if (toast != null) {
						toast.cancel();
					}
					toast = Toast.makeText(context, getString(R.string.bestgirl_comment_neterror),
							Toast.LENGTH_SHORT);
					toast.show();
				}
				
			}else if(this.activity.app.getApiClient() != null){
				if(user.getUid()==this.activity.app.getApiClient().getUid()){
					synchronized (toastLock) {
						if (toast != null) {
							toast.cancel();
						}
						toast = Toast.makeText(context, getString(R.string.bestgirl_admin_conflict),
								Toast.LENGTH_SHORT);
						toast.show();
					}
					
				}else{
					Intent intent = new Intent(this.activity,BestGirlPersonalMsg.class);
					intent.putExtra("uid", 13016);	
					intent.putExtra("senderIcon", user.getUimg());
					intent.putExtra("senderName", user.getUname());
					intent.putExtra("sex", user.getSex());
					intent.putExtra("birthday", user.getBirthday());
					startActivity(intent);
					super.onPostExecute(user);
				}
			}
		}
	}
  
  /** Fetches the current activity's picture address and shows it in ActDetail. */
  final class FetchThread extends Thread {
	@Override
	public final void run() {
		try {
			ConnectionSettings result = ApiService.getActivities(app.getLocation(), 13016);
			// ActDetail opens only when the count is 0, with the label as its url; otherwise, and
			// on errors, nothing is shown.
			if (result.getCount() == 0) {
				startActivity(new Intent(MoreOrMeAcitivity.this, ActDetail.class).putExtra("url", result.getLabel()));
			}
		} catch (ApiException e) {
			e.printStackTrace();
		} catch (ApiError e) {
			e.printStackTrace();
		}
	}
  }

  /** Opens the feedback screen for the session given as its argument. */
  final class FetchTask extends AsyncTask<String, Void, String> {
	@Override
	protected String doInBackground(String... params) {
		// execute() must be given at least one argument, or this index throws. The value is passed
		// through unchanged and onPostExecute ignores it.
		return params[0];
	}

	@Override
	protected void onPostExecute(String location) {
		startActivity(new Intent(MoreOrMeAcitivity.this, Feedback.class));
	}
  }

  /**
   * Sends what 3, then waits for the location callbacks to fill PrefKeys.city or district, uploads
   * them with the app's location string and sends what 4.
   */
  final class LocationUploadThread extends Thread {

		private MoreOrMeAcitivity activity = MoreOrMeAcitivity.this;
		/**
		 * Taken when the thread object is built, so the 60 s timeout also counts any delay before
		 * start().
		 */
		private long startTime = System.currentTimeMillis();
		private LocationClient locationClient = null;
		public LocationUploadThread(LocationClient locationClient) {
			this.locationClient = locationClient;
		}

		@Override
		public final void run() {

			Message.obtain(activity.handler, 3).sendToTarget();

			// 等待定位结果，超时则停止定位
			while ((PrefKeys.city.equals("") || PrefKeys.city == null)&&(PrefKeys.district.equals("") || PrefKeys.city == null)) {
				// 60000 ms is 60 s. On timeout the listeners are removed and the client stopped,
				// and no upload or what 4 message follows.
				if ((System.currentTimeMillis() - startTime) >= 60000L) {
					locationClient.removeLocationChangedLiteners();
					locationClient.removeReceiveListeners();
					locationClient.stop();
					return;
				}
				Thread.yield();
			}

			try {
				Log.d("MoreOrMeAcitivity", PrefKeys.city);
				Log.d("MoreOrMeAcitivity", PrefKeys.district);
				ApiService.uploadLocation(activity.app.getLocation(),
						PrefKeys.city,PrefKeys.district);
				// The location client keeps running after the upload; only the timeout path stops
				// it.
				Message.obtain(activity.handler, 4).sendToTarget();
			} catch (ApiException exception) {
				exception.printStackTrace();
			} catch (ApiError e) {
				e.printStackTrace();
			}
		}
	}
  
  
	/**
	 * Sends what 3, fetches the home detail string, then sends what 2 with that string as obj when
	 * it contains "Beauty", and what 1 otherwise. On ApiException only the first message has been
	 * sent.
	 */
	final class MessageFetchThread extends Thread {
		private MoreOrMeAcitivity activity = MoreOrMeAcitivity.this;
		@Override
		public final void run() {

			this.activity.handler.sendEmptyMessage(3);
			try {
				String avatarUrl = ApiService.getHomeDetail();
				if (avatarUrl.contains("Beauty") ) {
					this.activity.handler.sendMessage(this.activity.handler.obtainMessage(2, avatarUrl));
				}
				else
					this.activity.handler.sendEmptyMessage(1);
			} catch (ApiException e) {
				e.printStackTrace();
			}
		}
	}
 

}
