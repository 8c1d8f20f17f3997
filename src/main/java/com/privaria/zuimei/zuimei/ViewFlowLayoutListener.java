/*
 * Unregisters flow.layoutListener after a global layout pass, then applies the stored
 * selectedIndex once the view has been laid out.
 */
package com.privaria.zuimei.zuimei;

import android.view.ViewTreeObserver;

final class ViewFlowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	private ViewFlow flow;
	
	ViewFlowLayoutListener(ViewFlow flow){
		this.flow = flow;
	}
	
	@Override
	public final void onGlobalLayout() 
	{
		flow.getViewTreeObserver().removeGlobalOnLayoutListener(flow.layoutListener);
		
		flow.setSelection(flow.selectedIndex);
    }
}
