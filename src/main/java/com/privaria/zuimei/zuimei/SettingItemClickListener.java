/*
 * Handles taps on the settings list by row id. Id 0 shows a progress dialog and starts
 * CacheDeleteTask, id 1 flips the boolean stored under PrefKeys.autoValue and rebuilds the list,
 * and id 2 logs the user out. The dialog, prefs, items and adapter all live on SettingActivity.
 */
package com.privaria.zuimei.zuimei;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;

final class SettingItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SettingActivity activity;

    SettingItemClickListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The long id is cast to int; ids other than 0, 1 and 2 do nothing.
        switch ((int) id) {
        case 0:
            // The dialog is built once and kept on the activity; later taps only show it again.
            if (activity.dialog == null) {
                activity.dialog = new Dialog(activity,
						R.style.bestgirl_dialog);
                View dialogView = activity.getLayoutInflater().inflate(
                        R.layout.bestgirl_progressdialog, null);
                TextView textview = (TextView) dialogView.findViewById(R.id.message);
                textview.setText(activity
                        .getString(R.string.bestgirl_dialog_deleteing));
                // 80% of the screen width, e.g. 576 pixels when BestGirlMain.screenWidth is 720.
                dialogView.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
                activity.dialog.setContentView(dialogView);
                activity.dialog.setCancelable(true);
            }
            if (activity.dialog != null
                    && !activity.dialog.isShowing()) {
                activity.dialog.show();
            }
            (new CacheDeleteTask(this)).execute(new Void[0]);
            break;

        case 1:
            if (activity.prefs == null) {
                activity.prefs = activity.getSharedPreferences(
                        PrefKeys.locateKey, 0);
            }
            SharedPreferences.Editor editor = activity.prefs.edit();
            // Both branches commit, rebuild items and notify the adapter; true becomes false, and
            // false or missing becomes true.
            if (activity.prefs.getBoolean(PrefKeys.autoValue, false)) {
                editor.putBoolean(PrefKeys.autoValue, false);
                editor.commit();
                activity.buildItems(activity.items);
                activity.adapter.notifyDataSetChanged();
            } else {
                editor.putBoolean(PrefKeys.autoValue, true);
                editor.commit();
                activity.buildItems(activity.items);
                activity.adapter.notifyDataSetChanged();
            }
            break;

        case 2:
            // Logout resets in-memory app state first, then wipes both the user_login_info and
            // PrefKeys.locateKey preference files with clear and commit.
            activity.app.setReady(false);
            activity.app.setLocation("");
			Toast.makeText(activity,
					activity.getResources().getString(
							R.string.bestgirl_toast_logout_success), Toast.LENGTH_SHORT).show();
            activity.app.clearApiClient();
            BestGirlApp.initialized = false;
			SharedPreferences sharedPreferences = activity.getSharedPreferences(
					"user_login_info", 0);
			SharedPreferences.Editor editor_2 = sharedPreferences
					.edit();
			editor_2.clear();
			editor_2.commit();
			sharedPreferences = activity.getSharedPreferences(
					PrefKeys.locateKey, 0);
			editor_2 = sharedPreferences.edit();
			editor_2.clear();
			editor_2.commit();

			// BestGirlMain is started before the tab activity and this activity finish, then the
			// clearSession action is broadcast to any registered receiver.
			Intent intent = new Intent(activity,
					BestGirlMain.class);
            activity.startActivity(intent);
            activity.app.getTabActivity().finish();
            LoginActivity.tabActivityStarted = false;
            Intent clearSessionIntent = new Intent();
			clearSessionIntent.setAction("com.privaria.zuimei.zuimei.clearSession");
            activity.sendBroadcast(clearSessionIntent);
            activity.logout();
            activity.finish();
            // fall through

		default:
			break;
		}
    }
}
