package com.privaria.zuimei.listener;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

public class SignalCheckListener extends PhoneStateListener {
    private Context context;
    /**
     * 8 is no level, so signalStrength() returns false until an update sets one.
     */
    private int level = 8;

    private String TAG = SignalCheckListener.class.getSimpleName();

    public SignalCheckListener(Context context) {
        this.context = context;
    }

    private static final int BEST = 0;
    private static final int GOOD = 1;
    private static final int BAD = 2;
    private static final int WORST = 3;
    private static final int DIE = 4;

	/**
	 * True for BAD and better, i.e. above -90 dBm; WORST, DIE and any unknown level give false.
	 */
	public boolean signalStrength() {
		boolean isSignal;
		switch (level) {
		case BEST:
			isSignal = true;
			break;
		case GOOD:
			isSignal = true;
			break;
		case BAD:
			isSignal = true;
			break;
		case WORST:
			isSignal = false;
			break;
		case DIE:
			isSignal = false;
			break;
		default:
			isSignal = false;
			break;
		}
		return isSignal;
	}

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        // GSM networks use the GSM reading (unknown counts as no signal), others the EVDO reading.
        // Exactly -95 dBm matches no branch and keeps the old level, e.g. still BAD after -85.
        int dbm;
        if (signalStrength.isGsm()) {
            int asu = signalStrength.getGsmSignalStrength();
            dbm = asu == 99 ? Integer.MIN_VALUE : -113 + 2 * asu;
        } else {
            dbm = signalStrength.getEvdoDbm();
        }
        if (dbm >= -70) {
            level = BEST;
        } else if (dbm > -80 && dbm < -70) {
            level = GOOD;
        } else if (dbm > -90 && dbm <= -80) {
            level = BAD;
        } else if (dbm > -95 && dbm <= -90) {
            level = WORST;
        } else if (dbm < -95) {
            level = DIE;
        }
    }
}
