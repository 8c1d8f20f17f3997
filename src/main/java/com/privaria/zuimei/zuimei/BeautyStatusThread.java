/*
 * Fetches the home detail string on a background thread and posts it to the owner adapter's
 * downloadHandler: as message 4 when it contains "Beauty", otherwise as message 5. On ApiException
 * nothing is posted; the stack trace is printed.
 */
package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;

final class BeautyStatusThread extends Thread {

	private AdClickListener owner;

	BeautyStatusThread(AdClickListener listener) {
		this.owner = listener;
	}
			
	@Override
	public void run() {
		try {
			String uri = ApiService.getHomeDetail();
			if(uri.contains("Beauty"))
			{
				owner.adapter.downloadHandler.sendMessage(owner.adapter.downloadHandler.obtainMessage(4, uri));
			}
			else
			{
				owner.adapter.downloadHandler.sendMessage(owner.adapter.downloadHandler.obtainMessage(5, uri));
			}
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}
}
