/*
 * Shows a cancelable confirmation dialog asking to delete the current item and keeps it in
 * details.deleteDialog. The OK button gets a DismissAndLoadClickListener and the cancel button a
 * DismissClickListener, both built from this listener so they can reach details.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;

final class DeleteDialogClickListener2 implements View.OnClickListener
{
	final BestGirlDetails details;
	
	DeleteDialogClickListener2(BestGirlDetails bestgirldetails)
	{
		details = bestgirldetails;
	}
	
    @Override
    public final void onClick(View view)
    {
        details.deleteDialog = new Dialog(details.context, R.style.bestgirl_dialog);
        // details.context must be an Activity, because its layout inflater is used here.
        View dialogView = ((Activity)details.context).getLayoutInflater().inflate(R.layout.bestgirl_dialog, null);
        ((TextView)dialogView.findViewById(R.id.message)).setText(R.string.bestgirl_delete_current);
        dialogView.findViewById(R.id.bt_ok).setOnClickListener(new DismissAndLoadClickListener(this));
        dialogView.findViewById(R.id.bt_cancel).setOnClickListener(new DismissClickListener(this));

        // The width is 80 percent of the screen, truncated to an int: a 720-pixel screen gives
        // 576.
        dialogView.setMinimumWidth((int)(BestGirlMain.screenWidth * 0.8D));
        details.deleteDialog.setCancelable(true);
        details.deleteDialog.setContentView(dialogView);
        details.deleteDialog.show();
    }

}
