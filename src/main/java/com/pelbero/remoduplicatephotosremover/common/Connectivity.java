/*
 * Static queries on the active network. Each answer is false, or null, when there is no
 * ConnectivityManager or no active network. isConnectionFast takes the network type and subtype as
 * arguments, for example the values of getType and getSubtype of getNetworkInfo's result.
 */
package com.pelbero.remoduplicatephotosremover.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

//State and speed of the active network
public class Connectivity {

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or no network is active; the two checks below treat
        // both cases as not connected.
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnectedWifi(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // Example: a connected mobile network returns false here and true from isConnected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /*
     *  Description : Wi-Fi is fast; a mobile link is fast from 3G (UMTS, EVDO, HSPA) up, slow on 2G.
     *  Input Parameters: int type (ConnectivityManager.TYPE_*), int subType (TelephonyManager.NETWORK_TYPE_*)
     * */
    public static boolean isConnectionFast(Context context, int type, int subType) {
        if (type == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        // Any other type, such as Ethernet or Bluetooth, counts as slow.
        if (type != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        // Example: TYPE_MOBILE with NETWORK_TYPE_LTE returns true, while NETWORK_TYPE_EDGE or GPRS
        // falls to the default and returns false.
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return true;
            default:
                return false;
        }
    }
}
