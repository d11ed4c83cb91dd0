package com.selvetor.android.utils.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells which kind of network the device is on.
 */
public class ConnectionUtils {

    public enum ConnectionType {
        WIFI, DATA;

        /**
         * The connected network's kind: DATA for the mobile network, WIFI for any other; null when
         * there is no connected network.
         */
        public static ConnectionType getConnectionType(Context context) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Without a ConnectivityManager the device is treated as having no connection.
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            if (info == null || !info.isConnected()) {
                return null;
            }
            // Ethernet, Bluetooth and every other non-mobile type count as WIFI.
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? DATA : WIFI;
        }
    }
}
