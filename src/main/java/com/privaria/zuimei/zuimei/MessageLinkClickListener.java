/*
 * Opens the target of a private message whose text is a link marker. Text that starts with six
 * dollar signs, then a space and a number, opens BestGirlUserBrowse with that number as ID. Text
 * that starts with four dollar signs and a number starts the activity's LinkLoadThread for that
 * number. Any other text does nothing.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.privaria.zuimei.zuimei.api.model.UserPrivateMsgOne;

final class MessageLinkClickListener implements android.view.View.OnClickListener {
    private UserPrivateMsgOne message;
    private BestGirlPersonalMsg.MessageAdapter holder;

    MessageLinkClickListener(BestGirlPersonalMsg.MessageAdapter adapter, UserPrivateMsgOne msg) {
        holder = adapter;
        message = msg;
    }

    @Override
    public final void onClick(View view) {
        Log.e("BestGirlPersonalMsg", (new StringBuilder()).append("msg.getCommentText():").append(message.getCommentText()).toString());
        // "$$$$$$ <id>" opens a user's page, "$$$$ <id>" loads the linked item
        if (message.getCommentText().startsWith("$$$$$$")) {
            String[] parts = message.getCommentText().split(" ");
            // A marker with no space after it gives only one part and is ignored.
            if (parts.length < 2) {
                return;
            }
            String userId = parts[1];
            Log.e("BestGirlPersonalMsg", (new StringBuilder()).append("buff:").append(userId).toString());
            try {
                // A non-number such as "abc" throws here; the exception is only printed, so
                // nothing opens.
                int i = Integer.parseInt(userId);
                Log.e("BestGirlPersonalMsg", (new StringBuilder()).append("id").append(i).toString());
                Intent intent = new Intent(holder.activity.context, com.privaria.zuimei.zuimei.BestGirlUserBrowse.class);
                intent.putExtra("ID", i);
                holder.activity.context.startActivity(intent);
            }
            catch (NumberFormatException numberformatexception) {
                numberformatexception.printStackTrace();
            }
        } else if (message.getCommentText().startsWith("$$$$")) {
            String[] parts = message.getCommentText().split(" ");
            if (parts.length < 2) {
                return;
            }
            String linkId = parts[1];
            Log.e("BestGirlPersonalMsg", (new StringBuilder()).append("buff:").append(linkId).toString());
            try {
                int j = Integer.parseInt(linkId);
                // The number is handed to a new LinkLoadThread on the activity, which is started
                // from the click.
                holder.activity.new LinkLoadThread(j).start();
            }
            catch (NumberFormatException numberformatexception) {
                numberformatexception.printStackTrace();
            }
        }
    }
}
