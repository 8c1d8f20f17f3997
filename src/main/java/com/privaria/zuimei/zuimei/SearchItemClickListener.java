/*
 * Handles taps on search results. When the checked mode has results, a user tap opens that user's
 * browse screen by id, and a picture tap starts a DetailThread with the record's type and
 * position. When there are no results, it shows progress and starts the load task for the checked
 * mode, handing it this listener and the position.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.privaria.zuimei.zuimei.api.model.UserRecord;
import com.privaria.zuimei.zuimei.api.model.UserSearch;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {

  final BestGirlSearch search;

  SearchItemClickListener(BestGirlSearch search) {
    this.search = search;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view,
      int position, long id) {
    if ((search.userRadio.isChecked())
        && (search.basicResults != null) &&
        (search.basicResults.size() > 0)) {
      Intent intent = new Intent(search,
          BestGirlUserBrowse.class);
      intent.putExtra("ID", ((UserSearch) search.basicResults.get(position)).getId());
      search.startActivity(intent);
      return;
    }

    // Reached only when the user branch didn't return, so a checked user radio with an empty or
    // null list falls through to the load tasks below.
    if ((search.picRadio.isChecked()) &&
        (search.picResults != null)
        && (search.picResults.size() > 0)) {
      search.showProgressDialog();
      search.new DetailThread(((UserRecord) search.picResults
          .get(position)).getType(), position).start();
      return;
    } 
      search.showProgressDialog();
      if (search.userRadio.isChecked())
        new UserBrowseLoadTask(this, position).execute(new Integer[0]);
      else if (search.picRadio.isChecked())
        new UserListLoadTask(this, position).execute(new Integer[0]);
  }

}
