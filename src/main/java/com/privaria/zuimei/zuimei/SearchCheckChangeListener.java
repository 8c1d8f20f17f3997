/*
 * Restarts the search when the user switches between the user and picture radio buttons. It shows
 * the progress dialog and resets the activity's search flags and caches. It then sets searchMethod
 * to 1 for users or 2 for pictures, clears that mode's result list and id set, and starts a new
 * SearchThread.
 */
package com.privaria.zuimei.zuimei;

import android.util.Log;
import android.widget.RadioGroup;

final class SearchCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
  
  private BestGirlSearch search;

  SearchCheckChangeListener(BestGirlSearch search) {
    this.search = search;
  }
  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId) {
    // The search text is only logged here.
    String txt = search.searchEdit.getText().toString();
    Log.d("BestGirlSearch", "txt:" + txt);
    search.showProgressDialog();
    // If neither radio is checked, the progress dialog is shown but no search starts.
    if (search.userRadio.isChecked()) {
      BestGirlSearch.resetSearchFlags(search);
      BestGirlSearch.resetSearchCaches(search);
      Log.d("BestGirlSearch",
          "changeRadioClick R.id.bestgirl_search_user_radio");
      Log.d("BestGirlSearch", "changeRadioClick mUserTimes:"
          + search.imgTimes + "mImgTimes:" + search.userTimes);
      search.searchMethod = 1;
      search.basicResults.clear();
      search.basicIds.clear();
      search.new SearchThread().start();
    }
    else if (search.picRadio.isChecked()) {
      BestGirlSearch.resetSearchFlags(search);
      BestGirlSearch.resetSearchCaches(search);
      Log.d("BestGirlSearch",
          "changeRadioClick R.id.bestgirl_search_pic_radio");
      Log.d("BestGirlSearch", "changeRadioClick mUserTimes:"
          + search.imgTimes + "mImgTimes:" + search.userTimes);
      search.searchMethod = 2;
      search.picResults.clear();
      search.picSet.clear();
      search.new SearchThread().start();
    }
  }

}
