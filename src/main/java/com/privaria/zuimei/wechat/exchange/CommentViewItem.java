/*
 * Builds the on-screen row for one comment under a reply. getCommentView turns a Comment into a
 * single TextView holding a tappable commenter name, an optional "reply to" target name and the
 * comment text. It puts all three into a horizontal LinearLayout. Tapping the commenter name uses
 * the WechatView set through setWechatView to open the keyboard and start a reply, so that setter
 * must be called before the row can be tapped.
 */
package com.privaria.zuimei.wechat.exchange;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.wechat.bo.Comment;
import com.privaria.zuimei.wechat.view.TextViewFixTouchConsume;

import gcg.org.debug.JLog;

/**
 * Holds the context used to create views, plus the WechatView whose listeners react to taps on a
 * commenter name.
 */
public class CommentViewItem {
    private final String TAG = CommentViewItem.class.getSimpleName();

    private Context context;
    private ExchangeActivity exchangeActivity;
    private WechatView wechatView;
    private Comment comment;

    public CommentViewItem(Context mcontext) {
        this.context = mcontext;
    }

    public WechatView getWechatView() {
        return wechatView;
    }

    public void setWechatView(WechatView wechatView) {
        this.wechatView = wechatView;
    }

    public ExchangeActivity getExchangeActivity() {
        return exchangeActivity;
    }

    public void setExchangeActivity(ExchangeActivity exchangeActivity) {
        this.exchangeActivity = exchangeActivity;
    }

    /**
     * Returns an empty horizontal layout when comment is null. Otherwise the single child is the
     * composed name/text TextView. The comment is also stored in the field read by getComment.
     */
    public View getCommentView(final Comment comment) {
        this.comment = comment;
        LinearLayout ll_top = new LinearLayout(context);
        ll_top.setOrientation(LinearLayout.HORIZONTAL);
        if (comment != null) {
            TextView tv_name = new TextView(context);
            final String s1 = comment.getcUserName();
            final String s2 = comment.getdUserName();
            String s3 = comment.getComment();
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            String pathCode = comment.getPathCode();
            boolean flag = false;
            // A pathCode that splits on "-" into exactly three parts sets flag: "a-b-c" gives 3
            // parts and sets it, "a-b" gives 2 and does not. When flag is set, the reply-target
            // name is never shown.
            if (!TextUtils.isEmpty(pathCode))
            {
                String[] str = pathCode.split("-");
                if (str.length == 3)
                {
                    flag = true;
                }
            }
            SpannableString contentValue;
            if (flag) {
                contentValue = new SpannableString(s1 + " : ");
            } else {
                // The "replies to" wording is used only when a target name exists and differs from
                // the commenter. Example: s1 "Li", s2 "Wang" gives "Li" plus the bbs_replay
                // string, and "Wang" is appended below. s1 "Li", s2 "Li" falls back to "Li : ".
                if(!TextUtils.isEmpty(s2) && !s1.equals(s2))
                {
                    contentValue = new SpannableString(s1 +
                            PublicUtils.getResourceString(context,R.string.bbs_replay));
                } else {
                    contentValue = new SpannableString(s1 + " : ");
                }
            }
            // The span covers only the first s1.length() characters, so just the commenter name is
            // tappable, not the " : " or reply wording. s1 must therefore be non-null.
            contentValue.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Tapping your own comment only shows a toast. Otherwise the tapped comment
                    // becomes wechatView's target (bComment, isComment), the keyboard listener is
                    // called with false, and the select listener receives the wechat_content46
                    // prefix followed by the commenter name.
                    if ((comment != null && comment.getcUserId() == SharedPreferencesUtil.getInstance(context).getUserId())) {
                        Toast.makeText(context, R.string.wechat_content80, Toast.LENGTH_SHORT).show();
                    } else {
                        wechatView.bComment = comment;
                        wechatView.isComment  = true;
                        wechatView.keyboardControllListener.keyboardControll(false, wechatView);
                        String str = PublicUtils.getResourceString(context, R.string.wechat_content46);
                        wechatView.commentSelectListener.commentSelect(str
                                + s1, wechatView);
                    }
                }

                @SuppressLint("ResourceAsColor")
                @Override
                public void updateDrawState(TextPaint ds) {
                    //实现父类方法，修改组件颜色及样式
                    ds.setColor(context.getResources().getColor(R.color.wechat_chat_text));
                    ds.setUnderlineText(false);
                }
            }, 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 把内容和评论名字分开,第一次添加评论名字,第二次添加评论内容
            ssb.append(contentValue);

            // Same condition as the "replies to" branch above plus !flag, so the target name is
            // appended only when that wording was used.
            if (!TextUtils.isEmpty(s2) && !s2.equals(s1)&&!flag) {
                //按名字分拆分开显示
                SpannableString contentValue2 = new SpannableString(s2);
                contentValue2.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        //评论用户名被点击时调用,目前无意义
                        JLog.d(TAG, "-------------s2------------");
                    }

                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        //实现父类方法，修改组件颜色及样式
                        ds.setColor(context.getResources().getColor(R.color.wechat_chat_text));
                        ds.setUnderlineText(false);
                    }
                }, 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(contentValue2);
            }

            // The comment text is appended after a single space and carries no span, so it is not
            // tappable.
            if (!TextUtils.isEmpty(s3)) {
                SpannableString contentValue3 = new SpannableString(" " + s3);
                ssb.append(contentValue3);
            }
            tv_name.setText(ssb);
            //设置textview 默认点击事件
            tv_name.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
            TextView tv_comment = new TextView(context);
            tv_comment.setText(s3);
            ll_top.addView(tv_name);
        }
        return ll_top;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

}
