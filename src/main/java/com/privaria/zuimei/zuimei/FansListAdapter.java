/*
 * List adapter that renders UserBlackList entries as rows showing avatar, name, sex icon, age and
 * how long ago each entry was added. getView reuses the passed row when there is one, fills it
 * from items.get(i), and wires the avatar to an OpenUserBrowseClickListener with the row position.
 * Images load through thumbLoader. getItem returns null and getItemId returns 0, so callers must
 * index items directly.
 */
package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.model.UserBlackList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class FansListAdapter
        extends BaseAdapter {
    /**
     * Package-visible so other classes in the package can read the entries; getCount calls size on
     * it, so it must be set before the list is shown.
     */
    ArrayList items = null;
    Context context = null;
    private LayoutInflater inflater = null;
    private ImageDownloader avatarLoader = null;
    private ImageDownloader thumbLoader = null;

    public FansListAdapter(ArrayList list, Context ctx) {
        context = ctx;
        items = list;
        inflater = (LayoutInflater) ctx.getSystemService("layout_inflater");
        avatarLoader = new ImageDownloader(context);
        avatarLoader.setPlaceholderMode(2);
        thumbLoader = new ImageDownloader(context);
        // setMaxSize is static, so the 90 by 90 limit is set on the ImageDownloader class, not
        // just on thumbLoader.
        ImageDownloader.setMaxSize(90, 90);
        thumbLoader.setPlaceholderMode(1);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {
        RelativeLayout row;
        if (view == null)
        {
            row = (RelativeLayout) inflater.inflate(
                    R.layout.bestgirl_fans_my_ltem, null);
        } else {
            row = (RelativeLayout) view;
        }
        ImageView avatar = ((ImageView) row.findViewById(
                R.id.focus_image_icon));
        // Clearing the drawable first stops a reused row from showing the previous user's image
        // while the new one loads.
        avatar.setImageDrawable(null);
        if ("man".equals(((UserBlackList) items.get(i)).getSex())) {
            avatar
                    .setBackgroundResource(R.drawable.bestgirl_user_edit_portrait_male);
        } else {
            avatar
                    .setBackgroundResource(R.drawable.bestgirl_user_edit_portrait);
        }
        thumbLoader.display(
                ((UserBlackList) items.get(i)).getImg(), avatar);

        avatar.setOnClickListener(new OpenUserBrowseClickListener(this,
                i));
        ((TextView) row.findViewById(R.id.focus_name_txt))
                .setText(((UserBlackList) items.get(i)).getName());
        ImageView sexIcon = (ImageView) row
                .findViewById(R.id.img_sex);
        if (((UserBlackList) items.get(i)).getSex().equals(
                "man"))
            sexIcon
                    .setImageBitmap(CommonUtils.decodeRaw(context, R.drawable.sex_boy, null));
        else
            sexIcon
                    .setImageBitmap(CommonUtils.decodeRaw(context, R.drawable.sex_girl, null));

        TextView ageText = (TextView) row.findViewById(R.id.tx_age);
        CommonUtils.showAge(((UserBlackList) items.get(i))
                .getBirthday(), ageText);
        TextView textView = (TextView) row
                .findViewById(R.id.tx_message);
        // Elapsed time in milliseconds; getAddTime is in seconds, hence the 1000L factor, which
        // also keeps the product in long range.
        long l = System.currentTimeMillis() - ((UserBlackList) items.get(i)).getAddTime() * 1000L;
        // Up to one minute shows a fixed label. E.g. l = 150000 falls to the next branch and shows
        // 2 minutes, since 150000 / 1000 / 60 truncates to 2.
        if (l <= 60000) {
            textView.setText("刚刚");
        }
        else if (l <= 3600000) {
            int minute = (int) (l / 1000 / 60);
            textView.setText(minute + "分钟前向我曝光了");
        } else {
            // Anything older than an hour shows the add date as yyyy-MM-dd in the device's default
            // time zone.
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd");
            textView.setText(sdf.format(Long.valueOf(((UserBlackList) items
                                                 .get(i)).getAddTime() * 1000L))
                                     + " 向我曝光了");
        }
        return row;
    }
}
