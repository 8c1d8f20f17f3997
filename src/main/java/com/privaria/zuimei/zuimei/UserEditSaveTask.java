/*
 * Saves profile edits in the background and applies the outcome on the UI thread. The background
 * step reads the form, blanks each field the activity did not flag as changed, posts the rest with
 * the contact and refreshes the account rank; if the save fails it messages the activity's handler
 * instead. Given a result, the UI step marks fields unchanged, copies the saved values into the
 * activity and acts on the count: 0 success, -1 failure.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

final class UserEditSaveTask extends AsyncTask {
    private UserEditActivity activity;

    UserEditSaveTask(UserEditActivity activity) {
        this.activity = activity;
    }

    private ConnectionSettings saveUserInfo() {
        String checkedSex = "";
        String nickname = this.activity.nicknameEdit.getText().toString();
        String avatarPath = UserEditActivity.avatarPath;
        String sex = "";
        // Contact is sent only when the field is non-empty, an original exists and the text
        // differs; with original 123 and field 456 it sends 456, while 123 in the field or no
        // original sends an empty string.
        String contact = !"".equals(this.activity.contactEdit.getText().toString()) ? (this.activity.originalContact == null || this.activity.originalContact.equals(this.activity.contactEdit.getText().toString())) ? "" : this.activity.contactEdit.getText().toString() : "";
        // Female is checked first; with neither radio checked the value stays empty.
        if (this.activity.femaleRadio.isChecked()) {
            checkedSex = "woman";
        } else if (this.activity.maleRadio.isChecked()) {
            checkedSex = "man";
        }
        String birthday = this.activity.birthdayText.getText().toString();
        String intro = this.activity.introEdit.getText().toString();
        // A cleared intro is sent as the text null, since an empty string means unchanged.
        if (this.activity.introChanged && intro.equals("")) {
            Log.e("UserEditActivity", "modify to original");
            intro = "null";
        }
        // Unchanged fields are sent as empty strings
        if (!this.activity.nicknameChanged) {
            nickname = "";
        }
        if (!this.activity.avatarChanged) {
            avatarPath = "";
        }
        // Sex starts empty and takes the checked value only when flagged as changed.
        if (this.activity.sexChanged) {
            sex = checkedSex;
        }
        if (!this.activity.birthdayChanged) {
            birthday = "";
        }
        if (!this.activity.introChanged) {
            intro = "";
        }
        ConnectionSettings result = null;
        try {
            Log.e("UserEditActivity", intro);
            result = ApiService.modifyUser(this.activity.account.getLocation(), nickname, "", "", avatarPath, sex, birthday, intro, contact);
            // If the rank refresh throws after the post succeeded, the save result is still
            // returned.
            this.activity.account.setApiClient(ApiService.getRefreshRank(this.activity.account.getLocation()));
            return result;
        } catch (ApiException e) {
            if (result != null) {
                e.printStackTrace();
                return result;
            }
            // When the save itself fails, the handler gets code 2 for an ApiException or code 1
            // for an ApiError, which also opens the login screen; the message is kept in
            // BestGirlApp.pendingMessage.
            BestGirlApp.pendingMessage = Message.obtain(this.activity.handler, 2);
            BestGirlApp.pendingMessage.sendToTarget();
            e.printStackTrace();
            return null;
        } catch (ApiError e) {
            e.printStackTrace();
            if (result != null) {
                return result;
            }
            BestGirlApp.pendingMessage = Message.obtain(this.activity.handler, 1);
            BestGirlApp.pendingMessage.sendToTarget();
            this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
            return null;
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return saveUserInfo();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ConnectionSettings connectionSettings = (ConnectionSettings) result;
        // A null result does nothing here, as the error path already messaged the handler.
        if (connectionSettings != null) {
            this.activity.progressDialog.dismiss();
            Log.e("UserEditActivity", connectionSettings.getCount() + "555");
            Log.e("UserEditActivity", connectionSettings.getLabel() + "555");
            // Local state is refreshed for any returned result, whatever its count.
            UserEditActivity.markFieldsUnchanged(this.activity);
            this.activity.birthday = this.activity.birthdayText.getText().toString();
            this.activity.nickname = this.activity.nicknameEdit.getText().toString();
            if (this.activity.femaleRadio.isChecked()) {
                this.activity.sex = "woman";
            } else if (this.activity.maleRadio.isChecked()) {
                this.activity.sex = "man";
            }
            Log.e("UserEditActivity", "sex:" + this.activity.sex);
            if (connectionSettings.getCount() == 0) {
                Toast.makeText(this.activity, this.activity.getString(R.string.bestgirl_modify_successed), Toast.LENGTH_SHORT).show();
                // On first login a successful save also opens the tab activity on its new-items
                // label and clears the flag, so this happens once.
                if (LoginActivity.firstLogin) {
                    Log.e("UserEditActivity", "edit finish");
                    LoginActivity.firstLogin = false;
                    Intent intent = new Intent(this.activity, BestGirlTabActivity.class);
                    intent.putExtra("itemName", this.activity.getResources().getString(R.string.bestgirl_label_new));
                    this.activity.startActivity(intent);
                }
                this.activity.finish();
            }
            // The label nameexist gets its own message; any other label is appended to the generic
            // failure text. Counts other than 0 and -1 show nothing and keep the screen open.
            if (connectionSettings.getCount() == -1) {
                if (connectionSettings.getLabel().equals("nameexist")) {
                    Toast.makeText(this.activity, "修改失败，昵称已存在！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.activity, "修改失败！" + connectionSettings.getLabel(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
