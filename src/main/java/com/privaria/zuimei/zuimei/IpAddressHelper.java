/*
 * Returns the text form of the first non-loopback address found by walking every network interface
 * and its addresses in enumeration order.
 */
package com.privaria.zuimei.zuimei;

import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class IpAddressHelper {
    private static final String[] keys = new String[]{"themePackageName"};
    private static boolean initialized = false;

    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> enNetI = NetworkInterface
                    .getNetworkInterfaces();
            while (enNetI.hasMoreElements()) {
                NetworkInterface netI = enNetI.nextElement();
                Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // The first match wins, IPv4 or IPv6, so on a device with both the result
                    // depends on enumeration order.
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        // Reached when no interface has a non-loopback address or the lookup throws a
        // SocketException.
        return null;
    }
}
