/*
 * Loads the next batch of comments for BestGirlDetails on a background thread. Comments are
 * fetched for the tag item at the pager's current position, starting after lastId, and appended to
 * the CommentPage at pageIndex. An empty batch sets listFinished, so later runs skip the request.
 * Every path ends by sending what 3 with a RefreshResult to the activity's handler, including the
 * finished and failed cases.
 */
package com.privaria.zuimei.zuimei;

import android.os.Message;
import android.util.Log;

import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserComment;
import com.privaria.zuimei.zuimei.api.model.UserTagItem;

import java.util.List;

final class DetailsRefreshThread extends Thread
{
    private PullToRefreshListenerImpl owner;

    DetailsRefreshThread(PullToRefreshListenerImpl pulltorefreshlistenerimpl)
    {
        owner = pulltorefreshlistenerimpl;
    }

    @Override
    public final void run()
    {
        Log.d("BestGirlDetails", "onRefresh");
        List list;
        try
        {
            // Nothing more to load: only the refresh result is posted
            if(owner.holder.details.listFinished)
            {
                Message.obtain(owner.holder.details.handler, 3, owner.holder.details.new RefreshResult(owner.refreshView, owner.adapter)).sendToTarget();
                return;
            }
            Log.d("BestGirlDetails", "run");
            list = ApiService.getComments(((UserTagItem)owner.holder.details.tagItems.get(owner.holder.details.pager.getCurrentItem())).getUid(), owner.holder.details.lastId);
            if(list.size() > 0)
            {
                for(int i = 0; i < list.size(); i++)
                {
                    ((BestGirlDetails.CommentPage)owner.holder.details.pages.get(owner.holder.details.pageIndex)).getItems().add(list.get(i));
                    // Only the last comment of the batch updates lastId: for three comments with
                    // ids 30, 29 and 28 it becomes 28, which the next getComments call starts
                    // after.
                    if(i == -1 + list.size())
                    {
                        owner.holder.details.lastId = ((UserComment)list.get(i)).getId();
                    }
                }

                Log.e("BestGirlDetails1", owner.listView.toString());
            } else
            {
                owner.holder.details.listFinished = true;
            }
        }
        catch(ApiException apiexception)
        {
            // A failed request first sends what 4, then falls through to the what 3 message below.
            owner.holder.details.handler.sendMessage(owner.holder.details.handler.obtainMessage(4));
            apiexception.printStackTrace();
        }
        Message.obtain(owner.holder.details.handler, 3, owner.holder.details.new RefreshResult(owner.refreshView, owner.adapter)).sendToTarget();
    }
}
