/*
 * Walks the network interfaces, picks the one named wlan0 and formats its hardware address as
 * colon-separated upper-case hex pairs.
 */
package com.renrirex.commerceonline.utils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Hardware address of the Wi-Fi interface ("" when there is none).
 */
public class DeviceIdUtils {

    public static String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // The match ignores case, and every other interface is skipped.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // If wlan0 has no hardware address the result is "" at once, without looking at
                // the remaining interfaces.
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02X prints each byte unsigned in two digits, so bytes 0x0A and 0xFF give
                    // "0A:FF".
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no interfaces readable
        }
        // Reached when no interface is named wlan0 or when listing them threw.
        return "";
    }
}
