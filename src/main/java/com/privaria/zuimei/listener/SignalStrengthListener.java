/*
 * Turns each phone signal reading into dBm and buckets it into five levels from BEST to DIE, kept
 * in level. signalStrength() reports whether the current level counts as usable. When an ImageView
 * was given, it is repainted with the matching bar icon only when a reading moves the level.
 */
package com.privaria.zuimei.listener;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.widget.ImageView;

import com.privaria.zuimei.R;

public class SignalStrengthListener extends PhoneStateListener {
	private Context context;
	/**
	 * Starts at 8, outside 0 to 4, so signalStrength() answers true through its default case until
	 * a reading sets a real level.
	 */
	private int level = 8;
	private int preLevel = 9;
	private ImageView ivSignal;

	private String TAG = SignalStrengthListener.class.getSimpleName();

	public SignalStrengthListener(Context context) {
		this.context = context;
	}

	public SignalStrengthListener(Context context, ImageView ivSignal) {
		this.context = context;
		this.ivSignal = ivSignal;
	}

	private static final int BEST = 0;
	private static final int GOOD = 1;
	private static final int BAD = 2;
	private static final int WORST = 3;
	private static final int DIE = 4;

	/**
	 * BEST, GOOD and BAD give true, WORST and DIE give false.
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
			isSignal = true;
			break;
		}
		return isSignal;
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);
		preLevel = level;
		// Exactly -95 dBm matches no branch, so the previous level stays.
		// On GSM/LTE the EVDO reading is unavailable, so the GSM ASU is converted to dBm; ASU 99 is unknown and keeps the level.
		boolean gsm = signalStrength.isGsm();
		int asu = signalStrength.getGsmSignalStrength();
		// For example, ASU 20 gives -113 + 2 * 20 = -73 dBm, which falls in the GOOD range above
		// -80 and below -70.
		int dbm = gsm ? -113 + 2 * asu : signalStrength.getEvdoDbm();
		if (gsm && asu == 99) {
			// Unknown GSM reading: the previous level stays.
		} else if (dbm >= -70) {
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

		// preLevel was copied from level before this reading, so the icon is set only on a change.
		// A level still at 8 after an ASU-99 or exactly -95 reading causes no update.
		if (level != preLevel) {
			int resource = 0;
			switch (level) {
			case BEST:
				resource = R.drawable.titlebar_signal_3;
				break;
			case GOOD:
				resource = R.drawable.titlebar_signal_2;
				break;
			case BAD:
				resource = R.drawable.titlebar_signal_1;
				break;
			case WORST:
				resource = R.drawable.titlebar_signal_0;
				break;
			case DIE:
				resource = R.drawable.titlebar_signal_0;
				break;
			}
			// 仅传入 Context 构造时没有信号图标
			if (ivSignal != null) {
				ivSignal.setImageResource(resource);
			}
		}

	}
}
