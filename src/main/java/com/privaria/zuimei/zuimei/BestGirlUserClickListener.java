/*
 * Click handler for a comment row: it takes the UserComment at its fixed position, stops playback
 * on the details screen, and then opens BestGirlUserBrowse with the commenter's uid as the ID
 * extra.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;

import com.privaria.zuimei.zuimei.api.model.UserComment;

final class BestGirlUserClickListener implements View.OnClickListener {
    
    private BestGirlDetails.PhotoPageAdapter holder;
    
    private int position;
    
    BestGirlUserClickListener(BestGirlDetails.PhotoPageAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        
        UserComment item = (UserComment) holder.items.get(position);
        int uid = item.getUid();
        // Playback is stopped before the new activity starts.
        holder.details.stopPlayback();
        
        Intent intent = new Intent(holder.details, BestGirlUserBrowse.class);
        intent.putExtra("ID", uid);
        holder.details.startActivity(intent);
    }
    
}
