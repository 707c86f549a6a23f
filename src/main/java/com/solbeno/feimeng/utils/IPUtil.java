/*
 * Walks every network interface and each of its addresses in order and returns the first IPv4
 * address that is not loopback, as dotted text. A socket error is logged and, like finding no
 * address, yields null.
 */
package com.solbeno.feimeng.utils;

import com.socks.library.KLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class IPUtil {

    /**
     * First non-loopback IPv4 address of this device, or null when there is none.
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // The interface enumeration may be null, and the loop treats that like an empty one.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            KLog.e(e.toString());
        }
        return null;
    }
}
