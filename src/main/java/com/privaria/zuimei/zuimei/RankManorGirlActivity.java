/*
 * Shows one user's rank screen in one of two label sets, chosen by the sex extra. onCreate reads
 * uid and sex from the intent and fills the fixed labels for that mode. It then shows a loading
 * dialog and starts IntimacyRankLoadTask for sex 0 or CharmRankLoadTask for sex 1, passing the
 * activity to the task. The back button is the only click this class handles.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.privaria.zuimei.R;

public class RankManorGirlActivity extends Activity implements
		OnClickListener {
	BestGirlApp app;
	 /**
	  * Views for the textView to textView10 ids; only the first eight get fixed text here, and the
	  * three spare labels get none.
	  */
	 TextView photoCommentLabel;
	    TextView totalRankLabel;
	    TextView valueLabel;
	    TextView dailyGainLabel;
	    TextView gainWayLabel;
	    TextView likeLabel;
	    TextView giftLabel;
	    TextView followLabel;
	    TextView spareLabel1;
	    TextView spareLabel2;
	    TextView spareLabel3;
	    /**
	     * uid and sex come from intent extras and default to 0 when missing.
	     */
	    int uid;
	  
	    private int sex;

	
	Dialog loadingDialog = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			this.finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bestgirl_rank_manorgirl);
		app = (BestGirlApp) this.getApplication();
		
		 photoCommentLabel =(TextView)this.findViewById(R.id.textView);
	     totalRankLabel =(TextView)this.findViewById(R.id.textView1);
	     valueLabel =(TextView) this.findViewById(R.id.textView2);
	     dailyGainLabel =(TextView) this.findViewById(R.id.textView3);
	     gainWayLabel =(TextView) this.findViewById(R.id.textView4);
	     likeLabel =(TextView) this.findViewById(R.id.textView5);
	     giftLabel =(TextView) this.findViewById(R.id.textView6);
	     followLabel =(TextView) this.findViewById(R.id.textView7);
	     spareLabel1 =(TextView) this.findViewById(R.id.textView8);
	     spareLabel2 =(TextView) this.findViewById(R.id.textView9);
	     spareLabel3 =(TextView) this.findViewById(R.id.textView10);
		this.findViewById(R.id.bt_back).setOnClickListener(this);
		// getExtras is dereferenced directly, so the activity expects to be started with an extras
		// bundle carrying uid and sex.
		Bundle bundle = this.getIntent().getExtras();
		uid = bundle.getInt("uid", 0);
		sex = bundle.getInt("sex", 0);
		
		// sex 0 selects the first label set; any other value selects the second one.
		if(sex==0){
		   totalRankLabel.setText("亲和值总排名：");
		   valueLabel.setText("亲和值：");
		   dailyGainLabel.setText("当日分值上升：");
		   gainWayLabel.setText("亲和值增加方式：");
		   likeLabel.setText("喜欢ta的照片");
		   giftLabel.setText("送ta礼物");
		   followLabel.setText("关注ta");
		   photoCommentLabel.setText("评论ta的照片");
			   
		   } else{
			   totalRankLabel.setText("魅力值总排名：");
			   valueLabel.setText("魅力值：");
			   dailyGainLabel.setText("当日分值上升：");
			   gainWayLabel.setText("魅力值增加方式：");
			   likeLabel.setText("收到喜欢");
			   giftLabel.setText("收到礼物");
			   followLabel.setText("被关注");
			   // The second label set has no photo-comment line, so that label is set to an empty
			   // string.
			   photoCommentLabel.setText("");
		   }
		
		
		// Loading dialog at least 80% of the screen width, shown before the rank task starts.
		loadingDialog = new Dialog(this, R.style.bestgirl_dialog);
		View layout = this.getLayoutInflater().inflate(
				R.layout.bestgirl_progressdialog, null);
		TextView message = (TextView) layout.findViewById(R.id.message);
		message.setText(R.string.bestgirl_wait);
		layout.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
		loadingDialog.setContentView(layout);
		loadingDialog.show();
		// Only 0 and 1 start a load task; any other sex value gets the second label set but no
		// task.
		switch(sex){
		case 0:
			new IntimacyRankLoadTask(this).execute();
			break;
		case 1:
			
			new CharmRankLoadTask(this).execute();
			break;
			
		}
	}

	
}
