/*
 * Finds a local IP address by walking the device's network interfaces, and the addresses on each
 * one, in enumeration order. It returns the text of the first address that is not a loopback
 * address.
 */
package com.privaria.zuimei;

import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class IpAddressUtil
{
    private static final String themePackageKeys[] = {
        "themePackageName"
    };
    private static boolean ready = false;

    public static String getLocalIpAddress()
    {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // The outer loop ends when the interfaces run out and the inner loop ends when the
            // current interface has no more addresses. The first non-loopback match returns at
            // once, so whether it is IPv4 or IPv6 depends on that order.
            do {
                if (!interfaces.hasMoreElements())
                    break;
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                do {
                    if (!addresses.hasMoreElements())
                        break;
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress())
                        return address.getHostAddress().toString();
                } while (true);
            } while (true);
        } catch (SocketException e) {
            // On a SocketException the error is logged and control falls through to return null,
            // the same result as when every address is a loopback address.
            Log.e("WifiPreference IpAddress", e.toString());
        }
        return null;
    }
}
