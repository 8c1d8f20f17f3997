/*
 * Binds a list of blocked users to list rows that show a portrait, nickname, sex icon, age and an
 * unblock button, and runs the unblock request off the main thread. getView reads each row from
 * the shared visitors list as UserBlackList and wires click listeners that carry the row index.
 * FollowThread calls the blacklist API for one position, stores the reply in followResult and
 * posts a message whose what is that position. UnblockHandler then closes the progress dialog,
 * reads followResult and, on success, removes that index from visitors and refreshes the list.
 * FollowThread assigns followResult before it sends the message, and the handler relies on that
 * order.
 */
package com.privaria.zuimei.zuimei;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;
import com.privaria.zuimei.zuimei.api.model.UserBlackList;
import com.privaria.zuimei.zuimei.api.model.UserDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class VisitorListAdapter extends BaseAdapter {
    /**
     * Holds the caller's list by reference, and rows cast its elements to UserBlackList. Removing
     * an item after a successful unblock therefore changes the caller's list too.
     */
    ArrayList visitors = null;
    Context context = null;
    private LayoutInflater inflater = null;
    Dialog progressDialog = null;
    private Button followButton = null;
    TextView messageView = null;
    private UnblockHandler unblockHandler = null;
    private UserDetail detailCache = null;
    private ImageDownloader iconLoader = null;
    private ImageDownloader photoLoader = null;
    /**
     * Holds the reply of the latest unblock request, which FollowThread writes and UnblockHandler
     * reads. A getCount of 0 means success, and -1 means an error whose label is shown.
     */
    private ConnectionSettings followResult = null;
    private BestGirlApp app;

    public VisitorListAdapter(ArrayList list, Context context, BestGirlApp app) {
        this.app = app;
        this.context = context;
        visitors = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        iconLoader = new ImageDownloader(this.context);
        iconLoader.setPlaceholderMode(2);
        photoLoader = new ImageDownloader(this.context);
        photoLoader.setPlaceholderMode(1);
        // Created here so it binds to the Looper of the thread that builds the adapter, which is
        // normally the main thread, so handleMessage can touch views and the adapter.
        unblockHandler = new UnblockHandler();
        progressDialog = new Dialog(context, R.style.bestgirl_dialog);
        View view = inflater.inflate(R.layout.bestgirl_progressdialog, null);
        messageView = (TextView) view.findViewById(R.id.message);
        // Keeps the dialog content at least 80% of the screen width. A width of 1080 gives 864,
        // and the cast drops any fraction.
        view.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
        progressDialog.setContentView(view);
    }

    @Override
    public final int getCount() {

        return visitors.size();
    }

    @Override
    public final Object getItem(int index) {

        return null;
    }

    @Override
    public final long getItemId(int index) {

        return 0;
    }

    @Override
    public final View getView(int index, View view, ViewGroup group) {
        RelativeLayout item = null;
        // A null view means there is no recycled row, so a fresh item layout is inflated.
        // Otherwise the old row is reused, and every widget below has to be reset.
        if (view == null)
            item = (RelativeLayout) inflater.inflate(R.layout.bestgirl_blackpeople_list_item, null);
        else
            item = (RelativeLayout) view;
        //头像
        ImageView image = (ImageView) item.findViewById(R.id.image_icon);
        // Picks the default portrait by sex before display is called, so a recycled row does not
        // keep the previous user's picture. Any value other than "man" gets the female image.
        if ("man".equals(((UserBlackList) visitors.get(index)).getSex())) {
            image.setImageResource(R.drawable.bestgirl_user_edit_portrait_male);
        } else {
            image.setImageResource(R.drawable.bestgirl_user_edit_portrait);
        }

        photoLoader.display(((UserBlackList) visitors.get(index)).getImg(), image);
        // The listener gets the row index, not the user object.
        image.setOnClickListener(new AvatarClickListener(this, index));

        //昵称
        TextView nickName = (TextView) item.findViewById(R.id.focus_name_txt);
        nickName.setText(((UserBlackList) visitors.get(index)).getName());

        //性别
        ImageView sex = (ImageView) item.findViewById(R.id.img_sex);
        if ("man".equals(((UserBlackList) visitors.get(index)).getSex())) {
            sex.setImageBitmap(CommonUtils.decodeRaw(context, R.drawable.sex_boy, null));
        } else {
            sex.setImageBitmap(CommonUtils.decodeRaw(context, R.drawable.sex_girl, null));
        }

        //年龄
        TextView age = (TextView) item.findViewById(R.id.tx_age);
        // Cleared first so a recycled row shows no stale age when the birthday cannot be parsed.
        age.setText("");
        //计算用户年龄
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        int startYear = 0;
        int endYear = 0;
        int ageInt = 0;
        try {
            // A birthday that does not begin with the yyyy-MM-dd pattern throws ParseException,
            // which is caught below and leaves the age empty.
            date = fullDateFormat.parse(((UserBlackList) visitors.get(index)).getBirthday());
            startYear = Integer.valueOf(yearFormat.format(date));
            endYear = Integer.valueOf(yearFormat.format(System.currentTimeMillis()));
            // Counts only the difference of calendar years and ignores month and day. Someone born
            // late in a year and viewed early in a year 25 years later shows 25, even before the
            // birthday.
            ageInt = endYear - startYear;
            // A negative result, meaning a birth year after the current one, or a result of 100 or
            // more is shown as 0岁.
            if (ageInt < 0 || ageInt >= 100)
                age.setText("0岁");
            else
                age.setText(ageInt + "岁");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //取消拉黑
        followButton = (Button) item.findViewById(R.id.bt_follow);
        // The index is passed on, and the unblock request later uses it to find the uid and, on
        // success, to remove that row.
        followButton.setOnClickListener(new CancelBlacklistClickListener(this, index));
        return item;
    }

    final class UnblockHandler extends Handler {
        private VisitorListAdapter adapter;

        UnblockHandler() {
            super();
            adapter = VisitorListAdapter.this;
        }

        @Override
        public final void handleMessage(Message msg) {
            // The dialog is closed first so it closes whatever the reply says.
            if (adapter.progressDialog != null && adapter.progressDialog.isShowing()) {
                adapter.progressDialog.dismiss();
            }
            // On success the item at msg.what, the position FollowThread sent, is removed. A count
            // other than 0 or -1 only closes the dialog.
            if (adapter.followResult.getCount() == 0) {
                Toast.makeText(adapter.context, "取消拉黑成功", Toast.LENGTH_SHORT).show();
                // remove(int) removes by index and shifts later items down by one.
                // notifyDataSetChanged makes getView rebind the rows with fresh indices.
                adapter.visitors.remove(msg.what);
                adapter.notifyDataSetChanged();
            } else if (adapter.followResult.getCount() == -1)
                Toast.makeText(adapter.context, adapter.followResult.getLabel(), Toast.LENGTH_SHORT).show();
        }
    }

    final class FollowThread extends Thread {
        private VisitorListAdapter adapter;
        private int position = 0;

        public FollowThread(int index) {
            super();
            adapter = VisitorListAdapter.this;
            position = index;
        }

        @Override
        public final void run() {
            try {
                // The uid is read when the thread runs, so it belongs to whatever item sits at
                // position at that moment. The arguments are passed to the API unchanged.
                adapter.followResult = ApiService.setBlacklistStatus(adapter.app.getLocation(), ((UserBlackList) adapter.visitors.get(position)).getUid(), 2);
                // obtainMessage stores the position in what. The message goes out only after
                // followResult is assigned, so the handler reads this reply.
                Message msg = adapter.unblockHandler.obtainMessage(position);
                msg.sendToTarget();
            } catch (ApiException e) {
                e.printStackTrace();
            } catch (ApiError e) {
                e.printStackTrace();
            }
        }
    }
}
