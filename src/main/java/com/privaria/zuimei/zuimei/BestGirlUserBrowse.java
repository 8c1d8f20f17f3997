/*
 * Shows a user's profile page: header stats, avatar and a pull-to-refresh photo grid, for another
 * user or for the viewer's own account. onCreate binds the views and shows a loading dialog. When
 * the app has a non-empty location string, it then starts LoadUserTask, whose background step
 * fills the activity's fields through loadUserInfo and whose onPostExecute copies them into the
 * views on the main thread. RefreshPhotosTask and FollowTask use queryUserInfo instead, which
 * refreshes only the counters and photoList. The isSelf flag, set after each load, decides both
 * the edit-versus-follow controls and whether PhotoAdapter prepends an upload cell.
 */
package com.privaria.zuimei.zuimei;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.AlwaysMarqueeTextView;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;
import com.privaria.zuimei.zuimei.api.model.UserDetail;
import com.privaria.zuimei.zuimei.api.model.UserTagItem;
import com.privaria.zuimei.zuimei.image.ImageResizer;
import com.privaria.zuimei.zuimei.view.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * 用户浏览界面
 */
public class BestGirlUserBrowse extends FragmentActivity implements
		OnClickListener {

	private int fanCount;// 粉丝个数
	private int markCount;// 关注个数
	private int giftCount;// 礼物个数
	private int rankValueA;
	private int rankValueB;
	private String downloadFileName;// 头像的文件名
	
	private Bitmap cachedBitmap;
	private AlwaysMarqueeTextView titleUserName;// 用户名
	private PhotoAdapter photoAdapter;
	Dialog loadingDialog;
	Button markButton;// 关注按钮
	private Button giftButton;// 送礼按钮
	private RadioGroup tabGroup;// 单选按钮组
	private RadioButton achieveButton;// 帖子按钮
	private RadioButton albumButton;// 相册按钮
	LinearLayout achieveLayout;// 主题帖部分的主布局，包括按钮和界面
	private LinearLayout fanLayout;// 粉丝布局
	private LinearLayout markLayout;// 关注布局
	private LinearLayout giftLayout;// 礼物布局
	private ImageResizer largeImageLoader; // 大头像加载器
	private ImageResizer smallImageLoader; // 小头像加载器(用于相册区域)
	private LinearLayout sexLayout;// 性别布局
	private LinearLayout wealthLayout;// 财富布局
	private TextView charmLabel = null;// 人气标签
	private TextView charmText = null; // 人气显示
	private TextView wealthText = null;// 财富显示
	private TextView ageText;// 年龄显示
	private TextView constellationText;// 星座显示
	private ImageView userIcon;// 用户头像
	ImageView refreshBackground;
	private TextView fanNumsText;// 粉丝个数显示
	private TextView markNumsText;// 关注个数显示
	private ImageView sexIcon;// 性别图标
	private TextView giftNumsText;// 礼物个数显示
	private Button cancelButton;// 取消按钮
	private ImageButton sendButton;// 弹出菜单按钮
	private Button messageButton;// 私信
	private int photoCount;// 照片个数
	private int wealth;// 财富值
	private int femaleCharm;// 女士人气值
	private int maleCharm;// 男士人气值

	/**
	 * Static, so it is shared by every instance of this activity; each place that replaces the
	 * toast locks on it before cancelling the old toast and creating the new one.
	 */
	static Object toastLock = new Object();
	/**
	 * Copied from getPendingCount in loadUserInfo; 1 shows the v_img badge and any other value
	 * hides it. It stays 0 when the load failed.
	 */
	private int vipFlag = 0;
	/**
	 * Raw list of UserTagItem that each load replaces wholesale with user.getImgs(). The adapter
	 * copies items out of it, so the grid only changes after clear, addPhoto and
	 * notifyDataSetChanged.
	 */
	List photoList = new ArrayList();
	/**
	 * Id of the profile owner, read from the launching intent's "ID" extra; every API call and
	 * child screen here uses it. The private-message case treats 0 as missing data.
	 */
	int userId = 0;
	RelativeLayout navLayout = null;
	PullToRefreshGridView pullRefreshGrid;
	GridView photoGrid;
	Context context;
	/**
	 * True when the loaded uid equals the logged-in client's uid. PhotoAdapter reads it on every
	 * getCount and getView call, so it must be set before notifyDataSetChanged.
	 */
	boolean isSelf = false;
	String userName, avatarUrl;
	private String sex;
	private String birthday;
	/**
	 * The app's shared helper handler. On API failures, background steps post what 1 to it
	 * (followed by opening the login screen) or what 2.
	 */
	ToastHandler handler = null;
	Toast toast = null;
	BestGirlApp app;
	/**
	 * Scroll position that is restored only when RefreshPhotosTask has to re-fetch photoGrid.
	 */
	private int selectionPosition;// GridView滚动的位置
	/**
	 * Built lazily on the first send-button tap and reused afterwards; onStop dismisses it so it
	 * does not stay open over a hidden activity.
	 */
	PopupWindow popupWindow = null; // 信封窗口

	/**
	 * Created in onCreate and shared with the refresh and ForbidUserTask paths; ForbidUserTask
	 * reuses it and only swaps its message text.
	 */
	private Dialog progressDialog;
	/**
	 * Stored as the tag of each grid cell's FrameLayout, so a recycled cell reuses its ImageView
	 * instead of rebuilding it.
	 */
	private static final class ViewHolder {
		ImageView image;
	}

	/**
	 * Initial full load. The background step runs loadUserData; then, on the main thread, this
	 * toggles the self/other controls and fills every header view and the grid. It expects a
	 * one-element String array holding the location.
	 */
	final class LoadUserTask extends AsyncTask {
		final BestGirlUserBrowse activity = BestGirlUserBrowse.this;

		public LoadUserTask() {
			super();
		}

		@Override
		protected final Object doInBackground(Object[] parameters) {

			// The only caller in this class passes a String[], so this cast of the varargs array
			// holds.
			return loadUserData((String[]) parameters);
		}

		@Override
		protected final void onPostExecute(Object result) {
			UserDetail user = (UserDetail) result;

			// Clears the static notification target id as soon as this page finishes loading,
			// whether or not the load succeeded.
			BestGirlTabActivity.notificationUserBrowseId = 0;
			if (vipFlag == 1) {
				findViewById(R.id.v_img).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.v_img).setVisibility(View.GONE);
			}
			// Null means offline or a failed profile request. Only a network-error toast is shown,
			// and the loading dialog is left up for the user to cancel.
			if (user == null) {
				synchronized (toastLock) {
					if (toast != null) {
						toast.cancel();
					}
					toast = Toast.makeText(context,
							getString(R.string.bestgirl_comment_neterror),
							Toast.LENGTH_SHORT);
					toast.show();

				}
			} else {
				// Every view update, the dialog dismissal and the refresh completion sit under
				// this check.
				if (app.getApiClient() != null) {
					// On one's own profile, follow and gift are hidden and the top-right button
					// opens profile editing. For other users the button keeps onClick's popup
					// menu.
					if (user.getUid() == app.getApiClient().getUid()) {
						isSelf = true;
						markButton.setVisibility(View.GONE);
						giftButton.setVisibility(View.GONE);
						sendButton
								.setBackgroundResource(R.drawable.bestgirl_userbrowse_edit_selector);
						sendButton
								.setOnClickListener(new EditProfileClickListener(
										this));
					} else {
						isSelf = false;
						markButton.setVisibility(View.VISIBLE);
						markButton.setText(R.string.bestgirl_attention);
						giftButton.setVisibility(View.VISIBLE);
						giftButton.setText(R.string.bestgirl_send_gifts);

					}

					sendButton.setVisibility(View.VISIBLE);

					// The placeholder avatar depends on sex: the string "man" picks the male art,
					// and any other value, including null, picks the female art.
					largeImageLoader
							.setLoadingImage("man".equals(sex) ? R.drawable.bestgirl_user_edit_portrait_male
									: R.drawable.bestgirl_user_edit_portrait);

					charmLabel
							.setText("man".equals(sex) ? R.string.bestgirl_user_browse_affine_next
									: R.string.bestgirl_user_browse_charm_next);

					// Started after the placeholder is set, so the placeholder shows while the
					// avatar downloads.
					largeImageLoader.loadImage(avatarUrl, userIcon, null, false);

					titleUserName.setText(userName);
					// Set here, on the main thread, not where loadUserInfo reads them. Men show
					// maleCharm and everyone else femaleCharm, matching the label set above.
					charmText.setText("man".equals(sex) ? (maleCharm + "")
							: (femaleCharm + ""));// 显示人气值
					wealthText.setText(wealth + "");// 显示财富值

					sexIcon.setImageResource("man".equals(sex) ? R.drawable.sex_boy
							: R.drawable.sex_girl);

					Log.d("BestGirlUserBrowse", "birthday:" + birthday);
					// CommonUtils writes the age into ageText itself from the birthday string;
					// getZodiac returns the sign text for the same string.
					CommonUtils.showAge(birthday, ageText);
					constellationText.setText(CommonUtils
							.getZodiac(birthday));

					// The album tab label is the localized word followed by the count in
					// parentheses, e.g. a count of 7 appends "(7)".
					albumButton.setText(getString(R.string.bestgirl_photo)
							+ "(" + photoCount + ")");
					fanNumsText.setText(fanCount + "");
					markNumsText.setText(markCount + "");
					giftNumsText.setText(giftCount + "");
					if (progressDialog != null) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}

					// Rebuilds the adapter's own list from photoList. Only a null photoList, not
					// an empty one, triggers the no-picture toast.
					if (photoAdapter != null) {
						photoAdapter.clear();
						if (photoList != null) {
							Iterator j = photoList.iterator();
							while (j.hasNext()) {
								UserTagItem photo = (UserTagItem) j.next();
								photoAdapter.addPhoto(photo);
							}
						} else {
							synchronized (toastLock) {
								if (toast != null) {
									toast.cancel();
								}
								toast = Toast.makeText(context,
										getString(R.string.bestgirl_no_picture),
										Toast.LENGTH_SHORT);
								toast.show();
							}
						}
						// Needed after the bulk clear and add; without it the grid keeps the old
						// item count and cells.
						photoAdapter.notifyDataSetChanged();
					}
					if (pullRefreshGrid != null) {
						pullRefreshGrid.onRefreshComplete();
					}
					super.onPostExecute(result);
				}

			}
		}

		/**
		 * Makes sure a logged-in API client exists before fetching the profile. With no client, or
		 * with uid 0, it requests one using the stored location. An ApiException posts what 2; an
		 * ApiError posts what 1 and opens login. In both cases execution still goes on to
		 * loadUserInfo.
		 */
		private UserDetail loadUserData(String... params) {
			UserDetail user = null;
			if (app.getApiClient() == null || app.getApiClient().getUid() == 0) {
				try {
					app.setApiClient(ApiService.getRefreshRank(app.getLocation()));
				} catch (ApiException e) {
					e.printStackTrace();

					// The message is stored in BestGirlApp.pendingMessage as well as being sent to
					// the handler.
					BestGirlApp.pendingMessage = Message.obtain(
							BestGirlUserBrowse.this.handler, 2);

					BestGirlApp.pendingMessage.sendToTarget();
				} catch (ApiError err) {
					err.printStackTrace();

					BestGirlApp.pendingMessage = Message.obtain(
							BestGirlUserBrowse.this.handler, 1);
					BestGirlApp.pendingMessage.sendToTarget();
					startActivity(new Intent(context, LoginActivity.class));
				}
			} 

			// params[0] is the location string that onCreate passed to execute.
			user = loadUserInfo(params[0]);

			return user;
		}

	}

	/** Deletes the photos of the given ids from the user's own page, then reloads its photos. */
	final class DeleteTask extends AsyncTask<Integer, Void, ConnectionSettings> {
		@Override
		protected ConnectionSettings doInBackground(Integer... pids) {
			try {
				// The Integer varargs are passed on as a List. Any API failure becomes a null
				// result, which onPostExecute does not look at.
				return ApiService.deleteImages(app.getLocation(), java.util.Arrays.asList((Object[]) pids));
			} catch (ApiException e) {
				return null;
			} catch (ApiError e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(ConnectionSettings result) {
			// Reloads the photos whatever the result was; "0" arrives in queryUserInfo as its
			// location argument.
			new RefreshPhotosTask().execute(new String[] { "0" });
		}
	}

	/**
	 * Pull-to-refresh reload. queryUserInfo updates the counters and photoList, then the grid gets
	 * a fresh PhotoAdapter and the counters are redrawn. Name, avatar, sex and charm views are
	 * left as they were.
	 */
	final class RefreshPhotosTask extends AsyncTask {

		final BestGirlUserBrowse outer = BestGirlUserBrowse.this;

		public RefreshPhotosTask() {
			super();
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			UserDetail user = null;
			user = queryUserInfo(((String[]) params)[0]);

			return user;
		}

		@Override
		protected final void onPostExecute(Object result) {
			UserDetail user = (UserDetail) result;
			// On failure only the pull indicator is reset, so the grid can be pulled again.
			if (user == null) {
				pullRefreshGrid.onRefreshComplete();
				return;
			}
			// isSelf is derived again on every refresh because the adapter's cell count depends on
			// it.
			if (user.getUid() == app.getApiClient().getUid()) {
				isSelf = true;
				sendButton.setBackgroundResource(R.drawable.bestgirl_userbrowse_edit_selector);
				sendButton.setOnClickListener(new UserEditClickListener(this));
			} else {

				markButton.setVisibility(View.VISIBLE);
				giftButton.setVisibility(View.VISIBLE);
				isSelf = false;
			}
			sendButton.setVisibility(View.VISIBLE);
			if (user != null) {
				if (photoAdapter != null) {
					photoAdapter.clear();
					// Replaces the adapter instead of refilling it; attaching the new one below
					// makes the grid rebuild its cells from scratch.
					photoAdapter = null;
					photoAdapter = new PhotoAdapter(getApplicationContext());
					// Re-fetches the grid from the pull-to-refresh container when the field has
					// been cleared; onDestroy sets it to null.
					if (photoGrid == null) {
						photoGrid = (GridView) pullRefreshGrid.getRefreshableView();
						photoGrid.setAdapter(photoAdapter);
						photoGrid.setSelection(selectionPosition);
					}
					photoGrid.setAdapter(photoAdapter);

					if (photoList != null) {
						Iterator j = photoList.iterator();
						while (j.hasNext()) {
							UserTagItem photo = (UserTagItem) j.next();
							photoAdapter.addPhoto(photo);
						}
					} else {
						synchronized (toastLock) {
							if (toast != null) {
								toast.cancel();
							}
							toast = Toast.makeText(context,
									getString(R.string.bestgirl_no_picture),
									Toast.LENGTH_SHORT);
							toast.show();
						}
					}
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					photoAdapter.notifyDataSetChanged();

					albumButton.setText(getString(R.string.bestgirl_photo)
							+ "(" + photoCount + ")");

					fanNumsText.setText(fanCount + "");
					markNumsText.setText(markCount + "");
					giftNumsText.setText(giftCount + "");
				}
			}
			pullRefreshGrid.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * Follow flow. It re-queries the profile to read the current follow status. Status 1 means
	 * already followed and only shows a toast; any other status starts FollowUserTask.
	 */
	final class FollowTask extends AsyncTask {
		final BestGirlUserBrowse outer = BestGirlUserBrowse.this;

		public FollowTask() {
			super();
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			UserDetail user = null;
			user = queryUserInfo(((String[]) params)[0]);

			return user;
		}

		@Override
		protected final void onPostExecute(Object result) {
			UserDetail user = (UserDetail) result;
			if (user != null) {
				if (user.getFollowStatus() == 1) {
					synchronized (toastLock) {
						if (toast != null) {
							toast.cancel();
						}
						toast = Toast
								.makeText(
										context,
										getString(R.string.bestgirl_you_have_followed),
										Toast.LENGTH_SHORT);
						toast.show();
					}
				} else {
					// FollowUserTask receives this task instance and an empty argument array.
					new FollowUserTask(this).execute(new String[0]);
				}
				super.onPostExecute(user);
			} else {
				synchronized (toastLock) {
					if (toast != null) {
						toast.cancel();
					}
					toast = Toast
							.makeText(
									context,
									getString(R.string.bestgirl_comment_neterror),
									Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}
	}

	/**
	 * Blocks userId behind a progress dialog, then closes the page whatever the server answered.
	 */
	final class ForbidUserTask extends AsyncTask {
		ForbidUserTask() {
			super();
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			ConnectionSettings user = null;
			try {
				user = ApiService.forbidUser(userId);
			} catch (ApiException e) {
				e.printStackTrace();

				BestGirlApp.pendingMessage = Message.obtain(
						BestGirlUserBrowse.this.handler, 2);

				BestGirlApp.pendingMessage.sendToTarget();
			}

			return user;
		}

		@Override
		protected final void onPostExecute(Object result) {

			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			finish();
		}

		@Override
		protected final void onPreExecute() {
			// Reuses the dialog created in onCreate and only changes its text; if none exists,
			// builds the same layout at 80% of the screen width.
			if (progressDialog == null) {
				progressDialog = new Dialog(BestGirlUserBrowse.this,
						R.style.bestgirl_dialog);
				LayoutInflater inflater = getLayoutInflater();
				View v = inflater.inflate(R.layout.bestgirl_progressdialog,
						null);
				TextView p = (TextView) v.findViewById(R.id.message);
				p.setText(R.string.forbid_user);
				int width = (int) (BestGirlMain.screenWidth * 0.8);
				v.setMinimumWidth(width);
				progressDialog.setContentView(v);
				progressDialog.setCancelable(true);
			} else {
				((TextView) progressDialog.findViewById(R.id.message))
						.setText(R.string.forbid_user);
			}
			progressDialog.show();
		}
	}

	/**
	 * Grid adapter that keeps its own copy of the photo items. When isSelf is true, position 0 is
	 * an upload cell and photo i sits at position i+1, which is why getCount adds one; for other
	 * users, positions map directly to photos.
	 */
	final class PhotoAdapter extends BaseAdapter {

		private float thumbSize;

		private List photos = new ArrayList();

		private Context context;
		private Resources r = Resources.getSystem();

		private AvatarLoader detailCache;

		private BestGirlUserBrowse owner;

		public PhotoAdapter(Context context) {
			super();

			owner = BestGirlUserBrowse.this;

			this.context = context;

			// The cell height is 114 scaled by CommonUtils for this screen, matching the 114x114
			// size that smallImageLoader is built with.
			thumbSize = CommonUtils.getScaledWidth(
					BestGirlUserBrowse.this.context, 114);
		}

		private UserTagItem getPhotoAt(int location) {

			return (UserTagItem) photos.get(location);
		}

		public final void clear() {
			photos.clear();
		}

		public final void addPhoto(UserTagItem item) {

			photos.add(item);
		}

		/**
		 * Called from onDestroy. Afterwards photos is null, so getCount reports 0 cells.
		 */
		public final void release() {
			photos.clear();
			if (detailCache != null) {
				detailCache = null;
			}

			context = null;
			photos = null;
		}

		@Override
		public final int getCount() {

			if (owner.isSelf) {
				// Example: one's own page with 3 photos gives 4 cells. A released adapter (photos
				// null) gives 0 cells, with no upload cell.
				return (photos != null) ? 1 + photos.size() : 0;
			}

			return (photos != null) ? photos.size() : 0;
		}

		@Override
		public final Object getItem(int position) {

			return getPhotoAt(position);
		}

		@Override
		public final long getItemId(int position) {

			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {

			Log.d("BestGirlUserBrowse", "position:" + position);

			// Every view this method returns is a FrameLayout carrying a ViewHolder tag, so a
			// recycled convertView can be cast and read directly.
			FrameLayout imageFrame = (FrameLayout) convertView;

			if (imageFrame == null) {

				imageFrame = new FrameLayout(context);
				// The frame fills its grid column, while the inner image has a fixed height of
				// thumbSize and CENTER_CROP fills that box without stretching.
				LayoutParams params = new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

				imageFrame.setLayoutParams(new AbsListView.LayoutParams(params));

				ImageView image = new ImageView(context);

				image.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT, (int) thumbSize));

				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				imageFrame.addView(image);

				ViewHolder holder = new ViewHolder();
				holder.image = image;
				imageFrame.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) imageFrame.getTag();

			if (!owner.isSelf) {

				String photo = getPhotoAt(position).getName();
				// The photo name is kept as the ImageView's tag and handed to smallImageLoader as
				// the image source.
				holder.image.setTag(photo);
				smallImageLoader.loadImage(photo, holder.image, null, false);
				imageFrame.setTag(holder);
			} else {
				// 自己浏览时第一格为上传按钮
				if (position == 0) {
					holder.image
							.setImageResource(R.drawable.bestgirl_user_browse_upload);
				} else {
					// Shifted by one because position 0 is the upload cell: position 3 shows
					// photos[2].
					String photo = getPhotoAt(position - 1).getName();
					holder.image.setTag(photo);
					smallImageLoader.loadImage(photo, holder.image, null, false);
					imageFrame.setTag(holder);
				}
			}

			return imageFrame;
		}
	}

	@Override
	public void onClick(View v) {
		// One click handler for the header buttons and stat rows, dispatched by view id.
		switch (v.getId()) {
		case R.id.button_cancel: // 取消
			finish();
			break;
		case R.id.button_send: // 弹出信封
			// The popup is built once. Share is always wired; report is hidden on one's own page
			// or when BestGirlApp.initialized is set; download and recommend are always hidden;
			// the delete entry is relabelled as forbid-user and shown only when initialized is
			// set.
			if (popupWindow == null) {

				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout popLayout = (LinearLayout) inflater.inflate(
						R.layout.bestgirl_details_pop_layout, null);
				popupWindow = new PopupWindow(popLayout,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				LinearLayout shareButton = (LinearLayout) popLayout
						.findViewById(R.id.bestgirl_detail_share); // 分享
				shareButton
						.setOnClickListener(new ShareClickListener(
								BestGirlUserBrowse.this));

				LinearLayout alertButton = (LinearLayout) popLayout
						.findViewById(R.id.bestgirl_detail_alert); // 举报
				if (BestGirlApp.initialized
						|| app.getApiClient().getUid() == userId) {
					alertButton.setVisibility(View.GONE);
				} else {
					alertButton
							.setOnClickListener(new AlertClickListener(
									BestGirlUserBrowse.this));
				}

				// 屏蔽下载

				popLayout.findViewById(R.id.bestgirl_detail_download)
						.setVisibility(View.GONE);

				LinearLayout deleteButton = (LinearLayout) popLayout
						.findViewById(R.id.bestgirl_detail_delete); // 屏蔽用户
				TextView detail_txt = (TextView) popLayout
						.findViewById(R.id.detail_popup_detail_txt);
				detail_txt.setText(R.string.popup_forbid_user);
				if (BestGirlApp.initialized) {
					deleteButton.setVisibility(View.VISIBLE);
					deleteButton
							.setOnClickListener(new DeleteDialogClickListener(
									BestGirlUserBrowse.this));
				} else {
					deleteButton.setVisibility(View.GONE);
				}

				// 屏蔽推荐
				popLayout.findViewById(R.id.bestgirl_detail_recommend)
						.setVisibility(View.GONE);

			}

			// 显示PopupWindow
			if (!popupWindow.isShowing()) {
				popupWindow.showAsDropDown(findViewById(R.id.button_send));

			} else {
				popupWindow.dismiss();
			}
			break;
		case R.id.image_mark:
			// 添加此用户到关注列表
			Log.d("BestGirlUserBrowse", "sessionId before login"
					+ app.getLocation());
			// With no location string the user is treated as logged out, and the login screen
			// opens instead of the follow request.
			if ("".equals(app.getLocation()) || app.getLocation() == null) {
				startActivity(new Intent(BestGirlUserBrowse.this,
						LoginActivity.class));
			} else {
				Log.d("BestGirlUserBrowse", "sessionId after login"
						+ app.getLocation());
				new FollowTask().execute(new String[] { app.getLocation() });
			}
			// After the first tap the button's listener is replaced by FollowClickListener2, so
			// later taps no longer reach this case.
			markButton.setOnClickListener(new FollowClickListener2(
					BestGirlUserBrowse.this));
			break;
		case R.id.image_gift:
			// 在此用户处送礼
			if (!CommonUtils.isNetworkAvailable(context)) {
				synchronized (toastLock) {
					if (toast != null) {
						toast.cancel();
					}
					toast = Toast.makeText(context,
							getString(R.string.bestgirl_comment_neterror),
							Toast.LENGTH_SHORT);
					toast.show();
				}
			
			} else {
				Intent intent = new Intent(context, GiftSendActivity.class);
				intent.putExtra("userId", userId);
				startActivity(intent);
			}
			break;
		case R.id.image_primessage:
			// Opens login when logged out but does not stop there: the message screen may still
			// start below if the profile data is already loaded.
			if ("".equals(app.getLocation()) || app.getLocation() == null) {
				startActivity(new Intent(BestGirlUserBrowse.this,
						LoginActivity.class));
			}
			// 发送私信
			if (userId != 0 && avatarUrl != null && userName != null) {
				Intent intent = new Intent(context, BestGirlPersonalMsg.class);
				intent.putExtra("uid", userId);
				intent.putExtra("senderIcon", avatarUrl);
				intent.putExtra("senderName", userName);
				intent.putExtra("sex", sex);
				intent.putExtra("birthday", birthday);
				startActivity(intent);

			} else {
				Toast.makeText(context,
						getResources().getString(R.string.bestgirl_get_data_fail),
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.line_sex:
			// 查看人气排行榜
			Intent intent = new Intent(context, RankManorGirlActivity.class);
			intent.putExtra("uid", userId);
			// The rank screen takes sex as an int: 0 for "man" and 1 for anything else, including
			// null.
			if ("man".equals(sex)) {
				intent.putExtra("sex", 0);
				startActivity(intent);
			} else {
				intent.putExtra("sex", 1);
				startActivity(intent);
			}

			break;
		case R.id.line_wealth:
			// 财富排行榜
			Intent wealthIntent = new Intent(context, RankManorGirlActivity.class);
			wealthIntent.putExtra("uid", userId);

			if ("man".equals(sex)) {
				wealthIntent.putExtra("sex", 0);
				startActivity(wealthIntent);
			} else {
				wealthIntent.putExtra("sex", 1);

				startActivity(wealthIntent);
			}
			break;
		case R.id.fan_layout:// 粉丝布局
			Intent fansIntent = new Intent(context,
					FansListActivity.class);
			fansIntent.putExtra("uid", userId);
			// Type 3 here and type 4 in the next case pick which list FansListActivity shows;
			// number passes the count already shown on the page.
			fansIntent.putExtra("type", 3);
			fansIntent.putExtra("number", fanCount);
			startActivity(fansIntent);
			break;
		case R.id.mark_layout:// 用户关注布局
			Intent followsIntent = new Intent(context,
					FansListActivity.class);
			followsIntent.putExtra("uid", userId);
			followsIntent.putExtra("type", 4);
			followsIntent.putExtra("number",markCount);
			startActivity(followsIntent);
			break;
		case R.id.gift_layout:// 礼物布局
			//显示该用户收到的礼物
			Intent giftsIntent = new Intent(context, GiftsMyActivity.class);
			giftsIntent.putExtra("uid", userId);
			giftsIntent.putExtra("num", giftCount);
			startActivity(giftsIntent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views and the adapter are bound before LoadUserTask starts. Its onPostExecute is posted
		// to the main thread, so it cannot run before onCreate returns, and sendButton is assigned
		// by then.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bestgirl_user_browse);

		// 提示
		SharedPreferences sharedPreference = getSharedPreferences(
				"user_browse_nav", Context.MODE_PRIVATE);

		// First visit only: a guide overlay covers the page. onKeyDown clears the "first" flag
		// when it dismisses the overlay.
		if (sharedPreference.getBoolean("first", true)) {
			navLayout = (RelativeLayout) findViewById(R.id.bestgirl_userbrowser_nav);
			navLayout.setVisibility(View.VISIBLE);
			navLayout
					.setOnClickListener(new TipDismissListener(this,
							sharedPreference));
		}
		// 获取用户的id
		userId = getIntent().getExtras().getInt("ID");
		Log.d("browse", userId + "");
		app = (BestGirlApp) getApplication();

		Log.d("BestGirlUserBrowse",
				"self uid:" + (app.getApiClient() != null ? app.getApiClient().getUid() : 0));

		handler = app.getHelper();
		context = this;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Two loaders: 154x154 for the header avatar and 114x114 for the grid thumbnails.
		largeImageLoader = BestGirlApp.createImageLoader(context, 154, 154);

		smallImageLoader = BestGirlApp.createImageLoader(context, 114, 114);

		userIcon = (ImageView) findViewById(R.id.image_usericon);
		titleUserName = (AlwaysMarqueeTextView) findViewById(R.id.title_user_name);
		sexIcon = (ImageView) findViewById(R.id.image_sex);
		refreshBackground = (ImageView) findViewById(R.id.pull_refresh_bg);
		markButton = (Button) findViewById(R.id.image_mark);
		giftButton = (Button) findViewById(R.id.image_gift);
		ageText = (TextView) findViewById(R.id.text_age);
		constellationText = (TextView) findViewById(R.id.text_constellation);
		fanNumsText = (TextView) findViewById(R.id.text_fanNums);
		giftNumsText = (TextView) findViewById(R.id.text_giftNums);
		markNumsText = (TextView) findViewById(R.id.text_markNums);
		// 分别显示魅力值和财富
		charmLabel = (TextView) findViewById(R.id.charm);

		charmText = (TextView) findViewById(R.id.text_charm);
		wealthText = (TextView) findViewById(R.id.text_wealth);
		achieveLayout = (LinearLayout) findViewById(R.id.achieve_layout);
		achieveLayout.setVisibility(View.GONE);
		fanLayout = (LinearLayout) findViewById(R.id.fan_layout);
		markLayout = (LinearLayout) findViewById(R.id.mark_layout);
		giftLayout = (LinearLayout) findViewById(R.id.gift_layout);
		sexLayout = (LinearLayout) findViewById(R.id.line_sex);
		wealthLayout = (LinearLayout) findViewById(R.id.line_wealth);
		messageButton = (Button) findViewById(R.id.image_primessage);
		// Own page: no private-message button. When the client is not ready yet, the button stays
		// visible.
		if (app.getApiClient() != null && app.getApiClient().getUid() == userId) {
			messageButton.setVisibility(View.GONE);
		}
		// 设置点击事件
		markButton.setOnClickListener(BestGirlUserBrowse.this);
		giftButton.setOnClickListener(BestGirlUserBrowse.this);
		fanLayout.setOnClickListener(BestGirlUserBrowse.this);
		markLayout.setOnClickListener(BestGirlUserBrowse.this);
		giftLayout.setOnClickListener(BestGirlUserBrowse.this);
		sexLayout.setOnClickListener(BestGirlUserBrowse.this);
		wealthLayout.setOnClickListener(BestGirlUserBrowse.this);
		messageButton.setOnClickListener(BestGirlUserBrowse.this);

		tabGroup = (RadioGroup) findViewById(R.id.radio_group);
		achieveButton = (RadioButton) findViewById(R.id.button_achieve);
		albumButton = (RadioButton) findViewById(R.id.button_album);
		tabGroup.setOnCheckedChangeListener(new UserBrowseTabListener(this));
		pullRefreshGrid = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		photoGrid = (GridView) pullRefreshGrid.getRefreshableView();
		photoGrid.setVisibility(View.VISIBLE);

		photoAdapter = new PhotoAdapter(getApplicationContext());
		photoGrid.setAdapter(photoAdapter);

		photoGrid
				.setOnItemClickListener(new UserBrowseItemClickListener(this));

		pullRefreshGrid.setOnRefreshListener(new UserBrowseRefreshListener(this));

		// 数据加载
		progressDialog = new Dialog(context, R.style.bestgirl_dialog);

		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.bestgirl_progressdialog, null);

		TextView p = (TextView) v.findViewById(R.id.message);
		p.setText(R.string.loading);
		int width = (int) (BestGirlMain.screenWidth * 0.8);
		v.setMinimumWidth(width);
		progressDialog.setContentView(v);
		progressDialog.setCancelable(true);
		progressDialog.show();
		// Without a location the task never starts, so the loading dialog remains until the user
		// cancels it.
		if (app.getLocation() != null && !"".equals(app.getLocation())) {
			new LoadUserTask().execute(new String[] { app.getLocation() });
		}
		cancelButton = (Button) findViewById(R.id.button_cancel);
		sendButton = (ImageButton) findViewById(R.id.button_send);
		// Kept invisible until a successful load decides between edit mode and popup mode.
		sendButton.setVisibility(View.INVISIBLE);
		cancelButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Log.d("BestGirlUserBrowse", "shmily onDestroy invoked");

		// Detaches the adapter before releasing the grid's views and then empties the adapter, so
		// the grid never asks a released adapter for cells.
		if (photoList != null) {
			photoList.clear();
		}
		this.cachedBitmap = null;
		if (photoGrid != null) {
			photoGrid.setAdapter(null);
			releaseViewTree(photoGrid);
			photoGrid = null;
		}

		if (photoAdapter != null) {
			photoAdapter.release();
			photoAdapter = null;
		}
	}

	/** The guide overlay is gone: keys go to the page again (see onKeyDown). */
	final void init() {
		navLayout = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the guide overlay is shown, any key, back included, only dismisses it and records
		// that it was seen; the key is consumed.
		if (navLayout != null) {
			SharedPreferences sharedPreference = getSharedPreferences(
					"user_browse_nav", Context.MODE_PRIVATE);
			Editor edit = sharedPreference.edit();
			edit.putBoolean("first", false);
			edit.commit();
			navLayout.removeAllViewsInLayout();
			navLayout = null;
			return true;
		} else {
			// Back finishes the activity explicitly, and the default key handling still runs
			// afterwards.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("BestGirlUserBrowse", "onPause invoked");
		// The analytics session is paused here and resumed in onResume, keeping the pair balanced
		// per visible period.
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Lighter reload used by RefreshPhotosTask and FollowTask on their worker threads. It updates
	 * the photos and counters but not the name, avatar, sex, birthday or charm values. Offline or
	 * an ApiException returns null; an ApiError also posts what 1 and opens login.
	 */
	private UserDetail queryUserInfo(String location) {

		UserDetail user = null;
		if (CommonUtils.isNetworkAvailable(context)) {
			try {
				user = ApiService.getUserFullProfile(location,userId);
			} catch (ApiException e) {
				e.printStackTrace();

			} catch (ApiError err) {
				Message.obtain(handler, 1).sendToTarget();
				startActivity(new Intent(this, LoginActivity.class));
				err.printStackTrace();

			}

			if (user != null) {
				photoList=user.getImgs();
				photoCount = user.getCounts();
				rankValueA = user.getTotalRank();
				rankValueB = user.getTotalLikes();
				fanCount = user.getFanCounts();
				markCount = user.getFollowCounts();
				giftCount = user.getGiftCounts();

			}

		}
		return user;
	}
	
	/**
	 * Recursively clears background drawable callbacks and removes children. AdapterView children
	 * are left alone because AdapterView does not support removeAllViews; for photoGrid, itself a
	 * GridView, only its background callback is cleared.
	 */
	private void releaseViewTree(View view) {
		if (view.getBackground() != null)
			view.getBackground().setCallback(null);
		if (((view instanceof ViewGroup))
				&& (!(view instanceof AdapterView))) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				releaseViewTree(((ViewGroup) view).getChildAt(i));
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * When the network is available at the start, this makes one request, so it returns null
	 * when offline or when the request fails. It also starts a UserBrowseRequestTask.
	 */
	private UserDetail loadUserInfo(String location) {

		UserDetail user = null;
		if (CommonUtils.isNetworkAvailable(context)) {
			if (user == null) {
				try {
					// 获取用户信息
					new UserBrowseRequestTask(this, location).execute(new Integer[0]);
					user = ApiService.getUserFullProfile(location, userId);
				} catch (ApiException e) {
					e.printStackTrace();

					BestGirlApp.pendingMessage = Message.obtain(
							BestGirlUserBrowse.this.handler, 2);

					BestGirlApp.pendingMessage.sendToTarget();
				} catch (ApiError err) {
					err.printStackTrace();

					BestGirlApp.pendingMessage = Message.obtain(
							BestGirlUserBrowse.this.handler, 1);

					BestGirlApp.pendingMessage.sendToTarget();
					startActivity(new Intent(context, LoginActivity.class));
				}
			}
			// These fields are written on the worker thread and read by LoadUserTask.onPostExecute
			// after this returns.
			if (user != null) {
				avatarUrl = user.getUimg();
				vipFlag = user.getPendingCount();
				userName = user.getUname();
				sex = user.getSex();
				photoCount = user.getCounts();
				rankValueA = user.getTotalRank();
				rankValueB = user.getTotalLikes();
				fanCount = user.getFanCounts();
				markCount = user.getFollowCounts();
				giftCount = user.getGiftCounts();
				// 生日
				birthday = user.getBirthday();
				maleCharm = user.getKindrank();
				wealth = user.getWealthsrank();
				femaleCharm = user.getCharmsrank();
				// The file name is the text after the last '/', e.g. "x/y/b.jpg" gives "b.jpg";
				// with no slash, lastIndexOf returns -1 and the whole string is kept.
				downloadFileName = avatarUrl.substring(avatarUrl
						.lastIndexOf("/") + 1);
				Log.d("BestGirlUserBrowse", "downloadFileName:"
						+ downloadFileName);
				photoList = user.getImgs();
			}
		}
		return user;
	}

}
