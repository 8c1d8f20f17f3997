/*
 * An IntentService whose onHandleIntent body is empty, so every intent it receives is accepted and
 * nothing is done with it. The no-argument constructor supplies the worker name
 * "WorkPlanTipService".
 */
package com.privaria.zuimei.workplan;

import android.app.IntentService;
import android.content.Intent;

public class WorkPlanTipService extends IntentService {
	
	public WorkPlanTipService(String name) {
		super(name);
	}
	
	public WorkPlanTipService() {
		this("WorkPlanTipService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		
	}
}
