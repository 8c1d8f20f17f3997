/*
 * Forwards a click on a list row to ImageLists.selectImage with the clicked position. The parent
 * view and the row id are not used.
 */
package com.privaria.zuimei;

import android.view.View;
import android.widget.AdapterView;

final class ImageListItemClickListener implements AdapterView.OnItemClickListener
{
    private ImageLists lists;
    
    ImageListItemClickListener(ImageLists app)
    {
        lists = app;
    }
    
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        ImageLists.selectImage(lists, position);
    }
}
