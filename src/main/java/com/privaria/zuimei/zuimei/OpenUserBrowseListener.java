/*
 * Click handler that opens BestGirlUserBrowse for the author of the comment at the captured
 * position, passing getUid under the "ID" extra.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;

import com.privaria.zuimei.zuimei.api.model.UserMeComments;

final class OpenUserBrowseListener implements View.OnClickListener{

	private int position;
	private CommentAdapter owner;
	
	OpenUserBrowseListener(CommentAdapter owner, int pos){
		this.owner = owner;
		this.position = pos;
	}
	
	@Override
	public final void onClick(View v) {
		
		Intent intent = new Intent(owner.context, BestGirlUserBrowse.class);
		
		// The position is fixed at construction, so items must still hold a UserMeComments at that
		// index when the click happens.
		intent.putExtra("ID", ((UserMeComments)owner.items.get(position)).getUid());
		
		owner.context.startActivity(intent);		
	}

}
