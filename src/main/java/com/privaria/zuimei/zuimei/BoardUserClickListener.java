/*
 * Click handler for one user on the main board. It opens BestGirlUserBrowse for the captured
 * UserRank and passes its id under the extra key "ID". The adapter's mainBoard activity serves as
 * both the Intent context and the starter.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;

import com.privaria.zuimei.zuimei.api.model.UserRank;

final class BoardUserClickListener implements View.OnClickListener{

	private BestGirlMainBoard.GirlGridAdapter board;
	private UserRank user;
	
	BoardUserClickListener(BestGirlMainBoard.GirlGridAdapter board, UserRank user){
		this.board = board;
		this.user = user;
	}
	
	@Override
	public final void onClick(View v) {
		
		Intent intent = new Intent(board.mainBoard, BestGirlUserBrowse.class);
		intent.putExtra("ID", user.getId());
		
		board.mainBoard.startActivity(intent);
	}

}
