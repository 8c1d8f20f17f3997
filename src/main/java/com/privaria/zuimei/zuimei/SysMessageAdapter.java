/*
 * Adapts a list of SysMsg objects to rows that show each message's content and its add time as a
 * yyyy-MM-dd date. Rows are inflated from bestgirl_sys_message or reused from convertView. getItem
 * returns null and getItemId returns 0 for every position, so callers must read items from the
 * list directly.
 */
package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.model.SysMsg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class SysMessageAdapter extends BaseAdapter{
    /**
     * Raw list whose elements must be SysMsg, since getView casts each one. It is held by
     * reference, not copied, so the owner's changes show after notifyDataSetChanged.
     */
    private ArrayList messages = null;
    private Context context = null;
    private LayoutInflater inflater = null;
    private ImageDownloader aid = null;

    public SysMessageAdapter(ArrayList sysMessages,Context ctx) {
        this.context = ctx;
        this.messages = sysMessages;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        aid = new ImageDownloader(this.context);
        aid.setPlaceholderMode(2);
    }


    @Override
    public final int getCount() {
        return messages.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout item;
        if(convertView==null)
            item = (RelativeLayout) inflater.inflate(R.layout.bestgirl_sys_message, null);
        else
            item = (RelativeLayout) convertView;
        TextView content = (TextView) item.findViewById(R.id.tx_message);
        content.setText(((SysMsg)messages.get(position)).getContent());
        TextView time = (TextView) item.findViewById(R.id.focus_time_txt);
        // getAddTime is treated as seconds and scaled to milliseconds; e.g. 86400 becomes
        // 86400000, one day after the epoch. It is formatted in the device's default time zone.
        time.setText(new SimpleDateFormat("yyyy-MM-dd").format(((SysMsg)messages.get(position)).getAddTime()*1000L));

        return item;
    }
}
