/*
 * Holds one inflated forum list row and its child views, so the adapter can refill a recycled row
 * without finding the views again. The constructor inflates bbs_msg_list_item and looks up each
 * child by id once, and the adapter keeps the holder as the row view's tag. String setters write
 * text into the cached views, the two Show methods switch the review blocks between visible and
 * gone, and getters hand out views whose visibility or image the adapter sets directly.
 */
package com.privaria.zuimei.module.bbs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privaria.zuimei.R;

public class BBSMessageItem {
    private Context context;

    private TextView mainUserName;

    private TextView reviewUserNameFirst;

    private TextView reviewUserNameSecond;

    private TextView mainUserTime;

    private TextView reviewUserTimeFirst;

    private TextView reviewUserTimeSecond;

    private TextView mainUserContent;

    private TextView reviewUserContentFirst;

    private TextView reviewUserContentSecond;

    private TextView userLocation;

    private TextView userDate;

    private TextView reviewNumber;

    private LinearLayout mainMsgLayout;

    private LinearLayout firstReviewLayout;

    private LinearLayout secondReviewLayout;

    private ImageView mainUserIv;

    private ImageView mainContentIv;

    private LinearLayout contentIvLayout;

    private ImageView locationIv;

    private ProgressBar downPb;

    private ImageView mainUserLeve;

    private ImageView reviewLeveFirst;

    private ImageView reviewLeveSecond;

    private TextView mainUserScore;

    /**
     * Root of the inflated layout; getView returns it as the list row, and every other view field
     * is one of its descendants.
     */
    private View view;

    public TextView getMainUserScore() {
        return mainUserScore;
    }

    public ImageView getReviewLeveFirst() {
        return reviewLeveFirst;
    }

    public ImageView getReviewLeveSecond() {
        return reviewLeveSecond;
    }

    public ImageView getMainUserLeve() {
        return mainUserLeve;
    }

