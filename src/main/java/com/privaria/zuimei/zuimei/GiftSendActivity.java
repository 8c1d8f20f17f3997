/*
 * Shows a grid of gifts, each with a send button, and returns when the back button is tapped.
 * onCreate sets up the layout, starts GiftListTask only when the network is up, and binds a
 * GiftAdapter that starts with no gifts and grows only through addGift. getView fills each cell
 * from its Gifts entry, reusing recycled cells through a GiftItemHolder kept in the view's tag. A
 * cancelable sending-gift dialog is built here, and onPause and onResume report the session to
 * Umeng analytics.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.model.Gifts;

import java.util.ArrayList;
import java.util.List;

public class GiftSendActivity extends Activity implements View.OnClickListener {
	
	private GridView giftGrid;
	private Context context;
	
	GiftAdapter adapter;
	BestGirlApp app;
	/**
	 * Built and made cancelable in onCreate; nothing in this class shows or dismisses it.
	 */
	Dialog progressDialog;
	@Override
	public void onClick(View v) {
		// Only the back button is handled; clicks from any other id fall through and do nothing.
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bestgirl_gift_send_list);
		context=this;
		app=(BestGirlApp)getApplication();
		
		giftGrid=(GridView)findViewById(R.id.gift_gridview);
		// With no network the task is never started, so the grid stays empty.
		if(CommonUtils.isNetworkAvailable(context)){
			new GiftListTask(this).execute();
		}
		adapter=new GiftAdapter(context);
		giftGrid.setAdapter(adapter);
		
		//sending gift progressDialog
		progressDialog = new Dialog(context, R.style.bestgirl_dialog);
		View progressView = getLayoutInflater().inflate(R.layout.bestgirl_progressdialog, null);
		TextView messageTv = (TextView) progressView.findViewById(R.id.message);
		messageTv.setText(R.string.bestgirl_sending_gift);
		// The dialog is at least 80% of the screen width, e.g. a screenWidth of 720 gives a
		// minimum of 576 px.
		progressView.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
		progressDialog.setContentView(progressView);
		// Being cancelable, the back key can dismiss the dialog.
		progressDialog.setCancelable(true);
		(findViewById(R.id.bt_back)).setOnClickListener(this);
	}
	

	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(context);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(context);
	}
	
	/**
	 * Caches a cell's child views so a recycled cell can be rebound without repeated findViewById
	 * lookups.
	 */
	private static final class GiftItemHolder {
		ImageView icon;
		TextView nameText;
		TextView goldenText;
		TextView charmText;
		TextView richText;
		Button sendButton;
	}
	
	final class GiftAdapter extends BaseAdapter{
		final GiftSendActivity activity = GiftSendActivity.this;
		Context context;
		/**
		 * Raw list; only addGift adds to it, so every element is a Gifts and the cast in getGiftAt
		 * holds.
		 */
		private List gifts;
		private ImageDownloader imageLoader;
		private float itemWidth;
		private Resources resources;
		private LayoutInflater inflater;
		
		public GiftAdapter(Context context){
			this.gifts=new ArrayList();
			// Uses the system Resources, so the conversion below uses the system display metrics
			// rather than the app's.
			this.resources=Resources.getSystem();
			this.context=context;
			this.imageLoader=ImageDownloader.getInstance();
			// Converts 76 dp to pixels, e.g. at density 2.0 this gives 152.0.
			this.itemWidth=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 76.0f, this.resources.getDisplayMetrics());
			this.inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		private Gifts getGiftAt(int position) {
			// A position outside 0..getCount()-1 throws from List.get.
			Gifts gift=(Gifts)gifts.get(position);
			return gift;
		}
		
		/**
		 * Does not call notifyDataSetChanged, so the grid shows new gifts only after the caller
		 * does.
		 */
		public final void addGift(Gifts gift) {
			gifts.add(gift);
		}
		@Override
		public final int getCount() {
			return this.gifts == null ? 0 : this.gifts.size();
		}

		@Override
		public final Object getItem(int position) {
			return getGiftAt(position);
		}

		@Override
		public final long getItemId(int position) {
			// The id is just the position, so ids change if the list order changes.
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			Log.d("GiftSendActivity","position:"+position);
			Log.d("GiftSendActivity","convertView:"+convertView);
			GiftItemHolder holder;
			Gifts currentGift=getGiftAt(position);
			FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			// A new cell is inflated and its views cached in the tag; a recycled cell takes its
			// holder back from the tag.
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.bestgirl_gift_grid_item, null);
				ImageView imgview=(ImageView)convertView.findViewById(R.id.gift_icon);
				TextView goldenText=(TextView)convertView.findViewById(R.id.tx_golden);
				TextView charmText=(TextView)convertView.findViewById(R.id.tx_charm);
				TextView wealthText=(TextView)convertView.findViewById(R.id.tx_rich);
				TextView nameText=(TextView)convertView.findViewById(R.id.tx_name);
				Button sendButton=(Button)convertView.findViewById(R.id.bt_send_gift);
				
				holder=new GiftItemHolder();
				holder.icon=imgview;
				holder.nameText=nameText;
				holder.goldenText=goldenText;
				holder.charmText=charmText;
				holder.richText=wealthText;
				holder.sendButton=sendButton;
				
				convertView.setTag(holder);
			}else{
				holder=(GiftItemHolder)convertView.getTag();
			}
			Log.d("GiftSendActivity","GIFT NAME:"+currentGift.getGiftName());
			Log.d("GiftSendActivity","GIFTprice:"+currentGift.getGiftPrice());
			
			holder.nameText.setText(currentGift.getGiftName());
			// Each stat line is a label, ": +" and the number, e.g. a price of 50 gives "<gold
			// label>: +50".
			holder.goldenText.setText(getString(R.string.bestgirl_gold_coins)+": +"+Integer.toString(currentGift.getGiftPrice()));
			holder.charmText.setText(getString(R.string.bestgirl_user_browse_charm)+": +"+Integer.toString(currentGift.getCharmNo()));
			holder.richText.setText(getString(R.string.bestgirl_user_browse_wealth)+": +"+Integer.toString(currentGift.getWealthNo()));
			String picUrl=currentGift.getGiftPic();
			// A new listener is set on every bind so that a recycled button always sends the gift
			// now shown in its cell.
			holder.sendButton.setOnClickListener(new GiftSendClickListener2(this,currentGift));
			// Records on the icon which URL it was last bound to before the downloader is asked to
			// display it.
			holder.icon.setTag(picUrl);
			this.imageLoader.display(picUrl, holder.icon);
			
			convertView.setTag(holder);
			return convertView;
		}
	}
	
}
