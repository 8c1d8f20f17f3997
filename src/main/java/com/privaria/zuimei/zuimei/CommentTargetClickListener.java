/*
 * Makes the tapped comment the reply target in BestGirlDetails: the view's tag supplies the target
 * id and name, the tip layout is shown if it is hidden, its label is set to the resource prefix, a
 * space and the name, and its close icon gets the activity's commentTipCloseListener.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;

final class CommentTargetClickListener implements View.OnClickListener
{
    private BestGirlDetails details;
    
    CommentTargetClickListener(BestGirlDetails bestgirldetails)
    {
        details = bestgirldetails;
    }

    @Override
    public final void onClick(View view)
    {
        // Every view given this listener must carry a CommentTag as its tag, or the cast throws.
        details.commentTargetId = ((BestGirlDetails.CommentTag)view.getTag()).id;
        String s = ((BestGirlDetails.CommentTag)view.getTag()).name;
        details.commentTipLayout = (RelativeLayout)details.findViewById(R.id.multi_comment_tip_layout);
        // The label is written on every tap, so it names the comment that the reply now targets.
        if(details.commentTipLayout.getVisibility() == View.GONE)
        {
            details.commentTipVisible = true;
            details.commentTipLayout.setVisibility(View.VISIBLE);
        }
        ((TextView)details.findViewById(R.id.multi_comment_tip_target_txt)).setText((new StringBuilder(String.valueOf(details.getResources().getString(R.string.multi_comment_tip_target)))).append(" ").append(s).toString());
        ((ImageView)details.findViewById(R.id.multi_comment_tip_close)).setOnClickListener(details.commentTipCloseListener);
    }
}