    /**
     * The layout is inflated with no parent, so the list attaches it when the row is returned.
     * Each lookup gives null if the layout lacks that id, and any setter or getter caller using
     * that view would then throw.
     */
    public BBSMessageItem(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.bbs_msg_list_item, null);
        mainUserName = (TextView) view.findViewById(R.id.bbs_msg_userName_tv);
        reviewUserNameFirst = (TextView) view.findViewById(R.id.bbs_msg_reviewNameFirst_tv);
        reviewUserNameSecond = (TextView) view.findViewById(R.id.bbs_msg_reviewNameSecond_tv);
        mainUserTime = (TextView) view.findViewById(R.id.bbs_msg_afterTime_tv);
        reviewUserTimeFirst = (TextView) view.findViewById(R.id.bbs_msg_reviewNameFirstAfterTime_tv);
        reviewUserTimeSecond = (TextView) view.findViewById(R.id.bbs_msg_reviewNameSecondAfterTime_tv);
        mainUserContent = (TextView) view.findViewById(R.id.bbs_msg_content_tv);
        reviewUserContentFirst = (TextView) view.findViewById(R.id.bbs_msg_reviewFirstContent_tv);
        reviewUserContentSecond = (TextView) view.findViewById(R.id.bbs_msg_reviewContentSecond_tv);
        userLocation = (TextView) view.findViewById(R.id.bbs_msg_location_tv);
        userDate = (TextView) view.findViewById(R.id.bbs_msg_date_tv);
        reviewNumber = (TextView) view.findViewById(R.id.bbs_msg_reviewNumber_tv);
        mainMsgLayout = (LinearLayout) view.findViewById(R.id.bbs_msg_content_ll);
        firstReviewLayout = (LinearLayout) view.findViewById(R.id.bbs_msg_reviewFirst_ll);
        secondReviewLayout = (LinearLayout) view.findViewById(R.id.bbs_msg_reviewSecond_ll);
        mainUserIv = (ImageView) view.findViewById(R.id.bbs_msg_user_iv);
        mainContentIv = (ImageView) view.findViewById(R.id.bbs_msg_content_iv);
        contentIvLayout = (LinearLayout) view.findViewById(R.id.bbs_contentIv_ll);
        locationIv = (ImageView) view.findViewById(R.id.bbs_location_iv);
        downPb = (ProgressBar) view.findViewById(R.id.bbs_msg_content_iv_pb);
        mainUserLeve = (ImageView) view.findViewById(R.id.bbs_msg_userLeve_iv);
        reviewLeveFirst = (ImageView) view.findViewById(R.id.bbs_msg_reviewLeveFirst_iv);
        reviewLeveSecond = (ImageView) view.findViewById(R.id.bbs_msg_reviewLeveSecond_iv);
        mainUserScore = (TextView) view.findViewById(R.id.bbs_msg_user_score_tv);
    }
    
    public ProgressBar getDownPb() {
        return downPb;
    }

    public ImageView getLocationIv() {
        return locationIv;
    }

    

    /**
     * Sets the drawable as the view's background rather than its image content; the image loader
     * in the adapter writes the image content of this same view.
     */
    public void setMainUserIv(Drawable drawable) {
        this.mainUserIv.setBackgroundDrawable(drawable);
    }
    
    
    /**
     * Like setMainUserIv, this writes the background of the post image view, not its image
     * content.
     */
    public void setMainContentIv(Drawable drawable) {
        this.mainContentIv.setBackgroundDrawable(drawable);
    }

    public void setMainUserName(String mainUserName) {
        this.mainUserName.setText(mainUserName);
    }

    public void setReviewUserNameFirst(String reviewUserNameFirst) {
        this.reviewUserNameFirst.setText(reviewUserNameFirst);
    }

    public void setReviewUserNameSecond(String reviewUserNameSecond) {
        this.reviewUserNameSecond.setText(reviewUserNameSecond);
    }

    public void setMainUserTime(String mainUserTime) {
        this.mainUserTime.setText(mainUserTime);
    }

    public void setReviewUserTimeFirst(String reviewUserTimeFirst) {
        this.reviewUserTimeFirst.setText(reviewUserTimeFirst);
    }

    public void setReviewUserTimeSecond(String reviewUserTimeSecond) {
        this.reviewUserTimeSecond.setText(reviewUserTimeSecond);
    }

    public void setMainUserContent(String mainUserContent) {
        this.mainUserContent.setText(mainUserContent);
    }
    

    public TextView getMainUserContent() {
        return mainUserContent;
    }

    /**
     * This overload takes a TextView and replaces the cached reference. Later calls to the String
     * overload and to getMainUserContent then use that view instead of the one in the inflated
     * layout.
     */
    public void setMainUserContent(TextView mainUserContent) {
        this.mainUserContent = mainUserContent;
    }

    public void setReviewUserContentFirst(String reviewUserContentFirst) {
        this.reviewUserContentFirst.setText(reviewUserContentFirst);
    }

    public void setReviewUserContentSecond(String reviewUserContentSecond) {
        this.reviewUserContentSecond.setText(reviewUserContentSecond);
    }

    public void setUserLocation(String userLocation) {
        this.userLocation.setText(userLocation);
    }

    public void setUserDate(String userDate) {
        this.userDate.setText(userDate);
    }

    /**
     * Takes the comment count as a String, so it is shown exactly as the data provides it.
     */
    public void setReviewNumber(String reviewNumber) {
        this.reviewNumber.setText(reviewNumber);
    }

    /**
     * true makes the first review block VISIBLE; false uses GONE, so the hidden block takes no
     * space in the row. The adapter sets both review blocks together to show zero, one or two
     * comments.
     */
    public void setFirstReviewLayoutShow(boolean flag) {
        if (flag) {
            this.firstReviewLayout.setVisibility(View.VISIBLE);
        }
        else {
            this.firstReviewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as the first review block: true shows the second block and false removes it from
     * the layout.
     */
    public void setSecondReviewLayoutShow(boolean flag) {
        if (flag) {
            this.secondReviewLayout.setVisibility(View.VISIBLE);
        }
        else {
            this.secondReviewLayout.setVisibility(View.GONE);
        }
    }

    public ImageView getMainUserIv() {
        return mainUserIv;
    }

    public ImageView getMainContentIv() {
        return mainContentIv;
    }
    
    public View getView() {
        return view;
    }

    public LinearLayout getContentIvLayout() {
        return contentIvLayout;
    }
}
