/*
 * Supplies list rows for the replies of one topic. Each row is either a short notice for a
 * withdrawn reply (delStatus "1") or a WechatView filled with that reply's comments and likes,
 * read from the local databases on every getView call. Every row gets a click handler that opens a
 * two-item dialog, but only in approval mode and only for the reply owner or the relevant auth
 * users. Item 0 of that dialog opens GroupUserActivity to pick users for the reply. Item 1 posts a
 * delete request to the server. The context must be an ExchangeActivity, and setRepliesAuth should
 * be called first so each WechatView and the delete request receive the topic.
 */
package com.privaria.zuimei.wechat.exchange;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.wechat.Util.WechatUtil;
import com.privaria.zuimei.wechat.bo.Comment;
import com.privaria.zuimei.wechat.bo.Reply;
import com.privaria.zuimei.wechat.bo.Topic;
import com.privaria.zuimei.wechat.bo.Zan;
import com.privaria.zuimei.wechat.db.CommentDB;
import com.privaria.zuimei.wechat.db.ReplyDB;
import com.privaria.zuimei.wechat.db.ZanDB;

import gcg.org.debug.JLog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ExchangeAdapter extends BaseAdapter {
	private static final String TAG = "ExchangeAdapter";
	
	private LinearLayout ll_exchange_chat;
	private Context mContext = null;
	private Topic topic;
	/**
	 * commentList and zanList are overwritten on each getView call with the current row's data.
	 * They hold nothing across rows.
	 */
	private List<Reply> replyList = new ArrayList<Reply>();
	private List<Comment> commentList = new ArrayList<Comment>();
	private List<Zan> zanList = new ArrayList<Zan>();
	private LayoutInflater inflater;
	private CommentDB commentDB;
	private ZanDB zanDB;
	public ExchangeActivity exchangeActivity;
	/**
	 * Passed as the "getUser" extra so GroupUserActivity can tell it was opened from this adapter.
	 */
	public static final int EXCHANGEADAPTER_FLAG = 120;
	private HashMap<Integer, String> fixedName;

	public ExchangeAdapter(Context mContext, List<Reply> replyList) {
		this.mContext = mContext;
		this.replyList = replyList;
		// The cast means constructing with any other Context type throws ClassCastException.
		// isApproval and groupId are read from this activity.
		exchangeActivity = (ExchangeActivity) mContext;
		fixedName =  SharedPreferencesUtil.getInstance(mContext).getFixedName();
		zanDB = new ZanDB(mContext);
		commentDB = new CommentDB(mContext);
	}
	
	/**
	 * Both listeners are handed unchanged to every WechatView built in getView. Set them before
	 * the list is drawn so rows pick them up.
	 */
	public CommentSelectListener commentSelectListener;
	public KeyboardControllListener listener;

	public void setCommentSelectListener(
			CommentSelectListener commentSelectListener) {
		this.commentSelectListener = commentSelectListener;
	}
	
	public void setListener(KeyboardControllListener listener) {
		this.listener = listener;
	}
	
	public List<Reply> getReplyList() {
		return replyList;
	}

	public void setReplyList(List<Reply> replyList) {
		this.replyList = replyList;
	}

	@Override
	public int getCount() {
		return replyList.size();
	}

	@Override
	public Object getItem(int position) {
		return replyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids change when replyList is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call builds a fresh view and re-queries the comment
        // and like tables.
        final Reply reply = replyList.get(position);
        View view = null;
        // A withdrawn reply shows only its quoted author name followed by the wechat_content69
        // text, with no comments or likes.
        if(!TextUtils.isEmpty(reply.getDelStatus()) && reply.getDelStatus().equals("1")){
            view = View.inflate(mContext, R.layout.activity_survey_others_item_chenhui, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_chexiao);
            tv.setText("\"" + reply.getReplyName() + "\"" + PublicUtils.getResourceString(mContext, R.string.wechat_content69));
        } else
        {
            commentList = commentDB.findCommentListByReply(reply);
            zanList = zanDB.findZanListByReply(reply.getTopicId(), reply.getReplyId());
            WechatView wechatView = new WechatView(mContext);
            wechatView.setRepliesAuth(topic);
            wechatView.setExchangeView(exchangeActivity);
            wechatView.setKeyboardControllListener(listener);
            wechatView.setCommentSelectListener(commentSelectListener);
            // If setExchangeWechat throws ParseException, setImageGridView is skipped but getView
            // still returns wechatView.getView().
            try {
                wechatView.setExchangeWechat(reply, commentList, zanList);
                wechatView.setImageGridView();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            view = wechatView.getView();
        }

		// The order of these two strings defines the which values handled in myDialogClick: 0 is
		// wechat_content67 and 1 is wechat_content68.
		String[] strs = new String[] { PublicUtils.getResourceString(mContext,R.string.wechat_content67), PublicUtils.getResourceString(mContext,R.string.wechat_content68) };
		AlertDialog alDialog = new AlertDialog.Builder(mContext, R.style.WeChatAlertDialogStyle).setItems(strs, new myDialogClick(reply)).create();
        alDialog.setCanceledOnTouchOutside(true);
        myOnclick myonclick = new myOnclick(reply,alDialog);
        view.setOnClickListener(myonclick);

		return view;
	}

    /**
     * Decides whether a tap on a row opens the action dialog. All other cases are silently
     * ignored.
     */
    class myOnclick implements View.OnClickListener{
        private Reply reply;
        AlertDialog alDialog;
        myOnclick(Reply reply,AlertDialog alDialog1)
        {
            this.reply = reply;
            this.alDialog = alDialog1;
        }

        @Override
        public void onClick(View v) {
            // The dialog opens only in approval mode and only for rows whose delStatus is empty or
            // "0", so withdrawn rows never open it. With a latest comment, the reply owner, the
            // reply's auth user or that comment's auth user may open it. Without one, only the
            // reply owner or the reply's auth user may.
            if (exchangeActivity.isApproval) {
                final Comment comment = commentDB.findRecentCommentByRplayId(reply.getReplyId());
                if(TextUtils.isEmpty(reply.getDelStatus()) || reply.getDelStatus().equals("0")) {
                    if (comment != null) {
                        if (reply.getUserId() == SharedPreferencesUtil.getInstance(mContext).getUserId() || reply.getAuthUserId() == SharedPreferencesUtil.getInstance(mContext).getUserId()
                                || comment.getAuthUserId() == SharedPreferencesUtil.getInstance(mContext).getUserId()) {
                            alDialog.show();
                        }
                    } else {
                        if(reply.getUserId() == SharedPreferencesUtil.getInstance(mContext).getUserId() || reply.getAuthUserId() == SharedPreferencesUtil.getInstance(mContext).getUserId()) {
                            alDialog.show();
                        }
                    }
                }
            }

        }
    }

    /**
     * Handles the dialog choice for the reply captured when the row was built.
     */
    class myDialogClick implements DialogInterface.OnClickListener {
		
		private Reply reply;

		public myDialogClick(Reply reply) {
			this.reply = reply;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case 0:
					if(exchangeActivity.isApproval ){
						// Case 0 does anything only in approval mode; otherwise break ends the
						// switch without running case 1. Every allowed branch starts
						// GroupUserActivity with the same three extras and returns.
						final Comment comment = commentDB.findRecentCommentByRplayId(reply.getReplyId());
						//---------------------------------------------------------------------------------
						//logic for approval comment start-------------------------------------------------
						if(comment == null && reply.getUserId() == SharedPreferencesUtil.getInstance(mContext).getUserId()){
							//author want to find approval user for reply
							ReplyDB replyDB = new ReplyDB(mContext);
							Reply replyFind = replyDB.findReplyByReplyId(reply.getReplyId());
							if(null == replyFind){
								//local come up no record ,we get null ...make senses
								Toast.makeText(mContext, R.string.wechat_content66, Toast.LENGTH_SHORT).show();
								return ;
							}
							Intent intent = new Intent(mContext, GroupUserActivity.class);
							intent.putExtra("getUser", EXCHANGEADAPTER_FLAG);
							intent.putExtra("groupId", exchangeActivity.groupId);
							intent.putExtra("replyId", reply.getReplyId());
							mContext.startActivity(intent);
							return ;
						} else if (comment != null && comment.getcUserId() == SharedPreferencesUtil.getInstance(mContext).getUserId()
								&& comment.getcUserId() == reply.getUserId()) {
							Intent intent = new Intent(mContext, GroupUserActivity.class);
							intent.putExtra("getUser", EXCHANGEADAPTER_FLAG);
							intent.putExtra("groupId", exchangeActivity.groupId);
							intent.putExtra("replyId", reply.getReplyId());
							mContext.startActivity(intent);
							return ;
						} else if ( comment != null && comment.getAuthUserId() == SharedPreferencesUtil.getInstance(mContext).getUserId()) {
							//最后一条评论的老师可以获取这个评论的所有赞
							Intent intent = new Intent(mContext, GroupUserActivity.class);
							intent.putExtra("getUser", EXCHANGEADAPTER_FLAG);
							intent.putExtra("groupId", exchangeActivity.groupId);
							intent.putExtra("replyId", reply.getReplyId());
							mContext.startActivity(intent);
							return ;
						} else if( comment == null && reply.getAuthUserId() == SharedPreferencesUtil.getInstance(mContext).getUserId()) {
                            //评论为空并是老师，直接可以添加
                            Intent intent = new Intent(mContext, GroupUserActivity.class);
                            intent.putExtra("getUser", EXCHANGEADAPTER_FLAG);
                            intent.putExtra("groupId", exchangeActivity.groupId);
                            intent.putExtra("replyId", reply.getReplyId());
                            mContext.startActivity(intent);
							return ;
                        } else {
							Toast.makeText(mContext,R.string.wechat_content65 ,Toast.LENGTH_SHORT).show();
							return ;
						}
					} else {
						break;
					}
			case 1:
				// Deletion is allowed when there is no comment yet and the current user owns the
				// reply, or when the current user wrote the latest comment.
				final Comment comment = commentDB.findRecentCommentByRplayId(reply.getReplyId());
				if ((comment == null && reply.getUserId() == SharedPreferencesUtil.getInstance(mContext).getUserId())
						|| (comment != null && comment.getcUserId() == SharedPreferencesUtil.getInstance(mContext).getUserId())) {
					// Only a toast reports the server result. replyList and the local databases
					// are not changed here.
					GcgHttpClient.getInstance(mContext).post(UrlInfo.doWeChatDelRepliesInfo(mContext), replyParams(topic, reply), new HttpResponseListener() {

						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(int resultstatus, String resultcontext) {
							Toast.makeText(mContext, R.string.wechat_content64, Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							Toast.makeText(mContext, R.string.wechat_content63, Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFinish() {
						}
					});
					break;
				} else if (comment != null && reply.getUserId() == SharedPreferencesUtil.getInstance(mContext).getUserId()) {
					Toast.makeText(mContext, R.string.wechat_content62, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.wechat_content61, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The topic/reply JSON from WechatUtil is only written to the debug log. The request itself
	 * carries just phoneno and repliesId. On JSONException the params are still returned, holding
	 * whatever was put before the failure.
	 */
	private RequestParams replyParams(Topic topic, Reply reply) {
		RequestParams params = new RequestParams();
		try {
			params.put("phoneno", PublicUtils.receivePhoneNO(mContext));
			WechatUtil wechatUtil = new WechatUtil(mContext);
			JLog.d("abby", "data" + wechatUtil.submitRepliesJson(topic, reply));
			params.put("repliesId", reply.getReplyId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JLog.d(TAG, "params:" + params.toString());
		return params;
	}

	/**
	 * Stores the topic given to each new WechatView and used when building delete request params.
	 */
	public void setRepliesAuth(Topic topic) {
		this.topic = topic;
	}

	/**
	 * Replaces the list reference and triggers a redraw, which reloads comments and likes for each
	 * visible row.
	 */
	public void refresh(List<Reply> replyList) {
		this.replyList = replyList;
		notifyDataSetChanged();
	}
}
