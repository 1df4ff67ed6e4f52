/*
 * Reads network identifiers: the Wi-Fi MAC address from WifiManager, and the first non-loopback
 * IPv4 address found across all interfaces.
 */
package com.valvirix.hdb.app.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class KeyUtils {

    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    // A 4-byte address is IPv4; 16-byte IPv6 addresses are skipped. The first
                    // match in enumeration order wins.
                    if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged, and the method then returns an empty string, the same result
            // as finding no address.
            e.printStackTrace();
        }
        return "";
    }
}
