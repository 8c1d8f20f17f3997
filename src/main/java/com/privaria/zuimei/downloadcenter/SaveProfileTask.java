/*
 * Saves GameUserEdit's profile form in the background and applies the outcome on the main thread.
 * doInBackground builds the submission, sends the phone to updateUserTel under the account name,
 * and only then calls modifyLauncherUser. Any API exception yields null. onPostExecute dismisses
 * the progress dialog, copies the form into the activity's fields and picks a toast from the
 * returned count and label.
 */
package com.privaria.zuimei.downloadcenter;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;
import com.privaria.zuimei.zuimei.api.model.UserLogin;

final class SaveProfileTask extends AsyncTask<Object, Object, Object> {

    private GameUserEdit activity;

    SaveProfileTask(GameUserEdit activity) {
        this.activity = activity;
    }

    private ConnectionSettings submitProfile() {
        String nickin = activity.nicknameEdit.getText().toString();
        String sex = "";
        if (activity.femaleRadio.isChecked()) {
            sex = "woman";
        } else if (activity.maleRadio.isChecked()) {
            sex = "man";
        }
        String birth = activity.birthdayText.getText().toString();
        String phone = activity.phoneEdit.getText().toString();

        // Fields whose changed flag is false are sent as empty strings, and sex is also empty when
        // neither radio is checked.
        if (!activity.nicknameChanged) {
            nickin = "";
        }

        if (!activity.sexChanged) {
            sex = "";
        }

        if (!activity.birthdayChanged) {
            birth = "";
        }

        if (!activity.phoneChanged) {
            phone = "";
        }
        Log.e("GameUserEdit", phone);
        try {
            // save entered values
            UserLogin userV = null;
            try {
                userV = ApiService.getAccountInfo(GameLogin.sessionId);
            } catch (ApiException e) {
                e.printStackTrace();
                return null;
            } catch (ApiError e) {
                e.printStackTrace();
                return null;
            }

            String account = userV.getAccount();

            AppListPager client = new AppListPager();
            // A new AppListPager registers the phone for the account first. If that returns false,
            // the profile update is skipped and null is returned.
            if (client.updateUserTel(account, phone)) {
                return ApiService.modifyLauncherUser(GameLogin.sessionId, nickin, phone, sex, birth);
            } else {
                return null;
            }
        } catch (ApiException e) {
            e.printStackTrace();
            return null;
        } catch (ApiError e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return submitProfile();
    }

    @Override
    protected void onPostExecute(Object result) {
        ConnectionSettings userApi2 = (ConnectionSettings) result;
        activity.progressDialog.dismiss();

        // A null result, from any API failure or a refused phone update, falls through to the
        // generic failure toast at the end.
        if (userApi2 != null) {
            Log.e("GameUserEdit", userApi2.getCount() + "555");
            Log.e("GameUserEdit", userApi2.getLabel() + "555");
            GameUserEdit.clearAvatarChanged(activity);

            activity.birthday = activity.birthdayText.getText().toString();
            activity.nickname = activity.nicknameEdit.getText().toString();

            // With neither radio checked, activity.sex keeps its previous value.
            if (activity.femaleRadio.isChecked() == true) {
                activity.sex = "woman";
            } else if (activity.maleRadio.isChecked() == true) {
                activity.sex = "man";
            }

            Log.e("GameUserEdit", "sex:" + activity.sex);

            // Count 0 means success: result code 1 is set, the phone is stored in
            // GameLogin.phoneNumber and a success toast is shown; the count check below then
            // returns.
            if (userApi2.getCount() == 0) {
                activity.setResult(1);

                GameLogin.phoneNumber = activity.phoneEdit.getText().toString();
                // update PhoneNo
                Toast.makeText(activity, activity.getString(R.string.bestgirl_modify_successed), Toast.LENGTH_SHORT)
                        .show();
            }
            // Only count -1 goes further. Label nameexist gets its own toast, and any other label
            // gets the generic failure toast. Other nonzero counts return without a toast.
            if (userApi2.getCount() != -1) {
                return;
            }
            if (userApi2.getLabel().equals("nameexist")) {
                Toast.makeText(activity, "修改失败，昵称已存在！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(activity, activity.getString(R.string.bestgirl_modify_failed), Toast.LENGTH_SHORT).show();
    }
}
