/*
 * Decides whether the device has a usable network for HTTP work by listening to telephony
 * callbacks and Wi-Fi broadcasts. Each event turns one raw reading into a pass or fail flag in the
 * inner evaluator, then calls the abstract ifOppotunity hook so a subclass can ask isOppotunity.
 * The answer is true when Wi-Fi passes, or when all five cellular flags pass. Before each answer,
 * flags no event has set yet are filled by polling. startListen must run before stopListen, which
 * undoes both registrations.
 */
package com.privaria.zuimei.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import gcg.org.debug.JLog;

public abstract class CoreHttpAbstractChances extends PhoneStateListener {
	/**
	 * Bitmask given to TelephonyManager.listen so this one listener gets service, signal, data
	 * activity, call and data connection callbacks.
	 */
	private final int events = PhoneStateListener.LISTEN_SERVICE_STATE
			| PhoneStateListener.LISTEN_SIGNAL_STRENGTH
			| PhoneStateListener.LISTEN_DATA_ACTIVITY
			| PhoneStateListener.LISTEN_CALL_STATE
			| PhoneStateListener.LISTEN_DATA_CONNECTION_STATE;

	private TelephonyManager tm = null;
	private CoreHttpOppotunity oppotunity = null;
	private Context context = null;
	/**
	 * Set by startListen and cleared by stopListen. Callers can check it before stopping, because
	 * Android throws when unregistering a receiver that is not registered.
	 */
	private boolean isOpenedListen = false;

	public CoreHttpAbstractChances(Context con) {
		context = con;
		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		oppotunity = new CoreHttpOppotunity();
	}

