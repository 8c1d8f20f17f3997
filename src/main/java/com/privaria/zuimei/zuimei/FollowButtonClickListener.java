/*
 * Toggles follow state for a nearby user, using the FollowAction stored in the button's tag. It
 * starts a FollowTask for that action and swaps the button label with the text the action holds.
 * It shows the progress dialog when one exists and flips followType between 1 and 2, both in the
 * action and in the list entry at its position.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.model.UserNearby;

final class FollowButtonClickListener implements View.OnClickListener {
    FollowButtonClickListener(NearbyListAdapter nearbyListAdapter) {
        this.adapter = nearbyListAdapter;
    }

    public final void onClick(View view) {
        // Login opens only when both checks fail: the app is not ready and the location is null or
        // empty. Either condition alone leads to the follow path.
        if (!adapter.app.isReady() && (adapter.app.getLocation() == null || "".equals(adapter.app.getLocation()))) {
            Intent intent = new Intent(adapter.context, LoginActivity.class);
            adapter.context.startActivity(intent);
        } else {
            // The old label goes into followAction.text after the button takes the stored text, so
            // each click swaps the two labels.
            String text = ((Button) view).getText().toString();
            FollowAction followAction = (FollowAction) view.getTag();
            adapter.new FollowTask(followAction).start();
            ((Button) view).setText(followAction.text);
            followAction.text = text;
            // Type 1 shows the following message and becomes 2. Any other value shows the
            // unfollowing message and becomes 1.
            if (followAction.followType == 1) {
                adapter.messageView.setText(R.string.bestgirl_following);
                if (adapter.progressDialog != null)
                    adapter.progressDialog.show();
                followAction.followType = 2;
                ((UserNearby) adapter.list.get(followAction.position)).setFollowStatus(2);
            } else {
                adapter.messageView.setText(R.string.bestgirl_unfollowing);
                if (adapter.progressDialog != null)
                    adapter.progressDialog.show();
                followAction.followType = 1;
                ((UserNearby) adapter.list.get(followAction.position)).setFollowStatus(1);
            }
            ((Button) view).setTag(followAction);
        }
    }

    private NearbyListAdapter adapter;
}
