/*
 * Toggles the follow state for a user row. Anyone who isn't ready and has no location is sent to
 * the login screen. Otherwise it starts a FollowThread for the button's FollowAction tag, swaps
 * the button label with the one stored in the action, and shows the matching progress message. It
 * then flips the follow state in both the action and the list item.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.model.UserSearch;

final class FollowClickListener implements View.OnClickListener {

  private FansAdapter holder;

  FollowClickListener(FansAdapter holder) {
    this.holder = holder;
  }

  @Override
  public final void onClick(View v) {
    
    // Both conditions must hold to force login: an app that isn't ready but has a non-empty
    // location goes on to follow.
    if (!(holder.app.isReady()) && 
        (holder.app.getLocation() == null
         || "".equals(holder.app.getLocation())))
    {
      Intent intent = new Intent(holder.context, LoginActivity.class);
      holder.context.startActivity(intent);
      return;
    }
    
     String tmp = ((Button) v).getText().toString();
     FollowAction action = (FollowAction) v.getTag();
     holder.new FollowThread(action).start();
     ((Button) v).setText(action.text);
     action.text = tmp;
     // A followType of 1 means this click follows and moves the state to 2; any other value means
     // unfollow and moves it to 1.
     if (action.followType == 1) {
       holder.messageView.setText(R.string.bestgirl_following);
       if (holder.progressDialog != null) {
         holder.progressDialog.show();
       }
       action.followType = 2;
       ((UserSearch) holder.items.get(action.position)).setFollowStatus(2);
     } else {
       holder.messageView
           .setText(R.string.bestgirl_unfollowing);
       if (holder.progressDialog != null) {
         holder.progressDialog.show();
       }
       action.followType = 1;
       ((UserSearch) holder.items.get(action.position)).setFollowStatus(1);
     }
     ((Button) v).setTag(action);
  }
  
}
