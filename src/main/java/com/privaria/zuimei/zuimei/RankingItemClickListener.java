/*
 * Opens the details screen for a tapped weekly ranking row. Row 0 is ignored. For any other row,
 * it builds a copy of weekList without its first entry and opens it at position minus 1; for
 * example, tapping row 3 opens the copy's index 2, which is weekList index 3.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

final class RankingItemClickListener implements AdapterView.OnItemClickListener {

  private BestGirlRanking ranking;
  
  RankingItemClickListener(BestGirlRanking ranking) {
    this.ranking = ranking;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if(position != 0)
    {
      List list = new ArrayList();
      for(int i = 1;i< ranking.weekList.size();i++)
      {
        list.add(ranking.weekList.get(i));
      }
      BestGirlDetails.launch(ranking, list, position - 1);
    }
  }

}
