/*
 * Fills the rows of a private-message list from PrivateMsgStatus entries. Each row shows the
 * sender's avatar over a default that depends on sex, the name, a sex icon, a read or unread icon,
 * the age and a line built from the send time. The avatar gets a ProfileClickListener for that
 * message. Rows are recycled, so every field is set again on each call.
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
import com.privaria.zuimei.zuimei.api.model.PrivateMsgStatus;
import com.privaria.zuimei.zuimei.api.model.UserPrivateMsg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class PrivateMessageAdapter extends BaseAdapter
{
	/**
	 * Held by reference, not copied; getCount and getView read it directly, so changes to it must
	 * be followed by notifyDataSetChanged.
	 */
	private ArrayList items = null;
	Context context = null;

	private LayoutInflater inflater = null;

	private ImageDownloader largeImageLoader = null;
	private ImageDownloader smallImageLoader = null;

	public PrivateMessageAdapter(ArrayList items, Context ctx)
	{
		context = ctx;
		this.items = items;
		inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		largeImageLoader = new ImageDownloader(context);
		largeImageLoader.setPlaceholderMode(2);
		smallImageLoader = new ImageDownloader(context);
		smallImageLoader.setPlaceholderMode(1);
	}


	@Override
	public final int getCount()
	{
		return items.size();
	}

	@Override
	public final Object getItem(int i)
	{
		return (PrivateMsgStatus)items.get(i);
	}

	@Override
	public final long getItemId(int i)
	{
		// The id is the message's user uid, so two messages from the same user share an id.
		return ((PrivateMsgStatus)items.get(i)).getUserPrivateMsg().getUid();
	}

	@Override
	public final View getView(int i, View view, ViewGroup parent)
	{
		UserPrivateMsg privateMsg = ((PrivateMsgStatus)items.get(i)).getUserPrivateMsg();
		RelativeLayout row;
		View privateView;
		View intentionPortrait;
		View userNickname;
		if(view == null)
		{
			// Inflated without a parent, and only when no view is passed in for reuse.
			row = (RelativeLayout)inflater.inflate(R.layout.bestgirl_privatemsg_my_item, null);
		} else
		{
			row = (RelativeLayout)view;
		}
		// A recycled row may still show the previous avatar, so the image is cleared before the
		// new one loads over the default background.
		privateView = row.findViewById(R.id.focus_image_icon);
        ((ImageView) privateView).setImageDrawable(null);
		// Any sex other than exactly man, including null, gets the other default here and in the
		// sex icon below.
		if("man".equals(privateMsg.getSex()))
        privateView.setBackgroundResource(R.drawable.bestgirl_user_edit_portrait_male);
		else
        privateView.setBackgroundResource(R.drawable.bestgirl_user_edit_portrait);
		smallImageLoader.display(privateMsg.getUimg(), ((ImageView) privateView));
		((ImageView) privateView).setOnClickListener(new ProfileClickListener(this, privateMsg));
		userNickname = row.findViewById(R.id.focus_name_txt);
		((TextView)userNickname).setText(privateMsg.getName());
		intentionPortrait = row.findViewById(R.id.img_sex);
		if("man".equals(privateMsg.getSex()))
		{
			((ImageView)intentionPortrait).setImageBitmap(CommonUtils.decodeRaw(context, R.drawable.sex_boy, null));
		} else
		{
			((ImageView)intentionPortrait).setImageBitmap(CommonUtils.decodeRaw(context, R.drawable.sex_girl, null));
		}
		privateView = row.findViewById(R.id.img_status);
		com.umeng.common.Log.d("STATUS", (new StringBuilder("STATUS:")).append(((PrivateMsgStatus)items.get(i)).getMsgStatus()).toString());
		if("unread".equals(((PrivateMsgStatus)items.get(i)).getMsgStatus()))
		{
			((ImageView)privateView).setBackgroundResource(R.drawable.private_msg_unread);
		} else
		{
			((ImageView)privateView).setBackgroundResource(R.drawable.private_msg_read);
		}
		userNickname = row.findViewById(R.id.tx_age);
		CommonUtils.showAge(privateMsg.getBirthday(), ((TextView)userNickname));
		userNickname = row.findViewById(R.id.tx_message);
		// Recent messages show a relative time, older ones the date
		long l = System.currentTimeMillis() - (privateMsg.getAddTime() * 1000L);
		// getAddTime is in seconds, hence the factor of 1000. Up to one minute, or a time in the
		// future, gives the first fixed text. Up to one hour gives whole minutes, so 150000 ms
		// gives 2. Anything older gives the date as yyyy-MM-dd.
		if(l <= 60000L)
		{
			((TextView)userNickname).setText("\u521A\u521A\u53D1\u4E86\u79C1\u4FE1\u7ED9\u6211");
		} else
		if(l <= 3600000L)
		{
			((TextView)userNickname).setText((new StringBuilder(String.valueOf((int)(l / 1000L / 60L)))).append("\u5206\u949F\u524D\u53D1\u4E86\u79C1\u4FE1\u7ED9\u6211").toString());
		} else
		{
			((TextView)userNickname).setText((new StringBuilder(String.valueOf(new SimpleDateFormat("yyyy-MM-dd")
                    .format(Long.valueOf(privateMsg.getAddTime() * 1000L))))).append("   \u53D1\u4E86\u79C1\u4FE1\u7ED9\u6211").toString());
		}
		return row;
	}


}
