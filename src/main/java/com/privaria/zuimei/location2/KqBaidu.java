package com.privaria.zuimei.location2;

import android.content.Context;
import android.os.Handler;

/**
 * The Baidu location request of LoctionService: as KqGaode, with the Baidu codes, for WIFISTART
 * 2 on a fix and 4 without one, for JZSTART 3 and 6, for GPSSTART 1 and 5.
 */
public class KqBaidu extends KqGaode {

	public KqBaidu(Handler handler, Context context) {
		super(context, handler);
	}

	@Override
	int[][] codes() {
		return new int[][] { { 2, 4 }, { 3, 6 }, { 1, 5 } };
	}

	public void startBD(int startKind, long outTime, int type, int startType, boolean isZhu) {
		locate(startKind, type, startType, isZhu);
	}

	public void endBD() {
		endGD();
	}
}
