/*
 * Opens the user browse screen for a tapped nearby entry, passing the entry's id as the "ID"
 * extra.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.privaria.zuimei.zuimei.api.model.UserNearby;

final class NearbyItemClickListener implements AdapterView.OnItemClickListener {

  private NearbyActivity activity;
  
  NearbyItemClickListener(NearbyActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onItemClick(AdapterView parent, View view,
                          int position, long id) {
    Intent intent = new Intent(activity, BestGirlUserBrowse.class);
    // The row position indexes nearbyList directly, so the list must line up one to one with the
    // rows of the view.
    intent.putExtra("ID", ((UserNearby) activity.nearbyList.get(position)).getId());
    activity.startActivity(intent);
  }

}
