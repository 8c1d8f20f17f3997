/*
 * Keeps a BestGirlMainBoard reference for a view click listener whose onClick body is empty.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class BoardClickListener
	  implements View.OnClickListener
	{
	  private BestGirlMainBoard host;

	  BoardClickListener(BestGirlMainBoard board)
	  {
	    this.host = board;
	  }

	  public final void onClick(View view)
	  {
	  }
	}
