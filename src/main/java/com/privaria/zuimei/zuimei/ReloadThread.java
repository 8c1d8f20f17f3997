/*
 * Runs off the UI thread to rebuild the current user's comment list. Every page is gathered into
 * one list, in page order, before anything is posted. Once the list is posted, the app's level
 * info has its comment count set to 0.
 */
package com.privaria.zuimei.zuimei;

import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserMeComments;

/**
 * Fetches pages 0 through maxPage inclusive, so maxPage 2 makes 3 requests. Afterwards it sends
 * message 2 with their comments to the UI handler, which shows them in place of the lists.
 */
final class ReloadThread extends Thread {
    ReloadThread(CommentsMyActivity activity) {
        this.activity = activity;
    }

    public void run() {
        ArrayList<UserMeComments> list = new ArrayList<UserMeComments>();
        ArrayList<UserMeComments> comments = new ArrayList<UserMeComments>();
        try {
            // maxPage is read from the activity on each pass, so a change made during the loop
            // alters how many pages are fetched.
            for (int i = 0; i <= activity.maxPage; i++) {
                list = (ArrayList<UserMeComments>) ApiService.getMyComments(activity.app.getLocation(), i);
                // A null page is skipped instead of ending the loop, so later pages still load.
                if (list != null) {
                    Iterator<UserMeComments> iterator = list.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        UserMeComments userComments = iterator.next();
                        comments.add(userComments);
                    }
                }
            }
            // The message is sent only after every page request returns. An ApiException or
            // ApiError on any page ends the thread with nothing sent, so the handler never
            // receives a partial list.
            Message message = Message.obtain(activity.handler, 2, comments);
            message.sendToTarget();
            // The comment count is cleared only after posting, and only when level info exists.
            if (BestGirlApp.getInstance().getApiClient().getLevelInfo() != null)
                BestGirlApp.getInstance().getApiClient().getLevelInfo().setComments(0);
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (ApiError e2) {
            e2.printStackTrace();
        }
    }

    private CommentsMyActivity activity;
}
