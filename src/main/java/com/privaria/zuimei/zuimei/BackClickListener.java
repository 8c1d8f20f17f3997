/*
 * Closes the search screen when the view this listener is attached to is clicked, by calling
 * finish on the activity given at construction.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

  private BestGirlSearch search;
  
  BackClickListener(BestGirlSearch search) {
    this.search = search;
  }
  
  @Override
  public final void onClick(View v) {
    search.finish();
  }

}
