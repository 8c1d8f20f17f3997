/*
 * Opens BestGirlAlertActivity for the picture on the page currently shown in BestGirlDetails,
 * passing the tag item's uid and the uname and uid of its image detail as extras.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;

import com.privaria.zuimei.zuimei.api.model.UserTagItem;

final class AlertClickListener2
    implements View.OnClickListener
{
	private BestGirlDetails details;
	
	AlertClickListener2(BestGirlDetails bestgirldetails)
	{
		details = bestgirldetails;
	}

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(details, BestGirlAlertActivity.class);
        // pageIndex must be a valid index into tagItems when the tap happens, since all three
        // extras read that entry.
        intent.putExtra("picID", ((UserTagItem)details.tagItems.get(details.pageIndex)).getUid());
        intent.putExtra("picUname", ((UserTagItem)details.tagItems.get(details.pageIndex)).getImageDetail().getUname());
        intent.putExtra("picUID", ((UserTagItem)details.tagItems.get(details.pageIndex)).getImageDetail().getUid());
        details.startActivity(intent);
    }
}
