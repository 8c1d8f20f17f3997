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

    /**
     * Returns the first non-loopback address over all interfaces, IPv4 or IPv6; null if there is
     * none or listing fails.
     */
    public static String getLocalIpAddress()
    {
        try {
            // Interface order decides which address wins when several interfaces have one.
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            do {
                if (!enumeration.hasMoreElements())
                    break;
                Enumeration<InetAddress> enumeration1 = enumeration.nextElement().getInetAddresses();
                do {
                    if (!enumeration1.hasMoreElements())
                        break;
                    InetAddress inetaddress = enumeration1.nextElement();
                    if (!inetaddress.isLoopbackAddress())
                        return inetaddress.getHostAddress().toString();
                } while (true);
            } while (true);
        } catch (SocketException socketexception) {
            Log.e("WifiPreference IpAddress", socketexception.toString());
        }
        return null;
    }
}
