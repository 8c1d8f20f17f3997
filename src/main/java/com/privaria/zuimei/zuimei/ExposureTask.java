/*
 * Background request that asks the API for an exposure result at the app's current location, then
 * charges the activity 200 gold on success. onPreExecute closes the confirm dialog and shows
 * progress, and doInBackground stores the answer in result. onPostExecute then reads it on the UI
 * thread, updates the gold label and API client, and dismisses the progress dialog on every path.
 * A null result means one of the two caught API exceptions was thrown.
 */
package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

final class ExposureTask extends AsyncTask {
    private ExposureTaskClickListener holder;
    /**
     * Stays null when either caught exception ends the request, and onPostExecute treats null as
     * failure.
     */
    private ConnectionSettings result = null;

    ExposureTask(ExposureTaskClickListener exposurefxclicklistener) {
        holder = exposurefxclicklistener;
    }

    private Void fetchExposureInfo() {
        try {
            result = ApiService.getFlagInfoV(holder.activity.app.getLocation(), 2);
        } catch (ApiException _ex) {
            _ex.printStackTrace();
        } catch (ApiError ApiError) {
            ApiError.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return fetchExposureInfo();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        TextView tv;
        // Count 0 is success (200 taken from a balance known to hold them) and -1 carries a label
        // to show; any other count shows nothing.
        if (result == null) {
            Toast.makeText(holder.activity, "曝光失败", Toast.LENGTH_SHORT).show();
        }
        // Gold below 100 skips the result check entirely; e.g. gold 150 with count 0 makes no
        // charge, because the inner test also needs 200.
        if (holder.activity.gold >= 100 && result != null) {
            if (result.getCount() == 0 && holder.activity.gold >= 200) {
                tv = (TextView) holder.activity.optionsLayout
                        .getChildAt(2).findViewById(R.id.textView1);
                Log.e("gold2>>>>>>>>>>>>>>>>>>>>>>>>",
                        (new StringBuilder())
                                .append(holder.activity.gold).toString());
                holder.activity.gold -= 200;
                MobclickAgent.onEvent(holder.activity, "sunshine", 200);// 统计花了多少阳光值
                tv.setText("\u5411\u6700\u7f8e\u5973\u5b69\u7528\u6237\u66dd\u5149\uff08\u6211\u7684\u91d1\u5e01\u4f59\u989d\uff1a"
                        + holder.activity.gold + "\uff09");
                // The new balance is stored on the app's API client as well as on the activity.
                BestGirlApp.getInstance().getApiClient().setGolds(holder.activity.gold);
                Toast.makeText(holder.activity, "曝光成功", Toast.LENGTH_SHORT).show();
            } else if (result.getCount() == -1) {
                Toast.makeText(holder.activity, result.getLabel(), Toast.LENGTH_SHORT).show();
            }
        }
        // Runs after any charge, so a balance of 250 that drops to 50 also shows the low-gold
        // dialog.
        if (holder.activity.gold < 100) {
            holder.activity.showLowGoldDialog(holder.activity);
        }
        holder.activity.progressDialog.dismiss();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        holder.activity.confirmDialog.dismiss();
        holder.activity.showProgressDialog();
    }
}
