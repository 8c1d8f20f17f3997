/*
 * Starts location requests through two wrappers, KqGaode and KqBaidu, and routes every outcome
 * through one Handler to the single ReceiveLocationListener kept in lisener. Each public start
 * method stores the listener, then picks a start route from location-provider state and Wi-Fi
 * connectivity and passes a result type, a start type, a timeout in milliseconds and an active
 * flag. Both wrappers are created lazily on first use, reused afterwards, and given the same
 * Handler. The Handler reads the message code, ends the running wrappers, and then either hands
 * the LocationResult to the listener or starts the next provider, which forms fallback chains such
 * as Gaode Wi-Fi, then Baidu Wi-Fi. A listener must be stored before any message arrives, because
 * only the catch path checks it for null.
 */
package com.privaria.zuimei.location2;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.LocationResult;
import com.privaria.zuimei.location.ReceiveLocationListener;

import gcg.org.debug.JLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoctionService {
	/**
	 * Context given at construction; it is used for chained starts inside the Handler and for
	 * reading string resources.
	 */
	private Context mContextl;
	/**
	 * Created on the first Baidu start and reused by later ones; it is built with mHander so its
	 * results come back to this class.
	 */
	private KqBaidu baKqbaidu;
	/**
	 * Created on the first Gaode start and reused by later ones; it reports through mHander like
	 * the Baidu wrapper.
	 */
	private KqGaode gdKqGaode;
	/**
	 * Replaced by every start method that takes a listener, so a second request made before the
	 * first one finishes also receives the first one's result.
	 */
	private ReceiveLocationListener lisener;

	public LoctionService(Context mContext) {
		mContextl = mContext;
	}

	/**
	 * Takes the Gaode GPS path with a 90000 ms timeout when gPSIsOPen is true; otherwise it uses
	 * Wi-Fi if connected, or cell/mixed, both with 5000 ms. The start type is GPS on every branch,
	 * and handler cases 14 and 18 check it. Example: GPS and network providers off, Wi-Fi
	 * connected → startGDWifi(GDWIFI, GPS, 5000, isZhu).
	 */
	public void startLoctionByGPS(ReceiveLocationListener iReceiveLocationListener,
			boolean isZhu) {
		lisener = iReceiveLocationListener;
		if (gPSIsOPen(mContextl)) {
			startGDGPS(mContextl, LocationType.GDJPS, LocationType.GPS, 90000,
					isZhu);

		} else {
			if (isWifiActive(mContextl)) {
				// 开启WIFI
				startGDWifi(mContextl, LocationType.GDWIFI, LocationType.GPS,
						5000, isZhu);

			} else {
				// 开启混合定位
				startGDHunHe(mContextl, LocationType.GDJZ, LocationType.GPS,
						5000, isZhu);

			}
		}
	}

	/**
	 * Same Wi-Fi-or-mixed choice with start type WIFI, always started as not active (false).
	 */
	public void startLocationByWifi(ReceiveLocationListener iReceiveLocationListener) {
		lisener = iReceiveLocationListener;
		if (isWifiActive(mContextl)) {
			// 开启WIFI
			startGDWifi(mContextl, LocationType.GDWIFI, LocationType.WIFI,
					5000, false);
		} else {
			// 开启混合定位
			startGDHunHe(mContextl, LocationType.GDJZ, LocationType.WIFI, 5000,
					false);
		}
	}

	/**
	 * Same choice with start type JZ, always started as not active.
	 */
	public void startLocatByHunH(ReceiveLocationListener iReceiveLocationListener) {
		lisener = iReceiveLocationListener;
		if (isWifiActive(mContextl)) {
			// 开启WIFI
			startGDWifi(mContextl, LocationType.GDWIFI, LocationType.JZ, 5000,
					false);
		} else {
			// 开启混合定位
			startGDHunHe(mContextl, LocationType.GDJZ, LocationType.JZ, 5000,
					false);
		}
	}

	/**
	 * 高德定位GPS
	 * 
	 * @param iReceiveLocationListener
	 */
	public void startLocatG(ReceiveLocationListener iReceiveLocationListener,
			boolean isZhu) {
		// Skips the provider check and starts Gaode GPS directly, with a longer 100000 ms timeout.
		lisener = iReceiveLocationListener;
		startGDGPS(mContextl, LocationType.GDJPS, LocationType.GPS, 100000,
				isZhu);
	}

	/**
	 * 高德定位wifi
	 * 
	 * @param iReceiveLocationListener
	 */
	public void startLocatWF(ReceiveLocationListener iReceiveLocationListener,
			boolean isZhudong) {
		lisener = iReceiveLocationListener;
		startGDWifi(mContextl, LocationType.GDWIFI, LocationType.WIFI, 5000,
				isZhudong);
	}

	/**
	 * 高德定位混合定位
	 * 
	 * @param iReceiveLocationListener
	 */
	public void startLocatHH(ReceiveLocationListener iReceiveLocationListener,
			boolean isZhudong) {
		// Same as startLocatByHunH, except that the caller's active flag is passed through.
		lisener = iReceiveLocationListener;
		if (isWifiActive(mContextl)) {
			// 开启WIFI
			startGDWifi(mContextl, LocationType.GDWIFI, LocationType.JZ, 5000,
					isZhudong);
		} else {
			// 开启混合定位
			startGDHunHe(mContextl, LocationType.GDJZ, LocationType.JZ, 5000,
					isZhudong);
		}
	}

	/**
	 * 百度定位 GPS 参数定义 context 上下文 type 成功后开启 时间 开启方式
	 */
	public void statrtBaiduGPS(Context context, int type, int startType,
			boolean isZhu) {
		if (baKqbaidu == null) {
			baKqbaidu = new KqBaidu(mHander, context);
		}
		// The timeout is fixed at 60000 ms; GPSSTART selects the mode inside the wrapper.
		baKqbaidu.startBD(LocationType.GPSSTART, 60000, type, startType, isZhu);
	}

	/**
	 * 百度开启wifi
	 * 
	 * @param context
	 * @param time
	 * @param type
	 * @param startType
	 * @param isZhudong
	 */
	public void startBAiduWIFi(Context context, int time, int type,
			int startType, boolean isZhudong) {
		if (baKqbaidu == null) {
			baKqbaidu = new KqBaidu(mHander, context);

		}
		baKqbaidu.startBD(LocationType.WIFISTART, time, type, startType,
				isZhudong);
	}

	/**
	 * 百度开启 混合定位 【基站定位】
	 * 
	 * @param context
	 * @param type
	 * @param startType
	 * @param outTime
	 */
	public void startBDHunHe(Context context, int type, int startType,
			int outTime) {
		if (baKqbaidu == null) {
			baKqbaidu = new KqBaidu(mHander, context);
		}
		// Always starts as not active, so a chained Baidu cell request is treated as passive
		// whatever the original flag was.
		baKqbaidu.startBD(LocationType.JZSTART, outTime, type, startType, false);
	}

	// ************************************高德开启***************************************************//
	public void startGDWifi(Context context, int type, int startType,
			long outTime, boolean isZhudong) {
		if (gdKqGaode == null) {
			gdKqGaode = new KqGaode(context, mHander);
		}
		// For the three Gaode starts, the first argument to startGD (WIFISTART, JZSTART, GPSSTART)
		// is the only difference between them.
		gdKqGaode.startGD(LocationType.WIFISTART, outTime, type, startType,
				isZhudong);
	}

	public void startGDHunHe(Context context, int type, int startType,
			long outTime, boolean isZhu) {
		if (gdKqGaode == null) {
			gdKqGaode = new KqGaode(context, mHander);
		}
		gdKqGaode.startGD(LocationType.JZSTART, outTime, type, startType, isZhu);
	}

	public void startGDGPS(Context context, int type, int startType,
			long outTime, boolean isZhu) {
		if (gdKqGaode == null) {
			gdKqGaode = new KqGaode(context, mHander);
		}
		gdKqGaode.startGD(LocationType.GPSSTART, outTime, type, startType, isZhu);
	}

	// ***************************************************************************************************//
	/**
	 * 
	 * 处理消息的
	 */
	private Handler mHander = new Handler() {
		// Dispatches on msg.what. For most codes msg.obj is a LocationResult; codes 1000 and 1001
		// carry a Boolean active flag in obj and a result type in arg1. The Handler has no
		// explicit Looper, so the thread that constructs LoctionService must have one.
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// Codes 1 and 2 end only the Baidu wrapper before delivering the result; the other
				// codes end both wrappers.
				case 1:
					if (baKqbaidu != null) {
						baKqbaidu.endBD();
					}
					LocationResult result = (LocationResult) msg.obj;
					lisener.onReceiveResult(result);
					JLog.d("收到定位结果");
					break;
				case 2:
					if (baKqbaidu != null) {
						baKqbaidu.endBD();
					}
					LocationResult wifires = (LocationResult) msg.obj;

					lisener.onReceiveResult(wifires);

					break;
				case 3:
					if (baKqbaidu != null) {
						baKqbaidu.endBD();
					}
					if (gdKqGaode != null) {
						gdKqGaode.endGD();
					}

					LocationResult info = (LocationResult) msg.obj;
					lisener.onReceiveResult(info);
					break;
				// A null result is delivered as is. An active request with start type WIFI is
				// delivered. Every other result falls back to Gaode mixed with a 6000 ms timeout,
				// keeping its start type and flag. Example: passive, start type GPS →
				// startGDHunHe(GDJZ, GPS, 6000, false).
				case 4:
					if (baKqbaidu != null) {
						baKqbaidu.endBD();
					}
					if (gdKqGaode != null) {
						gdKqGaode.endGD();
					}

					LocationResult infowifi = (LocationResult) msg.obj;
					if (infowifi == null) {
						lisener.onReceiveResult(infowifi);

					} else {
						if (infowifi.isZhudong()) {
							if (infowifi.getStartType() == LocationType.WIFI) {
								// 返回当前WIFI消息
								lisener.onReceiveResult(infowifi);

							} else if (infowifi.getStartType() == LocationType.JZ) {
								// 返回当前混合定位
								startGDHunHe(mContextl, LocationType.GDJZ,
										infowifi.getStartType(), 6000,
										infowifi.isZhudong());

							} else {
								// 开始混合定位
								startGDHunHe(mContextl, LocationType.GDJZ,
										infowifi.getStartType(), 6000,
										infowifi.isZhudong());
							}
						} else {
							// 非手动定位 开始混合定位
							startGDHunHe(mContextl, LocationType.GDJZ,
									infowifi.getStartType(), 6000,
									infowifi.isZhudong());
						}
					}
					break;
				case 5:
					if (baKqbaidu != null) {
						baKqbaidu.endBD();
					}
					if (gdKqGaode != null) {
						gdKqGaode.endGD();
					}
					LocationResult infogps = (LocationResult) msg.obj;
					lisener.onReceiveResult(infogps);
					break;
				case 6:
					if (gdKqGaode != null) {
						gdKqGaode.endGD();
					}
					if (baKqbaidu != null) {
						baKqbaidu.endBD();
					}
					LocationResult bdInfo = (LocationResult) msg.obj;
					lisener.onReceiveResult(bdInfo);
					break;
				case 11:
					if (gdKqGaode != null) {
						gdKqGaode.endGD();
					}
					if (baKqbaidu != null) {
						baKqbaidu.endBD();
					}
					LocationResult infogd = (LocationResult) msg.obj;
					lisener.onReceiveResult(infogd);
					break;
				// Every non-null result chains to Baidu Wi-Fi with a 5000 ms timeout, keeping its
				// start type and flag; the inner branches differ only in their comments.
				case 12:
					if (baKqbaidu != null) {
						baKqbaidu.endBD();
					}
					if (gdKqGaode != null) {
						gdKqGaode.endGD();
					}

					LocationResult ingd = (LocationResult) msg.obj;
					// 判断是否手动定位
					if (ingd == null) {
						lisener.onReceiveResult(ingd);
					} else {
						if (ingd.isZhudong()) {
							if (ingd.getStartType() == LocationType.WIFI) {
								// 开启百度WIFI
								startBAiduWIFi(mContextl, 5000,
										LocationType.BDWIFI,
										ingd.getStartType(), ingd.isZhudong());

							} else if (ingd.getStartType() == LocationType.JZ) {
								// 开启百度WIFI
								startBAiduWIFi(mContextl, 5000,
										LocationType.BDWIFI,
										ingd.getStartType(), ingd.isZhudong());

							} else {
								// 开启百度WIFI
								startBAiduWIFi(mContextl, 5000,
										LocationType.BDWIFI,
										ingd.getStartType(), ingd.isZhudong());
							}
						} else {
							// 开启百度定位
							startBAiduWIFi(mContextl, 5000, LocationType.BDWIFI,
									ingd.getStartType(), ingd.isZhudong());
						}
					}
					break;
				case 13:
					if (gdKqGaode != null) {
						gdKqGaode.endGD();
					}
					if (baKqbaidu != null) {
						baKqbaidu.endBD();
					}
					LocationResult inhhgd = (LocationResult) msg.obj;
					lisener.onReceiveResult(inhhgd);
					break;
				// An active request with start type JZ falls back to Baidu cell with a 6000 ms
				// timeout; any other non-null result is delivered.
				case 14:
					if (baKqbaidu != null) {
						baKqbaidu.endBD();
					}
					if (gdKqGaode != null) {
						gdKqGaode.endGD();
					}
					LocationResult inhhgds = (LocationResult) msg.obj;
					if (inhhgds == null) {
						lisener.onReceiveResult(inhhgds);

					} else {
						if (inhhgds.isZhudong()
								&& LocationType.JZ == inhhgds.getStartType()) {
							// 开启百度基站
							startBDHunHe(mContextl, LocationType.BDJIZHAN,
									inhhgds.getStartType(), 6000);

						} else if (LocationType.GPS == inhhgds.getStartType()) {
							// 返回GPS
							lisener.onReceiveResult(inhhgds);

						} else {
							// 返回当前定位
							lisener.onReceiveResult(inhhgds);
						}
					}
					break;
				case 17:
					if (gdKqGaode != null) {
						gdKqGaode.endGD();
					}
					if (baKqbaidu != null) {
						baKqbaidu.endBD();
					}

					LocationResult resutl = (LocationResult) msg.obj;
					lisener.onReceiveResult(resutl);

					break;
				// Active results are delivered. Passive ones move one step by result type, each
				// with a 3000 ms timeout, start type GPS and not active: GDJPS goes to Gaode
				// Wi-Fi, GDWIFI to Baidu Wi-Fi, GDJZ to Baidu cell, and BDWIFI to Gaode cell. Any
				// other type is delivered.
				case 18:
					if (gdKqGaode != null) {
						gdKqGaode.endGD();
					}
					if (baKqbaidu != null) {
						baKqbaidu.endBD();
					}

					LocationResult resutlt = (LocationResult) msg.obj;
					if (resutlt == null) {
						lisener.onReceiveResult(resutlt);

					} else {
						if (resutlt.isZhudong()) {
							// 返回当前定位
							lisener.onReceiveResult(resutlt);

						} else {
							if (resutlt.getType() == LocationType.GDJPS) {
								// 开启高德WIFI
								startGDWifi(mContextl, LocationType.GDWIFI,
										LocationType.GPS, 3000, false);

							} else if (resutlt.getType() == LocationType.BDWIFI) {
								// 开启高德基站
								startGDHunHe(mContextl, LocationType.GDJZ,
										LocationType.GPS, 3000, false);

							} else if (resutlt.getType() == LocationType.GDWIFI) {
								// 开启百度WIFI
								startBAiduWIFi(mContextl, 3000,
										LocationType.BDWIFI, LocationType.GPS,
										false);

							} else if (resutlt.getType() == LocationType.GDJZ) {
								// 开启百度基站
								startBDHunHe(mContextl, LocationType.BDJIZHAN,
										LocationType.GPS, 3000);
							} else {
								// 返回当前定位
								lisener.onReceiveResult(resutlt);

							}
						}

					}

					break;
				// Delivers an empty LocationResult with no fields set.
				case 100:
					if (gdKqGaode != null) {
						gdKqGaode.endGD();
					}
					if (baKqbaidu != null) {
						baKqbaidu.endBD();
					}
					LocationResult resu3 = new LocationResult();
					lisener.onReceiveResult(resu3);
					break;
				// Unboxing the Boolean in obj throws NullPointerException if obj is null, and that
				// lands in the catch below. An active request gets an empty result. A passive one
				// whose arg1 is BDWIFI retries with Gaode cell (3000 ms); any other arg1 gets an
				// empty result.
				case 1000:
					if (gdKqGaode != null) {
						gdKqGaode.endGD();
					}
					if (baKqbaidu != null) {
						baKqbaidu.endBD();
					}

					boolean isZhuDong = (Boolean) msg.obj;
					if (isZhuDong) {
						LocationResult re31 = new LocationResult();
						lisener.onReceiveResult(re31);

					} else {
						int i = msg.arg1;
						if (i == LocationType.BDWIFI) {
							startGDHunHe(mContextl, LocationType.GDJZ,
									LocationType.GPS, 3000, false);

						} else {
							LocationResult re3 = new LocationResult();
							lisener.onReceiveResult(re3);

						}

					}
					break;
				// For a passive request this follows the Gaode chain by arg1: GDJPS goes to Gaode
				// Wi-Fi, GDWIFI to Baidu Wi-Fi, GDJZ to Baidu cell. Any other value ends the chain
				// with a failure result instead of an empty one.
				case 1001:
					if (gdKqGaode != null) {
						gdKqGaode.endGD();
					}
					if (baKqbaidu != null) {
						baKqbaidu.endBD();
					}

					// The timestamp uses the default locale and time zone. It is read only when
					// the failure result is built.
					SimpleDateFormat df4 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date date4 = new Date(System.currentTimeMillis());
					String time4 = df4.format(date4);

					boolean isZhuDongGd = (Boolean) msg.obj;
					if (isZhuDongGd) {
						LocationResult re41 = new LocationResult();
						lisener.onReceiveResult(re41);

					} else {
						int i = msg.arg1;
						if (i == LocationType.GDJPS) {
							startGDWifi(mContextl, LocationType.GDWIFI,
									LocationType.GPS, 3000, false);

						} else if (i == LocationType.GDWIFI) {
							startBAiduWIFi(mContextl, 3000, LocationType.BDWIFI,
									LocationType.GPS, false);
						} else if (i == LocationType.GDJZ) {
							startBDHunHe(mContextl, LocationType.BDJIZHAN,
									LocationType.GPS, 3000);
						} else {
							LocationResult re42 = new LocationResult();
							// A failure result has status false, setInAcc true, the current time,
							// and the resource text location2_kq_02 as its address.
							re42.setStatus(false);
							re42.setInAcc(true);
							re42.setLcationTime(time4);
							re42.setAddress(setString(R.string.location2_kq_02));
							lisener.onReceiveResult(re42);
						}
					}
					break;
				// Any code not listed above is treated as a failure: both wrappers are ended and
				// the same failure result is delivered.
				default:
					SimpleDateFormat df5 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date date5 = new Date(System.currentTimeMillis());
					String time7 = df5.format(date5);
					if (gdKqGaode != null) {
						gdKqGaode.endGD();
					}
					if (baKqbaidu != null) {
						baKqbaidu.endBD();
					}
					LocationResult resu2 = new LocationResult();
					resu2.setStatus(false);
					resu2.setInAcc(true);
					resu2.setLcationTime(time7);
					resu2.setAddress(setString(R.string.location2_kq_02));
					lisener.onReceiveResult(resu2);
					break;
				}
			}

			catch (Exception e) {
				// Any exception in the switch, such as a ClassCastException from an unexpected
				// obj, ends both wrappers and produces the failure result. This is the only path
				// that checks the listener for null.
				JLog.e(e);
				SimpleDateFormat df6 = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date date6 = new Date(System.currentTimeMillis());
				String time6 = df6.format(date6);
				if (gdKqGaode != null) {
					gdKqGaode.endGD();
				}
				if (baKqbaidu != null) {
					baKqbaidu.endBD();
				}
				LocationResult resu2 = new LocationResult();
				resu2.setStatus(false);
				resu2.setInAcc(true);
				resu2.setLcationTime(time6);
				resu2.setAddress(setString(R.string.location2_kq_02));
				if (lisener != null) {
					lisener.onReceiveResult(resu2);
				}
			}

		}

	};

	/**
	 * GPS状态判断
	 */
	public final static boolean gPSIsOPen(final Context context) {
		// Returns true when either the GPS or the network provider is enabled. A device with GPS
		// off but network location on therefore still takes the GPS path in startLoctionByGPS.
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (gps || network) {
			return true;
		}

		return false;
	}

	/**
	 * Wifi状态判断
	 * 
	 * @param icontext
	 * @return
	 */
	public static boolean isWifiActive(Context icontext) {
		// Uses the application context for the system service lookup.
		Context context = icontext.getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			// Scans every network for one whose type name equals "WIFI" and that is connected. A
			// missing manager or a null array gives false.
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getTypeName().equals("WIFI")
							&& info[i].isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private String setString(int msg) {
		// Resolves a string resource id through the stored context; despite its name, the method
		// only returns the string.
		return mContextl.getResources().getString(msg);
	}
}
