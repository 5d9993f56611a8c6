/*
 * Finds a local IPv4 address by scanning the device's network interfaces.
 */
package com.prinodor.baselibrary.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtils {

    /**
     * 本机IPv4地址，没有外网地址时为回环地址
     */
    public static String getLocalIpAddress() {
        try {
            // Walks interfaces and their addresses in the order the system returns them and
            // returns the first non-loopback IPv4 address. IPv6 addresses are skipped, and on a
            // device with several active networks that order decides which address is returned.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failure while listing interfaces is only printed; control falls through to the
            // loopback return.
            e.printStackTrace();
        }
        // Reached when no interface has a non-loopback IPv4 address or when listing them failed.
        return "127.0.0.1";
    }
}
