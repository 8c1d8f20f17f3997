/*
 * Backs a paging list in which every label gets its own item view, inflated once in setDataSrc and
 * handed back by getView at the same index. Because the adapter keeps those views,
 * setItemViewSelected can recolour them directly by index without waiting for the list to redraw.
 */
package com.privaria.zuimei.comp.page;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privaria.zuimei.R;

import java.util.ArrayList;
import java.util.List;

public class PagingAdapter extends BaseAdapter {
    private String[] dataSrc = null;
    private Context context = null;
    /**
     * One inflated paging_list_item per dataSrc entry, in the same order, built only by
     * setDataSrc.
     */
    private List<View> itemViewList = null;

    public PagingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataSrc != null ? dataSrc.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataSrc != null ? dataSrc[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     *  给选定的项设置背景
     * @param position 选定的下标
     */
    public void setItemViewSelected(int position) {
        // Until setDataSrc has been given a non-null array there are no views, and the call does
        // nothing.
        if(itemViewList != null) {
            int inx = 0 ;
            for(View view : itemViewList){
                if(inx == position){
                    // Only the view at position gets the deep colour and every other view turns
                    // white, so the earlier highlight is cleared. For example, position 2 of 4
                    // colours index 2 and whitens 0, 1 and 3, and an out-of-range position whitens
                    // them all.
                    view.setBackgroundColor(context.getResources().getColor(R.color.deep_bule));
                }else{
                    view.setBackgroundColor(Color.WHITE);
                }
                inx++;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        // Returns the view that was inflated ahead of time and ignores convertView, so the cast
        // needs the root of paging_list_item to be a TextView.
        TextView itemView = (TextView) itemViewList.get(position);
        itemView.setText(dataSrc[position]);
        return itemView;
    }

    public String[] getDataSrc() {
        return dataSrc;
    }


    public void setDataSrc(String[] dataSrc) {
        // A null array keeps the old view list but nulls dataSrc, so getCount then returns 0.
        if (dataSrc != null) {
            itemViewList = new ArrayList<>(dataSrc.length);
            for(int i = 0 ; i < dataSrc.length ; i ++) {
                itemViewList.add(View.inflate(context, R.layout.paging_list_item, null));
            }
        }this.dataSrc = dataSrc;
    }
}
