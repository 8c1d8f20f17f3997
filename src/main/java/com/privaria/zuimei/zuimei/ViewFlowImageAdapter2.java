/*
 * Feeds ad images to an endlessly scrolling ViewFlow. It reports Integer.MAX_VALUE items and maps
 * each position back onto the real list with a modulo. Each view loads its Ads image URL through
 * the ImageResizer set by setImageLoader and gets an EmptyClickListener for the real position.
 */
package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.model.Ads;
import com.privaria.zuimei.zuimei.image.ImageResizer;

import java.util.List;

public final class ViewFlowImageAdapter2 extends ArrayAdapter{

    private Context context;
    private LayoutInflater inflater;
    private List items;
    private ImageResizer imageLoader;

	private List unusedItems = null;
	private int unusedFirst = 0;
	private int unusedSecond = 0;

    public ViewFlowImageAdapter2(Context context, List items) {
        super(context,0, items);
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    
    /**
     * Must be called before the first getView, which uses the loader without a null check.
     */
    public final void setImageLoader(ImageResizer imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public final int getCount() {
    	
        // Makes the list appear unbounded, so scrolling never reaches an end.
        return Integer.MAX_VALUE;
    }


    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) 
    {
    	Log.d("ViewFlowImageAdapter", "position in ViewFlowImageAdapter:" + position);
    	// With 3 ads, position 7 maps to 7 % 3 = 1. An empty list makes this line throw
    	// ArithmeticException.
    	int realPosition = position%items.size();
    	Log.d("ViewFlowImageAdapter", "realPosition:" + realPosition);
    	
        // A fresh view is inflated on every call, and convertView is not reused.
        View pictureView = inflater.inflate(R.layout.bestgirl_viewflow_image_item,null);
        ImageView imageView = (ImageView) pictureView.findViewById(R.id.imgView);
        imageView.setOnClickListener(new EmptyClickListener(this, realPosition));
        
		String url = ((Ads)items.get(realPosition)).getImgUrl();
        imageLoader.loadImage(url, imageView, null, false);
        return pictureView;
    }
}
