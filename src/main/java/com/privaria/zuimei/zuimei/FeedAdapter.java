/*
 * Fills a list view with rows showing who liked the user's photos. Each row shows the liker's
 * picture, name, sex icon and age, the like time as relative or dated text, and a thumbnail of the
 * liked photo. Two image downloaders fill the two pictures, and each picture gets a click listener
 * that is handed this adapter and the row position. DetailLoadTask fetches one picture's detail in
 * the background, reports failures through the app helper handler, and opens the details screen
 * with that picture as its only item.
 */
package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.ImageDetail;
import com.privaria.zuimei.zuimei.api.model.UserMyLikes;
import com.privaria.zuimei.zuimei.api.model.UserTagItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class FeedAdapter extends BaseAdapter {

  /**
   * Backing list: the row count and every row read it directly, so it must not be null.
   */
  ArrayList<UserMyLikes> items = null;
  Context context = null;
  private LayoutInflater inflater = null;
  private BestGirlApp app = BestGirlApp.getInstance();
  /**
   * Loads the liked-photo thumbnail from getPimg into upload_image_icon, using placeholder mode 2.
   */
  private ImageDownloader avatarLoader = null;
  /**
   * Loads the liker's picture from getUimg into focus_image_icon, using placeholder mode 1.
   */
  private ImageDownloader imageLoader = null;

  public FeedAdapter(ArrayList<UserMyLikes> list, Context context) {
    this.context = context;
    this.items = list;
    inflater = (LayoutInflater) this.context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    avatarLoader = new ImageDownloader(this.context);
    avatarLoader.setPlaceholderMode(2);
    imageLoader = new ImageDownloader(this.context);
    // setMaxSize is called on the class rather than on imageLoader, so the 90 by 90 limit is not
    // tied to this one downloader.
    ImageDownloader.setMaxSize(90, 90);
    imageLoader.setPlaceholderMode(1);
  }

  @Override
  public int getCount() {
    return this.items.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Log.d("GiftsMyAdapter", items.get(position).toString());
    RelativeLayout layout = null;
    if (convertView == null) {
      layout = (RelativeLayout) inflater.inflate(
          R.layout.bestgirl_gz_upload, null);
    } else {
      layout = (RelativeLayout) convertView;
    }
    ImageView imgIcon = (ImageView) layout
        .findViewById(R.id.focus_image_icon);
    // Clears any picture left over from a recycled row, so the old image doesn't show while the
    // new one loads.
    imgIcon.setImageDrawable(null);
    // Any sex value other than "man", including null, gets the female placeholder background.
    if ("man".equals(items.get(position).getSex())) {
      imgIcon
          .setBackgroundResource(R.drawable.bestgirl_user_edit_portrait_male);
    } else {
      imgIcon
          .setBackgroundResource(R.drawable.bestgirl_user_edit_portrait);
    }
    imageLoader.display(items.get(position).getUimg(), imgIcon);
    // A new listener is created on each bind so the click stays tied to the current position after
    // the row is recycled.
    imgIcon.setOnClickListener(new ItemOpenClickListener(
        this, position));

    TextView text = (TextView) layout
        .findViewById(R.id.focus_name_txt);
    text.setText(items.get(position).getUname());

    ImageView sex = (ImageView) layout.findViewById(R.id.img_sex);
    if("man".equals(items.get(position).getSex()))
    {
      Bitmap bit = CommonUtils.decodeRaw(context, R.drawable.sex_boy, null);
      sex.setImageBitmap(bit);
    }
    else
    {
      Bitmap bit = CommonUtils.decodeRaw(context, R.drawable.sex_girl, null);  
      sex.setImageBitmap(bit);
    }
    TextView tv_age = (TextView) layout.findViewById(R.id.tx_age);
    CommonUtils.showAge(items.get(position).getBirthday(), tv_age);

    TextView message = (TextView) layout
        .findViewById(R.id.tx_message);
    // getAddTime is in seconds, so it is scaled to milliseconds before being subtracted from the
    // current time.
    long delta = System.currentTimeMillis()
        - items.get(position).getAddTime() * 1000L;
    // Up to one minute shows the just-now text. Up to one hour shows whole minutes; for example, a
    // delta of 150000 ms gives 150000 / 1000 / 60 = 2. Anything older shows the like date as
    // yyyy-MM-dd.
    if (delta <= 60 * 1000) {
      message.setText("刚刚喜欢了我的照片");
    } else if (delta <= 60 * 60 * 1000) {
      int minutes = (int) (delta / 1000 / 60);
      message.setText(minutes + "分钟前喜欢了我的照片");
    } else {
      final SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
      message.setText(formater.format(items.get(position).getAddTime() * 1000L) + "  喜欢了我的照片");
    }
    // The same local variable is reused for the second picture, the liked photo.
    imgIcon = (ImageView) layout.findViewById(R.id.upload_image_icon);
    avatarLoader.display(this.items.get(position).getPimg(), imgIcon);
    imgIcon.setOnClickListener(new ItemDownloadClickListener(
        this, position));
    return layout;
  }
  
  /**
   * Fetches one picture's detail off the UI thread, using the page value given at construction,
   * then opens the details screen from onPostExecute.
   */
  final class DetailLoadTask extends AsyncTask {

    private int page = 0;
    
    public DetailLoadTask(int page) {
      this.page = page;
    }
    @Override
    protected final Object doInBackground(Object[] params) {
      ImageDetail img = null;
      try {
        img = ApiService.getPictureDetail(
            app.getLocation(), page);
      } catch (ApiException e) {
        // An ApiException sends message 2 and an ApiError sends message 1 to the app helper; in
        // both cases img stays null.
        Message.obtain(
            app.getHelper(), 2)
            .sendToTarget();
        e.printStackTrace();
      } catch (ApiError e) {
        Message.obtain(
            app.getHelper(), 1)
            .sendToTarget();
        e.printStackTrace();
      }
      return img;
    }

    @Override
    protected final void onPostExecute(Object img) {
      ImageDetail i = (ImageDetail)img;
      // the request failed and has already been reported
      if (i == null) {
        return;
      }
      // Wraps the single detail in a one-item list, using its pid as uid, pimg as name and likes
      // as counts, and opens details at index 0.
      List<UserTagItem> newItems = new ArrayList<UserTagItem>();
      UserTagItem item = new UserTagItem();
      item.setUid(i.getPid());
      item.setName(i.getPimg());
      item.setCounts(i.getLikes());
      item.setImageDetail(i);
      newItems.add(item);
      BestGirlDetails.launch(context, newItems, 0);
    }
  }
}
