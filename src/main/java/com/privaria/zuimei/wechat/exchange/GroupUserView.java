/*
 * Inflates one member row and fills it with a group user's rounded photo and name. The constructor
 * inflates the layout and builds the image options. setGroupUserView has to be called before
 * getView returns a filled row, because it finds the child views, starts the image load and sets
 * the name text.
 */
package com.privaria.zuimei.wechat.exchange;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.privaria.zuimei.R;
import com.privaria.zuimei.wechat.bo.GroupUser;

public class GroupUserView implements View.OnClickListener{
	private Context context;
	private View view;
	private TextView tv_group_user_name;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageView iv_group_user_photo;
	public GroupUserView(Context context){
		this.context=context;
		view=View.inflate(context, R.layout.activity_group_user_view, null);
		// people_50 is shown while loading, for an empty URI and on failure. Images are cached in
		// memory and on disk and drawn with corners rounded by 10.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.people_50).showImageForEmptyUri(R.drawable.people_50) 
			.showImageOnFail(R.drawable.people_50).cacheOnDisk(true)
			.cacheInMemory(true)
			.displayer(new RoundedBitmapDisplayer(10)).build();
	}
	public void setGroupUserView(GroupUser groupUser) {
		this.iv_group_user_photo=(ImageView)view.findViewById(R.id.iv_group_user_photo);
		this.tv_group_user_name=(TextView)view.findViewById(R.id.tv_group_user_name);
		// The load runs through the shared ImageLoader instance and passes no listener.
		imageLoader.displayImage(groupUser.getPhoto(), iv_group_user_photo,options,null);
		tv_group_user_name.setText(groupUser.getUserName());
	}
	public View getView(){
		return view;
	}
	@Override
	public void onClick(View v) {
	}
}
