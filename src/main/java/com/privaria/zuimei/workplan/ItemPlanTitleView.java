/*
 * Wraps one inflated title row: the constructor inflates item_trace_title and keeps its
 * plan_item_title TextView, so callers add getView() to a layout and change the text later through
 * setTitle.
 */
package com.privaria.zuimei.workplan;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;

public class ItemPlanTitleView {

    public  Context context;

    private View view;
    private TextView tv ;

    public ItemPlanTitleView(Context context){
        this.context = context;
        // Inflated with a null parent, so the view is not attached anywhere until a caller adds
        // the result of getView.
        view = View.inflate(context, R.layout.item_trace_title, null);
        tv = ((TextView)view.findViewById(R.id.plan_item_title)) ;

    }


    public View getView(){
        return view;
    }

    public void setTitle( String title){

        tv.setText(title);
    }
}
