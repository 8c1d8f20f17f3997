/*
 * Auto-scroll timer for a ViewFlow. Each message advances one screen, wrapping at the end, and
 * queues the next message after autoScrollDelay.
 */
package com.privaria.zuimei.zuimei;

import android.os.Handler;
import android.os.Message;

final class ViewFlowHandler extends Handler {
	private ViewFlow flow;
	
	ViewFlowHandler(ViewFlow flow){
		this.flow = flow;
	}
	
    @Override
    public final void handleMessage(Message msg) 
    {
    	// With 4 children at index 3, (3 + 1) % 4 = 0, which returns to the first screen.
    	flow.snapToScreen((flow.currentIndex + 1) % flow.getChildCount());
        sendMessageDelayed(flow.timerHandler.obtainMessage(0),
                           flow.autoScrollDelay);
    }
}
