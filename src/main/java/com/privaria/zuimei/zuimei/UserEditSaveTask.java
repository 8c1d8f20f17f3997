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

/**
 * Sends the profile edits on a worker thread; failures are reported through the activity's
 * handler.
 */
final class UserEditSaveTask extends AsyncTask {
    private UserEditActivity activity;

    UserEditSaveTask(UserEditActivity activity) {
        this.activity = activity;
    }

    private ConnectionSettings saveUserInfo() {
        String str = "";
        String str2 = this.activity.nicknameEdit.getText().toString();
        String str3 = UserEditActivity.avatarPath;
        String str4 = "";
        // The contact is sent only when it is non-empty, an original exists, and it differs from
        // the original; otherwise "" is sent.
        String obj = !"".equals(this.activity.contactEdit.getText().toString()) ? (this.activity.originalContact == null || this.activity.originalContact.equals(this.activity.contactEdit.getText().toString())) ? "" : this.activity.contactEdit.getText().toString() : "";
        // If neither radio button is checked, sex stays "".
        if (this.activity.femaleRadio.isChecked()) {
            str = "woman";
        } else if (this.activity.maleRadio.isChecked()) {
            str = "man";
        }
        String charSequence = this.activity.birthdayText.getText().toString();
        String obj2 = this.activity.introEdit.getText().toString();
        // An intro cleared to empty is sent as the literal "null", because "" already means
        // unchanged.
        if (this.activity.introChanged && obj2.equals("")) {
            Log.e("UserEditActivity", "modify to original");
            obj2 = "null";
        }
        // Unchanged fields are sent as empty strings
        if (!this.activity.nicknameChanged) {
            str2 = "";
        }
        if (!this.activity.avatarChanged) {
            str3 = "";
        }
        // Sex is the only field sent only when changed; the others are blanked below when
        // unchanged.
        if (this.activity.sexChanged) {
            str4 = str;
        }
        if (!this.activity.birthdayChanged) {
            charSequence = "";
        }
        if (!this.activity.introChanged) {
            obj2 = "";
        }
        ConnectionSettings postFlagWithNine = null;
        try {
            Log.e("UserEditActivity", obj2);
            postFlagWithNine = ApiService.postFlagWithNine(this.activity.account.getLocation(), str2, "", "", str3, str4, charSequence, obj2, obj);
            // If the rank refresh throws after the post succeeded, the save result is still
            // returned.
            this.activity.account.setApiClient(ApiService.getRefreshRank(this.activity.account.getLocation()));
            return postFlagWithNine;
        } catch (ApiException e) {
            // An ApiException sends handler message 2.
            if (postFlagWithNine != null) {
                e.printStackTrace();
                return postFlagWithNine;
            }
            BestGirlApp.pendingMessage = Message.obtain(this.activity.handler, 2);
            BestGirlApp.pendingMessage.sendToTarget();
            e.printStackTrace();
            return null;
        } catch (ApiError e2) {
            e2.printStackTrace();
            if (postFlagWithNine != null) {
                return postFlagWithNine;
            }
            // An ApiError sends message 1 and opens the login screen from this worker thread.
            BestGirlApp.pendingMessage = Message.obtain(this.activity.handler, 1);
            BestGirlApp.pendingMessage.sendToTarget();
            this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
            return null;
        }
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return saveUserInfo();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        ConnectionSettings connectionSettings = (ConnectionSettings) obj;
        // A null result means the failure was already reported through the handler.
        if (connectionSettings != null) {
            this.activity.progressDialog.dismiss();
            Log.e("UserEditActivity", connectionSettings.getCount() + "555");
            Log.e("UserEditActivity", connectionSettings.getLabel() + "555");
            UserEditActivity.access$4000(this.activity);
            // Local copies are updated before the count is checked, whether or not the server
            // accepted the change.
            this.activity.birthday = this.activity.birthdayText.getText().toString();
            this.activity.nickname = this.activity.nicknameEdit.getText().toString();
            if (this.activity.femaleRadio.isChecked()) {
                this.activity.sex = "woman";
            } else if (this.activity.maleRadio.isChecked()) {
                this.activity.sex = "man";
            }
            Log.e("UserEditActivity", "sex:" + this.activity.sex);
            // A count of 0 is success; on first login it goes to the tab screen before this screen
            // closes.
            if (connectionSettings.getCount() == 0) {
                Toast.makeText(this.activity, this.activity.getString(R.string.bestgirl_modify_successed), Toast.LENGTH_SHORT).show();
                if (LoginActivity.firstLogin) {
                    Log.e("UserEditActivity", "edit finish");
                    LoginActivity.firstLogin = false;
                    Intent intent = new Intent(this.activity, BestGirlTabActivity.class);
                    intent.putExtra("itemName", this.activity.getResources().getString(R.string.bestgirl_label_new));
                    this.activity.startActivity(intent);
                }
                this.activity.finish();
            }
            // A count of -1 is a failure; the label "nameexist" gets its own message. Other counts
            // show nothing and keep the screen open.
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