	public void startListen() {
		tm.listen(this, events);
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);// 信号强度改变广播
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);// 网络状态改变广播
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		context.registerReceiver(wifiStateReceiver, filter);//注册监听
		isOpenedListen = true;
	}

	/**
	 * LISTEN_NONE ends every telephony callback for this listener; the receiver must still be
	 * removed separately.
	 */
	public void stopListen() {
		tm.listen(this, PhoneStateListener.LISTEN_NONE);
		context.unregisterReceiver(wifiStateReceiver);
		isOpenedListen = false;		
	}
	
	public boolean isOpenedListen(){
		return isOpenedListen;
	}

	public boolean isOppotunity() {
		return oppotunity.isOppotunity();
	}

	private void log(String l) {
		StringBuffer buf = new StringBuffer();
		buf.append(l).append(",(");
		buf.append("thread:").append(Thread.currentThread().getName());
		buf.append(",pid:").append(android.os.Process.myPid());
		buf.append(",tid:").append(android.os.Process.myTid());
		buf.append(",uid:").append(android.os.Process.myUid());
		buf.append(")");
		JLog.d("GCG DEBUG(net)", buf.toString());
	}
	
	/**
	 * Reduces Wi-Fi to two levels: 2 when the connection info reports a BSSID, else 0; the signal
	 * level is never read. updateWifiState passes values above 1, so 2 passes and 0 fails.
	 */
	public int getStrength() {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int level = 0;
		if (wifiInfo != null && wifiInfo.getBSSID() != null) {
			level=2;
		}
		return level;
	}

	/**
	 * All three Wi-Fi actions re-read getStrength instead of using intent extras, so the flag
	 * follows the current connection info.
	 */
	private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// RSSI, network state and wifi state changes all lead to a re-evaluation.
			if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)
					|| intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)
					|| intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				int strength = getStrength();
				log("RSSI_CHANGED_ACTION,RE-EVAL=>wifi信号强度" + strength);
				oppotunity.updateWifiState(strength);
				ifOppotunity();//与http模块交互
			}
		}
	};

	/**
	 * Each telephony callback keeps the same order: update one flag, call ifOppotunity, then the
	 * base method. The flag is set before the hook so that a call to isOppotunity from the hook
	 * sees the new reading.
	 */
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		log("CALL STATE CHANGED,RE-EVAL=>呼叫状态的变化");
		oppotunity.updateCallState(state);
		ifOppotunity();//与http模块交互
		super.onCallStateChanged(state, incomingNumber);
	}

	@Override
	public void onDataActivity(int direction) {
		log("ACTV STATE CHANGED, RE-EVAL=>数据流量移动方向的变化" + direction);
		oppotunity.updateDircState(direction);
		ifOppotunity();//与http模块交互
		super.onDataActivity(direction);
	}

	@Override
	public void onDataConnectionStateChanged(int state) {
		log("DATA STATE CHANGED, RE-EVAL=>数据连接状态的变化" + state);
		oppotunity.updateDataState(state);
		ifOppotunity();//与http模块交互
		super.onDataConnectionStateChanged(state);
	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		log("SEVC STATE CHANGED, RE-EVAL=>网络服务状态");
		oppotunity.updateSevcState(serviceState);
		ifOppotunity();
		super.onServiceStateChanged(serviceState);
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		// The EVDO SNR is the value checked against the threshold in goodSignalLevel, so a reading
		// of 3 fails and 6 passes.
		log("SIGL STATE CHANGED, RE-EVAL =>网络信号强度的变化:" + signalStrength.getEvdoSnr());
		oppotunity.updateSignState(signalStrength.getEvdoSnr());
		ifOppotunity();
		super.onSignalStrengthsChanged(signalStrength);
	}

	/**
	 * 留给用户来判断是否可以进行网络
	 */
	public abstract void ifOppotunity();

	/**
	 * 判断是否可以进行网络访问.
	 *
	 */
	private class CoreHttpOppotunity {

		// ################ ACTUAL STATE ##########//
		private int callStateFlag = UNKN_CRETERIA;
		private int dataStateFlag = UNKN_CRETERIA;
		private int sevcStateFlag = UNKN_CRETERIA;
		private int signStateFlag = UNKN_CRETERIA;
		private int dircStateFlag = UNKN_CRETERIA;
		private int wifiStateFlag = UNKN_CRETERIA;
		// ################ ACTUAL STATE ##########//

		private static final int FAIL_CRETERIA = 1000;
		/**
		 * Distinct codes for each flag; UNKN marks a flag that no event has set, and
		 * updateUnknownState replaces it.
		 */
		private static final int PASS_CRETERIA = 1001;
		private static final int UNKN_CRETERIA = 1002;
		
		/**
		 * Unknown flags are read from TelephonyManager or given a default, while the data
		 * connection state is re-polled on every call. Signal defaults to 100, which passes the
		 * test of 4 or more, so a missing signal event does not block cellular access.
		 */
		private void updateUnknownState(){
			if(callStateFlag == UNKN_CRETERIA){
				updateCallState(tm.getCallState());
			}
			updateDataState(tm.getDataState());
			if(dircStateFlag == UNKN_CRETERIA){
				updateDircState(tm.getDataActivity());
			}
			if(sevcStateFlag == UNKN_CRETERIA){
				updateSevcState(new ServiceState());
			}
			if(signStateFlag == UNKN_CRETERIA){
				updateSignState(100);
			}
			if(wifiStateFlag == UNKN_CRETERIA){
				updateWifiState(getStrength());
			}
		}

		private void log() {
			StringBuffer buf = new StringBuffer();
			buf.append("CALL STATE:").append(callStateFlag == PASS_CRETERIA);
			buf.append(",DATA STATE:").append(dataStateFlag == PASS_CRETERIA);
			buf.append(",DIRC STATE:").append(dircStateFlag == PASS_CRETERIA);
			buf.append(",ACTV STATE:").append(sevcStateFlag == PASS_CRETERIA);
			buf.append(",SIGL STATE:").append(signStateFlag == PASS_CRETERIA);
			buf.append(",wifi STATE:").append(wifiStateFlag == PASS_CRETERIA);
			buf.append(",(");
			buf.append("thread:").append(Thread.currentThread().getName());
			buf.append(",pid:").append(android.os.Process.myPid());
			buf.append(",tid:").append(android.os.Process.myTid());
			buf.append(",uid:").append(android.os.Process.myUid());
			buf.append(")");
			JLog.d("GCG DEBUG(net)", buf.toString());
		}

		/**
		 * Worked cases: a Wi-Fi level of 2 gives true even during a ringing call. With Wi-Fi at 0,
		 * an off-hook call or DATA_CONNECTING gives false even when every other flag passes.
		 */
		protected boolean isOppotunity() {
			updateUnknownState();// incase any no update share the flag
			log();
			
			return wifiStateFlag == PASS_CRETERIA
					||(   callStateFlag == PASS_CRETERIA
					&& dataStateFlag == PASS_CRETERIA
					&& dircStateFlag == PASS_CRETERIA
					&& sevcStateFlag == PASS_CRETERIA && signStateFlag == PASS_CRETERIA)
					;
		}

		protected void updateWifiState(int state) {
			if (state > 1) {
				//连接正常
				wifiStateFlag = PASS_CRETERIA;
			} else {
				// 连接失败
				wifiStateFlag = FAIL_CRETERIA;
			}
		}

		/**
		 * Only an off-hook or ringing call fails; idle and any unlisted value pass.
		 */
		protected void updateCallState(int state) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				callStateFlag = PASS_CRETERIA;
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				callStateFlag = FAIL_CRETERIA;
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				callStateFlag = FAIL_CRETERIA;
				break;
			default:
				callStateFlag = PASS_CRETERIA;
				break;
			}
		}

		/**
		 * Every data activity value, dormant or not, sets pass.
		 */
		protected void updateDircState(int state) {
			switch (state) {
			case TelephonyManager.DATA_ACTIVITY_DORMANT:
				dircStateFlag = PASS_CRETERIA;
				break;
			default:
				dircStateFlag = PASS_CRETERIA;
				break;
			}
		}

		/**
		 * DATA_CONNECTED and unlisted codes pass; connecting, disconnected and suspended fail.
		 */
		protected void updateDataState(int state) {
			switch (state) {
			case TelephonyManager.DATA_CONNECTED:
				dataStateFlag = PASS_CRETERIA;
				break;
			case TelephonyManager.DATA_CONNECTING:
				dataStateFlag = FAIL_CRETERIA;
				break;
			case TelephonyManager.DATA_DISCONNECTED:
				dataStateFlag = FAIL_CRETERIA;
				break;
			case TelephonyManager.DATA_SUSPENDED:
				dataStateFlag = FAIL_CRETERIA;
				break;
			default:
				dataStateFlag = PASS_CRETERIA;
				break;
			}

		}

		/**
		 * Every service state, out of service and power off included, sets pass.
		 */
		protected void updateSevcState(ServiceState serviceState) {
			switch (serviceState.getState()) {
			case ServiceState.STATE_EMERGENCY_ONLY:
				sevcStateFlag = PASS_CRETERIA;
				break;
			case ServiceState.STATE_IN_SERVICE:
				sevcStateFlag = PASS_CRETERIA;
				break;
			case ServiceState.STATE_OUT_OF_SERVICE:
				sevcStateFlag = PASS_CRETERIA;
				break;
			case ServiceState.STATE_POWER_OFF:
				sevcStateFlag = PASS_CRETERIA;
				break;
			default:
				sevcStateFlag = PASS_CRETERIA;
				break;
			}
		}

		protected void updateSignState(int asu) {
			if (goodSignalLevel(asu)) {
				signStateFlag = PASS_CRETERIA;
			} else {
				signStateFlag = FAIL_CRETERIA;
			}
		}

		private boolean goodSignalLevel(int level) {
			return level >= 4;
		}
	}
}
