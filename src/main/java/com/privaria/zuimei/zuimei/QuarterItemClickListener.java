package com.privaria.zuimei.zuimei;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import com.privaria.zuimei.zuimei.api.model.UserTagItem;

final class QuarterItemClickListener implements AdapterView.OnItemClickListener {
    QuarterItemClickListener(BestGirlRanking bestGirlRanking) {
        this.ranking = bestGirlRanking;

    }

    /**
     * Position 0 is ignored. The list passed on drops the first entry: with 10 entries
     * it holds entries 1 to 9, and the index is arg2 - 1.
     */
    public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (arg2 != 0) {
            Log.d("rank",
                    "" + ((UserTagItem) ranking.quarterList.get(arg2 - 1)).getUid());
            List array = new ArrayList();
            for (int i = 1; i < ranking.quarterList.size(); i++) {
                array.add(ranking.quarterList.get(i));
            }
            BestGirlDetails.launch(ranking, array, arg2 - 1);
        }
    }
    private BestGirlRanking ranking;
}
