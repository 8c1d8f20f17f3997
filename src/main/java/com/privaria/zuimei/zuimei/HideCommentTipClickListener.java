/*
 * Hides the comment tip layout of BestGirlDetails and clears commentTipVisible; if the layout is
 * not visible, a tap changes nothing.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class HideCommentTipClickListener implements View.OnClickListener
{
    private BestGirlDetails details;
    
    HideCommentTipClickListener(BestGirlDetails bestgirldetails)
    {
        details = bestgirldetails;
    }

    @Override
    public final void onClick(View view)
    {
        if(details.commentTipLayout.getVisibility() == View.VISIBLE)
        {
            details.commentTipVisible = false;
            details.commentTipLayout.setVisibility(View.GONE);
        }
    }
}
