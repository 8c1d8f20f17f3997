/*
 * Background thread that fetches the like status and counts of one picture. It posts them to the
 * CommentAdapter's handler as message code 2, with the holder as obj.
 */
package com.privaria.zuimei.zuimei;

import android.os.Bundle;
import android.os.Message;

import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.LikeCounts;

final class LikeStatusThread2 extends Thread{
	private CommentAdapter owner;
	private int itemId;
	private Object holder;
	
	LikeStatusThread2(CommentAdapter owner, int itemId, Object holder){
		this.owner = owner;
		this.itemId = itemId;
		this.holder = holder;
	}
	
	@Override
	public final void run() 
	{
		//get like status
		boolean status = ApiService.getPictureStatus(owner.user.getSessionKey(), itemId);
		
		// Starting from an empty LikeCounts lets the message still go out, with that object's
		// default values, when getWaveStats throws ApiException.
		LikeCounts	likeCounts = new LikeCounts();
   	
        try {  	
	    	likeCounts = ApiService.getWaveStats(itemId);		
		} 
		catch (ApiException e) 
		{
			e.printStackTrace();
		}
		
        // sendToTarget delivers the message on the handler's thread, so view updates happen there
        // rather than on this thread.
        Message message = Message.obtain(owner.handler, 2, holder);
        Bundle persons =  new Bundle();
        
        persons.putInt("like", status==true?1:0);
        persons.putInt("likes", likeCounts.getLikes());
        persons.putInt("wavtimes", likeCounts.getWavtimes());
        persons.putInt("comments", likeCounts.getCommentCount());
        message.setData(persons);
        message.sendToTarget();
	}
}
