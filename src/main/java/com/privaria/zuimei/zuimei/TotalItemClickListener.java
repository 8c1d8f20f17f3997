/*
 * Opens details for a tapped overall ranking cell, passing a reversed copy of totalList without
 * its first element. Tapping the grid's last child does nothing.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import com.privaria.zuimei.zuimei.api.model.UserTagItem;

final class TotalItemClickListener implements AdapterView.OnItemClickListener {
    TotalItemClickListener(BestGirlRanking bestGirlRanking) {
        this.ranking = bestGirlRanking;
    }
    public final void onItemClick(AdapterView<?> adapterView, View view,
            int position, long id) {
        if (position != ranking.totalGrid.getChildCount() - 1) {
            List array = new ArrayList();
            // For a totalList of [a,b,c,d], the loop adds d, c, b. Index 0 is never copied.
            for (int i = 0; i < ranking.totalList.size() - 1; i++) {
                array.add(ranking.totalList.get(ranking.totalList.size() - 1 - i));
            }
            BestGirlDetails.launch(ranking, array, position);
        }
    }

    private BestGirlRanking ranking;
}
