/*
 * Shows the user's points and coins and lets the user trade points for coins at ten points per
 * coin. onCreate starts LoadPointsTask with the value of app.getLocation(). Its background call
 * fills the points and coins fields, and onPostExecute writes them into the two text views. The
 * exchange button opens a confirmation dialog only when there are at least 10 points. That
 * dialog's OK button shows a progress dialog and starts PointsExchangeTask.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserDetail;

public class AccumulatePointsActivity extends Activity implements View.OnClickListener
{
  TextView coinsText;
  TextView goldsText;
  BestGirlApp app;
  /**
   * Filled from the user detail's coins value and shown in coinsText. The exchange check compares
   * it with 10 and divides it by 10.
   */
  int points;
  /**
   * Filled from the user detail's golds value and shown in goldsText.
   */
  int coins;
  Dialog progressDialog;
  Dialog exchangeDialog;
  
  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
      case R.id.bt_change:
        // Below 10 points not even one coin can be bought, so only a toast is shown.
        if (points < 10)
        {
          Toast.makeText(this, "你的积分不够，无法兑换金币", Toast.LENGTH_SHORT).show();
        }
        else
        {
          exchangeDialog = new Dialog(this, R.style.bestgirl_dialog);
          View contentView = getLayoutInflater().inflate(R.layout.bestgirl_dialog, null);
          // OK and Cancel both route back to this same onClick, where the bt_ok and bt_cancel
          // cases handle them.
          contentView.findViewById(R.id.bt_ok).setOnClickListener(this);
          contentView.findViewById(R.id.bt_cancel).setOnClickListener(this);
          TextView messageTextView = (TextView) contentView.findViewById(R.id.message);
          // Integer division drops the remainder, so 57 points offers 5 coins.
          messageTextView.setText("你现在有" + points + "积分，可兑换" + (points / 10) +"个金币，现在兑换？\n点击\"确认\"按钮去兑换。");   
          contentView.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
          exchangeDialog.setCancelable(true);
          exchangeDialog.setContentView(contentView);
          exchangeDialog.show();
        }
        break;
      case R.id.bt_ok:
        progressDialog = new Dialog(this, R.style.bestgirl_dialog);
        View contentView = getLayoutInflater().inflate(R.layout.bestgirl_progressdialog, null);
        TextView messageTextView = (TextView) contentView.findViewById(R.id.message);
        messageTextView.setText(R.string.bestgirl_dialog_modifying);   
        contentView.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
        progressDialog.setContentView(contentView);
        progressDialog.show();
        // Starts the exchange task with this activity once the progress dialog is showing.
        new PointsExchangeTask(this).execute();
        break;
      case R.id.bt_cancel:
        // exchangeDialog is set only in the bt_change branch, and the Cancel button exists only
        // inside that dialog, so it is non-null here.
        exchangeDialog.cancel();
        break;
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bestgirl_accumulate_points);
    app = (BestGirlApp) getApplication();    
    coinsText = (TextView) findViewById(R.id.tx_coins);
    goldsText = (TextView) findViewById(R.id.tx_golds);
    // app.getLocation() becomes params[0] in doInBackground.
    new LoadPointsTask().execute(app.getLocation());
    findViewById(R.id.bt_change).setOnClickListener(this);
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
  }
  
  /**
   * Loads the user's points and coins off the UI thread. The failed flag records whether either
   * API exception was caught.
   */
  private final class LoadPointsTask extends AsyncTask<String, Void, Void>
  {
    private AccumulatePointsActivity activity;
    private boolean failed;
    
    LoadPointsTask()
    {
      activity = AccumulatePointsActivity.this;
    }

    @Override
    protected Void doInBackground(String... params)
    {
      try
      {
        // Runs on a background thread. The fields set here are read afterwards in onPostExecute on
        // the UI thread.
        UserDetail userDetail = ApiService.getRefreshRank(params[0]);
        activity.points = userDetail.getCoins();
        activity.coins = userDetail.getGolds(); 
      }
      catch (ApiException e)
      {        
        // On failure the fields keep their earlier values, and onPostExecute shows a notice instead.
        e.printStackTrace();
        failed = true;
      }
      catch (ApiError e)
      {        
        e.printStackTrace();
        failed = true;
      }
      return null;
    }
    
    @Override
    protected void onPostExecute(Void result)
    {
      if (failed)
      {
        Toast.makeText(activity, "获取积分失败，请稍后重试", Toast.LENGTH_SHORT).show();
        return;
      }
      // The empty-string prefix turns the int into text. Passing the int alone would select the
      // setText overload that takes a string resource id.
      activity.coinsText.setText("" + activity.points);
      activity.goldsText.setText("" + activity.coins);
    }
  }

}
