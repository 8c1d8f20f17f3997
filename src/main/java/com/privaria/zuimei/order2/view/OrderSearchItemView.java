/*
 * Builds one row of an order search table: the constructor inflates a row layout, and
 * initTitleData or initContentData fills its LinearLayout with one TextView cell per string. Title
 * rows get a colour background and black text. Content rows get a drawable background and make
 * their last cell blue and clickable. Clicking that cell turns the order into JSON and opens
 * OrderSearchDetailActivity with it. The order field stays null until setData is called, so
 * setData must come before the click.
 */
package com.privaria.zuimei.order2.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.order2.Order2Data;
import com.privaria.zuimei.order2.OrderSearchDetailActivity;
import com.privaria.zuimei.order2.bo.Order2;

/**
 * 查询订单 item view
 * */
public class OrderSearchItemView {

    private LinearLayout ll_order2_search_item_view  ;
    private Order2 order;
    private Context context;
    private View view;

    public OrderSearchItemView(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.order_search_item_view, null);
        ll_order2_search_item_view = (LinearLayout) view.findViewById(R.id.ll_order2_search_item_view);
    }

    /**
     * Returns the inflated root, which the caller adds to its own container to show the row.
     */
    public View getView() {
        return view;
    }

    public void setData(Order2 order) {
        this.order = order ;
    }

    public void initTitleData(String[] data){
        // Each call adds new cells after the ones already there and does not clear them, so
        // filling the same row twice doubles its cells.
        ll_order2_search_item_view.setBackgroundResource(R.color.order_item_title_bg);
        if (data != null && data.length > 0){
            int i = 0 ;
            while (i < data.length) {
                TextView tv_title = (TextView) View.inflate(context, R.layout.table_list_item_unit, null);
                tv_title.setGravity(Gravity.CENTER);
                DisplayMetrics displaymetrics = new DisplayMetrics();
                displaymetrics = context.getResources().getDisplayMetrics();
                // Cell width is a fixed pixel value chosen by screen density: density 1.5 or less
                // gives 150 px, and above 1.5 up to 3.0 gives 250 px, so density 2.0 gives 250 px.
                // Above 3.0 no params are set here, and addView uses the layout's default params.
                if(displaymetrics.density <= 1.5){
                    tv_title.setLayoutParams(new ViewGroup.LayoutParams(150, ViewGroup.LayoutParams.WRAP_CONTENT));
                }else if(displaymetrics.density <= 3.0f){
                    tv_title.setLayoutParams(new ViewGroup.LayoutParams(250, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                tv_title.setText(data[i]);
                tv_title.setTextColor(Color.rgb(0,0,0));
                tv_title.setTextSize(16);
                ll_order2_search_item_view.addView(tv_title);
                i++ ;
            }
        }
    }

    public void initContentData(String[] data){
        ll_order2_search_item_view.setBackgroundResource(R.drawable.order2_item_view);
        if (data != null && data.length > 0){
            int i = 0 ;
            while (i < data.length) {
                TextView tv_title = (TextView) View.inflate(context, R.layout.table_list_item_unit, null);
                tv_title.setGravity(Gravity.CENTER);
                DisplayMetrics displaymetrics = new DisplayMetrics();
                displaymetrics = context.getResources().getDisplayMetrics();
                if(displaymetrics.density <= 1.5){
                    tv_title.setLayoutParams(new ViewGroup.LayoutParams(150, ViewGroup.LayoutParams.WRAP_CONTENT));
                }else if(displaymetrics.density <= 3.0f){
                    tv_title.setLayoutParams(new ViewGroup.LayoutParams(250, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                tv_title.setText(data[i]);
                tv_title.setTextSize(16);
                // Only the last cell gets id -100, which is the one id the shared listener acts
                // on.
                if( i == data.length - 1){
                    tv_title.setId(-100);
                    tv_title.setTextColor(Color.rgb(0,0,255));
                    tv_title.setOnClickListener(listener);

                }else{
                    tv_title.setTextColor(Color.rgb(0,0,0));
                }
                ll_order2_search_item_view.addView(tv_title);
                i++ ;
            }
        }
    }

    /**
     * One listener is shared by every clickable cell and tells them apart by view id; any id other
     * than -100 does nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case -100:
                    operation() ;
                    break;

                default:
                    break;
            }
        }
    };

    private void operation(){
        // Any exception from building the JSON or starting the activity is caught and printed, so
        // the user stays on the current screen.
        try {
            Intent intent = new Intent(context, OrderSearchDetailActivity.class);
            String json = Order2Data.order2Json(order);
            intent.putExtra("orderJson", json);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
