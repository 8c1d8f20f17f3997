/*
 * Opens BestGirlUserBrowse for the VisitorListAdapter2 item at a captured position, passing that
 * UserNearby's id as the "ID" extra.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;

import com.privaria.zuimei.zuimei.api.model.UserNearby;

final class UserClickListener
	  implements View.OnClickListener
	{
	  private VisitorListAdapter2 host;
	  private int position;

	  UserClickListener(VisitorListAdapter2 adapter, int itemPosition)
	  {
	    this.host = adapter;
	    // The position is fixed at construction, so each listener opens the item that was bound
	    // when it was built.
	    this.position = itemPosition;
	  }

	  public final void onClick(View view)
	  {
	    Intent intent = new Intent(this.host.context, BestGirlUserBrowse.class);
	    intent.putExtra("ID", ((UserNearby)this.host.items.get(this.position)).getId());
	    this.host.context.startActivity(intent);
	  }
	}
