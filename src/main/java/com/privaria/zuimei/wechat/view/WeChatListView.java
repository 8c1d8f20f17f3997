package com.privaria.zuimei.wechat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list of followed topics or notices; its rows are SlideViews. */
public class WeChatListView extends ListView {

	public WeChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
