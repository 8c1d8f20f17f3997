/*
 * Cancelling any dialog this listener is attached to dismisses the progressDialog held by its
 * BestGirlMainBoard host.
 */
package com.privaria.zuimei.zuimei;

import android.content.DialogInterface;

final class BoardCancelListener
	  implements DialogInterface.OnCancelListener
	{
	  private BestGirlMainBoard host;

	  BoardCancelListener(BestGirlMainBoard board)
	  {
	    this.host = board;
	  }

	  public final void onCancel(DialogInterface dialog)
	  {
	    this.host.progressDialog.dismiss();
	  }
	}
