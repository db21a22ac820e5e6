/*
 * Receives the connectivity result and a message from CheckConnectivity.isInternetConnected.
 */
package com.pelbero.remoduplicatephotosremover.common;

public interface IConnectivityCallBack {

    public void connectionCallBack(Boolean isConnected, Object message);
}
